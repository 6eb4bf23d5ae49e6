package fr.selrerex.cgandroidapp.preferences;

import android.content.Context;

import androidx.preference.ListPreference;

/**
 * A list whose entry values are ints in text form; the chosen one is stored as an int.
 */
public class IntListPreference extends ListPreference {

    public IntListPreference(Context context) {
        super(context);
    }

    @Override
    protected boolean persistString(String value) {
        return value != null && persistInt(Integer.parseInt(value));
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        return String.valueOf(getPersistedInt(defaultReturnValue == null ? 0 : Integer.parseInt(defaultReturnValue)));
    }
}
