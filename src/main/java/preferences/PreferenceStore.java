package preferences;

import android.content.SharedPreferences;
import app.options.model.Option;
import app.options.model.ValueStore;
import view.BaseOption;

/**
 * Keeps option values in a SharedPreferences file, under the option's key (its id for an option
 * without one), so the settings screen and the model share them.
 */
public final class PreferenceStore implements ValueStore {
    public final SharedPreferences preferences;
    public final String storageName;

    public PreferenceStore(SharedPreferences preferences, String name) {
        this.preferences = preferences;
        this.storageName = name;
    }

    private static String keyOf(Option option) {
        return option instanceof BaseOption ? ((BaseOption) option).key : Integer.toString(option.getOptionId());
    }

    @Override
    public void write(Option option, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        String key = keyOf(option);
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value != null ? value.toString() : null);
        }
        editor.apply();
    }

    /**
     * The stored value is read with the type of the default value.
     */
    @Override
    public Object read(Option option, Object defaultValue) {
        String key = keyOf(option);
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        }
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        }
        return preferences.getString(key, String.valueOf(defaultValue));
    }
}
