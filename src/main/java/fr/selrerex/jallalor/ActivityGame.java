/*
 * Plugs Jallalor pieces into the base game activity: the bid action view, the toolbar menu and the
 * scores screen. The trick-review menu item binds the active round's last trick into a DrataRoView
 * shown in a dialog. Every state change rebuilds the two score lines from the active seat's team
 * and the team of the next seat.
 */
package fr.selrerex.jallalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import app.settings.BidActionView;

import fr.selrerex.cgandroidapp.activities.CGActivityGame;

import app.drataro.DrataRoView;

import app.bridge.JallalorGame;
import app.bridge.RoundState;
import app.bridge.Team;
import app.bridge.Trick;

import java.util.Locale;

import game.Round;
import game.RoundScore;
import game.Seat;
import game.State;

import app.scores.DialogCancelListener;
import app.scores.DialogClickListener;

/**
 * Jallalor game screen. It adds trick review to the toolbar and shows two score lines in the top
 * bar.
 */
public class ActivityGame extends CGActivityGame 
{		
	@Override
	public BidActionView createGameView() 
	{
		return new BidActionView(this);
	}

	@Override
	public int getMenuResource() 
	{
		return R.menu.jallalor_game_toolbar;
	}
			   
	@Override
    public Intent getScoresIntent() 
	{
		return new Intent(this, ActivityScores.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		int id = item.getItemId();
		if(id==R.id.actionReviewTrick)
		{
			AppJallalor app = (AppJallalor)getApplication();
			int order = (Integer) app.getSettings().getOption(301).getValue();
			// Option 301 maps 0 to order 1 and any other value to 2, the same mapping
			// ActivityRoundDetail uses for its play direction.
			order = order == 0 ? 1 : 2;
			DrataRoView trickView = new DrataRoView(this);
			trickView.game = game;
			trickView.controller = rules;
			trickView.appOptions = app.getSettings();
			if (trickView.game == null || trickView.controller == null	|| trickView.appOptions == null)
				throw new NullPointerException("TrickViewArrows initialized with null pointers");
			// The active round is cast to RoundState, so this item assumes such a round is in
			// play.
			RoundState round = (RoundState) game.getActiveRound();
			Trick trick = round.lastTrick();
			// With no trick played yet, the click is still consumed but no dialog opens.
			if (trick == null)
				return true;
			trickView.bindTrick(trick, round.trumpColor, gameView.activeSeat, order);
			AlertDialog.Builder dlg = new AlertDialog.Builder(this, R.style.CG_WrapContentDialog);
			dlg.setView(trickView);
			dlg.setPositiveButton(R.string.close, new DialogClickListener(this, trickView, 0));
			dlg.setOnCancelListener(new DialogCancelListener(trickView));
			dlg.create().show();
			return true;
		}
		return super.onMenuItemClick(item);
	}

	@Override
	public void onStateChanged(State prevState, State nextState)
	{
		super.onStateChanged(prevState, nextState);
		JallalorGame game = (JallalorGame)this.game;
		Round round = game.getActiveRound();
		Seat activeSeat = gameView.activeSeat;
		// A negative point target is shown as 0; for example, -1 becomes 0.
		int targetScore = Math.max(game.getWinChecker().pointTarget, 0);
		int ourPoints = 0, theirPoints = 0, ourTotal = 0, theirTotal = 0;
		// Without an active seat or a round, all four numbers stay 0.
		if(activeSeat!=null)
		{
			Team ourTeam = activeSeat.team; 
			// The second line uses the team of the seat after the active one, the other team.
			Team theirTeam = game.getTable().nextPlayer(activeSeat).team;
			if(round!=null)
			{
				RoundScore score = round.score;
				ourPoints = score.getPlayerScore(ourTeam);
				theirPoints = score.getPlayerScore(theirTeam);
				ourTotal = round.score.getTotalScore(ourTeam);
				theirTotal = round.score.getTotalScore(theirTeam);
			}
		}
		// Locale.ENGLISH keeps the digits ASCII. With label W, 12 round points, 80 total and
		// target 500, the line reads W : 12 ( 80 / 500 ).
		String ourScore = String.format(Locale.ENGLISH, "%s : %d ( %d / %d )", getString(R.string.we), ourPoints, ourTotal, targetScore);
		String theirScore = String.format(Locale.ENGLISH, "%s : %d ( %d / %d )", getString(R.string.you), theirPoints, theirTotal, targetScore);
		// The two lines are joined with the platform line separator and set only when the top bar
		// exists.
		if(topBar!=null)
		topBar.setScore(new StringBuilder(ourScore).append(System.getProperty("line.separator")).append(theirScore).toString());
	}

	
}
