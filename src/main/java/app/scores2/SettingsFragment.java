/*
 * Builds a preferences screen from an OptionRegistry. Each option group becomes a titled category,
 * and each option becomes a preference of a matching kind, stored in the shared preferences file
 * named by storageName. On first creation the activity passes in the registry and storage name.
 * After recreation the no-argument constructor runs, and onCreate recovers the storage name from
 * saved state and the registry from the host. Each preference reports changes through a
 * PreferenceCallback built with its option, and swipe-list preferences open their own dialog
 * fragment instead of the default one.
 */
package app.scores2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreference;

import callbacks.PreferenceCallback;

import fr.selrerex.cgandroidapp.preferences.IntEditTextPreference;
import fr.selrerex.cgandroidapp.preferences.IntListPreference;
import fr.selrerex.cgandroidapp.preferences.SwipeListPreference;

import options.OptionGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.options.model.OptionRegistry;
import view.BaseOption;
import view.BooleanOption;
import view.ChoiceOption;
import view.SliderOption;
import view.StyleOption;
import view.TextOption;
import summaries.EditTextSetup;
import zalnozo.ZalnoZoDialogFragment;
import swipelist.SwipeEntry;

public final class SettingsFragment extends PreferenceFragmentCompat {
    public SettingsActivity host;
    /**
     * Bound to the Looper of the thread that constructs the fragment.
     */
    public final Handler handler;
    /**
     * Null until the constructor or onCreate sets it; onCreatePreferences reads it, so it must be
     * set first.
     */
    public OptionRegistry registry;
    public String storageName;

    // Used by the FragmentManager on recreation; onCreate then takes the rest from the activity
    // and the saved state.
    public SettingsFragment() {
        this(null, null, null);
    }

    public SettingsFragment(SettingsActivity host, OptionRegistry registry, String storageName) {
        this.host = host;
        this.handler = new Handler();
        this.registry = registry;
        this.storageName = storageName;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // bundle is null on first creation, and then the storageName passed to the constructor is
        // kept. On recreation the host, its model's registry and the storageName are restored
        // before super.onCreate builds the screen with them.
        if (bundle != null) {
            this.storageName = bundle.getString("storageName");
            this.host = (SettingsActivity) getActivity();
            // The registry comes from a newly created settings model, not from the model the
            // activity already holds.
            this.registry = this.host.createSettingsModel().registry;
        }
        // super.onCreate is what calls onCreatePreferences, so the fields must be restored before
        // this line.
        super.onCreate(bundle);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under the same key that onCreate reads back.
        bundle.putString("storageName", this.storageName);
    }

    // Builds one category per option group and one preference per option.
    @Override // androidx.preference.PreferenceFragmentCompat
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceManager screenManager = getPreferenceManager();
        // The name is set before any preference is created, so every key below reads and writes
        // that file.
        screenManager.setSharedPreferencesName(this.storageName);
        Context context = getContext();
        PreferenceScreen preferenceScreen = screenManager.createPreferenceScreen(context);
        // setPreferenceScreen detaches an old screen only when a different one replaces it, and
        // then queues the binding of the new one.
        setPreferenceScreen(preferenceScreen);
        OptionRegistry optionRegistry = this.registry;
        for (OptionGroup optionGroup : optionRegistry.groups) {
            PreferenceCategory preferenceCategory = new PreferenceCategory(getContext(), null);
            String groupTitle = optionGroup.title;
            if (!TextUtils.equals(groupTitle, preferenceCategory.getTitle())) {
                preferenceCategory.setTitle(groupTitle);
            }
            preferenceCategory.setIconSpaceReserved(false);
            preferenceScreen.addPreference(preferenceCategory);
            // A group with no entry in optionsByGroup gets an empty list, so it still appears as
            // an empty category.
            List list = optionRegistry.optionsByGroup.get(optionGroup.id);
            if (list == null) {
                list = new ArrayList();
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                // Every option must be a BaseOption. The five kinds below are handled, and any
                // other kind throws.
                BaseOption option = (BaseOption) it.next();
                PreferenceManager manager = getPreferenceManager();
                Preference preference;
                // A BooleanOption becomes a switch whose summary is getSummary when on and
                // summaryOff when off.
                if (option instanceof BooleanOption) {
                    BooleanOption booleanOption = (BooleanOption) option;
                    SwitchPreference switchPreference = new SwitchPreference(manager.getContext(), null);
                    preference = switchPreference;
                    switchPreference.setSummaryOn(booleanOption.getSummary());
                    switchPreference.setSummaryOff(booleanOption.summaryOff);
                    // The unboxing cast requires the option's value to be a non-null Boolean.
                    switchPreference.setChecked((Boolean) booleanOption.getValue());
                } else if (option instanceof SliderOption) {
                    SliderOption intOption = (SliderOption) option;
                    // With enableStarValues set, the number is typed into an int edit field;
                    // otherwise it is picked on a seek bar.
                    if (intOption.enableStarValues) {
                        IntEditTextPreference intEditTextPreference = new IntEditTextPreference(manager.getContext());
                        preference = intEditTextPreference;
                        intEditTextPreference.setDialogTitle(intOption.title);
                        intEditTextPreference.setText(String.valueOf(intOption.getValue()));
                        intEditTextPreference.setOnBindEditTextListener(new EditTextSetup(29));
                    } else {
                        SeekBarPreference seekBarPreference = new SeekBarPreference(manager.getContext(), null);
                        preference = seekBarPreference;
                        int max = intOption.max;
                        // Max is raised to the bar's current min if it is below it, and then min
                        // is lowered to the new max if it is above it, so min never exceeds max. A
                        // range of 5 to 10 against the default min of 0 gives max 10 and min 5,
                        // while an inverted range of 20 to 10 collapses to 10 to 10.
                        int currentMin = seekBarPreference.getMin();
                        if (max < currentMin) {
                            max = currentMin;
                        }
                        seekBarPreference.setMax(max);
                        int min = intOption.min;
                        int currentMax = seekBarPreference.getMax();
                        if (min > currentMax) {
                            min = currentMax;
                        }
                        seekBarPreference.setMin(min);
                        // The value must be a non-null Integer, and setValue keeps it within the
                        // min and max just set.
                        seekBarPreference.setValue((Integer) intOption.getValue());
                        // The value is persisted and reported while the thumb is dragged, not only
                        // when it is released.
                        seekBarPreference.setUpdatesContinuously(true);
                    }
                } else if (option instanceof TextOption) {
                    TextOption textOption = (TextOption) option;
                    EditTextPreference editTextPreference = new EditTextPreference(manager.getContext(), null);
                    preference = editTextPreference;
                    editTextPreference.setDialogTitle(textOption.title);
                    editTextPreference.setDialogMessage(textOption.hint);
                    editTextPreference.setOnBindEditTextListener(new EditTextSetup(28));
                } else if (option instanceof ChoiceOption) {
                    ChoiceOption choiceOption = (ChoiceOption) option;
                    IntListPreference intListPreference = new IntListPreference(manager.getContext());
                    preference = intListPreference;
                    intListPreference.setDialogTitle(choiceOption.title);
                    Object[] values = choiceOption.values;
                    CharSequence[] entries = new CharSequence[values.length];
                    int length = values.length;
                    int position = 0;
                    int selectedIndex = -1;
                    int entryIndex = 0;
                    // The current value is found by identity (==), not by equals. When no element
                    // is the same object, selectedIndex stays -1 and no value is set.
                    while (position < length) {
                        Object value = values[position];
                        if (value == choiceOption.getValue()) {
                            selectedIndex = entryIndex;
                        }
                        // Each value's toString is its stored entry value; the option's labels are
                        // what the list shows.
                        entries[entryIndex] = value.toString();
                        position++;
                        entryIndex++;
                    }
                    intListPreference.setEntryValues(entries);
                    // Labels are matched to entry values by index, so labels[i] is the text shown
                    // for values[i].
                    intListPreference.setEntries(choiceOption.labels);
                    if (selectedIndex >= 0) {
                        intListPreference.setValue(entries[selectedIndex].toString());
                    }
                } else if (option instanceof StyleOption) {
                    StyleOption swipeOption = (StyleOption) option;
                    SwipeListPreference swipeListPreference = new SwipeListPreference(manager.getContext());
                    preference = swipeListPreference;
                    swipeListPreference.setDialogTitle(swipeOption.title);
                    int[] ids = swipeOption.values;
                    int[] images = swipeOption.images;
                    CharSequence[] descriptions = swipeOption.labels;
                    // Entry i combines ids[i], images[i] and labels[i], so three ids with only two
                    // images throw here.
                    if (ids.length != images.length || images.length != descriptions.length) {
                        throw new RuntimeException("Values length must be equals for ids, images and descriptions");
                    }
                    ArrayList items = swipeListPreference.entries;
                    items.clear();
                    for (int index = 0; index < ids.length; index++) {
                        int id = ids[index];
                        String description = descriptions[index].toString();
                        int image = images[index];
                        items.add(new SwipeEntry(id, image, description));
                    }
                } else {
                    throw new RuntimeException("Unknown option type");
                }
                String key = option.key;
                // The key links the preference to its stored value, and it is the name that other
                // preferences give to setDependency.
                preference.setKey(key);
                CharSequence currentTitle = preference.getTitle();
                String title = option.title;
                if (!TextUtils.equals(title, currentTitle)) {
                    preference.setTitle(title);
                }
                preference.setSummary(option.getSummary());
                preference.setIconSpaceReserved(false);
                preferenceCategory.addPreference(preference);
                // A dependencyId of 0 or less means no dependency and is stored as an empty key.
                // Otherwise the owner's option with that id supplies the key and must be a
                // BaseOption.
                int dependencyId = option.dependsOn;
                String dependencyKey = dependencyId > 0 ? ((BaseOption) option.owner.getOption(dependencyId)).key : "";
                preference.setDependency(dependencyKey);
                // Each preference gets its own PreferenceCallback, constructed with this fragment
                // and that preference's option.
                preference.setOnPreferenceChangeListener(new PreferenceCallback(this, 6, option));
            }
        }
    }

    @Override // androidx.preference.PreferenceFragmentCompat
    public final void onDisplayPreferenceDialog(Preference preference) {
        // While a fragment with this tag is present, every dialog request is ignored, so a second
        // swipe-list dialog can't be opened on top of the first.
        if (getParentFragmentManager().findFragmentByTag("CGActivityPreferences.DialogFragmentTag") != null) {
            return;
        }
        if (preference instanceof SwipeListPreference) {
            // The dialog receives the preference key as its "key" argument and this fragment as
            // its target.
            String key = preference.getKey();
            ZalnoZoDialogFragment zalnoZoDialogFragment = new ZalnoZoDialogFragment();
            Bundle bundle = new Bundle(1);
            bundle.putString("key", key);
            zalnoZoDialogFragment.setArguments(bundle);
            zalnoZoDialogFragment.setTargetFragment(this, 0);
            zalnoZoDialogFragment.show(getParentFragmentManager(), "CGActivityPreferences.DialogFragmentTag");
            return;
        }
        // Every other preference gets the default dialog handling of PreferenceFragmentCompat.
        super.onDisplayPreferenceDialog(preference);
    }
}
