/*
 * Click handler that stores one seat's team and place and, on click, asks the fragment to seat the
 * player there through onSit.
 */
package app.placement;

import android.view.View;

public final class SeatClickListener implements View.OnClickListener
{
	public final CrossPlacementFragment fragment;
	public final int team, place;
    public SeatClickListener(CrossPlacementFragment fragment, int team, int place)
    {
        this.fragment = fragment;
        this.team = team;
        this.place = place;
    }

    @Override
    public final void onClick(View v)
    {
        fragment.onSit(team, place);
    }
}
