package data;

import android.content.Intent;

import app.bridge.JallalorGame;

import cache.OptionsStore;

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
public final class GameDao {
    public Game game;
    public GameType gameType;
    public Round round;

    /**
     * Null when the intent names no game that can be read.
     */
    public static GameDao fromIntent(Intent intent, AppJallalor app) {
        GameDao dao = new GameDao();
        if (intent.hasExtra("GameId")) {
            if (app.cache == null)
                app.cache = new OptionsStore(app);
            HistoryEntry entry = app.cache.database.getGameDao().get(intent.getLongExtra("GameId", -1));
            if (entry == null)
                return null;
            JallalorGame archived = app.getDataManager().createJallalorGame();
            archived.readFrom(new Reader(archived, archived.getContext(), entry.data), archived.getContext(), archived);
            dao.game = archived;
        } else {
            dao.gameType = (GameType) intent.getSerializableExtra("GameType");
            dao.game = app.loadGame(dao.gameType, true);
        }
        if (dao.game == null)
            return null;
        int index = intent.getIntExtra("RoundIndex", -1);
        if (index >= 0 && index < dao.game.rounds.size())
            dao.round = dao.game.rounds.get(index);
        return dao;
    }
}
