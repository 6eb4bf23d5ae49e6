package fr.selrerex.jallalor;

import android.content.Intent;

import fr.selrerex.cgandroidapp.activities.CGActivityHistory;

public class ActivityHistory extends CGActivityHistory 
{
	/**
	 * Scores opened from the history use the Jallalor scores screen.
	 */
	@Override
	public Intent getScoresIntent() 
	{
		return new Intent(this, ActivityScores.class);
	}			
}
