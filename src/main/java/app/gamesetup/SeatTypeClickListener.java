package app.gamesetup;

import android.view.View;

import game.Player;
import game.PlayerType;

/**
 * Click listener whose role is chosen by type; 1 is the seat type button of the two-versus-two
 * table: it turns the seat's player from human to bot and back.
 */
public final class SeatTypeClickListener implements View.OnClickListener {
    public final int seat;
    public final int type;
    public final Object target;

    public SeatTypeClickListener(int seat, int type, Object target) {
        this.seat = seat;
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        TeamsTableConfigFragment fragment = (TeamsTableConfigFragment) this.target;
        // Seat i is team i % 2, place i / 2, as in SeatNameWatcher.
        Player player = fragment.tableConfig.getPlayerAt(this.seat % 2, this.seat / 2);
        player.type = player.type == PlayerType.HUMAN ? PlayerType.BOT : PlayerType.HUMAN;
        fragment.refreshPlayerList();
    }
}
