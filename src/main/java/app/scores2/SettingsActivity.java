/*
 * Base screen for settings. A subclass supplies the options model, and the activity shows a
 * SettingsFragment built from that model's registry and preference storage name. On first creation
 * the fragment is added to the settings container. After recreation, the fragment saved in
 * onSaveInstanceState is looked up instead of a new one being created. The activity closes itself
 * if no model is returned or if the model's store is not a PreferenceStore.
 */
package app.scores2;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import fr.selrerex.jallalor.R;

import app.options.model.OptionsManager;
import app.options.model.ValueStore;

import preferences.PreferenceStore;

public abstract class SettingsActivity extends AppCompatActivity {

    public OptionsManager settingsModel;
    public SettingsFragment settingsFragment;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_settings);
        OptionsManager optionsManager = createSettingsModel();
        this.settingsModel = optionsManager;
        if (optionsManager == null) {
            finish();
            return;
        }
        ValueStore store = optionsManager.store;
        // Only a PreferenceStore supplies the storage name that the fragment uses for its shared
        // preferences.
        if (!(store instanceof PreferenceStore)) {
            finish();
            return;
        }
        Fragment fragment = null;
        // A non-null bundle means the FragmentManager has already restored the fragment, so adding
        // a new one here would create a duplicate.
        if (bundle == null) {
            PreferenceStore preferenceStore = (PreferenceStore) store;
            this.settingsFragment = new SettingsFragment(this, this.settingsModel.registry, preferenceStore.storageName);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.settings, this.settingsFragment, null).commit();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragment = fragmentManager.getFragment(bundle, "settingFragment");
            this.settingsFragment = (SettingsFragment) fragment;
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow enabled in onCreate acts like the back button; other items get the default
        // handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    @Override // android.app.Activity
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        SettingsFragment settingsFragment = this.settingsFragment;
        // The fragment must belong to this activity's FragmentManager. Otherwise saving fails,
        // because the id could not be resolved on restore.
        // The fragment's id is saved so that onCreate can look it up again.
        fragmentManager.putFragment(bundle, "settingFragment", settingsFragment);
    }

    /**
     * Called by onCreate and again by SettingsFragment.onCreate after recreation; a null result
     * closes the activity.
     */
    public abstract OptionsManager createSettingsModel();
}
