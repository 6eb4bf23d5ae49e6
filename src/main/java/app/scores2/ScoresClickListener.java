/*
 * Handles clicks on the scores screen by a type fixed at construction. Type 0 finishes the
 * activity. Any other type depends on the boolean option 902 in the app settings: it either shows
 * the activity's loaded fullscreen ad or first opens a dialog holding a checkbox. Both fields are
 * final, so one listener instance always takes the same path.
 */
package app.scores2;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.R;

import fr.selrerex.cgandroidapp.activities.CGActivityScores;

import view.BooleanOption;
import ads.AdBanner;

public final class ScoresClickListener implements View.OnClickListener {
    public final int type;
    public final CGActivityScores activity;

    public ScoresClickListener(CGActivityScores activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        CGActivityScores activity = this.activity;
        switch (type) {
            case 0:
                activity.finish();
                return;
            default:
                // Option 902 set: show the ad directly, otherwise ask first
                BooleanOption noticeOption = (BooleanOption) activity.app.getSettings().getOption(902);
                if (!((Boolean) noticeOption.getValue()).booleanValue()) {
                    // The builder and the inflater wrapper use the same dialog theme, so the
                    // inflated checkbox layout is styled like the dialog around it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    View dialogView = LayoutInflater.from(new ContextThemeWrapper(activity, R.style.Theme_AppCompat_Light_Dialog_Alert)).inflate(fr.selrerex.jallalor.R.layout.layout_dont_show_again, null);
                    CheckBox checkBox = (CheckBox) dialogView.findViewById(fr.selrerex.jallalor.R.id.checkBox);
                    builder.setView(dialogView);
                    builder.setTitle(fr.selrerex.jallalor.R.string.thanks_us);
                    builder.setMessage(fr.selrerex.jallalor.R.string.thanks_us_explain);
                    // Only a positive button is set, and only its listener is handed the checkbox
                    // and the option.
                    builder.setPositiveButton(fr.selrerex.jallalor.R.string.see_an_ad, new DialogConfirmListener(activity, checkBox, noticeOption, 2));
                    builder.show();
                } else {
                    // When no ad has loaded, loadedAd is null and the click does nothing.
                    AdBanner adBanner = (AdBanner) activity.fullscreenAd.loadedAd;
                    if (adBanner != null) {
                        adBanner.show();
                    }
                }
                return;
        }
    }
}
