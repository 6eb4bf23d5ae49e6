/*
 * Base for placement screens that holds the game and a ready flag and relays seat requests from
 * subclass views to an outside SeatListener. Subclasses call onCreateView first to set ready, then
 * inflate their own layout, since this one returns null.
 */
package app.placement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapters.SeatListener;
import app.gamesetup.BaseGameFragment;

import fr.selrerex.jallalor.AppJallalor;

import config.TableSettings;

import session.Game;

public class PlacementFragment extends BaseGameFragment implements SeatListener
{
	public boolean ready;
	public Game game;
	
	public SeatListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		@SuppressWarnings("unused")
		AppJallalor app = ((AppJallalor) requireContext().getApplicationContext());
		TableSettings.getInstance();
		ready = true;
		
		return null;
	}
	
	public void refresh()
	{
		// Subclasses update their views here
	}

	public void setEnabled(boolean value)
	{
		ready = false;
	}
	
	public void setGame(Game game)
	{
		this.game = game;
	}

	@Override
	public final void onSit(int team, int place)
	{
		// With no listener set, sit and stand-up requests are dropped.
		if (listener != null)
		{
			listener.onSit(team, place);
		}
	}

	@Override
	public final void onStandUp()
	{
		if (listener != null)
		{
			listener.onStandUp();
		}
	}
}
