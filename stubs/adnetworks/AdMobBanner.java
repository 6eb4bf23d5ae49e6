package adnetworks;

import android.content.Context;

/** Stand-in for the Google Mobile Ads' banner (AdView), not served here: it loads no ad (see NoFillBanner). */
public final class AdMobBanner extends NoFillBanner
{
	public AdMobBanner(Context context)
	{
		super(context);
	}
}
