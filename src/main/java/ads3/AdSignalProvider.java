package ads3;

import android.content.Context;

import androidx.lifecycle.z_2;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import callbacks.RoomOpenCallback;

import listeners.SignalListener;

import signals.SignalCollector;

public final class AdSignalProvider extends SignalCollector {
    public AdSignalProvider(z_2 owner) {
        super(0);
    }

    @Override
    public final void requestSignal(Context context, String placementId, boolean isInterstitial, RoomOpenCallback listener, SignalListener callback) {
        AdRequest request = new AdRequest.Builder().build();
        // The flag picks the format, interstitial when true and rewarded otherwise. The generated
        // query info goes to a new a_2.
        QueryInfo.generate(context, isInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED, request, new a_2());
    }

    @Override
    public final void requestSignalWithoutPlacement(Context context, boolean isInterstitial, RoomOpenCallback listener, SignalListener callback) {
        // This overload has no placementId, so it always reports this message through reportFailure.
        SignalCollector.reportFailure("GMA v1950 - SCAR signal retrieval required a placementId", listener, callback);
    }
}
