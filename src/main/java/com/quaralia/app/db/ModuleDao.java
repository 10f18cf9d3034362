/*
 * Stores modules in an SQLite table, one row per moduleguid, with the whole bean serialized by
 * Gson and its isFav and orderNum copied to their own columns for filtering and sorting. Every
 * method is static and shares one helper opened on the application context the first time it is
 * needed. Reads turn each row's JSON back into a ModuleBean; writes replace rows by primary key,
 * and saveModules first empties the table inside the same transaction. Quick menus are not kept in
 * the table but parsed from the cached entermenuparams string.
 */
package com.quaralia.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaralia.app.bean.MenuBean;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.cache.CacheUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块表：每个模块一行，content 为模块 json，isfav 和 ordernum 供查询排序。
 * 快捷菜单取自缓存的 entermenuparams（getappparams、getmodulelist 写入）。
 */
public class ModuleDao {

    private static final String TABLE = "modules";
    private static final Gson gson = new Gson();
    private static Helper helper;

    /**
     * synchronized so that two first calls at once create only one helper; the helper keeps the
     * open database for later calls.
     */
    private static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = new Helper(ImageOptions.getApplication());
        }
        return helper.getWritableDatabase();
    }

    /**
     * isFav "1" gives the favourites, "0" the others, largest orderNum first.
     */
    public static List<ModuleBean> getModulesByFav(String isFav) {
        List<ModuleBean> modules = new ArrayList<>();
        // isFav is bound as text, and SQLite applies the INTEGER column's affinity when comparing,
        // so "1" matches rows stored as 1.
        Cursor cursor = getDatabase().rawQuery("SELECT content FROM " + TABLE + " WHERE isfav = ? ORDER BY ordernum DESC", new String[]{isFav});
        try {
            while (cursor.moveToNext()) {
                // Beans come from content alone; the isfav and ordernum columns agree with it
                // because toValues writes all three from the same bean.
                modules.add(gson.fromJson(cursor.getString(0), ModuleBean.class));
            }
        } finally {
            // finally closes the cursor even when Gson throws on a malformed row.
            cursor.close();
        }
        return modules;
    }

    public static List<ModuleBean> queryModules(String isFav) {
        return getModulesByFav(isFav);
    }

    public static void saveModule(ModuleBean module) {
        // REPLACE removes any row with the same moduleguid before inserting, so saving a module
        // again updates it.
        getDatabase().insertWithOnConflict(TABLE, null, toValues(module), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void updateModules(List<ModuleBean> modules) {
        SQLiteDatabase db = getDatabase();
        // One transaction for the whole list: either every row is written or none is.
        db.beginTransaction();
        try {
            for (ModuleBean module : modules) {
                db.insertWithOnConflict(TABLE, null, toValues(module), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces the whole table and returns the number of rows written.
     */
    public static long saveModules(List<ModuleBean> modules) {
        SQLiteDatabase db = getDatabase();
        long count = 0;
        db.beginTransaction();
        try {
            // The delete sits inside the transaction, so a failure before setTransactionSuccessful
            // leaves the old rows in place.
            db.delete(TABLE, null, null);
            for (ModuleBean module : modules) {
                // Only failed inserts, returning -1, are left out of the count: 10 modules where
                // two share a moduleguid give 10, although the second replaces the first and the
                // table holds 9 rows.
                if (db.insertWithOnConflict(TABLE, null, toValues(module), SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Null when no menus are cached.
     */
    public static List<MenuBean> queryMenus() {
        // Gson also gives null for an empty string and throws JsonSyntaxException on malformed
        // text.
        return gson.fromJson(CacheUtil.getValue("entermenuparams"), new TypeToken<List<MenuBean>>() {
        }.getType());
    }

    private static ContentValues toValues(ModuleBean module) {
        ContentValues values = new ContentValues();
        values.put("moduleguid", module.moduleguid);
        values.put("isfav", module.isFav);
        values.put("ordernum", module.orderNum);
        // content holds the whole bean, local fields isFav, orderNum and tips included.
        values.put("content", gson.toJson(module));
        return values;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            // Version 1 with an empty onUpgrade: raising the version would leave the existing
            // table as it is.
            super(context, "module.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS keeps creation harmless when the table already exists.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (moduleguid TEXT PRIMARY KEY, isfav INTEGER, ordernum INTEGER, content TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
