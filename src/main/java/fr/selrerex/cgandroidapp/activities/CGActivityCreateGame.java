/*
 * Sets up the game creation screen for the GameType passed in the launching intent, stacking
 * internet, table and variant fragments in one container. onCreate restores the table roster from
 * default preferences under a key built from the game type, and onDestroy writes it back under
 * that same key, so the last table setup of each type carries over. Fragments are looked up by tag
 * before being added, so ones the fragment manager restores are reused.
 */
package fr.selrerex.cgandroidapp.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AppCompatActivity;

import buttons.ButtonClickListener;

import fr.selrerex.jallalor.AppJallalor;
import fr.selrerex.jallalor.R;

import app.gamesetup.InternetGameFragment;
import app.gamesetup.TableConfigFragment;
import app.gamesetup.VariantFragment;

import controller.GameController;

import gametype.GameType;

import storage.PreferenceHelper;

import app.bridge.GameFactory;

import game.Roster;

import org.json.JSONObject;

import storage.Reader;
import storage.Writer;

public class CGActivityCreateGame extends AppCompatActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		setContentView(R.layout.layout_create_game);
		setTitle(R.string.creer_une_partie);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		app = (AppJallalor) getApplication();
		gameController = app.getOnlineProfile();
		
		Intent intent = getIntent();
		// Required extra: the preference keys in onCreate and onDestroy call toString on this
		// value.
		gameType = (GameType) intent.getSerializableExtra("GameType");

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction;

		// Only internet games get this fragment; a lookup hit means it was restored with the
		// activity.
		internetFragment = (InternetGameFragment) manager.findFragmentByTag("internet");
		if (internetFragment == null) {
			if (gameType == GameType.INTERNET) {
				fragmentTransaction = manager.beginTransaction();
				internetFragment = new InternetGameFragment();
				internetFragment.gameType = gameType;
				fragmentTransaction.add(R.id.fragmentContainer, internetFragment, "internet");
				fragmentTransaction.commit();
			}
		}

		tableFragment = (TableConfigFragment) manager.findFragmentByTag("table");
		if (tableFragment == null) {
			fragmentTransaction = manager.beginTransaction();
			// Built through createTableFragment so a subclass can return its own table fragment.
			tableFragment = createTableFragment();
			tableFragment.gameType = gameType;
			fragmentTransaction.add(R.id.fragmentContainer, tableFragment, "table");
			fragmentTransaction.commit();
			
			// showNames is only set when the fragment is newly created.
			tableFragment.showNames = gameType == GameType.LOCAL_MULTI;
		}
		
		app.getDataManager();
		Roster tableConfig = GameFactory.createTeams();
		
		// Restaurer la dernière configuration de table de ce type de partie
		String json = PreferenceHelper.getDefaultPreferences(app).getString("TableConfig_" + gameType.toString(), "");
		// With no saved entry the default is an empty string, which JSONObject rejects with a
		// JSONException; that and any read failure are printed, and the roster from createTeams is
		// kept.
		try {
			JSONObject root = new JSONObject(json);
			tableConfig.readFrom(new Reader(null, app.getDataManager(), root), app.getDataManager(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// If the fragment rejects the restored roster with a RuntimeException, a new default from
		// createTeams replaces it.
		try {
			tableFragment.setTableConfig(tableConfig);
		} catch (RuntimeException e) {
			app.getDataManager();
			Roster defaultConfig = GameFactory.createTeams();
			tableFragment.setTableConfig(defaultConfig);
		}

		variantFragment = (VariantFragment) manager.findFragmentByTag("variant");
		if (variantFragment == null) {
			fragmentTransaction = manager.beginTransaction();
			variantFragment = new VariantFragment();
			variantFragment.gameType = gameType;
			fragmentTransaction.add(R.id.fragmentContainer, variantFragment, "variant");
			fragmentTransaction.commit();
		}
		
		// Set on every creation, restored fragment included, from the application's preferences
		// for this game type.
		variantFragment.variant = app.getGamePreferences(gameType);

		createButton = findViewById(R.id.btnCreerPartie);
		createButton.setOnClickListener(new ButtonClickListener(this, 5));

		// Local games continue, and internet games fetch the online profile again. Any other type
		// returns result 2 and closes, though the fragments above are already committed.
		if (gameType != GameType.LOCAL_SOLO && gameType != GameType.LOCAL_MULTI) {
			if (gameType != GameType.INTERNET) {
				// Type de partie non pris en charge
				setResult(2);
				finish();
				overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
				return;
			}
			gameController = app.getOnlineProfile();
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		
		// Saves the roster the table fragment holds at teardown; this also runs after the early
		// finish for an unsupported type, since the table fragment exists by then.
		Roster tableConfig = tableFragment.tableConfig;

		Writer writer = new Writer();
		tableConfig.writeTo(writer);
		
		SharedPreferences pref = PreferenceHelper.getDefaultPreferences(app);
		// apply writes asynchronously; the key matches the one read in onCreate.
		pref.edit().putString("TableConfig_" + gameType.toString(), writer.toJson()).apply();
	}

	public TableConfigFragment createTableFragment() {
		return new TableConfigFragment();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The up arrow goes through the back path, so both play the same slide transition.
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		// This is the same slide pair used by the unsupported-type exit in onCreate.
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	public AppJallalor app;
	public VariantFragment variantFragment;
	public InternetGameFragment internetFragment;
	public GameType gameType;
	public GameController gameController;

	public Button createButton;

	public TableConfigFragment tableFragment;
}
