package ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Stand-in for a loaded AppLovin fullscreen ad (the SDK is not served here): show() covers the
 * screen with a plain empty window, which back closes. No ad is fetched or shown.
 */
public final class FullscreenAdUnit extends AdBanner
{
	private final Activity activity;

	public FullscreenAdUnit(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public View getView()
	{
		return null;
	}

	@Override
	public void start()
	{
	}

	@Override
	public void destroy()
	{
	}

	@Override
	public void show()
	{
		new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen).show();
	}
}
