/*
 * A Room database base class for game history that keeps its own copies of the open helper, query
 * executor and main-thread flag, and runs its transaction and query checks against them. init
 * copies the configuration settings, and the subclass's createOpenHelper must assign openHelper;
 * until then getOpenHelper, transactions and queries throw. Work goes through beginTransaction and
 * endTransaction, and the end of the outermost transaction schedules an invalidation refresh on
 * the query executor. Subclasses supply the tracker, the open helper and the GameDao, which
 * historyDao hands out as the history DAO.
 */
package fr.selrerex.cgandroid.history;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.DatabaseConfiguration;
import androidx.room.DelegatingOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import dao.GameDao;
import historydb.HistoryDao;

import kotlin.jvm.internal.Intrinsics;

public abstract class HistoryDatabase extends RoomDatabase {

    public volatile SupportSQLiteDatabase database;
    public SupportSQLiteOpenHelper openHelper;

    @NonNull
    public final InvalidationTracker invalidationTracker = createInvalidationTracker();

    public boolean allowMainThreadQueries;
    public List callbacks;
    public Executor queryExecutor;

    public final LinkedHashMap autoMigrationSpecs = new LinkedHashMap();

    public final ReentrantReadWriteLock transactionLock = new ReentrantReadWriteLock();

    public final ThreadLocal suspendingTransactionId = new ThreadLocal();

    @NonNull
    public final Map<Class<?>, Object> daoInstances = Collections.synchronizedMap(new LinkedHashMap<Class<?>, Object>());
    @NonNull
    public final LinkedHashMap typeConverters = new LinkedHashMap();

    @NonNull
    public List getAutoMigrations(@NonNull LinkedHashMap specs) {
        return Collections.emptyList();
    }

    @NonNull
    public abstract InvalidationTracker createInvalidationTracker();

    @NonNull
    public abstract SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration databaseConfiguration);

    // Opens a transaction, non-exclusive when write-ahead logging is enabled.
    public final void beginTransaction() {
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();

        // Brings the tracker's triggers up to date on this database before the transaction opens,
        // so changes made inside it are recorded.
        invalidationTracker.syncTriggers$room_runtime_release(writableDatabase);

        if (writableDatabase.isWriteAheadLoggingEnabled()) {
            writableDatabase.beginTransactionNonExclusive();
        } else {
            writableDatabase.beginTransaction();
        }
    }

    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return Collections.emptyMap();
    }

    @NonNull
    public Set getRequiredAutoMigrationSpecs() {
        return Collections.emptySet();
    }

    /**
     * Walks the chain of DelegatingOpenHelper wrappers until it finds a helper of the given class,
     * and returns null if the chain ends without one.
     */
    public static Object unwrapDelegate(Class klass, SupportSQLiteOpenHelper openHelper) {

        if (klass.isInstance(openHelper))
            return openHelper;

        if (openHelper instanceof DelegatingOpenHelper)
            return unwrapDelegate(klass, ((DelegatingOpenHelper) openHelper).getDelegate());

        return null;
    }

    @NonNull
    public final SupportSQLiteOpenHelper getOpenHelper() {
        SupportSQLiteOpenHelper helper = this.openHelper;
        if (helper != null) {
            return helper;
        } else {
            // The call always throws when no open helper has been assigned, so the line after it
            // is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("internalOpenHelper");
            throw null;
        }
    }

    public final void assertNotSuspendingTransaction() {
        // Fails only when no transaction is open on the writable database but this thread still
        // holds a suspending-transaction id.
        if (!getOpenHelper().getWritableDatabase().inTransaction() && suspendingTransactionId.get() != null) {
            throw new IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.");
        }
    }

    public final void assertNotMainThread() {
        // Skipped entirely when init copied allowMainThreadQueries as true.
        if (!allowMainThreadQueries && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    public final void endTransaction() {
        // With nested transactions, only the outermost end continues; inner ends return here while
        // the database still reports an open transaction.
        getOpenHelper().getWritableDatabase().endTransaction();
        if (getOpenHelper().getWritableDatabase().inTransaction()) {
            return;
        }

        // Schedule one asynchronous refresh unless one is already pending.
        InvalidationTracker tracker = this.invalidationTracker;
        // compareAndSet succeeds for one caller while the flag stays set, so back-to-back ends
        // queue a single refresh.
        if (tracker.getPendingRefresh().compareAndSet(false, true)) {
            Executor executor = queryExecutor;
            // Assigned by init, so reaching this point before init throws.
            if (executor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("internalQueryExecutor");
                throw null;
            }
            executor.execute(tracker.refreshRunnable);
        }
    }

    @NonNull
    public final Cursor query(@NonNull SupportSQLiteQuery query, @Nullable CancellationSignal signal) {
        assertNotMainThread();
        assertNotSuspendingTransaction();
        // A null signal uses the query overload without cancellation.
        return signal != null ? getOpenHelper().getWritableDatabase().query(query, signal) : getOpenHelper().getWritableDatabase().query(query);
    }

    public abstract GameDao getGameDao();

    public HistoryDao historyDao() {
        return getGameDao();
    }

    /**
     * Room keeps its own copies of these settings private; the checks above read the ones here.
     */
    @Override
    public void init(@NonNull DatabaseConfiguration configuration) {
        super.init(configuration);
        allowMainThreadQueries = configuration.allowMainThreadQueries;
        queryExecutor = configuration.queryExecutor;
        callbacks = configuration.callbacks;
    }
}
