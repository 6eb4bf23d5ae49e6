package callbacks;

import androidx.preference.Preference;

import app.options.model.Option;
import app.scores2.SettingsFragment;
import view.BaseOption;
import view.SliderOption;

/**
 * Change listener of the settings screen's preferences (case 6): a number outside its option's
 * range is refused; an accepted value, once stored, shows as the summary.
 */
public final class PreferenceCallback implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;
    public final int type;
    public final Option option;

    public PreferenceCallback(SettingsFragment fragment, int type, Option option) {
        this.fragment = fragment;
        this.type = type;
        this.option = option;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (option instanceof SliderOption) {
            SliderOption slider = (SliderOption) option;
            int value;
            try {
                value = Integer.parseInt(newValue.toString());
            } catch (NumberFormatException e) {
                return false;
            }
            if (value < slider.min || value > slider.max) {
                return false;
            }
        }
        // The preference stores the value after this returns.
        fragment.handler.post(() -> preference.setSummary(((BaseOption) option).getSummary()));
        return true;
    }
}
