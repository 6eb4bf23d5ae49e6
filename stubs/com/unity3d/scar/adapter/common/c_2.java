package com.unity3d.scar.adapter.common;

/** Stand-in for the Unity Ads SCAR adapter, not served here. What is told of an ad error. */
public interface c_2 {

    void handleError(a_2 error);
}
