package fr.selrerex.cgandroidapp.preferences;

import android.content.Context;

import androidx.preference.DialogPreference;

import java.util.ArrayList;

import swipelist.SwipeEntry;

/**
 * A choice among pictured entries, picked in a carousel (ZalnoZoDialogFragment). The value of
 * the chosen entry is stored as an int.
 */
public class SwipeListPreference extends DialogPreference {
    public final ArrayList<SwipeEntry> entries = new ArrayList<>();
    public int valueIndex = -1;

    public SwipeListPreference(Context context) {
        super(context);
    }

    /**
     * The position of the entry holding value, or -1.
     */
    public int findIndexOfValue(int value) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).value == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows the chosen entry's description as the summary.
     */
    public void refresh() {
        if (valueIndex >= 0 && valueIndex < entries.size()) {
            setSummary(entries.get(valueIndex).description);
        }
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        valueIndex = findIndexOfValue(getPersistedInt(defaultValue == null ? 0 : (Integer) defaultValue));
        refresh();
    }

    @Override
    public boolean persistInt(int value) {
        return super.persistInt(value);
    }

    @Override
    public void notifyChanged() {
        super.notifyChanged();
    }
}
