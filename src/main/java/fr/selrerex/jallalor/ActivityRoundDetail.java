/*
 * Shows one round for review. onCreate resolves the game and round from the intent through
 * ShownGame, binds the round score view and fills a swipe view from a TrickArrowsAdapter. Each
 * page selection records its index and moves the score view's incremental score to it. A report
 * button and an optional timed task are also set up. onDestroy stops every page's trick animation
 * and cancels any stored dialogs.
 */
package fr.selrerex.jallalor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Button;

import androidx.activity.RunnableTask;

import androidx.appcompat.app.AppCompatActivity;

import base.ReportClickListener;

import app.scores.CancelClickListener;

import fr.selrerex.beloteandroid.views.RoundScoreView;
import fr.selrerex.cgandroid.widgets.SwipeView;

import app.trick.TrickArrowsAdapter;

import app.bridge.JallalorGame;
import app.bridge.RoundState;

import app.drataro.DrataRoView;

import androidx.appcompat.app.ActionBar;

import fr.selrerex.beloteandroid.views.TrickView;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import data.ShownGame;

import util.Geometry;

import java.util.ArrayList;

public class ActivityRoundDetail extends AppCompatActivity implements OnPageChangeListener
{
	public AppJallalor app;
	public RoundScoreView roundScoreView;
	public JallalorGame game;
	public RoundState round;
	public TrickArrowsAdapter adapter;
	public Handler handler;
	/**
	 * Index of the last selected page; it is 0 until a page is selected.
	 */
	public int selectedTrickIndex;
	public ProgressDialog progressDialog;
	public AlertDialog reportDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.layout_round_detail);
		handler = new Handler();
		setTitle(R.string.roundReview);
		ActionBar actionBar = getSupportActionBar();
		if(actionBar!=null)
		{			
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		app = (AppJallalor)getApplication();
		ShownGame dao = ShownGame.fromIntent(getIntent(), app);
		// A missing game or round finishes the activity before adapter is set, so onDestroy
		// returns at its null check.
		if(dao==null)
		{
			finish();
			return;
		}
		game = (JallalorGame)dao.game;
		round = (RoundState)dao.round;
		if(round==null)
		{
			finish();
			return;
		}
		roundScoreView = findViewById(R.id.roundScoreView);
		// The detail button is hidden and the incremental score is shown, and onPageSelected then
		// moves that score.
		roundScoreView.setDetailButtonVisible(false);
		roundScoreView.setIncrementalScoreVisible(true);
		roundScoreView.bindRound(game, round, Geometry.getTeams(game));		
		int order = (Integer) app.getSettings().getOption(301).getValue();
		// Option 301 maps 0 to direction 1 and any other value to 2.
		order = order != 0 ? 2:1;
		SwipeView swipeView = findViewById(R.id.swipeView);
		adapter = new TrickArrowsAdapter(this, round, app.getSettings());
		// The direction is set before the adapter is attached to the swipe view.
		adapter.playDirection = order;
		adapter.notifyDataSetChanged();
		swipeView.setAdapter(adapter);
		
		// This activity receives the page changes.
		swipeView.addOnPageChangeListener(this);
		Button btnReport = findViewById(R.id.btnReportTrick);
		btnReport.setOnClickListener(new ReportClickListener(this, 4));			
		// postAtTime compares against SystemClock.uptimeMillis, so the extra must be on that
		// clock. A missing extra reads 0, and then nothing is posted.
		long timeToFinish = getIntent().getLongExtra("timeToFinish", 0);
		if(timeToFinish>0)
		{
			Runnable r = new RunnableTask(this, 20);
			handler.postAtTime(r, timeToFinish);
		}
	}
		
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		if(adapter==null)
			return;
		// Each page view's animation is detached from the game and its pending runnable removed
		// from its handler before the reference is dropped.
		for(DrataRoView view : adapter.views)
		{
			TrickView animation = view.trickView;
			if(animation!=null)
			{
				animation.detachGame();
				animation.handler.removeCallbacks(animation.pendingRunnable);
				view.trickView = null;
			}
		}
		adapter.views.clear();
		// The dialogs stored in these fields are cancelled only when they are set.
		if(reportDialog!=null)
			reportDialog.cancel();
		if(progressDialog!=null)
			progressDialog.cancel();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    switch (item.getItemId()) 
	    {
	        case android.R.id.home:
	            // The up arrow behaves like the back key.
	            onBackPressed();
	            return true;
            default:
                return super.onOptionsItemSelected(item);
	   }
	}
	
	/**
	 * The trick shown is the one reported, and the score counts the tricks up to it.
	 */
	@Override
	public void onPageSelected(int position)
	{
		selectedTrickIndex = position;
		roundScoreView.setIncrementalScoreAt(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	/**
	 * Static, so it takes the activity as a parameter. On failure, the message is formatted into
	 * the reportFailed string. setCancelable(false) means only the close button dismisses the
	 * dialog.
	 */
	public static void showReportResult(final ActivityRoundDetail activity, boolean success, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
		String text = success	? activity.getString(R.string.reportSuccess) : activity.getString(R.string.reportFailed, message);
		builder.setTitle(R.string.reportTrick);
		builder.setMessage(text).setCancelable(false).setPositiveButton(activity.getResources().getString(R.string.close), new CancelClickListener(activity, 1));
		AlertDialog alert = builder.create();		
		alert.show();
	}
}
