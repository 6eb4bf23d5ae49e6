/*
 * Base for the ad loaders: it keeps the config, query info and error handler, and loadAd turns the
 * query info plus config.getKey() into an AdInfo inside an AdRequest, then passes that request to
 * the subclass through requestAd. When no query info was supplied, no request is built and the
 * error handler receives a_2.b(config) instead.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;
import com.google.android.gms.ads.query.QueryInfo;

import app.model.ShowableAd;
import app.model.SourceInfo;

import com.unity3d.scar.adapter.common.a_2;
import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;

public abstract class AdLoader implements ShowableAd {
	public final c_2 errorHandler;
	public final SourceInfo config;
	public final QueryInfo queryInfo;

	public AdLoader(Context context, SourceInfo config, QueryInfo queryInfo, c_2 errorHandler) {
		this.config = config;
		this.queryInfo = queryInfo;
		this.errorHandler = errorHandler;
	}

	public final void loadAd(IScarLoadListener callback) {
		if (queryInfo != null) {
			AdInfo adInfo = new AdInfo(queryInfo, config.getKey());
			AdRequest adRequest = new AdRequest.Builder().setAdInfo(adInfo).build();
			requestAd(adRequest);
		} else {
			errorHandler.handleError(a_2.b(config));
		}
	}

	/**
	 * Each subclass hands the finished request to its own ad object, together with the listener it
	 * owns.
	 */
	public abstract void requestAd(AdRequest adRequest);
}
