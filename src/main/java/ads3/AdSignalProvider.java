package ads3;

import android.content.Context;

import androidx.lifecycle.z_2;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import d.l_2;

import w3.c_2;

public final class AdSignalProvider extends d8.b_2 {
    public AdSignalProvider(z_2 owner) {
        super(0);
    }

    @Override
    public final void o(Context context, String placementId, boolean isInterstitial, l_2 listener, c_2 callback) {
        AdRequest request = new AdRequest.Builder().build();
        // The flag picks the format, interstitial when true and rewarded otherwise. The generated
        // query info goes to a new a_2.
        QueryInfo.generate(context, isInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED, request, new a_2());
    }

    @Override
    public final void p(Context context, boolean isInterstitial, l_2 listener, c_2 callback) {
        // This overload has no placementId, so it always reports this message through D.
        d8.b_2.D("GMA v1950 - SCAR signal retrieval required a placementId", listener, callback);
    }
}
