/*
 * Records a seat taking the trump. color holds the chosen suit, or null to take the suit of the
 * round's trump card, and resolveColor applies that fallback. createPending queues one step packet
 * picked by the suit's ordinal. onComplete stores the taker as goingPlayer and the resolved suit
 * as the round's trump. getTargetState always moves to a TakeState, and color is stored by name
 * under "color".
 */
package app.game.actions;

import app.bridge.GameFactory;
import app.bridge.PlayerSeat;
import app.bridge.RoundState;

import cards.RankedCard;
import cards.Suit;

import game.Action;
import game.Game;
import game.State;

import states.TakeState;

import dispatch.ActionPacket;
import packets.StepPacket;

import storage.Reader;
import storage.Writer;

import java.util.ArrayList;
import java.util.List;

public final class TakeAction extends Action {
    public Suit color;

    public TakeAction(State state, PlayerSeat seat, Suit color) {
        super(state, seat);
        this.color = color;
        this.delayMillis = 10000L;
    }

    public TakeAction(State state) {
        super(state, null);
        this.delayMillis = 10000L;
    }

    @Override // game.Action
    public final boolean readFrom(Reader reader, GameFactory factory, Game game) {
        super.readFrom(reader, factory, game);
        // Resetting first means a missing key leaves color null, so the trump card's suit applies.
        this.color = null;
        if (reader.has("color")) {
            this.color = Suit.valueOf((String) reader.get("color"));
        }
        return true;
    }

    @Override // game.Action
    public final void writeTo(Writer writer) {
        super.writeTo(writer);
        Suit suit = this.color;
        if (suit != null) {
            writer.key = "color";
            writer.write(suit);
        }
    }

    @Override // game.Action
    public final List createPending(Action action) {
        ActionPacket stepPacket;
        ArrayList pending = new ArrayList();
        // Ordinals 0 to 3 map to steps 4 to 7, and any other ordinal maps to step 1. resolveColor
        // must not return null here, or ordinal() throws NullPointerException.
        int ordinal = resolveColor().ordinal();
        if (ordinal == 0) {
            stepPacket = new StepPacket(action, 4);
        } else if (ordinal == 1) {
            stepPacket = new StepPacket(action, 5);
        } else if (ordinal == 2) {
            stepPacket = new StepPacket(action, 6);
        } else if (ordinal != 3) {
            stepPacket = new StepPacket(action, 1);
        } else {
            stepPacket = new StepPacket(action, 7);
        }
        pending.add(stepPacket);
        return pending;
    }

    @Override // game.Action
    public final State getTargetState() {
        return new TakeState(this.state.round);
    }

    @Override // game.Action
    public final void onComplete() {
        RoundState round = (RoundState) this.state.round;
        round.goingPlayer = (PlayerSeat) this.seat;
        // The suit is resolved again at completion, so a null color takes the trump card's suit as
        // it stands at that moment.
        round.trumpColor = resolveColor();
    }

    @Override // game.Action
    public final String getName() {
        return "Take";
    }

    /**
     * Returns the chosen color, else the trump card's suit, else null when neither is set.
     */
    public final Suit resolveColor() {
        Suit suit = this.color;
        if (suit == null) {
            RankedCard trumpCard = ((RoundState) this.state.round).trumpCard;
            if (trumpCard != null) {
                return trumpCard.suit;
            }
            return null;
        }
        return suit;
    }

    @Override
    public final String toString() {
        Suit suit = this.color;
        if (suit != null) {
            // Labels a take with a named suit as (2) and one without as (1).
            return "Prendre (2) \u00e0 " + suit;
        }
        return "Prendre (1)";
    }
}
