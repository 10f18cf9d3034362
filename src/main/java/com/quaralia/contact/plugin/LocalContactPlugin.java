/*
 * Answers local contact requests by matching the method parameter, in any letter case, to one
 * ContactDatabase call and passing the JSON result to the callback. Recent contacts are stored and
 * read under the current user's userguid, so each logged-in user sees only their own list. An
 * unknown method goes to dataError and never reaches onResponse.
 */
package com.quaralia.contact.plugin;

import android.content.Context;

import com.quaralia.contact.database.ContactDatabase;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.DateUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.PluginAction;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves the offline contact database: the organization synced by synOrganization and the
 * current user's recent contacts.
 */
public class LocalContactPlugin extends PluginAction {
    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        if (!checkNotNull(params, callback)) {
            return;
        }
        String method = params.get("method");
        String ownerId = AppConfig.getInstance().getUserInfo().optString("userguid");
        JsonObject result;
        if ("getOUAndUserList".equalsIgnoreCase(method)) {
            result = ContactDatabase.getOuAndUsers(params.get("ouguid"));
        } else if ("getRecentContacts".equalsIgnoreCase(method)) {
            result = new JsonObject();
            result.add("infolist", ContactDatabase.getRecentContacts(ownerId));
        } else if ("addRecentContact".equalsIgnoreCase(method)) {
            if (!checkNotNull(params.get("userguid"), callback)) {
                return;
            }
            // The copy leaves the caller's map unchanged; every parameter other than method is
            // passed on, and only those named in RECENT_COLUMNS end up stored.
            Map<String, String> contact = new HashMap<>(params);
            contact.remove("method");
            // Millisecond timestamp text sorts in time order, which the newest-first list of
            // getRecentContacts relies on.
            ContactDatabase.addRecentContact(contact, ownerId, DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
            result = new JsonObject();
        } else if ("getContactDetailInfo".equalsIgnoreCase(method)) {
            result = ContactDatabase.getUserDetail(params.get("userguid"), params.get("sequenceid"));
        } else if ("deleteRecentContact".equalsIgnoreCase(method)) {
            ContactDatabase.deleteRecentContact(params.get("userguid"), ownerId);
            result = new JsonObject();
        } else if ("searchContactsWithKeyword".equalsIgnoreCase(method)) {
            result = new JsonObject();
            // A missing keyword becomes "", which searchUsers turns into "%%".
            result.add("infolist", ContactDatabase.searchUsers(params.get("keyword") == null ? "" : params.get("keyword")));
        } else {
            dataError(callback);
            return;
        }
        if (callback != null) {
            callback.onResponse(result);
        }
    }
}
