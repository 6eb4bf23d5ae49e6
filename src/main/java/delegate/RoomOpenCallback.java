/*
 * Room's open-helper delegate for the history database: it creates or drops the games table, keyed
 * by startDate, and keeps each opened connection on the database object.
 */
package delegate;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import fr.selrerex.cgandroid.history.HistoryDatabase_Impl;

/**
 * Creates and opens the history schema: one table, "games".
 */
public final class RoomOpenCallback extends RoomOpenHelper.Delegate {
    public final HistoryDatabase_Impl database;

    public RoomOpenCallback(HistoryDatabase_Impl database) {
        // The 1 passed up is the schema version that Room checks the file against.
        super(1);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `games` (`startDate` INTEGER NOT NULL, `gameType` TEXT, `data` TEXT, `params` TEXT, `options` TEXT, PRIMARY KEY(`startDate`))");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `games`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        database.database = db;
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Validation always passes, so the schema of an existing file is never compared with this
        // one.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
