/*
 * Groups the two rewarded-ad listeners, each created once in the constructor. RewardedAdLoader
 * gives one to loadAd and the other to show, and the getters always return those same instances.
 */
package ads;

public final class RewardedCallbacks {
	public final RewardedLoadListener loadListener;
	public final RewardedCallbackListener callbackListener;

	public RewardedCallbacks() {
		this.loadListener = new RewardedLoadListener();
		this.callbackListener = new RewardedCallbackListener();
	}

	public final RewardedCallbackListener getCallbackListener() {
		return this.callbackListener;
	}

	public final RewardedLoadListener getLoadListener() {
		return this.loadListener;
	}
}
