/*
 * A preference dialog that lets the user pick a SwipeListPreference entry by swiping through a
 * SwipeView. onCreate settles the starting entry value from the preference or the saved state.
 * onPrepareDialogBuilder builds the view and moves it to that value, and onSaveInstanceState saves
 * the value on show. A positive close writes the shown entry's value back into the preference.
 * selectedIndex holds an entry value, not a list position.
 */
package zalnozo;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import swipelist.SwipeEntry;
import swipelist.SwipeEntryAdapter;

import fr.selrerex.cgandroid.widgets.SwipeView;
import fr.selrerex.cgandroidapp.preferences.SwipeListPreference;

import java.util.ArrayList;

import androidx.preference.PreferenceDialogFragmentCompat;

public class ZalnoZoDialogFragment extends PreferenceDialogFragmentCompat {
    public int selectedIndex;
    public SwipeView swipeView;

    @Override
    public final void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes pixels, so this padding does not scale with screen density.
        linearLayout.setPadding(6, 6, 6, 6);
        SwipeEntryAdapter entryAdapter = new SwipeEntryAdapter(getContext(), ((SwipeListPreference) getPreference()).entries);
        this.swipeView = new SwipeView(getContext());
        this.swipeView.setAdapter(entryAdapter);
        // findIndexOfValue turns the held value back into a position for the SwipeView.
        this.swipeView.setCurrentItem(((SwipeListPreference) getPreference()).findIndexOfValue(this.selectedIndex));
        linearLayout.addView(this.swipeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        builder.setView(linearLayout);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            SwipeListPreference listPref = (SwipeListPreference) getPreference();
            ArrayList<SwipeEntry> entries = listPref.entries;
            int selectedIndex = 0;
            // A valid valueIndex gives its entry's value, otherwise the first entry's value is
            // used. An empty list leaves 0.
            if (listPref.valueIndex >= 0 && listPref.valueIndex < entries.size()) {
                selectedIndex = entries.get(listPref.valueIndex).value;
            } else if (entries.size() > 0) {
                selectedIndex = entries.get(0).value;
            }
            this.selectedIndex = selectedIndex;
            return;
        }
        // On recreation the value saved by onSaveInstanceState takes the place of the preference's
        // current value.
        this.selectedIndex = savedInstanceState.getInt("ZalnoZoDialogFragmentCompat.index", 0);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only once the view exists. Otherwise the key is absent and the restore reads 0.
        // The value of the entry shown is saved, as onCreate keeps a value, not a position.
        if (this.swipeView != null) {
            outState.putInt("ZalnoZoDialogFragmentCompat.index", ((SwipeListPreference) getPreference()).entries.get(this.swipeView.getCurrentItem()).value);
        }
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        // A negative close leaves the preference untouched, whatever entry the SwipeView shows.
        if (positiveResult) {
            SwipeListPreference listPref = (SwipeListPreference) getPreference();
            int value = listPref.entries.get(this.swipeView.getCurrentItem()).value;
            SwipeListPreference listPref2 = (SwipeListPreference) getPreference();
            // The chosen value is mapped back to a position for valueIndex, then persisted as an
            // int. notifyChanged follows so the preference's display reflects the new choice.
            listPref2.valueIndex = listPref2.findIndexOfValue(value);
            listPref2.refresh();
            listPref2.persistInt(value);
            listPref2.notifyChanged();
        }
    }
}
