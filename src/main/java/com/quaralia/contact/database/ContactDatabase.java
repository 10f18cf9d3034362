/*
 * Stores the offline organization, users and recent contacts in SQLite and hands them back as Gson
 * JSON. Each column table pairs a database column with a JSON key: toValues walks it to turn a
 * JSON object into a row, and query walks it to turn each result row back into an object, so reads
 * return the same lowercase keys the writes took. Every public method fetches the writable
 * database from ContactDatabaseHelper's singleton, and all writes use replace, so a row that
 * conflicts with an existing key takes its place.
 */
package com.quaralia.contact.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.quaralia.contact.bean.UserDetailBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.Map;

/**
 * 离线通讯录的读写（ContactDatabaseHelper 的表）。表列与服务端 JSON 字段一一对应，例如
 * UserGuid 对应 userguid。
 */
public class ContactDatabase {
    private static final String[][] USER_COLUMNS = {{"UserGuid", "userguid"}, {"LoginId", "loginid"},
            {"DisplayName", "displayname"}, {"OuGuid", "ouguid"}, {"BaseOuName", "baseouname"}, {"OuName", "ouname"},
            {"OrderNumber", "ordernumber"}, {"Title", "title"}, {"Telephoneoffice", "telephoneoffice"},
            {"Telephonehome", "telephonehome"}, {"Mobile", "mobile"}, {"Email", "email"}, {"Sex", "sex"}, {"Fax", "fax"},
            {"PostalAddress", "postaladdress"}, {"PostalCode", "postalcode"}, {"SequenceId", "sequenceid"},
            {"ShortMobile", "shortmobile"}, {"PinYinInitials", "pinyininitials"}, {"PhotoUrl", "photourl"}};
    private static final String[][] OU_COLUMNS = {{"OuGuid", "ouguid"}, {"FullOuName", "fullouname"},
            {"OuName", "ouname"}, {"ParentOuGuid", "parentouguid"}, {"HasChildUser", "haschilduser"},
            {"HasChildOu", "haschildou"}, {"OrderNum", "ordernum"}, {"UserCount", "usercount"}};
    private static final String[][] RECENT_COLUMNS = {{"UserGuid", "userguid"}, {"PhotoUrl", "photourl"},
            {"DisplayName", "displayname"}, {"Title", "title"}, {"DateTime", "datetime"}, {"SequenceId", "sequenceid"}};

    private static SQLiteDatabase db() {
        return ContactDatabaseHelper.getInstance().getWritableDatabase();
    }

    /**
     * Copies only JSON primitives: a missing key, a JSON null, an object or an array leaves the
     * column out, and numbers and booleans are stored as text, so 3 becomes "3" and true becomes
     * "true". Because writes use replace, a left-out column gets its default in the new row rather
     * than keeping the old value.
     */
    private static ContentValues toValues(JsonObject jo, String[][] columns) {
        ContentValues values = new ContentValues();
        for (String[] column : columns) {
            JsonElement e = jo.get(column[1]);
            if (e != null && !e.isJsonNull() && e.isJsonPrimitive()) {
                values.put(column[0], e.getAsString());
            }
        }
        return values;
    }

    /**
     * Every value is read as text with getString; a column absent from the cursor or NULL in the
     * row is left out of that row's object rather than added as null.
     */
    private static JsonArray query(String sql, String[] args, String[][] columns) {
        JsonArray array = new JsonArray();
        Cursor cursor = db().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                JsonObject jo = new JsonObject();
                for (String[] column : columns) {
                    int index = cursor.getColumnIndex(column[0]);
                    if (index >= 0 && !cursor.isNull(index)) {
                        jo.addProperty(column[1], cursor.getString(index));
                    }
                }
                array.add(jo);
            }
        } finally {
            cursor.close();
        }
        return array;
    }

    public static void saveUserDetail(UserDetailBean bean) {
        if (bean != null && bean.userguid != null) {
            // Gson leaves null fields out of the tree, so they are not stored, while the int
            // ordernumber is always present and is 0 when unset.
            db().replace("Frame_User", null, toValues(new Gson().toJsonTree(bean).getAsJsonObject(), USER_COLUMNS));
        }
    }

    /**
     * 在一个事务中写入同步来的组织和人员；clear 为 true 时先清空两张表
     */
    public static void saveOrganization(JsonArray ous, JsonArray users, boolean clear) {
        SQLiteDatabase db = db();
        // The deletes and replaces share one transaction: if any element is not a JSON object,
        // getAsJsonObject throws, setTransactionSuccessful is skipped and endTransaction rolls
        // back everything, the clearing included.
        db.beginTransaction();
        try {
            if (clear) {
                db.delete("Frame_OU", null, null);
                db.delete("Frame_User", null, null);
            }
            for (JsonElement ou : ous) {
                db.replace("Frame_OU", null, toValues(ou.getAsJsonObject(), OU_COLUMNS));
            }
            for (JsonElement user : users) {
                db.replace("Frame_User", null, toValues(user.getAsJsonObject(), USER_COLUMNS));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 本地的下级组织和人员，格式同服务端 getouanduserlist：{"oulist":[...],"userlist":[...]}；
     * ouguid 为空时取顶级组织
     */
    public static JsonObject getOuAndUsers(String ouguid) {
        // A null ouguid becomes "", which selects top-level organizations, those whose
        // ParentOuGuid is NULL or empty.
        String guid = ouguid == null ? "" : ouguid;
        JsonObject result = new JsonObject();
        JsonArray self = query("SELECT * FROM Frame_OU WHERE OuGuid = ?", new String[]{guid}, OU_COLUMNS);
        // When no row has this OuGuid, the result starts as an empty object; otherwise the
        // organization's own fields sit beside the two lists.
        if (self.size() > 0) {
            result = self.get(0).getAsJsonObject();
        }
        // OuGuid <> ? keeps an organization that names itself as parent out of its own child list;
        // the CAST orders OrderNum by number, so 9 comes before 10.
        result.add("oulist", query("SELECT * FROM Frame_OU WHERE IFNULL(ParentOuGuid, '') = ? AND OuGuid <> ?"
                + " ORDER BY CAST(OrderNum AS INTEGER)", new String[]{guid, guid}, OU_COLUMNS));
        result.add("userlist", query("SELECT * FROM Frame_User WHERE OuGuid = ? ORDER BY OrderNumber",
                new String[]{guid}, USER_COLUMNS));
        return result;
    }

    public static JsonArray getRecentContacts(String ownerId) {
        // LocalContactPlugin writes DateTime as yyyy-MM-dd HH:mm:ss.SSS, whose text order is time
        // order, so DESC puts the latest contact first.
        return query("SELECT * FROM Frame_CurrentContact WHERE OwnerId = ? ORDER BY DateTime DESC",
                new String[]{ownerId}, RECENT_COLUMNS);
    }

    public static void addRecentContact(Map<String, String> contact, String ownerId, String dateTime) {
        // Map keys must be the lowercase names in RECENT_COLUMNS, since toValues drops all others;
        // OwnerId is added afterwards because it is not among those columns.
        JsonObject jo = new Gson().toJsonTree(contact).getAsJsonObject();
        jo.addProperty("datetime", dateTime);
        ContentValues values = toValues(jo, RECENT_COLUMNS);
        values.put("OwnerId", ownerId);
        db().replace("Frame_CurrentContact", null, values);
    }

    /**
     * 本地人员详情，sequenceid 优先；没有时为空对象
     */
    public static JsonObject getUserDetail(String userguid, String sequenceid) {
        // A non-null sequenceid wins even when userguid is given; String.valueOf turns a null
        // userguid into the text "null", so the bound argument is never null. Only the first match
        // is returned.
        JsonArray users = sequenceid == null ? query("SELECT * FROM Frame_User WHERE UserGuid = ?", new String[]{String.valueOf(userguid)}, USER_COLUMNS)
                : query("SELECT * FROM Frame_User WHERE SequenceId = ?", new String[]{sequenceid}, USER_COLUMNS);
        return users.size() > 0 ? users.get(0).getAsJsonObject() : new JsonObject();
    }

    public static void deleteRecentContact(String userguid, String ownerId) {
        db().delete("Frame_CurrentContact", "UserGuid = ? AND OwnerId = ?", new String[]{userguid, ownerId});
    }

    /**
     * 按姓名、登录名或手机号查本地人员
     */
    public static JsonArray searchUsers(String keyword) {
        // "138" becomes "%138%" and matches any name, login id or mobile containing it; an empty
        // keyword gives "%%", which matches every user with at least one of the three not NULL.
        String like = "%" + keyword + "%";
        return query("SELECT * FROM Frame_User WHERE DisplayName LIKE ? OR LoginId LIKE ? OR Mobile LIKE ? ORDER BY OrderNumber",
                new String[]{like, like, like}, USER_COLUMNS);
    }
}
