package packets;

import dispatch.ActionPacket;
import game.Action;

/**
 * A spoken step of an action (pass, take, jallalor, announce...). kind is the step code. The game
 * itself does not change.
 */
public class StepPacket extends ActionPacket {
    public final int kind;

    public StepPacket(Action action, int kind) {
        super(action);
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
