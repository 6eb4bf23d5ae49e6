package adnetworks;

import android.content.Context;

/** Stand-in for the AppLovin SDK's banner (MaxAdView), not served here: it loads no ad (see NoFillBanner). */
public final class AppLovinBanner extends NoFillBanner
{
	public AppLovinBanner(Context context, String unitId)
	{
		super(context);
	}
}
