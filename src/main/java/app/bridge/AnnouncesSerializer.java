/*
 * Writes a round's announced melds as one list per seated player, keyed by that seat's position;
 * reading them back is done in RoundState.readFrom, and readFrom here returns false.
 */
package app.bridge;

import java.util.ArrayList;
import java.util.List;

import game.Game;
import game.Seat;
import storage.OptionsStorage;
import storage.Reader;
import storage.Writer;

public final class AnnouncesSerializer implements OptionsStorage {
    public final RoundState round;

    public AnnouncesSerializer(RoundState round) {
        this.round = round;
    }

    @Override
    public final boolean readFrom(Reader serializer, GameFactory factory, Game game) {
        return false;
    }

    @Override
    public final void writeTo(Writer serializer) {
        for (Seat playerSeat : round.getTable().players) {
            List list = (List) round.announcesByPlayer.get(playerSeat);
            // A seat with no announces still gets an empty list, so its key is always written.
            if (list == null) {
                list = new ArrayList();
            }
            serializer.key = String.valueOf(playerSeat.position);
            serializer.write(list);
        }
    }
}
