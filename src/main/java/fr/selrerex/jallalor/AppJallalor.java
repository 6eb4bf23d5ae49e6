/*
 * Application-wide holder of lazily built state: app settings, per-game-type preferences, the
 * options catalog, the online profile, the local player, and saved games with their rulesets. Each
 * getter builds its object on the first call and keeps it in a field, and the three arrays are
 * indexed by GameType ordinal. getOnlineProfile needs getLocalPlayer, which reads its name through
 * getSettings and its uid through getUid, so the first profile call builds that whole chain.
 */
package fr.selrerex.jallalor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import app.scores.AppOptionsCatalog;
import app.scores.JallalorHolder;

import store.GameStore;

import app.settings.GameOptionsCatalog;

import java.util.UUID;

import game.Player;
import game.PlayerType;
import game.Game;

import game2.LocalGameAction;

import app.bridge.JallalorGame;

import app.options.model.Option;
import app.options.model.OptionsManager;

import online.OnlineProfile;

import storage.PreferenceHelper;

import preferences.PreferenceStore;


import gametype.GameType;

import storage.Reader;

import cache.HistoryStore;

import privacy.PrivacyConfig;

import scores.WebManager;

public class AppJallalor extends Application
{
	public OptionsManager settings;
	public JallalorHolder jallalorHolder;
	public OnlineProfile onlineProfile;
	public GameOptionsCatalog dataManager;
	public GameStore store;
	/**
	 * Sized to the number of GameType values; a slot stays null until a saved game of that type is
	 * parsed.
	 */
	public final Game[] games = new Game[GameType.values().length];
	public final LocalGameAction[] rulesets = new LocalGameAction[GameType.values().length];
	public Player localPlayer;
	public HistoryStore historyStore;
	public final OptionsManager[] preferences = new OptionsManager[GameType.values().length];
	public AppOptionsCatalog factory;
	public WebManager webManager;
	public PrivacyConfig privacyConfig;
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
	}
	
	public static String getLocalGameKey(GameType type)
	{
		// Built from toString, so a type whose toString is T is stored under LocalGame_T.
		return "LocalGame_"+type.toString();
	}	
	
	public GameOptionsCatalog getDataManager()
	{
		if(dataManager == null)
		{
			dataManager = new GameOptionsCatalog(this);
		}
		return dataManager;
	}
	
	public OptionsManager getSettings()
	{
		if(settings==null)
		{
			if(factory==null)
				factory = new AppOptionsCatalog(this);
			// The options are built first and then bound to the private AppPreferences store.
			settings = factory.buildOptions();			
			SharedPreferences prefs = getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
			PreferenceStore store = new PreferenceStore(prefs, "AppPreferences");
			settings.setStore(store);			
		}
		return settings;
	}
		
	public Game loadGame(GameType gameType, boolean periodic)
	{
		Game game = null;
		// A null type returns null.
		if(gameType==null)
			return null;
		// an internet game is the game of the online session
		if(gameType==GameType.INTERNET)
		{
			// An online game is never put in the cache; with no session the result is null.
			if(getOnlineProfile().getSession()!=null)
				game = getOnlineProfile().getSession().game;
		}
		else
		{
			game = games[gameType.ordinal()];
			if(game==null)
			{				
				JallalorGame tmpGame = null;
				SharedPreferences prefs = PreferenceHelper.getDefaultPreferences(this);
				String key = getLocalGameKey(gameType);
				String json = prefs.getString(key, "");
				// An absent key reads as an empty string and leaves game null. Nothing is cached,
				// so the next call reads the preferences again.
				if(!json.equals(""))
				{
					Log.i("LoadFrom", json);
					try
					{
						tmpGame = getDataManager().createJallalorGame();
						tmpGame.readFrom(new Reader(tmpGame, tmpGame.getFactory(), json), tmpGame.getFactory(), tmpGame);
						game = tmpGame;
					}
					catch(Exception ex)
					{
	    				// A parse failure prints the trace and returns null without caching, so
	    				// the same text is parsed again on the next call.
	    				ex.printStackTrace();
	    				tmpGame = null;
	    				game = null;
					}
				}				
				if(game!=null)
				{
					// Only parsed games are cached, and the ruleset wraps the same instance.
					games[gameType.ordinal()] = game;
					
					rulesets[gameType.ordinal()] = new LocalGameAction(tmpGame);
				}
			}
		}
		// A finished game is returned only for periodic calls; the cached copy stays in the array
		// either way.
		if (game != null && game.isGameOver() && !periodic)
			game = null;
		return game;
	}
	
	public OptionsManager getGamePreferences(GameType gameType)
	{
		OptionsManager manager = preferences[gameType.ordinal()];
		if(manager==null)
		{
			// Each type gets its own private preferences file, Preferences_ followed by toString.
			String prefsName = "Preferences_"+gameType.toString();
			SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			PreferenceStore store = new PreferenceStore(prefs, prefsName);
			manager = getDataManager().createOptions();
			manager.setStore(store);
			preferences[gameType.ordinal()] = manager;
		}
		return manager;
	}
			
	public OnlineProfile getOnlineProfile()
	{
		if(onlineProfile==null)
		{
			onlineProfile = getDataManager().createProfile(getLocalPlayer(), getAppVersion());
		}
		return onlineProfile;
	}
	
	public String getUid()
	{
		SharedPreferences prefs = PreferenceHelper.getDefaultPreferences(this);
		String key = "UID";
		String value = prefs.getString(key, "");
		// A missing or empty UID gets a random UUID, written with commit so it is stored before it
		// is returned; later calls read the same value.
		if(value.equals(""))
		{
			SharedPreferences.Editor edit = prefs.edit();
			value = UUID.randomUUID().toString();
			edit.putString(key, value);
			edit.commit();
		}
		return value;
	}
	
	public Player getLocalPlayer()
	{
		if(localPlayer == null)
		{
			// The player is created once, with id 0, as a human, with the stored uid.
			localPlayer = new Player(0, PlayerType.HUMAN);
			localPlayer.setUid(getUid());
		}
		// The name is reread from option 201 on every call, so a changed setting reaches the same
		// Player object.
		Option option = getSettings().getOption(201);
		String name = option.getValue().toString();
		localPlayer.setName(name);
		return localPlayer;
	}

	public String getAppVersion()
	{
		// 0.0.0 is returned when the package lookup fails.
		String version = "0.0.0";
		try 
		{
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} 
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return version;
	}
	
}
