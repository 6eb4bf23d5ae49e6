/*
 * Supplies the insert query and the bindings that Room's EntityInsertionAdapter uses to store each
 * HistoryEntry. Because of INSERT OR REPLACE, an entry whose startDate is already stored
 * overwrites that row.
 */
package historydb;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import fr.selrerex.cgandroid.history.HistoryDatabase;

/**
 * Insert statement of the "games" table; a game archived again replaces its row.
 */
public final class HistoryInsertAdapter extends EntityInsertionAdapter<HistoryEntry> {

    public HistoryInsertAdapter(HistoryDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `games` (`startDate`,`gameType`,`data`,`params`,`options`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, HistoryEntry entry) {
        statement.bindLong(1, entry.startDate);
        // The enum's name is stored, which HistoryDao.read turns back with valueOf.
        bindText(statement, 2, entry.gameType == null ? null : entry.gameType.name());
        bindText(statement, 3, entry.data);
        bindText(statement, 4, entry.params);
        bindText(statement, 5, entry.options);
    }

    /**
     * Null fields are bound as SQL NULL, so read gets null back for them.
     */
    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null)
            statement.bindNull(index);
        else
            statement.bindString(index, value);
    }
}
