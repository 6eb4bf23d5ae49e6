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
 * Second deal. goingCard holds the seat that took; it gets two dealt cards plus the trump card,
 * while every other seat gets three.
 */
public final class DistributeSecondAction extends Action {
    public PlayerSeat goingCard;

    public DistributeSecondAction(State state, PlayerSeat seat, PlayerSeat goingPlayer) {
        super(state, seat);
        this.goingCard = goingPlayer;
    }

    public DistributeSecondAction(State state) {
        super(state, null);
    }

    @Override // game.Action
    public final boolean readFrom(Reader reader, GameFactory factory, Game game) {
        // Reset first so that a missing "going" key leaves no taker from an earlier read.
        this.goingCard = null;
        if (reader.has("going")) {
            // Written as the seat's position and resolved back through getPlayerById.
            int intValue = ((Integer) reader.get("going")).intValue();
            this.goingCard = (PlayerSeat) getRules().getPlayerById(intValue);
        }
        super.readFrom(reader, factory, game);
        return false;
    }

    @Override // game.Action
    public final void writeTo(Writer writer) {
        Seat seat = this.goingCard;
        if (seat != null) {
            writer.key = "going";
            writer.write(seat.position);
        }
        super.writeTo(writer);
    }

    @Override // game.Action
    public final List createPending(Action action) {
        int cardCount;
        ArrayList arrayList = new ArrayList();
        int playerCount = getRules().getPlayerCount();
        State state = this.state;
        // Dealing starts after round.startPlayer. With four players and one taker that is 2 + 3×3
        // = 11 dealt cards, plus the trump card.
        Seat seat = (PlayerSeat) state.round.startPlayer;
        for (int i = 0; i < playerCount; i++) {
            seat = getRules().nextPlayer(seat);
            if (seat == this.goingCard) {
                cardCount = 2;
            } else {
                cardCount = 3;
            }
            for (int i2 = 1; i2 <= cardCount; i2++) {
                ActionPacket dealPacket = new DealPacket(action, seat.hand, null);
                dealPacket.durationMillis = 500L;
                dealPacket.afterMillis = 100L;
                arrayList.add(dealPacket);
            }
            if (seat == this.goingCard) {
                // The taker receives the trump card right after their two dealt cards.
                arrayList.add(new CardMovePacket(action, ((RoundState) state.round).trumpCard, seat.hand));
            }
        }
        return arrayList;
    }

    @Override // game.Action
    public final State getTargetState() {
        State state = this.state;
        RoundState round = (RoundState) state.round;
        // Only the first seat holding a jallalor, and only its first meld, is recorded.
        for (Seat seat : (ArrayList<Seat>) getRules().players) {
            ArrayList belotes = com.bumptech.glide.AppHelpers.findJallalor(round, seat.hand.cards, round.trumpColor);
            if (belotes.size() > 0) {
                round.jallalorRePlayer = (PlayerSeat) seat;
                round.jallalorRe = (JallalorMeld) belotes.get(0);
                break;
            }
        }
        if (((Boolean) state.round.game.getOptions().getOption(103).getValue()).booleanValue()) {
            PlayerSeat dealer = round.getDealer();
            // With option 103 on, the dealer announces first if their hand has anything. Otherwise
            // the search starts at the next seat, and a null result means the dealer just takes
            // the first turn.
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
        return "Distribuer Tour 2";
    }
}
