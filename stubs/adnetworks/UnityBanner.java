package adnetworks;

import android.content.Context;

/** Stand-in for the Unity Ads' banner (BannerView), not served here: it loads no ad (see NoFillBanner). */
public final class UnityBanner extends NoFillBanner
{
	public UnityBanner(Context context, String unitId)
	{
		super(context);
	}
}
