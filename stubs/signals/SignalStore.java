package signals;

/** Stand-in for the Unity Ads SCAR adapter, not served here. Its store of signals, which the ads2 and ads3 collectors take and do not use. */
public final class SignalStore {
}
