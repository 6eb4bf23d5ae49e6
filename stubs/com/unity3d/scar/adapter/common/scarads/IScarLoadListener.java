package com.unity3d.scar.adapter.common.scarads;

/** Stand-in for the Unity Ads SCAR adapter, not served here. What hears of an ad load; ads.AdLoader takes it and tells it nothing. */
public interface IScarLoadListener {
}
