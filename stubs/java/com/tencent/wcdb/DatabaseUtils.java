package com.tencent.wcdb;

import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Stand-in for WCDB's DatabaseUtils: WCDB is served, but its native SQLite does not load under
 * Robolectric. Hands on to android.database.DatabaseUtils.
 */
public class DatabaseUtils {
    public static String sqlEscapeString(String value) {
        return android.database.DatabaseUtils.sqlEscapeString(value);
    }

    public static String stringForQuery(SQLiteDatabase db, String query, String[] selectionArgs) {
        return android.database.DatabaseUtils.stringForQuery(db.getDatabase(), query, selectionArgs);
    }

    public static long longForQuery(SQLiteDatabase db, String query, String[] selectionArgs) {
        return android.database.DatabaseUtils.longForQuery(db.getDatabase(), query, selectionArgs);
    }
}
