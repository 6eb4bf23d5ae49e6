/*
 * Reads the three banner unit ids from the MyAdContainer layout attributes once, at construction,
 * and marks every network as available. flags is public and mutable, and isAvailable reads it as
 * it stands.
 */
package adconfig;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import ads.AdNetwork;

import fr.selrerex.jallalor.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Banner unit ids of an ad container, read from its layout attributes, and whether each network
 * may still be tried.
 */
public final class BannerConfig
{
	public final Map<AdNetwork, Boolean> flags = new EnumMap<>(AdNetwork.class);
	private final Map<AdNetwork, String> unitIds = new EnumMap<>(AdNetwork.class);

	public BannerConfig(Context context, AttributeSet attrs)
	{
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyAdContainer);
		unitIds.put(AdNetwork.APPLOVIN, a.getString(R.styleable.MyAdContainer_AppLovinBannerAdUnitId));
		unitIds.put(AdNetwork.UNITY, a.getString(R.styleable.MyAdContainer_UnityBannerAdUnitId));
		unitIds.put(AdNetwork.ADMOB, a.getString(R.styleable.MyAdContainer_AdMobBannerAdUnitId));
		// The TypedArray is recycled only after all three ids have been read from it.
		a.recycle();
		for (AdNetwork network : AdNetwork.values())
			flags.put(network, true);
	}

	public boolean isAvailable(AdNetwork network)
	{
		// Unboxes the stored flag. The constructor puts every enum value into flags, so a lookup
		// here finds an entry unless a caller has removed it.
		return flags.get(network);
	}

	public String getUnitId(AdNetwork network)
	{
		String unitId = unitIds.get(network);
		// An attribute that the layout leaves out gives a null id, and this returns it as the
		// empty string.
		return unitId == null ? "" : unitId;
	}
}
