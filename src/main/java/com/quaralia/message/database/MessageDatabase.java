/*
 * Opens one SQLite database per account, named "acmeV7message_" plus the login id, and creates its
 * message table. getInstance lazily builds the shared helper, taking the login id from user info
 * when none is held. closeDatabase clears that id, so the next getInstance reads the current
 * account's id again.
 */
package com.quaralia.message.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.app.AppConfig;

import org.json.JSONObject;

public class MessageDatabase extends SQLiteOpenHelper {

    private static MessageDatabase instance;
    private static String loginId = "";

    private MessageDatabase(Context context, String loginId) {
        super(context, "acmeV7message_" + loginId,
                null, 1);
    }

    public static void closeDatabase() {
        if (instance != null) {
            instance.close();
            loginId = null;
            instance = null;
        }
    }

    /**
     * Returns null when no login id is available. The null check is repeated inside the lock so
     * two threads do not both construct a helper.
     */
    public static MessageDatabase getInstance() {
        if (instance == null) {
            synchronized (MessageDatabase.class) {
                if (instance == null) {
                    if (TextUtils.isEmpty(loginId)) {
                        JSONObject userInfo = AppConfig.getInstance().getUserInfo();
                        loginId = userInfo.optString("loginid");
                    }
                    if (TextUtils.isEmpty(loginId)) {
                        return null;
                    }
                    instance = new MessageDatabase(ImageOptions.getApplication(), loginId);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The flag columns are TEXT, so SQLite's type affinity stores the integers MessageBean
        // puts as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS Frame_Message (" +
                "RowId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "MessageId TEXT," +
                "TypeId TEXT," +
                "TypeName TEXT," +
                "ModuleId TEXT," +
                "PushInfo TEXT," +
                "Sendtime TEXT," +
                "FromUsername TEXT," +
                "IsTop TEXT," +
                "Tips TEXT," +
                "IsShow TEXT," +
                "IsNotify TEXT," +
                "TopTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because of IF NOT EXISTS, an existing table and its rows stay unchanged, and no columns
        // are added.
        onCreate(db);
    }

}
