package privacy;

import android.content.Context;

/**
 * The privacy policy to accept: its page's URL, and the context whose default preferences keep
 * "PrivacyAccepted".
 */
public final class PrivacyConfig {
    public final Context context;
    public String policyUrl;

    public PrivacyConfig(Context app) {
        this.context = app;
    }
}
