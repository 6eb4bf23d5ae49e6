package dispatch;

import game.Action;

/**
 * One step of an action. run changes the game at once; the times and the interpolator only tell
 * an observer how to show it.
 */
public abstract class ActionPacket {
    public final Action action;
    public boolean executed;
    public boolean advanced;
    public long beforeMillis;
    public long durationMillis = 1000L;
    public long afterMillis = 200L;
    public int interpolator = 3;

    public ActionPacket(Action action) {
        this.action = action;
    }

    public abstract void run();
}
