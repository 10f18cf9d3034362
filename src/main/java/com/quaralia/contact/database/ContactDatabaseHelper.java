/*
 * Opens the contact database, encrypted with a key derived from the current account, through a
 * single shared helper instance. When the database is first created, an older database file, if
 * present, is copied into it and its tables are then altered. Otherwise the four contact tables
 * are created empty. onUpgrade simply reruns onCreate.
 */
package com.quaralia.contact.database;

import android.content.Context;

import com.quaralia.core.app.Logger;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.util.security.AccountInfo;
import com.quaralia.core.util.security.CryptoUtil;
import com.tencent.wcdb.DatabaseUtils;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.io.File;

/**
 * 通讯录加密数据库，首次创建时会迁移旧版数据库
 */
public class ContactDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built helper.
     */
    private static volatile ContactDatabaseHelper instance;
    private Context context;
    private static String databaseName = "epointcontactv8";
    public static int databaseVersion = 1;
    /**
     * Computed once when the class loads, from the lowercased account identifier plus a fixed
     * suffix, so an account switch later in the process still uses the first key.
     */
    private static String databaseKey = CryptoUtil.encode(AccountInfo.getIdentifier().toLowerCase() + "contactv8");
    private static String oldDatabaseName = "epointV7contact";
    private int oldVersion;

    public static ContactDatabaseHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (ContactDatabaseHelper.class)
            {
                if (instance == null)
                {
                    instance = new ContactDatabaseHelper(ImageOptions.getApplication());
                }
            }
        }
        return instance;
    }

    private ContactDatabaseHelper(Context context)
    {
        super(context, databaseName, databaseKey.getBytes(), null, databaseVersion, null);
        this.context = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The old file's presence alone decides between migrating and creating a fresh schema.
        File oldDB = context.getDatabasePath(oldDatabaseName);
        if (oldDB.exists())
        {

            migrateFromOldDatabase(oldDB, db);
        }
        else
        {
            // IF NOT EXISTS keeps reruns from onUpgrade from failing on tables that already exist.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS Frame_User (UserGuid TEXT NOT NULL PRIMARY KEY,LoginId TEXT,DisplayName TEXT,OuGuid TEXT,BaseOuName TEXT,OuName TEXT,OrderNumber INTEGER,Title TEXT,Telephoneoffice TEXT,Telephonehome TEXT,Mobile TEXT,Email TEXT,Sex TEXT,Fax TEXT,PostalAddress TEXT,PostalCode TEXT,SequenceId TEXT,ShortMobile TEXT,PinYinInitials TEXT,PhotoUrl TEXT)");
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS Frame_OU (OuGuid TEXT NOT NULL PRIMARY KEY,FullOuName TEXT,OuName TEXT,ParentOuGuid TEXT,HasChildUser TEXT,HasChildOu TEXT,OrderNum TEXT,UserCount TEXT)");
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS Frame_SecondOU (RowId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserGuid TEXT,OuGuid TEXT,Title TEXT,OrderNumber INTEGER,Mark TEXT)");
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS Frame_CurrentContact (UserGuid TEXT NOT NULL PRIMARY KEY,PhotoUrl TEXT,DisplayName TEXT,Title TEXT,DateTime TEXT,OwnerId TEXT,SequenceId TEXT)");
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        onCreate(db);
    }

    private void migrateFromOldDatabase(File oldDB, SQLiteDatabase newDB)
    {
        // SQLite refuses ATTACH inside a transaction, so the transaction the helper opened around
        // onCreate is closed first.
        newDB.endTransaction();
        newDB.execSQL(
                String.format("ATTACH DATABASE %s AS old KEY '';", DatabaseUtils.sqlEscapeString(oldDB.getPath())));
        newDB.beginTransaction();
        // Migrate database contents, indexes, triggers, views, ...
        DatabaseUtils.stringForQuery(newDB, "SELECT sqlcipher_export('main', 'old');", null);
        newDB.setTransactionSuccessful();
        newDB.endTransaction();
        // Get schema version of old database
        oldVersion = (int) DatabaseUtils.longForQuery(newDB, "PRAGMA old.user_version;", null);
        // Remove old database
        newDB.execSQL("DETACH DATABASE old;");
        // A failed delete is only logged, and migration continues.
        if (oldDB.delete())
        {
            Logger.logInfo("旧数据库文件删除成功");
        }
        else
        {
            Logger.logInfo("旧数据库文件删除失败");
        }
        // Reopens a transaction so the helper has one to end after onCreate returns.
        newDB.beginTransaction();
        if (oldVersion < 2)
        {
            newDB.execSQL("ALTER TABLE Frame_User ADD COLUMN BaseOuName Text");

        }
        // With databaseVersion 1, an old user_version of 1 runs both this change and the
        // BaseOuName column above.
        if (oldVersion == databaseVersion)
        {
            // 修改当前联系人的表
            newDB.execSQL("ALTER TABLE Frame_CurrentContact ADD COLUMN SequenceId Text");
        }
    }

}
