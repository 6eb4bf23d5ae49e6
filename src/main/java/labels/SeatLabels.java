package labels;

import android.content.Context;

import fr.selrerex.jallalor.R;
import game.Seat;

import java.util.List;

/**
 * Labels of the seats in the scores header.
 */
public final class SeatLabels {

    /**
     * The player's name, or "Joueur n" by the seat's place in seats when the name is empty.
     */
    public static CharSequence seatLabel(Context context, Seat seat, List seats) {
        String name = seat.player.name;
        if (name == null || name.isEmpty())
            return context.getString(R.string.player_number, seats.indexOf(seat) + 1);
        return name;
    }
}
