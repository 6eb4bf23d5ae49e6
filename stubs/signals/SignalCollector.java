package signals;

import android.content.Context;

import callbacks.RoomOpenCallback;
import listeners.SignalListener;

/** Stand-in for the Unity Ads SCAR adapter, not served here. The base of the SCAR signal collectors (ads2, ads3): a request with or without a placement, and the failure report. */
public abstract class SignalCollector {

    public final int kind;

    public SignalCollector(int kind) {
        this.kind = kind;
    }

    public abstract void requestSignal(Context context, String placementId, boolean interstitial, RoomOpenCallback group, SignalListener result);

    public abstract void requestSignalWithoutPlacement(Context context, boolean interstitial, RoomOpenCallback group, SignalListener result);

    // the failure goes to the result and the request counts as done
    public static void reportFailure(String message, RoomOpenCallback group, SignalListener result) {
        result.error = message;
        group.leave();
    }
}
