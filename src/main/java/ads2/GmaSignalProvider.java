/*
 * Collects an ad signal through the Google Mobile Ads query API for a given placement. A request
 * with a placement builds a default AdRequest and generates query info. A request without one is
 * reported as a failure straight away.
 */
package ads2;

import android.content.Context;

import signals.SignalStore;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import callbacks.SignalRequestGroup;

import listeners.SignalRequestResult;

import signals.SignalCollector;

public final class GmaSignalProvider extends SignalCollector {
    public GmaSignalProvider(SignalStore signalStore) {
        super(0);
    }

    @Override
    public final void requestSignal(Context context, String placementId, boolean interstitial, SignalRequestGroup group, SignalRequestResult result) {
        AdRequest request = new AdRequest.Builder().build();
        // The flag picks the ad format: true asks for INTERSTITIAL and false asks for REWARDED.
        // The outcome is delivered to a SignalQueryCallback, not returned from this method.
        QueryInfo.generate(context, interstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED, request, new SignalQueryCallback());
    }

    @Override
    public final void requestSignalWithoutPlacement(Context context, boolean interstitial, SignalRequestGroup group, SignalRequestResult result) {
        // This path always fails, because signal retrieval here needs a placement id.
        SignalCollector.reportFailure("GMA v1920 - SCAR signal retrieval required a placementId", group, result);
    }
}
