/*
 * Rewarded form of AdLoader: it builds a RewardedAd for config.getPath() along with one
 * RewardedCallbacks pair. requestAd loads the ad with the pair's load listener. show plays the ad
 * on the given activity with the pair's callback listener once it has loaded; otherwise it sends
 * a_2.a(config) to the error handler.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.model.SourceInfo;

import com.unity3d.scar.adapter.common.a_2;
import com.unity3d.scar.adapter.common.c_2;

public final class RewardedAdLoader extends AdLoader {
	public final RewardedAd rewardedAd;
	public final RewardedCallbacks callbacks;

	public RewardedAdLoader(Context context, QueryInfo queryInfo, SourceInfo config,
							c_2 errorHandler) {
		super(context, config, queryInfo, errorHandler);
		this.rewardedAd = new RewardedAd(context, config.getPath());
		this.callbacks = new RewardedCallbacks();
	}

	@Override
	public final void show(Activity activity) {
		if (rewardedAd.isLoaded()) {
			rewardedAd.show(activity, callbacks.getCallbackListener());
		} else {
			errorHandler.handleError(a_2.a(config));
		}
	}

	@Override
	public final void requestAd(AdRequest adRequest) {
		rewardedAd.loadAd(adRequest, callbacks.getLoadListener());
	}
}
