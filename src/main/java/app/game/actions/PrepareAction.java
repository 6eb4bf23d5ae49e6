/*
 * Computes a new order for the draw pile and applies it with one ReorderPacket that has zero
 * duration and no pause. The order is fixed when the action is built, read back from stored card
 * ids, or copied from another PrepareAction. The packet therefore only applies a precomputed list
 * and draws no randomness itself. getTargetState always returns a fresh PrepareState.
 */
package app.game.actions;

import app.bridge.GameFactory;

import cards.Card;
import cards.Pile;

import game.Action;
import game.Game;
import game.GameUtils;
import game.State;

import states.PrepareState;

import dispatch.ActionPacket;
import packets.ReorderPacket;

import storage.Reader;
import storage.Writer;

import util.Finder;

import java.util.ArrayList;
import java.util.List;

/**
 * Reorders the draw pile: shuffled (option 101), then cut (option 102).
 */
public final class PrepareAction extends Action {
    /**
     * Final, and cleared and refilled rather than replaced, so any holder of this list sees each
     * update.
     */
    public final ArrayList newOrder = new ArrayList();

    public PrepareAction(State state, boolean shuffle, boolean cut) {
        super(state, null);
        ArrayList cards = new ArrayList();
        // With shuffle set, the order is taken from a shuffled copy; otherwise the pile's own
        // list is read directly, and only read.
        if (shuffle) {
            Finder.copyInto(getDrawPile().cards, cards);
        } else {
            cards = getDrawPile().cards;
        }
        if (cut) {
            // Rotate the cards by a random offset
            this.newOrder.clear();
            int size = cards.size();
            // nextDouble is below 1, so offset lies in 0 to size-1. With 5 cards and offset 2, the
            // order becomes c2, c3, c4, c0, c1. An empty pile gives size 0, the loop never runs,
            // and no modulo by zero happens.
            int offset = (int) (GameUtils.random.nextDouble() * size);
            for (int i = 0; i < size; i++) {
                this.newOrder.add((Card) cards.get((offset + i) % size));
            }
            return;
        }
        this.newOrder.addAll(cards);
    }

    public PrepareAction(State state) {
        super(state, null);
        // Starts from the pile's current order, which readFrom or copyFrom can then replace.
        this.newOrder.addAll(getDrawPile().cards);
    }

    public final Pile getDrawPile() {
        return getTable().drawPile;
    }

    @Override // game.Action
    public final boolean readFrom(Reader reader, GameFactory factory, Game game) {
        this.newOrder.clear();
        for (Reader entry : (Iterable<Reader>) reader.getChildren("newOrder")) {
            // Each entry holds only a card id, resolved back to the table's card object through
            // findCard.
            int intValue = ((Integer) entry.get("id")).intValue();
            this.newOrder.add(getTable().findCard(intValue));
        }
        super.readFrom(reader, factory, game);
        return false;
    }

    @Override // game.Action
    public final void writeTo(Writer writer) {
        super.writeTo(writer);
        writer.key = "newOrder";
        writer.write(this.newOrder);
    }

    @Override // game.Action
    public final List createPending(Action action) {
        ArrayList arrayList = new ArrayList();
        ActionPacket reorderPacket = new ReorderPacket(action, getDrawPile(), this.newOrder);
        reorderPacket.durationMillis = 0L;
        reorderPacket.afterMillis = 0L;
        arrayList.add(reorderPacket);
        return arrayList;
    }

    @Override // game.Action
    public final State getTargetState() {
        return new PrepareState(this.state.round);
    }

    @Override // game.Action
    public final void copyFrom(Action action) {
        ArrayList arrayList = this.newOrder;
        arrayList.clear();
        // The cast requires another PrepareAction; any other Action type throws
        // ClassCastException.
        arrayList.addAll(((PrepareAction) action).newOrder);
    }

    @Override // game.Action
    public final String getName() {
        return "Prepare";
    }

    @Override // game.Action
    public final boolean isInteractive() {
        return true;
    }
}
