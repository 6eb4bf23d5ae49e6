package signals;

import android.content.Context;

import callbacks.SignalRequestGroup;
import listeners.SignalRequestResult;

/** Stand-in for the Unity Ads SCAR adapter, not served here. The base of the SCAR signal collectors (ads2, ads3): a request with or without a placement, and the failure report. */
public abstract class SignalCollector {

    public final int kind;

    public SignalCollector(int kind) {
        this.kind = kind;
    }

    public abstract void requestSignal(Context context, String placementId, boolean interstitial, SignalRequestGroup group, SignalRequestResult result);

    public abstract void requestSignalWithoutPlacement(Context context, boolean interstitial, SignalRequestGroup group, SignalRequestResult result);

    // the failure goes to the result and the request counts as done
    public static void reportFailure(String message, SignalRequestGroup group, SignalRequestResult result) {
        result.error = message;
        group.leave();
    }
}
