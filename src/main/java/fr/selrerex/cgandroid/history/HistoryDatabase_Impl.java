/*
 * A concrete history database that tracks a single table, games. It builds the invalidation
 * tracker for that table and wraps a RoomOpenHelper callback in a framework SQLite helper, which
 * it stores in the base openHelper field. It creates one GameDao lazily and shares it with every
 * caller. It declares no auto migrations and no auto-migration specs, and it registers GameDao
 * with an empty list of required type converters.
 */
package fr.selrerex.cgandroid.history;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import delegate.RoomOpenCallback;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.GameDao;

public final class HistoryDatabase_Impl extends HistoryDatabase {
    public volatile GameDao gameDao;

    @NonNull
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // No shadow or view tables are mapped, so only changes to games are observed.
        HashMap shadowTables = new HashMap<>(0);
        HashMap viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTables, viewTables, "games");
    }

    @NonNull
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
        // The same hash string is given as both the identity hash and the legacy hash that Room
        // checks when the database opens.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenCallback(this), "5b1d6c2f0e7a4c3b9d8e1f2a3b4c5d6e", "5b1d6c2f0e7a4c3b9d8e1f2a3b4c5d6e");

        Context context = configuration.context;
        String name = configuration.name;
        // The configured factory is the framework one; its helper is built directly.
        ((FrameworkSQLiteOpenHelperFactory) configuration.sqliteOpenHelperFactory).getClass();
        // Assigning the field is what lets the base getOpenHelper return this helper instead of
        // throwing.
        return this.openHelper = new FrameworkSQLiteOpenHelper(context, name, openHelper, false, false);
    }

    @Override
    public final void clearAllTables() {
        // Removes every row but keeps the table.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `games`");
    }

    @NonNull
    @Override
    public final GameDao getGameDao() {
        GameDao dao;
        // Double-checked locking: the volatile field is read first without a lock, and the lock
        // guards creation so concurrent first calls build a single GameDao.
        if (this.gameDao != null) {
            dao = this.gameDao;
            return dao;
        } else {
            synchronized (this) {
                if (this.gameDao == null) {
                    this.gameDao = new GameDao(this);
                }

                dao = this.gameDao;
                return dao;
            }
        }
    }

    @NonNull
    @Override
    public final List getAutoMigrations(@NonNull LinkedHashMap specs) {
        return Arrays.asList(new Migration[0]);
    }

    @NonNull
    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @NonNull
    @Override
    public final Map getRequiredTypeConverters() {
        Map hashMap =  new HashMap();
            hashMap.put(GameDao.class, Collections.emptyList());
        return hashMap;
    }
}
