package com.quaralia.app.provider;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.CardDataSource;
import com.quaralia.baidumap.R;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.StringUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presents two lists for one card. recentList holds chats from the IM plugin named by imType, and
 * typeList holds message types from the msgType plugin. Every operation that takes an index
 * changes the entry at that position once its plugin call succeeds.
 */
public class RecentMessagePresenter implements CardDataSource {

    private Context context;
    private String imType, msgType;
    private List<Map<String, Object>> recentList;
    private List<Map<String, Object>> typeList;

    private Gson gson;

    /**
     * These hold the last raw infolist JSON, so a response with unchanged JSON is neither parsed
     * nor re-sorted.
     */
    private String lastRecentJson;
    private String lastTypeJson;

    private boolean firstLoad = true;

    public RecentMessagePresenter(Context context) {
        this.context = context;
        gson = new Gson();
        recentList = new ArrayList<>();
        typeList = new ArrayList<>();
        // The order sets priority: fastmsg wins over qim, which wins over ccim. imType stays null
        // when none of them is enabled.
        if (AppConfig.getInstance().isModuleEnabled("fastmsg")) {
            imType = "fastmsg";
        } else if (AppConfig.getInstance().isModuleEnabled("qim")) {
            imType = "qim";
        } else if (AppConfig.getInstance().isModuleEnabled("ccim")) {
            imType = "ccim";
        }
        if (AppConfig.getInstance().isModuleEnabled("message")) {
            msgType = "message";
        }
    }

    @Override
    public List<Map<String, Object>> getRecentChats() {
        return recentList;
    }

    @Override
    public List<Map<String, Object>> getMessageTypes() {
        return typeList;
    }

    @Override
    public void toggleChatTop(final int index, final ResponseCallback callback) {
        // This toggles the pin flag: istop 0 becomes 1, and any other value becomes 0. For
        // example, an istop of 2 is sent as 0.
        final int isTop = StringUtil.toInt(recentList.get(index).get("istop")) == 0 ? 1 : 0;
        Map<String, String> params = new HashMap<>();
        params.put("method", "setMsgTop");
        params.put("sequenceid", recentList.get(index).get("chatid").toString());
        params.put("usertype", recentList.get(index).get("chattype").toString());
        params.put("state", isTop + "");
        PluginManager.getInstance()
                .invoke(context, imType, "provider", "localOperation", params, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // The local flag changes only after the plugin accepts it. The list is
                        // then re-sorted, so after this callback the index may point at a
                        // different chat.
                        recentList.get(index).put("istop", isTop);
                        sortByTop(recentList);
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMsg, response);
                        }
                    }
                });
    }

    @Override
    public void refreshRecentChats(ResponseCallback callback) {
        // With no IM module the caller still gets a success, with no data, so it does not wait.
        if (!TextUtils.isEmpty(imType)) {
            fetchLastMsg(callback);
        } else if (callback != null) {
            callback.onResponse(null);
        }
    }

    @Override
    public void deleteRecentChat(final int index, final ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "deleteRecent");
        params.put("sequenceid", recentList.get(index).get("chatid").toString());
        params.put("usertype", recentList.get(index).get("chattype").toString());
        PluginManager.getInstance()
                .invoke(context, imType, "provider", "localOperation", params, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // The index must still refer to the same chat when the response arrives.
                        // Removing it shifts every later entry down by one.
                        recentList.remove(index);
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMsg, response);
                        }
                    }
                });
    }

    @Override
    public void ignoreChat(final int index, final ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "ignoreMsg");
        params.put("sequenceid", recentList.get(index).get("chatid").toString());
        params.put("usertype", recentList.get(index).get("chattype").toString());
        PluginManager.getInstance()
                .invoke(context, imType, "provider", "localOperation", params, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // Ignoring a chat zeroes its unread count, which lowers the total returned
                        // by getUnreadTotal.
                        recentList.get(index).put("tips", 0);
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMsg, response);
                        }
                    }
                });
    }

    @Override
    public String getImType() {
        // This is the IM plugin name and is null when no IM module is enabled.
        return imType;
    }

    @Override
    public void loadMessageTypes(final ResponseCallback<Boolean> callback) {
        // The first call reads the local copy, later calls ask the server
        if (firstLoad) {
            firstLoad = false;
            fetchTypeList(true, callback);
        } else {
            fetchTypeList(false, callback);
        }

    }

    @Override
    public void deleteMessageType(int index, ResponseCallback callback) {
        // Only an empty list is rejected here; any other index must already be in range.
        if (typeList.size() == 0) {
            if (callback != null) {
                callback.onFailure(0, context.getString(R.string.status_data_error), null);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("method", "deleteMsgByTypeId");
        // A type without a typeid is sent with an empty string.
        params.put("typeid", typeList.get(index).containsKey("typeid") ? typeList.get(index).get("typeid").toString() : "");
        PluginManager.getInstance()
                .invoke(context, "message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {

                        // Unlike the other list operations, this one passes the server response on
                        // instead of null.
                        typeList.remove(index);
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMsg, response);
                        }
                    }
                });
    }

    @Override
    public void toggleTypeNoDisturb(final int index, final ResponseCallback callback) {
        // A missing isenable is treated as 1. The flag flips (1 becomes 0, anything else becomes
        // 1), and the new value is sent as isnodisturb.
        final int enable = (typeList.get(index).containsKey("isenable") ? StringUtil.toInt(typeList.get(index).get("isenable")) : 1) == 1 ? 0 : 1;
        Map<String, String> params = new HashMap<>();
        params.put("method", "setMsgNoDisturb");
        params.put("typeid", typeList.get(index).containsKey("typeid") ? typeList.get(index).get("typeid").toString() : "");
        params.put("isnodisturb", enable + "");
        PluginManager.getInstance()
                .invoke(context, "message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        typeList.get(index).put("isenable", enable);
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMsg, response);
                        }
                    }
                });
    }

    @Override
    public void requestOfflineMessages() {
        // The request is sent without a callback, so its result is never seen here.
        if (!TextUtils.isEmpty(imType)) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "getOfflineMsg");
            PluginManager.getInstance()
                    .invoke(context, imType, "provider", "serverOperation", params, null);
        }
    }

    @Override
    public void toggleTypeTop(final int index, final ResponseCallback callback) {
        // This uses the same toggle as toggleChatTop, but the server call is keyed by typeid and
        // takes the flag as istop.
        final int isTop = StringUtil.toInt(typeList.get(index).get("istop")) == 0 ? 1 : 0;
        Map<String, String> params = new HashMap<>();
        params.put("method", "setMsgTop");
        params.put("typeid", typeList.get(index).containsKey("typeid") ? typeList.get(index).get("typeid").toString() : "");
        params.put("istop", isTop + "");
        PluginManager.getInstance()
                .invoke(context, "message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        typeList.get(index).put("istop", isTop);
                        sortByTop(typeList);
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMsg, response);
                        }
                    }
                });
    }

    @Override
    public void registerMqttPush(ResponseCallback callback) {
        // The request is sent without a callback, and the callback passed in is never called.
        if (msgType != null) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "registerMqttPush");
            PluginManager.getInstance()
                    .invoke(context, msgType + ".provider.serverOperation", params, null);
        }
    }

    @Override
    public void loadChatUserInfo(final boolean needForce, final ResponseCallback callback) {
        // This builds a semicolon-joined list of one-to-one chats (chattype "1") whose photo is
        // not yet cached, or of all such chats when needForce is set. For example, two chats give
        // "a;b;", with a trailing separator. When nothing qualifies, no request is sent and the
        // callback is never called.
        String sequenceid = "";
        for (Map<String, Object> map : recentList) {
            String chatid = map.get("chatid").toString();
            if ("1".equals(map.get("chattype").toString())
                    && (needForce || TextUtils.isEmpty(AppConfig.getInstance().getExtraParams().get(chatid)))) {
                sequenceid += chatid + ";";
            }
        }
        if (!"".equals(sequenceid)) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "getUserInfoList");
            params.put("sequenceid", sequenceid);
            PluginManager.getInstance()
                    .invoke(context, "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject response) {
                            // Success is reported only if at least one entry had both a sequenceid
                            // and a non-empty photo URL. Otherwise a successful request still ends
                            // in onFailure(-1).
                            boolean hasCache = false;
                            if (response.has("infolist") && response.get("infolist") instanceof JsonArray) {
                                JsonArray array = response.get("infolist").getAsJsonArray();
                                for (int i = 0; i < array.size(); i++) {
                                    JsonObject object = array.get(i).getAsJsonObject();
                                    // This local sequenceid hides the outer joined string; it
                                    // holds one user's id.
                                    String sequenceid = object.has("sequenceid") ? object.get("sequenceid")
                                            .getAsString() : "";
                                    String photo = object.has("photourl")
                                            ? AppConfig.getInstance().resolveUrl(object.get("photourl").getAsString())
                                            : "";
                                    if (!TextUtils.isEmpty(sequenceid) && !TextUtils.isEmpty(photo)) {
                                        hasCache = true;
                                        AppConfig.getInstance().putExtra(sequenceid, photo);
                                    }
                                }
                            }
                            if (callback != null) {
                                if (hasCache) {
                                    callback.onResponse(null);
                                } else {
                                    callback.onFailure(-1, null, null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject response) {
                            if (callback != null) {
                                callback.onFailure(errorCode, errorMsg, response);
                            }
                        }
                    });
        }
    }

    private void fetchLastMsg(final ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getLastMsg");
        PluginManager.getInstance()
                .invoke(context, imType, "provider", "localOperation", params, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // When the list is unchanged the callback is not called at all, unlike
                        // fetchTypeList, which always reports.
                        JsonElement infoList = response.getAsJsonArray("infolist");
                        String recentJson = infoList.toString();
                        if (lastRecentJson == null || !TextUtils.equals(lastRecentJson, recentJson)) {
                            lastRecentJson = recentJson;
                            List<Map<String, Object>> list = gson.fromJson(infoList,
                                    new TypeToken<List<Map<String, Object>>>() {
                                    }.getType());
                            // Clearing and refilling keeps the same list instance, so whoever
                            // holds the result of getRecentChats sees the new contents.
                            recentList.clear();
                            recentList.addAll(list);
                            sortByTop(recentList);
                            if (callback != null) {
                                callback.onResponse(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMsg, response);
                        }
                    }
                });
    }

    /**
     * isLocal picks the plugin's local or server operation. The callback always gets true when the
     * JSON changed since the last call and false otherwise. A missing or non-array infolist is
     * reported as failure -1.
     */
    private void fetchTypeList(final boolean isLocal, final ResponseCallback<Boolean> callback) {
        if (msgType != null) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "getLastMsg");
            String method = msgType + ".provider.";
            method = isLocal ? method + "localOperation" : method + "serverOperation";
            PluginManager.getInstance()
                    .invoke(context, method, params, new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject response) {
                            if (response != null && response.get("infolist") instanceof JsonArray) {
                                JsonElement infoList = response.getAsJsonArray("infolist");
                                String typeJson = infoList.toString();
                                boolean hasUpdate = false;
                                if (lastTypeJson == null || !TextUtils.equals(lastTypeJson, typeJson)) {
                                    hasUpdate = true;
                                    lastTypeJson = typeJson;
                                    List<Map<String, Object>> list = gson.fromJson(infoList,
                                            new TypeToken<List<Map<String, Object>>>() {
                                            }.getType());
                                    typeList.clear();
                                    typeList.addAll(list);
                                    sortByTop(typeList);
                                }
                                if (callback != null) {
                                    callback.onResponse(hasUpdate);
                                }
                            } else {
                                onFailure(-1, null, response);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject response) {
                            if (callback != null) {
                                callback.onFailure(errorCode, errorMsg, response);
                            }
                        }
                    });
        } else if (callback != null) {
            // Without a message module the caller is told there is no update.
            callback.onResponse(false);
        }
    }

    /**
     * Sorting puts a higher istop first and then a larger sendtime first. sendtime is compared as
     * a string, so its order only matches time when all values share one fixed-width format. A
     * missing istop counts as 0, and a missing sendtime sorts last within its pin group.
     */
    private void sortByTop(List<Map<String, Object>> list) {
        if (list != null) {
            Collections.sort(list, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                    int istop1 = StringUtil.toIntOrDefault(o1.get("istop"), 0);
                    int istop2 = StringUtil.toIntOrDefault(o2.get("istop"), 0);
                    String time1 = o1.containsKey("sendtime") ? o1.get("sendtime").toString() : "";
                    String time2 = o2.containsKey("sendtime") ? o2.get("sendtime").toString() : "";
                    if (istop1 != istop2) {
                        return istop2 - istop1;
                    } else {
                        return time2.compareTo(time1);
                    }
                }
            });
        }
    }

    @Override
    public void loadPcLoginState(Context context, ResponseCallback<JsonObject> callback) {
        // Only ccim is asked for its PC login state; for any other IM the callback is never
        // called.
        if (TextUtils.equals(imType, "ccim")) {
            Map<String, String> params = new HashMap<>(1);
            params.put("method", "getPCLoginState");
            PluginManager.getInstance()
                    .invoke(context, imType, "provider", "serverOperation", params, callback);
        }
    }

    @Override
    public int getUnreadTotal() {
        // The unread total is the sum of tips over both lists, counting only entries whose
        // isenable is 1. For example, tips of 3 and 2 on enabled entries give 5.
        int count = 0;
        for (Map<String, Object> map : typeList) {
            if (StringUtil.toInt(map.get("isenable")) == 1) {
                count += StringUtil.toInt(map.get("tips"));
            }
        }
        for (Map<String, Object> map : recentList) {
            if (StringUtil.toInt(map.get("isenable")) == 1) {
                count += StringUtil.toInt(map.get("tips"));
            }
        }
        return count;
    }

    @Override
    public void loginIm(Context context, ResponseCallback<JsonObject> callback) {
        // This logs into the IM plugin with the current user's loginid. When there is no IM
        // module, the caller gets a success with null.
        if (imType != null) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "login");
            params.put("loginid", AppConfig.getInstance().getUserInfo().optString("loginid"));
            PluginManager.getInstance()
                    .invoke(context, imType, "provider", "serverOperation", params, callback);
        } else if (callback != null) {
            callback.onResponse(null);
        }
    }


}
