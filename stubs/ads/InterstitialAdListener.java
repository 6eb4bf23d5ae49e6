package ads;

import com.google.android.gms.ads.AdListener;

/** Stand-in for the Unity Ads SCAR adapter, not served here. Its interstitial ad listener, which the stand-in SDK never calls. */
public final class InterstitialAdListener extends AdListener {
}
