package com.google.android.gms.ads.query;

/** Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x, not served here); no ad is served. What a signal query reports. */
public abstract class QueryInfoGenerationCallback {

    public void onFailure(String errorMessage) {
    }
}
