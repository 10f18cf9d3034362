package com.tencent.wcdb.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;

/**
 * Stand-in for WCDB's open helper: WCDB is served, but its native SQLite does not load under
 * Robolectric. Hands on to android.database.sqlite.SQLiteOpenHelper; the password is not used
 * (Android's SQLite does not encrypt).
 */
public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, byte[] password,
                            android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        // The password never reaches the Android helper, so the file this stub writes is plain
        // SQLite; WCDB given a password writes an encrypted file, which this stub cannot open.
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version, errorHandler) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public synchronized SQLiteDatabase getWritableDatabase() {
        return wrap(helper.getWritableDatabase());
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        return wrap(helper.getReadableDatabase());
    }

    public synchronized void close() {
        helper.close();
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (database == null || database.db != db) {
            database = new SQLiteDatabase(db);
        }
        return database;
    }
}
