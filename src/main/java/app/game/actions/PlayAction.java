/*
 * Plays one card from a seat onto the central pile. The constructor offers as sources only the
 * cards Attacks allows, given the current trick and the trump suit, with the central pile as the
 * sole destination. createPending queues the card move, carrying the optional reason, and any
 * jallalor step. onComplete then picks the next state, which getTargetState returns. That state is
 * therefore null until onComplete has run.
 */
package app.game.actions;

import app.bridge.BridgeGame;
import app.bridge.GameFactory;
import app.bridge.PlayerSeat;
import app.bridge.RoundState;
import app.bridge.Trick;

import cards.Card;
import cards.Pile;
import cards.RankedCard;

import ai.PieceStore;

import game.Action;
import game.CardMoveAction;
import game.Game;
import game.State;

import rules.Attacks;

import moves.PlayCardAction;

import meld.JallalorMeld;

import states.TrickEndState;
import states.TurnState;

import packets.StepPacket;

import storage.Reader;
import storage.Writer;

import java.util.ArrayList;
import java.util.List;

public final class PlayAction extends CardMoveAction {
    /**
     * Set only by onComplete: a TrickEndState for the trick winner, or a TurnState for the next
     * seat.
     */
    public State nextState;
    /**
     * Optional reason attached to the play, stored under "ia"; null when the key is absent.
     */
    public PieceStore reason;

    public PlayAction(State state, PlayerSeat seat) {
        super(state, seat);
        RoundState round = (RoundState) state.round;
        BridgeGame table = (BridgeGame) getTable();
        this.delayMillis = 9000L;
        Pile pile = table.central;
        this.destinations.add(pile);
        Attacks attacks = new Attacks(seat, round.getCurrentTrick(), round.trumpColor);
        for (RankedCard card : attacks.cards) {
            this.sources.add(card);
        }
    }

    public PlayAction(State state) {
        super(state);
    }

    @Override // game.Action
    public final boolean readFrom(Reader reader, GameFactory factory, Game game) {
        if (reader.has("ia")) {
            // The stored string is turned back into a PieceStore by parse, the reverse of the
            // encoding in writeTo.
            this.reason = PieceStore.parse((String) reader.get("ia"));
        }
        super.readFrom(reader, factory, game);
        return false;
    }

    @Override // game.Action
    public final void writeTo(Writer writer) {
        super.writeTo(writer);
        PieceStore pieceStore = this.reason;
        if (pieceStore != null) {
            writer.key = "ia";
            // Place 0 is written as "H", places 1–4 as a letter prefix with the rule code, and
            // any other place as "R". PieceStore.parse reads these forms back.
            String str = "R";
            // For example, place 2 with rule 7 is written "B-7". An unlisted place such as 5 keeps
            // the default "R" and loses its rule.
            switch (pieceStore.place) {
                case 0:
                    str = "H";
                    break;
                case 1:
                    str = "A-" + pieceStore.rule;
                    break;
                case 2:
                    str = "B-" + pieceStore.rule;
                    break;
                case 3:
                    str = "C-" + pieceStore.rule;
                    break;
                case 4:
                    str = "D-" + pieceStore.rule;
                    break;
            }
            writer.write(str);
        }
    }

    @Override // game.Action
    public final List createPending(Action action) {
        ArrayList pending = new ArrayList();
        BridgeGame table = (BridgeGame) getTable();
        RoundState round = (RoundState) this.state.round;
        Card card = this.playedCard;
        pending.add(new PlayCardAction(action, card, table.central, this.reason));
        // jallalorRe is the meld recorded when the second deal finished; it is null when no seat
        // held one.
        JallalorMeld jallalorMeld = round.jallalorRe;
        // Playing the first jallalor card marks the meld announced with step 8; playing the second
        // marks it confirmed with step 9, and no further steps follow. The flags change here, so
        // this must run once per play.
        if (jallalorMeld != null && jallalorMeld.cards.contains(card) && !jallalorMeld.rebeloteAnnounced) {
            int step = 8;
            if (jallalorMeld.jallalorAnnounced) {
                step = 9;
            }
            pending.add(new StepPacket(action, step));
            if (jallalorMeld.jallalorAnnounced) {
                jallalorMeld.rebeloteAnnounced = true;
            } else {
                jallalorMeld.jallalorAnnounced = true;
            }
        }
        return pending;
    }

    @Override // game.CardMoveAction
    public final State getTargetState() {
        return this.nextState;
    }

    @Override // game.Action
    public final void onComplete() {
        BridgeGame table = (BridgeGame) getTable();
        RoundState round = (RoundState) this.state.round;
        // Once the central pile holds four or more cards, the trick winner is recomputed with
        // trump and leads the TrickEndState. With fewer cards, the next seat plays.
        if (table.central.cards.size() >= 4) {
            Trick currentTrick = round.getCurrentTrick();
            currentTrick.updateWinner(round.trumpColor);
            this.nextState = new TrickEndState(round, currentTrick.winner);
            return;
        }
        this.nextState = new TurnState(round, (PlayerSeat) table.nextPlayer(this.seat));
    }

    @Override // game.Action
    public final String getName() {
        return "play";
    }

    @Override
    public final String toString() {
        return "Play card";
    }
}
