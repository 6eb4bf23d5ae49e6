package callbacks;

/** Stand-in for the Unity Ads SCAR adapter, not served here. The group of pending signal requests, left once each is done. */
public final class SignalRequestGroup {

    public int pending;

    public void enter() {
        pending++;
    }

    public void leave() {
        pending--;
    }
}
