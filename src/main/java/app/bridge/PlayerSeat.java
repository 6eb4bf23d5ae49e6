package app.bridge;

import cards.Pile;
import game.Game;
import game.Player;
import game.Seat;
import serialization.Reader;
import serialization.Writer;

public final class PlayerSeat extends Seat {
    public final Pile wonCards = new Pile();

    public PlayerSeat(int i, Player player) {
        super(i, player);
    }

    @Override
    public final boolean readFrom(Reader serializer, GameFactory factory, Game game) {
        serializer.read(this.wonCards, "won");
        this.position = (Integer) serializer.get("pos");
        serializer.read(this.hand, "hand");
        serializer.read(this.player, "profile");
        return true;
    }

    @Override
    public final void writeTo(Writer serializer) {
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
