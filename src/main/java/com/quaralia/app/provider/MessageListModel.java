/*
 * Pages through one message type's list via the plugin's serverOperation path and keeps the loaded
 * rows, the next page number and the more-pages flag as shared state. load reads pageIndex; its
 * success handler advances it, replaces the rows on page 1 or appends otherwise, and recomputes
 * hasMore. Failures leave all three untouched, so the same page can be retried. deleteMessage and
 * markRead act on a row chosen by its position in records and change it locally only after the
 * server accepts. Callers reset or set page 1 before a fresh load, then call load again for each
 * further page.
 */
package com.quaralia.app.provider;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.PagedModel;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged messages of one type through the message plugin. Type 1 lists the unread messages (status
 * 0), any other type all of them. setPageIndex sets the next page to load (1 starts over),
 * getTypeId gives the typeid, getListType the list type and hasMore whether more pages remain.
 */
public class MessageListModel implements PagedModel {
    /**
     * Also serves as the full-page threshold for hasMore.
     */
    private static final int PAGE_SIZE = 20;
    private Context context;
    private String typeid;
    private int type;
    private int pageIndex = 1;
    private boolean hasMore = false;
    /**
     * One list instance for the model's whole life. Every change is made in place, so a list got
     * from getRecords stays current.
     */
    private List<Map<String, Object>> records = new ArrayList<>();

    public MessageListModel(Context context, String typeid, int type) {
        this.context = context;
        this.typeid = typeid;
        this.type = type;
    }

    @Override
    public void setTypeId(String typeId) {
        typeid = typeId;
    }

    @Override
    public String getTypeId() {
        return typeid;
    }

    @Override
    public void setPageIndex(int page) {
        pageIndex = page;
    }

    @Override
    public int getListType() {
        return type;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public List<Map<String, Object>> getRecords() {
        return records;
    }

    @Override
    public void reset() {
        // Synchronous, unlike load: the rows disappear at once, not when a response arrives.
        records.clear();
        pageIndex = 1;
        hasMore = false;
    }

    /**
     * 加载下一页，第一页替换列表
     */
    @Override
    public void load(final ResponseCallback callback) {
        // Snapshot of the page being asked for. The response uses it rather than pageIndex, which
        // the caller may change while the request is in flight.
        final int page = pageIndex;
        Map<String, String> params = new HashMap<>();
        params.put("method", "getMsgList");
        params.put("typeid", typeid);
        params.put("currentpageindex", String.valueOf(page));
        params.put("pagesize", String.valueOf(PAGE_SIZE));
        if (type == 1) {
            params.put("status", "0");
        }
        PluginManager.getInstance().invoke(context, "message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(@Nullable JsonObject data) {
                List<Map<String, Object>> list = null;
                if (data != null && data.has("infolist")) {
                    list = new Gson().fromJson(data.get("infolist"), new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
                }
                // Clearing on the response rather than before the request keeps the old rows
                // visible during a refresh.
                if (page == 1) {
                    records.clear();
                }
                if (list != null) {
                    records.addAll(list);
                }
                // Example: 20 rows gives true and 19 gives false. A last page of exactly 20 rows
                // leaves true, so one more load is needed and returns an empty page, which sets
                // false.
                hasMore = list != null && list.size() >= PAGE_SIZE;
                // Advanced only on success. Example: once page 1 is answered, pageIndex is 2 for
                // the next load.
                pageIndex = page + 1;
                callback.onResponse(data);
            }

            @Override
            public void onFailure(int code, @Nullable String message, @Nullable JsonObject errorBody) {
                callback.onFailure(code, message, errorBody);
            }
        });
    }

    /**
     * 删除一条消息
     */
    @Override
    public void deleteMessage(final int position, final ResponseCallback callback) {
        // Captured by object, so the reply removes this record even if rows shift meanwhile;
        // List.remove(Object) drops the first entry equal to it. An out-of-range position throws
        // before any request is sent.
        final Map<String, Object> record = records.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("method", "deleteMsg");
        params.put("messageguid", String.valueOf(record.get("messageguid")));
        PluginManager.getInstance().invoke(context, "message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(@Nullable JsonObject data) {
                records.remove(record);
                callback.onResponse(data);
            }

            @Override
            public void onFailure(int code, @Nullable String message, @Nullable JsonObject errorBody) {
                callback.onFailure(code, message, errorBody);
            }
        });
    }

    /**
     * 标为已读
     */
    @Override
    public void markRead(int position, final ResponseCallback callback) {
        final Map<String, Object> record = records.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("method", "setMsgStatus");
        params.put("messageguid", String.valueOf(record.get("messageguid")));
        params.put("status", "1");
        PluginManager.getInstance().invoke(context, "message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(@Nullable JsonObject data) {
                // Stored as the string "1", matching the value sent. The row stays in records even
                // in the unread list of type 1.
                record.put("status", "1");
                callback.onResponse(data);
            }

            @Override
            public void onFailure(int code, @Nullable String message, @Nullable JsonObject errorBody) {
                callback.onFailure(code, message, errorBody);
            }
        });
    }
}
