/*
 * Shows a four-seat, two-team placement screen where each seat has a name, a human-or-robot icon
 * and one toggle button. onCreateView inflates the layout and fills the three parallel arrays by
 * seat index. refresh then binds each index to a team and place through bindSeat. A human seat's
 * button gets a ClickDispatcher, while a robot or empty seat's button gets a SeatClickListener
 * that reports the sit request through onSit. Buttons stay disabled once setEnabled has cleared
 * ready.
 */
package app.placement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import fr.selrerex.jallalor.R;

import game.Player;
import game.PlayerType;

import session.Game;

import ui.ClickDispatcher;

public class CrossPlacementFragment extends PlacementFragment
{
	public static final int DEFAULT_FLAG = 0;
	
	/**
	 * Parallel arrays indexed by seat 0 to 3. They stay null until onCreateView runs, and refresh
	 * checks this through toggleButtons[0].
	 */
	public final Button[] toggleButtons = new Button[4];
	public final TextView[] nameViews = new TextView[4];
	public final ImageView[] typeIcons = new ImageView[4];
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = inflater.inflate(R.layout.fragment_prepare_placement_2v2_cross, container, false);
		toggleButtons[0] = (Button) view.findViewById(R.id.btnTogglePlayerType0);
		toggleButtons[1] = (Button) view.findViewById(R.id.btnTogglePlayerType1);
		toggleButtons[2] = (Button) view.findViewById(R.id.btnTogglePlayerType2);
		toggleButtons[3] = (Button) view.findViewById(R.id.btnTogglePlayerType3);

		nameViews[0] = (TextView) view.findViewById(R.id.textName0);
		nameViews[1] = (TextView) view.findViewById(R.id.textName1);
		nameViews[2] = (TextView) view.findViewById(R.id.textName2);
		nameViews[3] = (TextView) view.findViewById(R.id.textName3);
		
		typeIcons[0] = (ImageView) view.findViewById(R.id.imagePlayerType0);
		typeIcons[1] = (ImageView) view.findViewById(R.id.imagePlayerType1);
		typeIcons[2] = (ImageView) view.findViewById(R.id.imagePlayerType2);
		typeIcons[3] = (ImageView) view.findViewById(R.id.imagePlayerType3);

		refresh();
		
		return view;
	}
	
	@Override
	public final void refresh()
	{
		// Skips binding when no game is set or the views are not inflated yet, so setGame may be
		// called before onCreateView.
		if (game != null && toggleButtons[0] != null)
		{
			// Indices alternate teams: 0 and 2 are team 0, 1 and 3 are team 1, each at place 0 and
			// then place 1.
			bindSeat(toggleButtons[0], nameViews[0], typeIcons[0], 0, 0);
			bindSeat(toggleButtons[1], nameViews[1], typeIcons[1], 1, 0);
			bindSeat(toggleButtons[2], nameViews[2], typeIcons[2], 0, 1);
			bindSeat(toggleButtons[3], nameViews[3], typeIcons[3], 1, 1);
		}
	}

	@Override
	public final void setEnabled(boolean value)
	{
		ready = false;
		for (Button toggleButton : toggleButtons)
		{
			toggleButton.setEnabled(false);
		}
	}
	
	@Override
	public final void setGame(Game game)
	{
		this.game = game;
		refresh();
	}

	public final void bindSeat(Button button, TextView nameView, ImageView typeView, int team, int place)
	{
		Player player = game.seats.getPlayer(team, place);
		Player currentPlayer = game.getCurrentPlayer();
		
		// An empty seat counts like a robot seat, so it also offers the sit action.
		boolean humanSeat = (player != null && player.type != PlayerType.BOT);
		boolean playerSeated = (currentPlayer != null && game.seats.indexOf(currentPlayer) >= 0);
		
		if (humanSeat)
		{
			String playerName = player.name;
			String readyState = player.ready ? "(" + getResources().getString(R.string.pret) + ")" : "";
			String message = String.format("%s %s", playerName, readyState);

			nameView.setText(message);
			button.setText(R.string.selever);
			button.setOnClickListener(new ClickDispatcher(this, 3));
			typeView.setImageResource(R.drawable.ic_baseline_person_24);
		}
		else
		{
			nameView.setText(R.string.robot_android);
			button.setText(R.string.sasseoir);
			button.setOnClickListener(new SeatClickListener(this, team, place));
			typeView.setImageResource(R.drawable.ic_baseline_android_24);
		}

		// The current player may press only their own seat or, when not seated anywhere, any robot
		// or empty seat. Example: seated at team 1 place 0, only that seat's button is enabled;
		// unseated, every non-human seat's button is.
		boolean buttonEnabled = (currentPlayer == player) || (!playerSeated && !humanSeat);
		button.setEnabled(ready && buttonEnabled);
	}
}
