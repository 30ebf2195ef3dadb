/*
 * Implements OpenHelper by building a FrameworkSqliteHelper lazily through a SyncLazy whose
 * initializer is a ReportLoadFailure holding this object. getWritableDatabase forces the build.
 * close and setWriteAheadLoggingEnabled touch the helper only once it exists, so before that close
 * does nothing and the write-ahead-logging choice is only kept in writeAheadLoggingEnabled.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import callbacks.ReportLoadFailure;

import checks.NullChecks;

import dbapi.Callback;
import dbapi.Database;
import dbapi.OpenHelper;

import launcher.CoroutineLauncher;

import lazyvalue.SyncLazy;
import lazyvalue.Uninitialized;

public final class DatabaseOpenHelper implements OpenHelper {
    public final boolean allowDataLoss;
    public final Callback callback;
    public final Context context;
    public final String databaseName;
    public final boolean useNoBackupDirectory;
    public final SyncLazy lazyHelper;
    public boolean writeAheadLoggingEnabled;

    public DatabaseOpenHelper(Context context, String databaseName, Callback callback, boolean useNoBackupDirectory, boolean allowDataLoss2) {
        NullChecks.checkParameterNotNull(context, "context");
        NullChecks.checkParameterNotNull(callback, "callback");
        this.context = context;
        this.databaseName = databaseName;
        this.callback = callback;
        this.useNoBackupDirectory = useNoBackupDirectory;
        this.allowDataLoss = allowDataLoss2;
        // Nothing is opened here; the helper is first built on the first getValue call, and the
        // casts below assume it is a FrameworkSqliteHelper.
        this.lazyHelper = CoroutineLauncher.lazy(new ReportLoadFailure(this, 4));
    }

    /**
     * Comparing value with Uninitialized.VALUE instead of calling getValue avoids building a
     * helper only to close it.
     */
    @Override
    public void close() {
        // Only close the helper if it has already been created.
        if (this.lazyHelper.value != Uninitialized.VALUE) {
            ((FrameworkSqliteHelper) this.lazyHelper.getValue()).close();
        }
    }

    @Override
    public Database getWritableDatabase() {
        return ((FrameworkSqliteHelper) this.lazyHelper.getValue()).getDatabase(true);
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        if (this.lazyHelper.value != Uninitialized.VALUE) {
            SQLiteOpenHelper sQLiteOpenHelper = (FrameworkSqliteHelper) this.lazyHelper.getValue();
            NullChecks.checkParameterNotNull(sQLiteOpenHelper, "sQLiteOpenHelper");
            sQLiteOpenHelper.setWriteAheadLoggingEnabled(enabled);
        }
        // The flag is recorded whether or not the helper exists yet, so the field always holds the
        // latest request.
        this.writeAheadLoggingEnabled = enabled;
    }
}
