package ads3;

import android.content.Context;

import signals.SignalStore;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import callbacks.SignalRequestGroup;

import listeners.SignalRequestResult;

import signals.SignalCollector;

public final class AdSignalProvider extends SignalCollector {
    public AdSignalProvider(SignalStore signalStore) {
        super(0);
    }

    @Override
    public final void requestSignal(Context context, String placementId, boolean isInterstitial, SignalRequestGroup group, SignalRequestResult result) {
        AdRequest request = new AdRequest.Builder().build();
        // The flag picks the format, interstitial when true and rewarded otherwise. The generated
        // query info goes to a new SignalQueryCallback.
        QueryInfo.generate(context, isInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED, request, new SignalQueryCallback());
    }

    @Override
    public final void requestSignalWithoutPlacement(Context context, boolean isInterstitial, SignalRequestGroup group, SignalRequestResult result) {
        // This overload has no placementId, so it always reports this message through reportFailure.
        SignalCollector.reportFailure("GMA v1950 - SCAR signal retrieval required a placementId", group, result);
    }
}
