/*
 * Keeps a module card's module list in step with the server, the local ModuleDao store and a
 * per-user JSON cache, and fills in each module's badge count ("tips"). loadAll fetches the list;
 * refreshModules merges it on a background runner. If rows were saved, loadModulesThenTips reloads
 * from the DAO before loadCornerTips, otherwise loadCornerTips runs directly. loadCornerTips
 * requests counts for every tip type, writes them into the modules and the DAO and notifies the
 * listener. The listener receives a module list, null or the count JSON, depending on the step.
 */
package com.quaralia.app.widget.modulecard;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.app.api.AppApi;
import com.quaralia.app.api.WaitHandleApi;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.bean.ParamBean;
import com.quaralia.app.db.ModuleDao;
import com.quaralia.app.view.MainModuleWGYFragment;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.common.callback.AsyncCallback;
import com.quaralia.core.common.task.AsyncTaskRunner;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.ResponseListener2;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.net.observer.BaseDataObserver;
import com.quaralia.core.net.retry.RetryTransformers;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class ModuleCardLoader {

    /**
     * Only cleared and refilled, never replaced, so a list returned by getModules shows later
     * reloads; replacements and the background copy lock on it.
     */
    private List<ModuleBean> modules = new ArrayList<>();
    private int columns = 4;
    private int rows = 2;
    private String tipUrl;
    /**
     * The tip-type string last requested; the count call is rebuilt only when this changes.
     */
    private String lastTypes;
    /**
     * App key followed by login id, so the cached module JSON is kept per app and user, e.g. key
     * "a" and id "u1" give "au1".
     */
    private String cacheKey;
    /**
     * Last module array JSON, loaded lazily from CacheUtil by isCachedJson; mergeModules also
     * searches its text for module guids.
     */
    private String cachedJson;
    public Call<ResponseBody> savedCall;
    public Call<ResponseBody> cornerCall;
    public ResponseListener2 listener;
    private AsyncTaskRunner loadRunner, parseRunner;

    public ModuleCardLoader() {
        tipUrl = CacheUtil.getValue("tip-rest-url");
        cacheKey = AppConfig.getInstance().getAppKey() + AppConfig.getInstance().getUserInfo().optString("loginid");
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    /**
     * Reads the stored modules only, without any network request, and passes the list to the
     * listener.
     */
    public void fetchModules() {
        if (loadRunner == null) {
            loadRunner = new AsyncTaskRunner();
        }
        loadRunner.execute(new Callable<List<ModuleBean>>() {
            @Override
            public List<ModuleBean> call() {
                return ModuleDao.queryModules("1");
            }
        }, new AsyncCallback<List<ModuleBean>>() {
            @Override
            public void onSuccess(List<ModuleBean> files) {
                synchronized (modules) {
                    modules.clear();
                    modules.addAll(files);
                }
                if (listener != null)
                    listener.onResponse(files);
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }

    public void setOnResponseListener(ResponseListener2 listener) {
        this.listener = listener;
    }

    private void loadCornerTips(final Context context) {
        // Built from each module's first tip-type parameter plus ";", e.g. values "a" and "b" give
        // "a;b;"; an empty value instead resets that module's tips to 0.
        String types = "";
        for (ModuleBean module : modules) {
            for (ParamBean param : module.params) {
                if ("tip-type".equals(param.name)) {
                    if (!TextUtils.isEmpty(param.value)) {
                        types += param.value + ";";
                    } else {
                        module.tips = 0;
                    }
                    break;
                }
            }
        }
        // With no tip types, no request is made and the listener gets null.
        if (TextUtils.isEmpty(types)) {
            if (listener != null) {
                listener.onResponse(null);
            }
            lastTypes = types;
            return;
        }
        // The same types reuse the existing call; otherwise a new one is built for the new type
        // string.
        if (cornerCall == null || !TextUtils.equals(lastTypes, types)) {
            cornerCall = WaitHandleApi.getWaitHandleCount(tipUrl, types);
            lastTypes = types;
        }
        // an already executed call can't be reused
        if (cornerCall != null && cornerCall.isExecuted()) {
            cornerCall = cornerCall.clone();
        }
        new SimpleRequest<JsonObject>(cornerCall, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // Only a "cornerlist" array of type/count objects is used; any other shape or an
                // empty array changes no tips and does not notify the listener.
                if (jsonObject.get("cornerlist") instanceof JsonArray) {
                    JsonArray array = jsonObject.get("cornerlist").getAsJsonArray();
                    if (array.size() > 0) {

                        for (int j = 0; j < array.size(); j++) {
                            JsonObject jo = array.get(j).getAsJsonObject();
                            String type = jo.get("type").getAsString();
                            int count = jo.get("count").getAsInt();
                            // Each count goes to the first module whose tip-type equals its type,
                            // and that module is saved; later modules with the same type keep
                            // their old count.
                            for (ModuleBean module : modules) {
                                boolean typeEquals = false;
                                for (ParamBean param : module.params) {
                                    if ("tip-type".equals(param.name) && TextUtils.equals(param.value, type)) {
                                        module.tips = count;
                                        ModuleDao.saveModule(module);
                                        typeEquals = true;
                                        break;
                                    }
                                }
                                if (typeEquals) {
                                    break;
                                }
                            }
                        }
                        if (listener != null) {
                            listener.onResponse(jsonObject);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, @Nullable String msg, @Nullable JsonObject o) {

            }
        }).setAutoRefreshToken(false).call();
    }

    public List<ModuleBean> getModules() {
        return this.modules;
    }

    /**
     * Tips are fetched after the DAO reload whether the reload succeeded or failed.
     */
    private void loadModulesThenTips(final Context context) {
        if (loadRunner == null) {
            loadRunner = new AsyncTaskRunner();
        }
        loadRunner.execute(new Callable<List<ModuleBean>>() {
            @Override
            public List<ModuleBean> call() throws Exception {
                return ModuleDao.queryModules("1");
            }
        }, new AsyncCallback<List<ModuleBean>>() {
            @Override
            public void onSuccess(List<ModuleBean> moduleBeans) {
                synchronized (modules) {
                    modules.clear();
                    modules.addAll(moduleBeans);
                }
                if (listener != null) {
                    listener.onResponse(moduleBeans);
                }
                loadCornerTips(context);
            }

            @Override
            public void onFailed(Throwable throwable) {
                loadCornerTips(context);
            }
        });
    }

    /**
     * Entry point for a full refresh; a failed request only shows its message as a toast, and no
     * tip request follows.
     */
    public void loadAll(final Context context) {
        AppApi.getModuleList().compose(RetryTransformers.defaultTransformer()).subscribe(new BaseDataObserver<JsonObject>() {
            @Override
            protected void handleData(JsonObject data) {
                JsonArray array = data.getAsJsonArray("module");
                // The entermodule array is stored as a JSON string, and an event is posted so the
                // shortcut view picks it up.
                if (data.has("entermodule")) {
                    JsonArray entermenuarray = data.getAsJsonArray("entermodule");
                    CacheUtil.setValue("entermenuparams", entermenuarray.toString());
                    EventBus.getDefault().post(new MessageEvent(MainModuleWGYFragment.TYPE_UPDATE_SHORTCUTVIEW));
                }
                refreshModules(array, context);
            }

            @Override
            protected void handleFailure(int code, String msg, JsonObject data) {
                ToastUtil.show(context, msg);
            }
        });
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    private void refreshModules(final JsonArray array, final Context context) {
        if (parseRunner == null) {
            parseRunner = new AsyncTaskRunner();
        }
        parseRunner.execute(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return mergeModules(array);
            }
        }, new AsyncCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // True means mergeModules saved rows, so the list is reloaded before tips; false
                // goes straight to tips.
                if (aBoolean) {
                    loadModulesThenTips(context);
                } else {
                    loadCornerTips(context);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                loadCornerTips(context);
            }
        });
    }

    /**
     * Runs on parseRunner. Returns false for a null array, or when the in-memory list is non-empty
     * and the server JSON equals the cached JSON.
     */
    private boolean mergeModules(JsonArray array) {
        if (array != null) {
            String json = array.toString();
            List<ModuleBean> current;
            synchronized (modules) {
                current = new ArrayList<>(modules);
            }
            // Example: on first load the list is empty, so the merge runs even if the JSON matches
            // the cache.
            if (current.isEmpty() || !isCachedJson(json)) {
                List<ModuleBean> moduleBeans = new Gson().fromJson(array, new TypeToken<ArrayList<ModuleBean>>() {
                }.getType());
                for (int i = 0; i < moduleBeans.size(); i++) {
                    ModuleBean bean = moduleBeans.get(i);
                    bean.isFav = 0;
                    // A guid missing from the previous JSON text marks a new module as favourite
                    // (1); a known guid copies isFav and tips from the in-memory module with that
                    // guid, or keeps 0 if none exists.
                    boolean isFav = true;
                    if (!TextUtils.isEmpty(cachedJson) && cachedJson.contains(bean.moduleguid)) {
                        isFav = false;
                    }
                    if (!isFav) {
                        for (ModuleBean source : current) {
                            if (bean.moduleguid.equals(source.moduleguid)) {
                                bean.isFav = source.isFav;
                                bean.tips = source.tips;
                                break;
                            }
                        }
                    } else {
                        bean.isFav = 1;
                    }
                }
                // The cache is updated before saving, and modules are sorted by ModuleBean's own
                // ordering first.
                cachedJson = json;
                CacheUtil.setValue(cacheKey, json);
                Collections.sort(moduleBeans);
                long result = ModuleDao.saveModules(moduleBeans);
                return result > 0;
            }
        }
        return false;
    }

    private boolean isCachedJson(String json) {
        // The cache is read only while the in-memory copy is empty.
        if (TextUtils.isEmpty(cachedJson))
            cachedJson = CacheUtil.getValue(cacheKey);
        return TextUtils.equals(cachedJson, json);
    }

    /**
     * Adds only positive counts, e.g. tips 3, 0 and 5 give 8.
     */
    public int getTotalTips() {
        int total = 0;
        for (ModuleBean module : modules) {
            if (module.tips > 0) {
                total += module.tips;
            }
        }
        return total;
    }

}
