/*
 * Adds nothing to RewardedAdLoadCallback; RewardedAdLoader passes it to RewardedAd.loadAd.
 */
package ads;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadListener extends RewardedAdLoadCallback {
}
