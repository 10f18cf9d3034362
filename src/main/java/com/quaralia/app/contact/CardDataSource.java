/*
 * Data source contract for a chat list. It holds recent chats and message types as Object-valued
 * maps, and its index-based commands report their outcomes through ResponseCallback.
 */
package com.quaralia.app.contact;

import android.content.Context;

import com.quaralia.core.net.ResponseCallback;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public interface CardDataSource {
    List<Map<String,Object>> getRecentChats();
    /**
     * index picks an entry; the interface sets no range for it.
     */
    void toggleTypeNoDisturb(int index, ResponseCallback callback);
    void loadPcLoginState(Context context,ResponseCallback<JsonObject> callback);
    void toggleTypeTop(int index, ResponseCallback callback);
    void toggleChatTop(int index, ResponseCallback callback);
    void deleteRecentChat(int index, ResponseCallback callback);
    void ignoreChat(int index, ResponseCallback callback);
    void refreshRecentChats(ResponseCallback callback);
    void requestOfflineMessages();
    void deleteMessageType(int index, ResponseCallback callback);
    /**
     * The IM login result arrives typed as JsonObject.
     */
    void loginIm(final Context context,ResponseCallback<JsonObject> callback);
    /**
     * The result arrives as a Boolean through the callback.
     */
    void loadMessageTypes(ResponseCallback<Boolean> callback);
    void registerMqttPush(ResponseCallback callback);
    String getImType();

    /**
     * needForce is a flag passed with the request; the interface gives it no further meaning.
     */
    void loadChatUserInfo(boolean needForce, ResponseCallback callback);

    /**
     * getRecentChats and getMessageTypes both hold Object-valued maps, so values need casting
     * where they are read.
     */
    List<Map<String, Object>> getMessageTypes();
    /**
     * Returns an int total; no rule here ties it to the lists.
     */
    int getUnreadTotal();
}
