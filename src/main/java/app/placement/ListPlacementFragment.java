/*
 * Shows placement as a list whose rows come from a PlaceAdapter bound to the game as a Table. Each
 * refresh, disable or game change updates the adapter and has the list redraw.
 */
package app.placement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.adapters.PlaceAdapter;

import fr.selrerex.jallalor.R;

import room.Table;
import session.Game;

public class ListPlacementFragment extends PlacementFragment
{
	public PlaceAdapter adapter;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = inflater.inflate(R.layout.fragment_prepare_placement, container, false);
		ListView placesList = (ListView) view.findViewById(R.id.placesList);

		adapter = new PlaceAdapter(requireContext(), this);
		// game is cast here, so it must be a Table or null; a game set before the view exists is
		// picked up at this point.
		adapter.table = (Table) game;
		adapter.notifyDataSetChanged();
		placesList.setAdapter(adapter);

		return view;
	}

	@Override
	public final void refresh()
	{
		// adapter is used without a null check, so refresh and setEnabled need onCreateView to
		// have run first.
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void setEnabled(boolean value)
	{
		ready = false;
		adapter.enabled = false;
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public final void setGame(Game game)
	{
		this.game = game;
		
		if (adapter != null)
		{
			adapter.table = (Table) game;
			adapter.notifyDataSetChanged();
		}
	}
}
