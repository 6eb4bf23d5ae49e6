package actions;

import dispatch.ActionPacket;
import game.Action;

/**
 * A step that puts a card at a given index of its pile.
 */
public abstract class Side extends ActionPacket {
    public int index;

    public Side(Action action, int index) {
        super(action);
        this.index = index;
    }
}
