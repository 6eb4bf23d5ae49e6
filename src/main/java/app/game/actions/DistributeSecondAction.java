/*
 * Deals the second round of cards and decides what follows. createPending walks the seats once,
 * queuing one 500 ms deal packet per card, plus a move of the round's trump card into
 * goingPlayer's hand. getTargetState scans the hands for a jallalor to record on the round. When
 * option 103 is on, it opens an announce phase at the dealer, or at the next seat if the dealer
 * has none. Otherwise, or when nobody can announce, the dealer gets the turn. goingPlayer is
 * stored by position under "going".
 */
package app.game.actions;

import app.bridge.BridgeGame;
import app.bridge.GameFactory;
import app.bridge.PlayerSeat;
import app.bridge.RoundState;

import game.Action;
import game.Game;
import game.Seat;
import game.State;

import meld.JallalorMeld;

import states.AnnounceState;
import states.TurnState;

import dispatch.ActionPacket;
import packets.CardMovePacket;
import packets.DealPacket;

import storage.Reader;
import storage.Writer;

import util.Finder;

import java.util.ArrayList;
import java.util.List;

/**
 * Second deal. goingPlayer is the seat that took; it gets two dealt cards plus the trump card,
 * while every other seat gets three.
 */
public final class DistributeSecondAction extends Action {
    /**
     * Null when the action was built without it or when "going" is absent on read. In that case
     * every seat gets three cards and no trump card move is queued.
     */
    public PlayerSeat goingPlayer;

    public DistributeSecondAction(State state, PlayerSeat seat, PlayerSeat goingPlayer) {
        super(state, seat);
        this.goingPlayer = goingPlayer;
    }

    public DistributeSecondAction(State state) {
        super(state, null);
    }

    @Override // game.Action
    public final boolean readFrom(Reader reader, GameFactory factory, Game game) {
        // Resetting first means a missing key leaves null rather than a seat from an earlier read.
        this.goingPlayer = null;
        if (reader.has("going")) {
            int position = ((Integer) reader.get("going")).intValue();
            // The written seat.position is read back through getPlayerById, so a seat's position
            // must also find it as an id.
            this.goingPlayer = (PlayerSeat) getTable().getPlayerById(position);
        }
        super.readFrom(reader, factory, game);
        return false;
    }

    @Override // game.Action
    public final void writeTo(Writer writer) {
        Seat seat = this.goingPlayer;
        if (seat != null) {
            writer.key = "going";
            writer.write(seat.position);
        }
        super.writeTo(writer);
    }

    @Override // game.Action
    public final List createPending(Action action) {
        int cardCount;
        ArrayList pending = new ArrayList();
        int playerCount = getTable().getPlayerCount();
        State state = this.state;
        Seat seat = (PlayerSeat) state.round.startPlayer;
        // Advancing before dealing serves the seat after startPlayer first and startPlayer last.
        // With four seats and goingPlayer second, this queues 3+2+3+3 = 11 deal packets and one
        // trump card move.
        for (int i = 0; i < playerCount; i++) {
            seat = getTable().nextPlayer(seat);
            if (seat == this.goingPlayer) {
                cardCount = 2;
            } else {
                cardCount = 3;
            }
            for (int dealt = 1; dealt <= cardCount; dealt++) {
                ActionPacket dealPacket = new DealPacket(action, seat.hand, null);
                dealPacket.durationMillis = 500L;
                dealPacket.afterMillis = 100L;
                pending.add(dealPacket);
            }
            // The trump card follows goingPlayer's two dealt cards, bringing that seat to three
            // like the others.
            if (seat == this.goingPlayer) {
                pending.add(new CardMovePacket(action, ((RoundState) state.round).trumpCard, seat.hand));
            }
        }
        return pending;
    }

    @Override // game.Action
    public final State getTargetState() {
        State state = this.state;
        RoundState round = (RoundState) state.round;
        // Only the first seat holding a jallalor, and only its first meld, is recorded.
        for (Seat seat : getTable().players) {
            ArrayList jallalorMelds = com.bumptech.glide.AppHelpers.findJallalor(round, seat.hand.cards, round.trumpColor);
            if (jallalorMelds.size() > 0) {
                round.jallalorRePlayer = (PlayerSeat) seat;
                round.jallalorRe = (JallalorMeld) jallalorMelds.get(0);
                break;
            }
        }
        // Option 103 switches the announce phase on; its value is cast to Boolean.
        if (((Boolean) state.round.game.getOptions().getOption(103).getValue()).booleanValue()) {
            PlayerSeat dealer = round.getDealer();
            // The dealer announces first only when their own hand has announces. Otherwise
            // AnnounceState.create is tried from the next seat and may return null.
            AnnounceState announceState = Finder.findAnnounces(round, dealer.hand.cards).size() > 0 ? new AnnounceState(round, dealer) : AnnounceState.create(round, (PlayerSeat) ((BridgeGame) round.getTable()).nextPlayer(dealer));
            if (announceState != null) {
                return announceState;
            }
        }
        return new TurnState(round, round.getDealer());
    }

    @Override // game.Action
    public final String getName() {
        return "Dist2";
    }

    @Override
    public final String toString() {
        // A display label, separate from the "Dist2" key that getName returns.
        return "Distribuer Tour 2";
    }
}
