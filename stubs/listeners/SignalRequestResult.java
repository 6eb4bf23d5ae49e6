package listeners;

/** Stand-in for the Unity Ads SCAR adapter, not served here. The result of the signal requests: here only the failure message. */
public final class SignalRequestResult {

    public String error;
}
