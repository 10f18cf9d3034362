/*
 * Model contract for recent contacts and an OU tree: it loads and deletes by index and exposes the
 * OU path and rows.
 */
package com.quaralia.app.contact;

import com.quaralia.core.net.ResponseCallback;

import java.util.List;
import java.util.Map;

public interface ItemModel {
    void loadRecentContacts(ResponseCallback callback);
    void deleteRecentContact(int index,ResponseCallback callback);
    void loadOu(final int index,Map<String, String> ou,ResponseCallback callback);
    List<Map<String,String>> getOuPath();
    List<Map<String,String>> getRows();
}
