/*
 * Interstitial form of AdLoader. The constructor creates an InterstitialAd for the context and
 * takes its ad unit id from config.getPath(). requestAd loads that ad, and show displays it only
 * after it has loaded; if it has not loaded, show reports a_2.a(config) to the error handler.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.query.QueryInfo;

import app.model.SourceInfo;

import com.unity3d.scar.adapter.common.a_2;
import com.unity3d.scar.adapter.common.c_2;

public final class InterstitialAdLoader extends AdLoader {
	public final InterstitialAd interstitialAd;
	public final ListenerHolder listenerHolder;

	public InterstitialAdLoader(Context context, QueryInfo queryInfo, SourceInfo config, c_2 errorHandler) {
		super(context, config, queryInfo, errorHandler);
		this.interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(config.getPath());
		this.listenerHolder = new ListenerHolder();
	}

	@Override
	public final void show(Activity activity) {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			errorHandler.handleError(a_2.a(config));
		}
	}

	@Override
	public final void requestAd(AdRequest adRequest) {
		// The listener is attached before loadAd so that it is already in place when the load
		// reports back.
		interstitialAd.setAdListener(listenerHolder.getListener());
		interstitialAd.loadAd(adRequest);
	}
}
