/*
 * Returns explicit intents for the setup, history, game, rules and rooms screens, and puts the app
 * name in the title view.
 */
package fr.selrerex.jallalor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import fr.selrerex.cgandroidapp.activities.CGActivityMainMenu;

/**
 * Main menu that maps each entry to its Jallalor activity.
 */
public class ActivityMainMenu extends CGActivityMainMenu
{
	@Override
	public Intent createGameIntent() 
	{
		return new Intent(this, ActivityCreateGame.class);
	}

	@Override
	public Intent historyIntent()
	{
		return new Intent(this, ActivityHistory.class);
	}

	@Override
	public Intent gameIntent()
	{
		return new Intent(this, ActivityGame.class);
	}

	@Override
	public Intent rulesIntent()
	{
		return new Intent(this, ActivityRules.class);
	}

	@Override
	public Intent multiRoomsIntent()
	{
		return new Intent(this, ActivityMultiRooms.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        // The base onCreate must have set a content view containing textTitle, or findViewById
        // returns null and setText throws.
        TextView text = findViewById(R.id.textTitle);
        text.setText(R.string.app_name);
	}		
}
