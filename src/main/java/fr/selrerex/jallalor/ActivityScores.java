/*
 * Scores screen whose rows expand on tap. The ScoresAdapter reports to this activity, and a tap
 * selects a row by its id. The expanded position survives recreation through the ActiveRoundIndex
 * entry of the saved state.
 */
package fr.selrerex.jallalor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import fr.selrerex.cgandroidapp.activities.CGActivityScores;

import app.adapters.ScoreAdapter;
import app.adapters.ScoreListener;

import app.scores.ScoresAdapter;

import game.Game;

public class ActivityScores extends CGActivityScores implements android.widget.AdapterView.OnItemClickListener, ScoreListener
{
	@Override
	public ScoreAdapter createScoreAdapter(Game game) 
	{
		return new ScoresAdapter(this, game, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// If the base onCreate already finished the activity, the list listener is not attached.
		if(isFinishing())
			return;
		listView.setOnItemClickListener(this);
	}
		
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) 
	{
		ScoresAdapter adapter = (ScoresAdapter)scoreAdapter;
		// The item id, cast to int, is used rather than the position.
		adapter.expansion.select((int)id, true);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		// getInt gives 0 when the key is absent, and the selection is restored before the base
		// restore runs.
		int crtRound = savedInstanceState.getInt("ActiveRoundIndex");
		ScoresAdapter adapter = (ScoresAdapter)scoreAdapter;
		adapter.expansion.select(crtRound, false);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		ScoresAdapter adapter = (ScoresAdapter)scoreAdapter;
		outState.putInt("ActiveRoundIndex",	adapter.expansion.expandedPosition);
	}

			
}
