/*
 * Reads and clears the archived games of the history database's "games" table. Both queries pass
 * their cursor to read, which turns each row into a HistoryEntry and closes the cursor.
 * deleteSince binds a date to one shared delete statement and runs it in a transaction.
 */
package historydb;

import android.database.Cursor;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import fr.selrerex.cgandroid.history.HistoryDatabase;
import gametype.GameType;

/**
 * Access to the archived games: target is the database, adapter its insert statement and extra
 * the delete statement used to clear the history from a date on.
 */
public class HistoryDao {
    /**
     * These fields are typed Object, so each method casts them back to HistoryDatabase or
     * SharedSQLiteStatement before use.
     */
    public Object target;
    public Object adapter;
    public Object extra;

    public HistoryDao(HistoryDatabase database) {
        this.target = database;
        this.adapter = new HistoryInsertAdapter(database);
        // The delete statement is compiled once and reused; deleteSince acquires it and releases
        // it afterwards.
        this.extra = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `games` WHERE `startDate` >= ?";
            }
        };
    }

    /** All archived games, the latest first. */
    public List<HistoryEntry> getAll() {
        return read(((HistoryDatabase) target).query("SELECT * FROM `games` ORDER BY `startDate` DESC", null));
    }

    /** The game that started at startDate (seconds), or null. */
    public HistoryEntry get(long startDate) {
        // The start date is the table's key, so the list has at most one entry, and an empty one
        // gives null.
        List<HistoryEntry> entries = read(((HistoryDatabase) target).query("SELECT * FROM `games` WHERE `startDate` = ?", new Object[]{startDate}));
        return entries.isEmpty() ? null : entries.get(0);
    }

    /** Deletes the games started at startDate (seconds) or later. */
    public void deleteSince(long startDate) {
        HistoryDatabase database = (HistoryDatabase) target;
        SharedSQLiteStatement delete = (SharedSQLiteStatement) extra;
        // Room's guard against running this blocking call inside a suspending transaction on this
        // thread.
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = delete.acquire();
        statement.bindLong(1, startDate);
        database.beginTransaction();
        try {
            // If the delete throws, setTransactionSuccessful is skipped, so endTransaction rolls
            // back; the finally block still returns the statement for reuse.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            delete.release(statement);
        }
    }

    private static List<HistoryEntry> read(Cursor cursor) {
        List<HistoryEntry> entries = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                HistoryEntry entry = new HistoryEntry();
                entry.startDate = cursor.getLong(cursor.getColumnIndexOrThrow("startDate"));
                String type = cursor.getString(cursor.getColumnIndexOrThrow("gameType"));
                // The type is stored as the enum constant's name. valueOf throws
                // IllegalArgumentException for a name GameType lacks, and a NULL column gives a
                // null type.
                entry.gameType = type == null ? null : GameType.valueOf(type);
                entry.data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
                entry.params = cursor.getString(cursor.getColumnIndexOrThrow("params"));
                entry.options = cursor.getString(cursor.getColumnIndexOrThrow("options"));
                entries.add(entry);
            }
        } finally {
            // Closing in finally also covers getColumnIndexOrThrow throwing when a column is
            // missing.
            cursor.close();
        }
        return entries;
    }
}
