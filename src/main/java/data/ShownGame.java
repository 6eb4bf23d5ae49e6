package data;

import android.content.Intent;

import app.bridge.JallalorGame;

import cache.HistoryStore;

import fr.selrerex.jallalor.AppJallalor;

import game.Game;
import game.Round;

import gametype.GameType;

import historydb.HistoryEntry;

import storage.Reader;

/**
 * The game that the scores and round-detail screens show, read from their launching intent:
 * "GameId", the start date of a game archived in the history (gameType then stays null), or else
 * the game of "GameType", finished or not; and its round "RoundIndex" when one is given.
 */
public final class ShownGame {
    public Game game;
    public GameType gameType;
    public Round round;

    /**
     * Null when the intent names no game that can be read.
     */
    public static ShownGame fromIntent(Intent intent, AppJallalor app) {
        ShownGame shown = new ShownGame();
        if (intent.hasExtra("GameId")) {
            if (app.historyStore == null)
                app.historyStore = new HistoryStore(app);
            HistoryEntry entry = app.historyStore.database.getGameDao().get(intent.getLongExtra("GameId", -1));
            if (entry == null)
                return null;
            JallalorGame archived = app.getDataManager().createJallalorGame();
            archived.readFrom(new Reader(archived, archived.getFactory(), entry.data), archived.getFactory(), archived);
            shown.game = archived;
        } else {
            shown.gameType = (GameType) intent.getSerializableExtra("GameType");
            shown.game = app.loadGame(shown.gameType, true);
        }
        if (shown.game == null)
            return null;
        int index = intent.getIntExtra("RoundIndex", -1);
        if (index >= 0 && index < shown.game.rounds.size())
            shown.round = shown.game.rounds.get(index);
        return shown;
    }
}
