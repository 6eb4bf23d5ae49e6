package app.scores2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreference;

import callbacks.PreferenceCallback;

import fr.selrerex.cgandroidapp.preferences.IntEditTextPreference;
import fr.selrerex.cgandroidapp.preferences.IntListPreference;
import fr.selrerex.cgandroidapp.preferences.SwipeListPreference;

import groups.OptionGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.options.model.Option;
import app.options.model.OptionRegistry;
import prefscreen.BasePreferenceFragment;
import prefscreen.PreferenceScreenManager;
import settings.BooleanOption;
import settings.ChoiceOption;
import settings.IntOption;
import settings.SettingOption;
import settings.SwipeOption;
import settings.TextOption;
import summaries.PreferenceSummaries;
import zalnozo.ZalnoZoDialogFragment;
import swipelist.SwipeItem;

/**
 * Preference screen built at runtime from the option registry. Its values are stored in the
 * preferences file named storageName, which survives recreation through the saved state.
 */
public final class SettingsFragment extends BasePreferenceFragment {
    public final SettingsActivity host;
    public final Handler handler;
    public final OptionRegistry registry;
    public String storageName;

    public SettingsFragment(SettingsActivity host, OptionRegistry registry, String storageName) {
        this.host = host;
        // new Handler() binds to the looper of the constructing thread, so the fragment must be
        // constructed on a thread that has one.
        this.handler = new Handler();
        this.registry = registry;
        this.storageName = storageName;
    }

    @Override
    public final void B(Bundle bundle) {
        super.B(bundle);
        // bundle is null on first creation, and then the storageName passed to the constructor is
        // kept.
        if (bundle != null) {
            this.storageName = bundle.getString("storageName");
        }
    }

    @Override
    public final void J(Bundle bundle) {
        super.J(bundle);
        // Saved under the same key that B reads back.
        bundle.putString("storageName", this.storageName);
    }

    // Builds one category per option group and one preference per option.
    @Override // prefscreen.BasePreferenceFragment
    public final void buildScreen() {
        PreferenceScreenManager screenManager = this.preferenceManager;
        // The name is set and the cached instance is dropped before the screen is built, so the
        // preferences added below use this file.
        screenManager.sharedPreferencesName = this.storageName;
        screenManager.sharedPreferences = null;
        Context context = k();
        PreferenceScreen preferenceScreen = new PreferenceScreen(context, null);
        preferenceScreen.l(screenManager);
        PreferenceScreenManager currentManager = this.preferenceManager;
        PreferenceGroup previousScreen = currentManager.preferenceScreen;
        boolean changed;
        // An old screen is detached only when a different one replaces it. havePrefs and the
        // message are updated only on that change.
        if (preferenceScreen != previousScreen) {
            if (previousScreen != null) {
                previousScreen.p();
            }
            currentManager.preferenceScreen = preferenceScreen;
            changed = true;
        } else {
            changed = false;
        }
        if (changed) {
            this.havePrefs = true;
            if (this.initDone) {
                Handler messageHandler = this.messageHandler;
                // At most one message 1 is queued at a time, so repeated rebuilds do not stack
                // messages.
                if (!messageHandler.hasMessages(1)) {
                    messageHandler.obtainMessage(1).sendToTarget();
                }
            }
        }
        OptionRegistry optionRegistry = this.registry;
        for (OptionGroup optionGroup : (ArrayList<OptionGroup>) optionRegistry.groups) {
            PreferenceCategory preferenceCategory = new PreferenceCategory(k(), null);
            String groupTitle = optionGroup.title;
            if (!TextUtils.equals(groupTitle, preferenceCategory.j)) {
                preferenceCategory.j = groupTitle;
                preferenceCategory.i();
            }
            if (preferenceCategory.D) {
                preferenceCategory.D = false;
                preferenceCategory.i();
            }
            preferenceScreen.D(preferenceCategory);
            // A group with no options still gets an empty category.
            List list = (List) optionRegistry.optionsByGroup.get(optionGroup.id);
            if (list == null) {
                list = new ArrayList();
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                // Every option must be a SettingOption. The five kinds below are handled, and any
                // other kind throws.
                SettingOption option = (SettingOption) ((Option) it.next());
                PreferenceScreenManager manager = this.preferenceManager;
                Preference preference;
                if (option instanceof BooleanOption) {
                    BooleanOption booleanOption = (BooleanOption) option;
                    SwitchPreference switchPreference = new SwitchPreference(manager.context, null);
                    preference = switchPreference;
                    switchPreference.Q = booleanOption.getSummary();
                    if (switchPreference.P) {
                        switchPreference.i();
                    }
                    fr.selrerex.jallalor.R = booleanOption.summaryOff;
                    if (!switchPreference.P) {
                        switchPreference.i();
                    }
                    switchPreference.D((Boolean) booleanOption.getValue());
                } else if (option instanceof IntOption) {
                    IntOption intOption = (IntOption) option;
                    // Editable ints use a text field. Others use a seek bar bounded by the
                    // option's min and max.
                    if (intOption.editable) {
                        IntEditTextPreference intEditTextPreference = new IntEditTextPreference(manager.context);
                        preference = intEditTextPreference;
                        intEditTextPreference.P = intOption.title;
                        intEditTextPreference.W = new PreferenceSummaries(29);
                    } else {
                        SeekBarPreference seekBarPreference = new SeekBarPreference(manager.context, null);
                        preference = seekBarPreference;
                        int max = intOption.max;
                        int currentMin = seekBarPreference.Q;
                        if (max < currentMin) {
                            max = currentMin;
                        }
                        if (max != fr.selrerex.jallalor.R) {
                            fr.selrerex.jallalor.R = max;
                            seekBarPreference.i();
                        }
                        int min = intOption.min;
                        int currentMax = fr.selrerex.jallalor.R;
                        if (min > currentMax) {
                            min = currentMax;
                        }
                        if (min != seekBarPreference.Q) {
                            seekBarPreference.Q = min;
                            seekBarPreference.i();
                        }
                        seekBarPreference.D((Integer) intOption.getValue(), true);
                        seekBarPreference.Y = true;
                    }
                } else if (option instanceof TextOption) {
                    TextOption textOption = (TextOption) option;
                    EditTextPreference editTextPreference = new EditTextPreference(manager.context, null);
                    preference = editTextPreference;
                    editTextPreference.P = textOption.title;
                    editTextPreference.Q = textOption.text;
                    editTextPreference.W = new PreferenceSummaries(28);
                } else if (option instanceof ChoiceOption) {
                    ChoiceOption choiceOption = (ChoiceOption) option;
                    IntListPreference intListPreference = new IntListPreference(manager.context);
                    preference = intListPreference;
                    intListPreference.P = choiceOption.title;
                    // The current value is matched with ==, so it must be the same instance as an
                    // element of values. With no match nothing is preselected, and with several
                    // matches the last one wins.
                    Object[] values = choiceOption.values;
                    CharSequence[] entries = new CharSequence[values.length];
                    int length = values.length;
                    int position = 0;
                    int selectedIndex = -1;
                    int entryIndex = 0;
                    while (position < length) {
                        Object value = values[position];
                        if (value == choiceOption.getValue()) {
                            selectedIndex = entryIndex;
                        }
                        // Labels come from each value's toString. Stored values come separately
                        // from entryValues.
                        entries[entryIndex] = value.toString();
                        position++;
                        entryIndex++;
                    }
                    intListPreference.W = entries;
                    intListPreference.V = choiceOption.entryValues;
                    if (selectedIndex >= 0) {
                        // The preselection passes the matched label's text, not its entry value.
                        intListPreference.F(entries[selectedIndex].toString());
                    }
                } else if (option instanceof SwipeOption) {
                    SwipeOption swipeOption = (SwipeOption) option;
                    SwipeListPreference swipeListPreference = new SwipeListPreference(manager.context);
                    preference = swipeListPreference;
                    swipeListPreference.P = swipeOption.title;
                    int[] ids = swipeOption.ids;
                    int[] images = swipeOption.images;
                    CharSequence[] descriptions = swipeOption.descriptions;
                    // All three arrays must have equal length, e.g. 3 ids, 3 images and 3
                    // descriptions. A mismatch throws before the items change.
                    if (ids.length != images.length || images.length != descriptions.length) {
                        throw new RuntimeException("Values length must be equals for ids, images and descriptions");
                    }
                    ArrayList items = swipeListPreference.items;
                    // Items are rebuilt from scratch in index order.
                    items.clear();
                    for (int index = 0; index < ids.length; index++) {
                        int id = ids[index];
                        String description = descriptions[index].toString();
                        int image = images[index];
                        items.add(new SwipeItem(id, image, description));
                    }
                } else {
                    throw new RuntimeException("Unknown option type");
                }
                // The key links the preference to the option's stored value. Other preferences
                // also name this key as their dependency.
                String key = option.key;
                preference.n = key;
                if (preference.s && TextUtils.isEmpty(key)) {
                    if (TextUtils.isEmpty(preference.n)) {
                        throw new IllegalStateException("Preference does not have a key assigned.");
                    }
                    preference.s = true;
                }
                CharSequence currentTitle = preference.j;
                String title = option.title;
                if (!TextUtils.equals(title, currentTitle)) {
                    preference.j = title;
                    preference.i();
                }
                preference.z(option.getSummary());
                if (preference.D) {
                    preference.D = false;
                    preference.i();
                }
                preferenceCategory.D(preference);
                // A dependencyId of 0 or less means no dependency and is stored as an empty key.
                // Otherwise the owner's option with that id supplies the key and must be a
                // SettingOption.
                int dependencyId = option.dependencyId;
                String dependencyKey = dependencyId > 0 ? ((SettingOption) option.owner.getOption(dependencyId)).key : "";
                preference.C();
                preference.u = dependencyKey;
                preference.x();
                preference.g = new PreferenceCallback(this, 6, option);
            }
        }
    }

    @Override // prefscreen.BasePreferenceFragment
    public final void onDisplayPreferenceDialog(Preference preference) {
        // Only one dialog with this tag may exist at a time. A second request while one is showing
        // is ignored.
        if (m().D("CGActivityPreferences.DialogFragmentTag") != null) {
            return;
        }
        // Swipe lists use their own dialog fragment, given the preference key in its arguments.
        // Other preference types fall back to the base dialogs.
        if (preference instanceof SwipeListPreference) {
            String key = preference.n;
            ZalnoZoDialogFragment zalnoZoDialogFragment = new ZalnoZoDialogFragment();
            Bundle bundle = new Bundle(1);
            bundle.putString("key", key);
            zalnoZoDialogFragment.W(bundle);
            zalnoZoDialogFragment.X(this);
            zalnoZoDialogFragment.b0(m(), "CGActivityPreferences.DialogFragmentTag");
            return;
        }
        super.onDisplayPreferenceDialog(preference);
    }
}
