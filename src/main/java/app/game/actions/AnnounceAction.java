/*
 * Records the announces for one seat. The constructor asks Finder.findAnnounces for every announce
 * the seat's hand allows, and madeAnnounces starts empty. readFrom and writeTo store both lists
 * under "all" and "made". createPending queues one step-10 packet lasting 2500 ms, and onComplete
 * hands madeAnnounces to the round. getTargetState moves to an AnnounceState for the next seat, or
 * to a TurnState for the dealer when AnnounceState.create returns null.
 */
package app.game.actions;

import app.bridge.GameFactory;
import app.bridge.PlayerSeat;
import app.bridge.RoundState;


import game.Action;
import game.Game;
import game.State;
import game.Table;

import meld.Meld;

import states.AnnounceState;
import states.TurnState;

import dispatch.ActionPacket;
import packets.StepPacket;

import storage.Reader;
import storage.Writer;

import util.Finder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AnnounceAction extends Action {
    /**
     * Every announce the seat could make from its hand at construction time, or an empty list when
     * the action was built without a seat.
     */
    public final ArrayList allAnnounces;
    /**
     * The announces actually declared; only this list reaches the round, through onComplete.
     */
    public final ArrayList madeAnnounces;

    public AnnounceAction(State state, PlayerSeat seat) {
        super(state, seat);
        this.delayMillis = 9000L;
        this.madeAnnounces = new ArrayList();
        // Without a seat there is no hand to scan, so allAnnounces stays empty until readFrom
        // fills it.
        if (seat != null) {
            RoundState round = (RoundState) state.round;
            ArrayList hand = seat.hand.cards;
            this.allAnnounces = Finder.findAnnounces(round, hand);
            return;
        }
        this.allAnnounces = new ArrayList();
    }

    @Override // game.Action
    public final boolean readFrom(Reader reader, GameFactory factory, Game game) {
        Meld announce;
        Meld meld;
        ArrayList all = this.allAnnounces;
        // Clearing first makes reading replace whatever the constructor computed instead of
        // appending to it.
        all.clear();
        Iterator it = reader.getChildren("all").iterator();
        while (it.hasNext()) {
            meld = com.bumptech.glide.AppHelpers.readMeld((RoundState) this.state.round, (Reader) it.next());
            // A stored meld that can't be rebuilt against the current round stops the whole read,
            // and the lists may be left partly filled.
            if (meld == null) {
                throw new RuntimeException("Can't create announce");
            }
            all.add(meld);
        }
        ArrayList made = this.madeAnnounces;
        made.clear();
        for (Reader entry : (Iterable<Reader>) reader.getChildren("made")) {
            announce = com.bumptech.glide.AppHelpers.readMeld((RoundState) this.state.round, entry);
            if (announce == null) {
                throw new RuntimeException("Can't create announce");
            }
            made.add(announce);
        }
        super.readFrom(reader, factory, game);
        return false;
    }

    @Override // game.Action
    public final void writeTo(Writer writer) {
        super.writeTo(writer);
        writer.key = "all";
        writer.write(this.allAnnounces);
        writer.key = "made";
        writer.write(this.madeAnnounces);
    }

    @Override // game.Action
    public final List createPending(Action action) {
        ArrayList pending = new ArrayList();
        ActionPacket stepPacket = new StepPacket(action, 10);
        stepPacket.durationMillis = 2500L;
        pending.add(stepPacket);
        return pending;
    }

    @Override // game.Action
    public final State getTargetState() {
        Table table = getTable();
        RoundState round = (RoundState) this.state.round;
        // Announcing passes to the seat after this one. A null result from create ends the
        // announce phase, and the dealer gets the turn.
        AnnounceState announceState = AnnounceState.create(round, (PlayerSeat) table.nextPlayer(this.seat));
        if (announceState != null) {
            return announceState;
        }
        return new TurnState(round, round.getDealer());
    }

    @Override // game.Action
    public final void onComplete() {
        ((RoundState) this.state.round).addAnnounces((PlayerSeat) this.seat, this.madeAnnounces);
    }

    @Override // game.Action
    public final String getName() {
        return "Announce";
    }
}
