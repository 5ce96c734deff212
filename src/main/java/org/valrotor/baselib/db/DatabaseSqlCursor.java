/*
 * Supplies the SQLiteDatabase with a cursor for each query it runs: every call to newCursor builds
 * a plain SQLiteCursor from the driver, edit table and query it is given. When the debug flag
 * passed to the constructor is set, the query's text is logged first.
 */
package org.valrotor.baselib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import org.valrotor.baselib.logging.AppLogger;

/**
 * Cursor factory that makes the ordinary SQLite cursor and can log each query.
 */
public class DatabaseSqlCursor implements SQLiteDatabase.CursorFactory {

    private final boolean debug;

    public DatabaseSqlCursor(final boolean debug) {
        this.debug = debug;
    }

    @Override
    public Cursor newCursor(final SQLiteDatabase db, final SQLiteCursorDriver masterQuery, final String editTable,
            final SQLiteQuery query) {
        // The flag is fixed when the factory is built, so one factory logs either every query or
        // none.
        if (debug) {
            AppLogger.logDebug(query.toString());
        }
        return new SQLiteCursor(masterQuery, editTable, query);
    }
}
