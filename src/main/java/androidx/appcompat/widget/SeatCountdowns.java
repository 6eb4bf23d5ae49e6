package androidx.appcompat.widget;

import java.util.ArrayList;

import app.cards.view.SeatCountdown;
import callbacks.SeatTimeoutCallback;

/**
 * Seat countdown state of a CardGameView: running, some countdown runs; enabled, countdowns
 * are on; onTimeout, what runs when one is over; countdowns, one app.cards.view.SeatCountdown a
 * seat.
 */
public final class SeatCountdowns {
    public final int kind;
    public boolean running;
    public boolean enabled;
    public SeatTimeoutCallback onTimeout;
    public final ArrayList<SeatCountdown> countdowns = new ArrayList<>();

    public SeatCountdowns(int kind) {
        this.kind = kind;
    }
}
