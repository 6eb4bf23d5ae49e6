package cache;

import androidx.room.Room;

import fr.selrerex.cgandroid.history.HistoryDatabase;
import fr.selrerex.jallalor.AppJallalor;

/**
 * The history of games: the Room database that the game screen archives into and the history
 * screen lists. Queries run on the calling thread, as the game screen archives in onPause.
 */
public class HistoryStore {
    public final HistoryDatabase database;

    public HistoryStore(AppJallalor app) {
        database = Room.databaseBuilder(app, HistoryDatabase.class, "history.db").allowMainThreadQueries().build();
    }
}
