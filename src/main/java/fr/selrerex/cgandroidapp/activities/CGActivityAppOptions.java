/*
 * Settings screen whose model is the application's settings object and whose title joins the app
 * name with the general-options label.
 */
package fr.selrerex.cgandroidapp.activities;

import android.os.Bundle;

import app.scores2.SettingsActivity;

import fr.selrerex.jallalor.AppJallalor;
import fr.selrerex.jallalor.R;

import app.options.model.OptionsManager;

public class CGActivityAppOptions extends SettingsActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String appName = getString(R.string.app_name);
		String generales = getString(R.string.options_generales);

		// The two resource strings are joined by a single space.
		StringBuilder titre = new StringBuilder();
		titre.append(appName).append(' ').append(generales);

		setTitle(titre.toString());
	}

	@Override
	public final OptionsManager createSettingsModel() {
		// The application must be an AppJallalor, since the settings model is taken from it.
		return ((AppJallalor) getApplication()).getSettings();
	}

}
