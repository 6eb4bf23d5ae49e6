package dao;

import fr.selrerex.cgandroid.history.HistoryDatabase;
import historydb.HistoryDao;

/**
 * The history DAO as the database creates it.
 */
public class GameDao extends HistoryDao {
    public GameDao(HistoryDatabase database) {
        super(database);
    }
}
