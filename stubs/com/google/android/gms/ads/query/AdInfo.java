package com.google.android.gms.ads.query;

/** Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x, not served here); no ad is served. The query info and ad string of a request. */
public final class AdInfo {

    public final QueryInfo queryInfo;
    public final String adString;

    public AdInfo(QueryInfo queryInfo, String adString) {
        this.queryInfo = queryInfo;
        this.adString = adString;
    }
}
