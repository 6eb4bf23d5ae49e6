package com.google.android.gms.ads.rewarded;

/** Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x, not served here); no ad is served. The show callback of a rewarded ad; it hears nothing. */
public abstract class RewardedAdCallback {
}
