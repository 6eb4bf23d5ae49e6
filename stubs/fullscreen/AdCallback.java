package fullscreen;

import android.app.Activity;

import ads.FullscreenAdUnit;

import adslot.LayoutContext;

/**
 * Stand-in for the AppLovin fullscreen (interstitial) ad loader of the scores screen; the SDK is
 * not served here. With an ad unit, the ad counts as loaded at once: it is a FullscreenAdUnit that
 * shows no ad. Without one, nothing loads.
 */
public final class AdCallback
{
	public FullscreenAdUnit loadedAd;

	public AdCallback(Activity activity, LayoutContext slot)
	{
		if (slot != null)
			loadedAd = new FullscreenAdUnit(activity);
	}
}
