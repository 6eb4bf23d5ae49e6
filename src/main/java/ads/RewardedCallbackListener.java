/*
 * Adds nothing to RewardedAdCallback; RewardedAdLoader passes it to RewardedAd.show.
 */
package ads;

import com.google.android.gms.ads.rewarded.RewardedAdCallback;

public final class RewardedCallbackListener extends RewardedAdCallback {
}
