package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x, not served here); no ad is served. The ad formats the signal queries name. */
public enum AdFormat {
    INTERSTITIAL,
    REWARDED
}
