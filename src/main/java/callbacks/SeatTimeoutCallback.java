package callbacks;

/**
 * Handler of a seat whose time is up (kind 28): its receiver is the CardGameView that plays the
 * auto player's move for the seat.
 */
public final class SeatTimeoutCallback {
    public final Object receiver;
    public final int kind;

    public SeatTimeoutCallback(Object receiver, int kind) {
        this.receiver = receiver;
        this.kind = kind;
    }
}
