/*
 * A table seat that also keeps the cards it has won, saving and restoring position, hand, profile
 * and won pile under fixed keys.
 */
package app.bridge;

import cards.Pile;
import game.Game;
import game.Player;
import game.Seat;
import storage.Reader;
import storage.Writer;

public final class PlayerSeat extends Seat {
    public final Pile wonCards = new Pile();

    public PlayerSeat(int i, Player player) {
        super(i, player);
    }

    @Override
    public final boolean readFrom(Reader serializer, GameFactory factory, Game game) {
        serializer.readInto(this.wonCards, "won");
        this.position = (Integer) serializer.get("pos");
        serializer.readInto(this.hand, "hand");
        serializer.readInto(this.player, "profile");
        return true;
    }

    @Override
    public final void writeTo(Writer serializer) {
        // The keys pos, hand, profile and won must stay in step with readFrom, which looks each
        // one up by name.
        serializer.key = "pos";
        serializer.write(this.position);
        serializer.key = "hand";
        serializer.write(this.hand);
        serializer.key = "profile";
        serializer.write(this.player);
        serializer.key = "won";
        serializer.write(this.wonCards);
    }
}
