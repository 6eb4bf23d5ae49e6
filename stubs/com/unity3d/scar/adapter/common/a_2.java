package com.unity3d.scar.adapter.common;

import app.model.SourceInfo;

/** Stand-in for the Unity Ads SCAR adapter, not served here. An ad error: the ad was not loaded (a), or no query info was found for it (b). */
public final class a_2 {

    public final String message;

    public a_2(String message) {
        this.message = message;
    }

    public static a_2 a(SourceInfo config) {
        return new a_2("Cannot show ad that is not loaded for placement " + config.getName());
    }

    public static a_2 b(SourceInfo config) {
        return new a_2("Missing queryInfoMetadata for ad " + config.getName());
    }
}
