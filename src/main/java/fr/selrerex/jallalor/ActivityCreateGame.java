package fr.selrerex.jallalor;

import fr.selrerex.cgandroidapp.activities.CGActivityCreateGame;

import app.gamesetup.TeamsTableConfigFragment;
import app.gamesetup.TableConfigFragment;

public class ActivityCreateGame extends CGActivityCreateGame
{
	/**
	 * The Jallalor setup screen uses the teams table layout.
	 */
	@Override
	public TableConfigFragment createTableFragment()
	{
		return new TeamsTableConfigFragment();
	}
}
