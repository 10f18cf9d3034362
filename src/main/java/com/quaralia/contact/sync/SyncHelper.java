/*
 * Runs the organization download on an io thread and delivers the outcome on the main thread,
 * holding no connection to the database between runs. start copies the callback and the syncAll
 * flag at call time, so setters called during a sync only affect the next one; running is raised
 * in start and lowered in both the success and the error consumer. Nothing is written unless every
 * request succeeds, so a failed sync leaves local data as it was.
 */
package com.quaralia.contact.sync;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.quaralia.contact.api.ContactService;
import com.quaralia.contact.database.ContactDatabase;
import com.quaralia.core.app.DateUtil;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.concurrent.Callable;

/**
 * 同步组织机构到离线通讯录：从顶级组织起逐级请求 getouanduserlist，取完后一次写入数据库，
 * 并把同步时间记在 key_lastSynTime。全部同步先清空本地组织和人员，否则只覆盖同 guid 的记录。
 */
public class SyncHelper {
    /**
     * volatile because start sets it on the calling thread while the subscriber clears it on the
     * main thread, and isRunning callers must see either change.
     */
    private volatile boolean running;
    private boolean syncAll;
    private ResponseCallback<JsonObject> callback;

    public boolean isRunning() {
        return running;
    }

    public void setCallback(ResponseCallback<JsonObject> callback) {
        this.callback = callback;
    }

    public void setSyncAll(boolean syncAll) {
        this.syncAll = syncAll;
    }

    public void start(Context context) {
        running = true;
        final ResponseCallback<JsonObject> cb = callback;
        final boolean clear = syncAll;
        Observable.fromCallable(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                JsonArray ous = new JsonArray();
                JsonArray users = new JsonArray();
                Deque<String> pending = new ArrayDeque<>();
                // Breadth-first walk: "" asks for the top level and each child's ouguid is queued
                // for its own request. With A and B at the top and C under A, four requests go out
                // ("", A, B, C) and oucount is 3.
                pending.add("");
                while (!pending.isEmpty()) {
                    // blockingFirst waits for each response on the io thread, so requests go out
                    // one at a time.
                    BaseData<JsonObject> data = ContactService.getOuAndUsers(pending.poll()).blockingFirst();
                    // Codes 1 and 200 both count as success; any other code, or a missing status,
                    // throws and ends the sync in the error consumer with the status text, or
                    // null, as message.
                    if (data.getStatus() == null || (data.getStatus().getCode() != 1 && data.getStatus().getCode() != 200)) {
                        throw new Exception(data.getStatus() == null ? null : data.getStatus().getText());
                    }
                    JsonObject custom = data.getCustom();
                    if (custom != null && custom.get("oulist") instanceof JsonArray) {
                        for (JsonElement ou : custom.getAsJsonArray("oulist")) {
                            ous.add(ou);
                            pending.add(ou.getAsJsonObject().get("ouguid").getAsString());
                        }
                    }
                    if (custom != null && custom.get("userlist") instanceof JsonArray) {
                        users.addAll(custom.getAsJsonArray("userlist"));
                    }
                }
                // The time is recorded only after the database write returns, so a failed write
                // leaves key_lastSynTime unchanged.
                ContactDatabase.saveOrganization(ous, users, clear);
                String time = DateUtil.formatDate(new Date(), DateUtil.DEFAULT_DATE_TIME_PATTERN);
                CacheUtil.put("key_lastSynTime", time);
                JsonObject result = new JsonObject();
                result.addProperty("oucount", ous.size());
                result.addProperty("usercount", users.size());
                result.addProperty("syntime", time);
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject result) {
                running = false;
                if (cb != null) {
                    cb.onResponse(result);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                running = false;
                e.printStackTrace();
                if (cb != null) {
                    // Every failure, whether from the network, the status check or the database,
                    // is reported with code -1.
                    cb.onFailure(-1, e.getMessage(), null);
                }
            }
        });
    }
}
