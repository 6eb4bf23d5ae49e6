package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.query.QueryInfo;

import app.model.SourceInfo;

import com.unity3d.scar.adapter.common.a_2;
import com.unity3d.scar.adapter.common.c_2;

/**
 * Interstitial loader whose ad unit id comes from config.getPath().
 */
public final class InterstitialAdLoader extends AdLoader {
	public final InterstitialAd interstitialAd;
	public final ListenerHolder listenerHolder;

	public InterstitialAdLoader(Context context, QueryInfo queryInfo, SourceInfo config, c_2 errorHandler) {
		super(context, config, queryInfo, errorHandler);
		this.interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(config.getPath());
		this.listenerHolder = new ListenerHolder();
	}

	/**
	 * Showing before the ad has loaded does not throw. It reports a_2.a(config) through
	 * errorHandler instead.
	 */
	@Override
	public final void show(Activity activity) {
		InterstitialAd ad = this.interstitialAd;
		if (ad.isLoaded()) {
			ad.show();
		} else {
			a_2 adError = a_2.a(config);
			errorHandler.handleError(adError);
		}
	}

	/**
	 * The listener is attached before loadAd so events from this load reach it. Every request
	 * attaches the same listener instance.
	 */
	@Override
	public final void requestAd(AdRequest adRequest) {
		ListenerHolder holder = this.listenerHolder;
		InterstitialAdListener listener = holder.getListener();
		InterstitialAd ad = this.interstitialAd;
		ad.setAdListener(listener);
		ad.loadAd(adRequest);
	}
}
