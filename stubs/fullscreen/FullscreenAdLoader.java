package fullscreen;

import android.app.Activity;

import ads.FullscreenAdUnit;

import adslot.AdSlot;

/**
 * Stand-in for the AppLovin fullscreen (interstitial) ad loader of the scores screen; the SDK is
 * not served here. With an ad unit, the ad counts as loaded at once: it is a FullscreenAdUnit that
 * shows no ad. Without one, nothing loads.
 */
public final class FullscreenAdLoader
{
	public FullscreenAdUnit loadedAd;

	public FullscreenAdLoader(Activity activity, AdSlot slot)
	{
		if (slot != null)
			loadedAd = new FullscreenAdUnit(activity);
	}
}
