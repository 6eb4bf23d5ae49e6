/*
 * Handles one seat acknowledging the announces already made in the round. The constructor
 * snapshots round.announces, and readFrom and writeTo store that list under "announces". On
 * reading, each rebuilt meld is swapped for the matching object already in the round, so later
 * identity checks see the round's own melds. getTargetState drops this seat from the pending
 * seats. It waits on the rest or, once none remain, gives the turn to the last trick's winner. No
 * pending packets are produced.
 */
package app.game.actions;

import app.bridge.GameFactory;
import app.bridge.RoundState;
import app.bridge.Trick;

import game.Action;
import game.Game;
import game.Round;
import game.Seat;
import game.State;

import meld.Meld;

import states.AnnounceSeenState;
import states.TurnState;

import storage.Reader;
import storage.Writer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AnnounceSeenAction extends Action {
    /**
     * A separate list holding the round's announces at construction, so removing from it leaves
     * round.announces untouched.
     */
    public final ArrayList announces;

    public AnnounceSeenAction(State state, Seat seat) {
        super(state, seat);
        this.delayMillis = 9000L;
        RoundState round = (RoundState) state.round;
        this.announces = new ArrayList();
        this.announces.addAll(round.announces);
    }

    @Override // game.Action
    public final boolean readFrom(Reader reader, GameFactory factory, Game game) {
        RoundState round;
        Meld found;
        ArrayList arrayList = this.announces;
        arrayList.clear();
        for (Reader entry : (Iterable<Reader>) reader.getChildren("announces")) {
            round = (RoundState) this.state.round;
            Meld announce = com.bumptech.glide.AppHelpers.readMeld(round, entry);
            if (announce == null) {
                throw new RuntimeException("Can't create announce");
            }
            // Reuse the matching announce already known to the round, if any
            Iterator it = round.announces.iterator();
            // found ends as null when no announce in the round isSameAs the one just read; the
            // freshly read meld is then kept.
            while (true) {
                if (!it.hasNext()) {
                    found = null;
                    break;
                }
                found = (Meld) it.next();
                if (found.isSameAs(announce)) {
                    break;
                }
            }
            arrayList.add(found != null ? found : announce);
        }
        super.readFrom(reader, factory, game);
        return false;
    }

    @Override // game.Action
    public final void writeTo(Writer writer) {
        super.writeTo(writer);
        writer.key = "announces";
        writer.write(this.announces);
    }

    @Override // game.Action
    public final List createPending(Action action) {
        return null;
    }

    @Override // game.Action
    public final State getTargetState() {
        State state = this.state;
        // The round must currently be in an AnnounceSeenState, or this cast throws
        // ClassCastException.
        AnnounceSeenState announceSeenState = (AnnounceSeenState) state.round.state;
        // Working on a copy leaves the current state's pendingSeats intact. For example, with
        // pending {A, B}, A acting yields a new AnnounceSeenState for {B}. Then B acting empties
        // the list and play resumes.
        ArrayList stillPending = new ArrayList();
        stillPending.addAll(announceSeenState.pendingSeats);
        stillPending.remove(this.seat);
        if (stillPending.isEmpty()) {
            RoundState round = (RoundState) state.round;
            Trick lastTrick = round.lastTrick();
            // The winner is recomputed with the trump suit before that seat is handed the turn.
            lastTrick.updateWinner(round.trumpColor);
            return new TurnState(round, lastTrick.winner);
        }
        Round round2 = state.round;
        return new AnnounceSeenState(round2, stillPending);
    }

    @Override // game.Action
    public final String getName() {
        return "AnnounceSeen";
    }
}
