/*
 * Holds the seats that still have to acknowledge the announces and offers one AnnounceSeenAction
 * per pending seat, so any of them may act next. The list is saved under "pending" as seat
 * positions and rebuilt from those positions on load through the round's table.
 */
package states;

import app.bridge.GameFactory;
import app.game.actions.AnnounceSeenAction;
import game.Game;
import game.Round;
import game.Seat;
import game.State;
import java.util.ArrayList;
import java.util.List;
import storage.Reader;
import storage.Writer;

/**
 * After the first trick every seat in pendingSeats acknowledges the announces, in any order.
 */
public final class AnnounceSeenState extends State {
    public final ArrayList<Seat> pendingSeats = new ArrayList<>();

    public AnnounceSeenState(Round round) {
        super(round);
    }

    /**
     * Copies the given seats into this state's own list, so later changes to the caller's list do
     * not reach pendingSeats.
     */
    public AnnounceSeenState(Round round, ArrayList seats) {
        super(round);
        this.pendingSeats.addAll(seats);
    }

    @Override
    public String getName() {
        return "AnnounceShow";
    }

    @Override
    public List createActions() {
        ArrayList actions = new ArrayList();
        for (Seat seat : this.pendingSeats) {
            actions.add(new AnnounceSeenAction(this, seat));
        }
        return actions;
    }

    @Override
    public boolean readFrom(Reader reader, GameFactory f, Game game) {
        // Cleared so that loading replaces the pending list instead of adding to it.
        this.pendingSeats.clear();
        for (Reader child : reader.getChildren("pending")) {
            this.pendingSeats.add(this.round.getTable().getPlayerById((Integer) child.getValue()));
        }
        return super.readFrom(reader, f, game);
    }

    @Override
    public void writeTo(Writer writer) {
        super.writeTo(writer);
        ArrayList<Integer> positions = new ArrayList<>();
        for (Seat seat : this.pendingSeats) {
            positions.add(seat.position);
        }
        // The key is set just before write, which uses it and then clears it.
        writer.key = "pending";
        writer.write(positions);
    }
}
