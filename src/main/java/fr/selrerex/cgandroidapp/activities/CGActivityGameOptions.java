/*
 * A settings screen whose options model is the application's game preferences for the GameType
 * extra, or null when the intent has no such extra.
 */
package fr.selrerex.cgandroidapp.activities;

import app.scores2.SettingsActivity;

import fr.selrerex.jallalor.AppJallalor;

import gametype.GameType;

import app.options.model.OptionsManager;

public class CGActivityGameOptions extends SettingsActivity {
    @Override
    public final OptionsManager createSettingsModel() {
        return getIntent().hasExtra("GameType") ? ((AppJallalor) getApplication()).getGamePreferences((GameType) getIntent().getSerializableExtra("GameType")) : null;
    }
}
