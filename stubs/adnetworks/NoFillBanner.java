package adnetworks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import ads.AdBanner;

/**
 * Stand-in for a banner of an ad SDK that is not served here (AppLovin, Unity Ads, AdMob): an empty
 * view that loads no ad. Once started it reports no fill, as an SDK does when it has no ad, and the
 * container moves on to the next network.
 */
public abstract class NoFillBanner extends AdBanner
{
	private final View view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable noFill = () -> container.loadAd();

	protected NoFillBanner(Context context)
	{
		view = new View(context);
	}

	@Override
	public View getView()
	{
		return view;
	}

	@Override
	public void start()
	{
		handler.post(noFill);
	}

	@Override
	public void destroy()
	{
		handler.removeCallbacks(noFill);
	}

	@Override
	public void show()
	{
	}
}
