package ads2;

import android.content.Context;

import androidx.lifecycle.z_2;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import callbacks.RoomOpenCallback;

import listeners.SignalListener;

import signals.SignalCollector;

public final class GmaSignalProvider extends SignalCollector {
    public GmaSignalProvider(z_2 lifecycle) {
        super(0);
    }

    @Override
    public final void requestSignal(Context context, String placementId, boolean interstitial, RoomOpenCallback roomOpenCallback, SignalListener signalListener) {
        AdRequest build = new AdRequest.Builder().build();
        // The ad format follows the flag: interstitial when true, rewarded otherwise. The ad
        // request is built with no extras.
        QueryInfo.generate(context, interstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED, build, new SignalQueryCallback());
    }

    @Override
    public final void requestSignalWithoutPlacement(Context context, boolean interstitial, RoomOpenCallback roomOpenCallback, SignalListener signalListener) {
        // Without a placement id no query is generated. The failure goes straight to the callback
        // and the listener.
        SignalCollector.reportFailure("GMA v1920 - SCAR signal retrieval required a placementId", roomOpenCallback, signalListener);
    }
}
