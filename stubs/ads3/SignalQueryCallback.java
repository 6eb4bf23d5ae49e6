package ads3;

import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

/** Stand-in for the Unity Ads SCAR adapter, not served here. Its signal query callback for GMA 19.5; the stand-in SDK reports only failure. */
public final class SignalQueryCallback extends QueryInfoGenerationCallback {
}
