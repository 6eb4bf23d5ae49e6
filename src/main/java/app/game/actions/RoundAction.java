/*
 * Runs one of three round steps chosen by variant. Variant 0 deals the first cards and opens
 * bidding with a PassState. Variant 1 sends every hand and the discard pile back to the draw pile,
 * resets the round in onComplete and leads to InitialState. Any other variant collects the current
 * trick for its winner in createPending and getTargetState. onComplete files that trick only when
 * variant is 2. After a trick, play continues with the winner, moves to announce acknowledgement
 * after the first trick, or ends at eight tricks.
 */
package app.game.actions;

import app.bridge.BridgeGame;
import app.bridge.PlayerSeat;
import app.bridge.RoundState;
import app.bridge.Trick;

import cards.Pile;
import cards.RankedCard;

import events.SessionEventListener;

import game.Action;
import game.FinalState;
import game.Game;
import game.Seat;
import game.State;

import states.AnnounceSeenState;
import states.InitialState;
import states.PassState;
import states.TurnState;

import dispatch.ActionPacket;
import packets.CardMovePacket;
import packets.DealPacket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RoundAction extends Action {
    /**
     * Selects the behavior: 0 first deal, 1 next-round preparation, any other value trick
     * collection.
     */
    public final int variant;

    public RoundAction(State state, int variant) {
        super(state, null);
        this.variant = variant;
    }

    public RoundAction(State state, PlayerSeat seat, int variant) {
        super(state, seat);
        this.variant = variant;
    }

    @Override // game.Action
    public final List createPending(Action action) {
        ActionPacket dealPacket;
        int i = this.variant;
        if (i == 0) {
            ArrayList pending = new ArrayList();
            int playerCount = getTable().getPlayerCount();
            // Two passes over the seats, three cards each and then two. With four seats that is 12
            // + 8 = 20 deal packets, plus one for the discard pile.
            for (int cardsPerSeat = 3; cardsPerSeat >= 2; cardsPerSeat--) {
                Seat seat = (PlayerSeat) this.seat;
                for (int seatsDealt = 0; seatsDealt < playerCount; seatsDealt++) {
                    seat = getTable().nextPlayer(seat);
                    for (int dealt = 1; dealt <= cardsPerSeat; dealt++) {
                        ActionPacket dealPacket2 = new DealPacket(action, seat.hand, null);
                        dealPacket2.durationMillis = 500L;
                        dealPacket2.afterMillis = 100L;
                        pending.add(dealPacket2);
                    }
                }
            }
            // The packet's callback stores the last card of the discard pile, the one just dealt
            // there, as the round's trump card.
            dealPacket = new DealPacket(action, getTable().discardPile, () -> ((RoundState) this.state.round).trumpCard = (RankedCard) getTable().discardPile.cards.get(getTable().discardPile.cards.size() - 1));
            dealPacket.durationMillis = 500L;
            dealPacket.afterMillis = 100L;
            pending.add(dealPacket);
            return pending;
        }
        if (i == 1) {
            ArrayList pending = new ArrayList();
            BridgeGame table = (BridgeGame) getTable();
            Iterator it = table.players.iterator();
            // The loop ends only after every hand is queued, and the discard pile is added last
            // with a 1000 ms pause.
            while (true) {
                boolean hasNext = it.hasNext();
                Pile pile = table.drawPile;
                if (!hasNext) {
                    dealPacket = new CardMovePacket(action, table.discardPile.cards, pile);
                    dealPacket.afterMillis = 1000L;
                    pending.add(dealPacket);
                    return pending;
                }
                ActionPacket cardMovePacket = new CardMovePacket(action, ((Seat) it.next()).hand.cards, pile);
                cardMovePacket.afterMillis = 200L;
                pending.add(cardMovePacket);
            }
        } else {
            RoundState round = (RoundState) this.state.round;
            BridgeGame table = (BridgeGame) getTable();
            ArrayList pending = new ArrayList();
            Trick currentTrick = round.getCurrentTrick();
            // The winner is settled with trump first so the central cards go to that seat's
            // wonCards.
            currentTrick.updateWinner(round.trumpColor);
            PlayerSeat winner = currentTrick.winner;
            CardMovePacket cardMovePacket2 = new CardMovePacket(action, table.central.cards, winner.wonCards);
            cardMovePacket2.beforeMillis = 1000L;
            cardMovePacket2.afterMillis = 200L;
            cardMovePacket2.durationMillis = 500L;
            pending.add(cardMovePacket2);
            return pending;
        }
    }

    @Override // game.Action
    public final State getTargetState() {
        int i = this.variant;
        State state = this.state;
        if (i == 0) {
            return new PassState(state.round, (PlayerSeat) this.seat, (PlayerSeat) getTable().nextPlayer((PlayerSeat) this.seat));
        }
        if (i == 1) {
            return new InitialState(state.round);
        }
        RoundState round = (RoundState) state.round;
        boolean announcesOn = ((Boolean) round.game.getOptions().getOption(103).getValue()).booleanValue();
        // For example, with option 103 on and at least one announce, the first trick leads to
        // AnnounceSeenState. Otherwise the eighth trick ends the round with FinalState, and any
        // earlier trick gives the turn to the last trick's winner.
        if (round.trickCount() != 1 || !announcesOn || round.announces.size() <= 0) {
            if (round.trickCount() >= 8) {
                return new FinalState(round);
            }
            Trick lastTrick = round.lastTrick();
            lastTrick.updateWinner(round.trumpColor);
            return new TurnState(round, lastTrick.winner);
        }
        // The table's own players list is passed; AnnounceSeenAction copies it before removing
        // seats.
        ArrayList pending = getTable().players;
        return new AnnounceSeenState(round, pending);
    }

    @Override // game.Action
    public final void onComplete() {
        int i = this.variant;
        State state = this.state;
        if (i == 1) {
            RoundState round = (RoundState) state.round;
            // The next round starts one seat further on. Trump, jallalor and tricks are all reset.
            round.startPlayer = round.getTable().nextPlayer(round.startPlayer);
            round.trumpColor = null;
            round.trumpCard = null;
            round.jallalorRePlayer = null;
            round.jallalorRe = null;
            round.tricks.clear();
            round.currentTrick = null;
            // Cards are gathered before observers hear of the new round, so listeners see an empty
            // table.
            round.getTable().gatherCards();
            Game game = round.game;
            for (SessionEventListener listener : game.observers) {
                listener.onRoundStarted(game.currentRound);
            }
            return;
        }
        if (i == 2) {
            RoundState round = (RoundState) state.round;
            Trick trick = round.currentTrick;
            // Trick collection requires an open trick and throws if none exists.
            if (trick == null) {
                throw new RuntimeException("Cannot finish null trick");
            }
            // The trick is filed before currentTrick is cleared, so lastTrick is the one just
            // finished and its winner becomes currentPlayer.
            round.tricks.add(trick);
            round.currentTrick = null;
            Trick lastTrick = round.lastTrick();
            lastTrick.updateWinner(round.trumpColor);
            round.currentPlayer = lastTrick.winner;
        }
    }

    @Override // game.Action
    public final String getName() {
        int i = this.variant;
        if (i == 0) {
            return "Dist1";
        }
        return i == 1 ? "PrepareNextRound" : "Ramasser";
    }

    @Override // game.Action
    public final boolean isInteractive() {
        return true;
    }

    @Override
    public final String toString() {
        // Only the first deal has a separate label; the other variants reuse getName.
        return this.variant != 0 ? getName() : "Distribuer Tour 1";
    }
}
