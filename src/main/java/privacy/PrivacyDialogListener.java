package privacy;

import android.content.DialogInterface;

import androidx.preference.PreferenceManager;

/**
 * A button of the privacy-policy dialog: kind 0 (accept) stores "PrivacyAccepted", so the dialog
 * is not shown again; then the given action, if any, runs (decline: close the app).
 */
public final class PrivacyDialogListener implements DialogInterface.OnClickListener {
    public final PrivacyConfig config;
    public final Runnable action;
    public final int kind;

    public PrivacyDialogListener(PrivacyConfig config, Runnable action, int kind) {
        this.config = config;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            PreferenceManager.getDefaultSharedPreferences(config.context).edit().putBoolean("PrivacyAccepted", true).apply();
        }
        if (action != null) {
            action.run();
        }
    }
}
