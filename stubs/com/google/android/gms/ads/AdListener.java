package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x, not served here); no ad is served. The listener of an interstitial ad; it hears nothing. */
public abstract class AdListener {
}
