package app.model;

import android.app.Activity;

/** Stand-in for the Unity Ads SCAR adapter, not served here. A loaded ad that can be shown (IScarAd). */
public interface ShowableAd {

    void show(Activity activity);
}
