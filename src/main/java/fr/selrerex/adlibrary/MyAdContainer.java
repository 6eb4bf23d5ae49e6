/*
 * Hosts one ad banner at a time inside a view group. Attaching to a window calls loadAd, which
 * removes and destroys the current banner and walks the networks from AdProvider.getNext, starting
 * after the current banner's network. It uses the first network that BannerConfig marks available
 * with a non-empty unit id: that banner's view is added at index 0, the container becomes its
 * host, and the banner is started. Every child, including an optional static image named by a
 * layout attribute, is centred horizontally and stretched to full height.
 */
package fr.selrerex.adlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ads.AdBanner;
import ads.AdProvider;
import ads.AdNetwork;
import ads.AdContainerHost;

import adnetworks.AppLovinBanner;
import adnetworks.AdMobBanner;
import adnetworks.UnityBanner;

import adconfig.BannerConfig;

public class MyAdContainer extends ViewGroup implements AdContainerHost
{
	public AdBanner adView;
	public BannerConfig adConfig;

	public MyAdContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
		// In the layout editor no config is built; onAttachedToWindow returns early for the same
		// case, so loadAd never sees a null adConfig.
		if(isInEditMode())
			return;
		adConfig = new BannerConfig(context, attrs);
		int defaultBackgroundResource = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "AdViewStaticBannerRessource", 0);
		ImageView imageView = new ImageView(getContext());
		// A value of 0 means the attribute is absent, and then no image child is added.
		if(defaultBackgroundResource != 0)
		{
			imageView.setImageResource(defaultBackgroundResource);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			addView(imageView, 0, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	public final void loadAd()
	{
		// A banner from before a detach is still held here. Its view is removed and it is
		// destroyed before a new one is chosen, while its class still decides where the search
		// starts.
		if(adView != null)
		{
			removeView(adView.getView());
			adView.destroy();
		}
		AdBanner banner = null;
		Context context = getContext();
		AdNetwork network = AdProvider.getNext(null);
		// Start after the network of the current banner
		if (adView != null)
		{
			if(adView instanceof AppLovinBanner)
				network = AdNetwork.APPLOVIN;
			if(adView instanceof AdMobBanner)
				network = AdNetwork.ADMOB;
			if(adView instanceof UnityBanner)
				network = AdNetwork.UNITY;
			// For example, if the current banner is a UnityBanner, the search begins at
			// getNext(UNITY) and goes on until getNext returns null.
			network = AdProvider.getNext(network);
		}
		for (; network != null; network = AdProvider.getNext(network))
		{
			AdBanner provider = null;
			if (adConfig.isAvailable(network))
			{
				String unitId = adConfig.getUnitId(network);
				if (!unitId.equals(""))
				{
					switch (network) {
						case APPLOVIN:
							provider = new AppLovinBanner(context, unitId);
							break;
						case UNITY:
							provider = new UnityBanner(context, unitId);
							break;
						case ADMOB:
							provider = new AdMobBanner(context);
							break;
					}
				}
			}
			// The first network that yields a banner wins; its entry in adConfig.flags is set to
			// false before the loop stops.
			if(provider != null) {
				adConfig.flags.put(network, false);
				banner = provider;
				break;
			}
		}
		// If no network yields a banner, adView becomes null and the old banner's view is already
		// gone, leaving only the static image if one was added.
		adView = banner;
		if(adView != null && adView.getView() != null)
		{
			adView.container = this;
			addView(adView.getView(), 0, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			adView.start();
		}
	}

	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if(isInEditMode())
			return;
		loadAd();
	}

	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// The started banner is destroyed with its window; the next attach loads a fresh one.
		if(adView != null)
			adView.destroy();
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Centring by halves uses integer division: width 400 and child width 320 give 40 to
			// 360, and an odd child width of 321 also gives 40 to 360.
			int childLeft = getWidth() / 2 - child.getMeasuredWidth() / 2;
			int childRight = getWidth() / 2 + child.getMeasuredWidth() / 2;
			int childTop = 0;
			int childBottom = getHeight();
			child.layout(childLeft, childTop, childRight, childBottom);
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Each child is measured against the container's own specs; onLayout then centres it
			// by that measured width.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
		}
	}
}
