package androidx.appcompat.widget;

import java.util.ArrayList;

/**
 * Seat countdown state of a CardGameView (app code that the shrinker moved here): a, some
 * countdown runs; b, countdowns are on; c, what runs when one is over (a callbacks.SeatTimeoutCallback);
 * d, one app.cards.view.Scorer a seat.
 */
public final class f4_2 {
    public final int kind;
    public boolean a;
    public boolean b;
    public Object c;
    public final ArrayList d = new ArrayList();

    public f4_2(int kind) {
        this.kind = kind;
    }
}
