/*
 * Paged list of messages for one type. The constructor reads "typeid", "typename" and "type" from
 * the fragment arguments and builds the model from them. start() sets the title and loads the
 * first page. loadNextPage() uses the loading flag so only one request runs at a time, and both
 * outcomes go through updateView(), which hands the records, hasMore and the list type to the
 * view. openMessage() either starts the activity named by the record's pushinfo "androidenter",
 * passing params as extras, or opens an http url through the plugin manager and then marks the
 * record read. onDestroy() nulls the view and page control, and callbacks check them before use.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.FilterListener;
import com.quaralia.app.contact.PagedModel;
import com.quaralia.app.contact.ToolbarView;
import com.quaralia.app.provider.MessageListModel;
import com.quaralia.app.view.MessageSetActivity;
import com.quaralia.baidumap.R;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageListPresenter implements ToolbarView {
    protected FilterListener view;
    protected PagedModel model;
    protected PageControl pageControl;

    protected String typeId;
    protected String typeName;

    /**
     * Set while a load request is outstanding and cleared in both callbacks.
     */
    protected Boolean loading = false;

    public MessageListPresenter(PageControl pageControl, FilterListener view) {
        this.pageControl = pageControl;
        this.view = view;
        // The fragment must have arguments. A missing "type" falls back to -1.
        Bundle bundle = pageControl.getFragment().getArguments();
        typeId = bundle.getString("typeid");
        typeName = bundle.getString("typename");
        int type = bundle.getInt("type", -1);
        model = new MessageListModel(pageControl.getContext(), typeId, type);
    }

    public void initPage() {
        model.setTypeId(typeId);
        if (pageControl != null) {
            pageControl.setTitle(typeName);
        }
        loadNextPage();
    }

    @Override
    public void loadNextPage() {
        // A call made while a request is running is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        // 调用接口
        model.load(new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                loading = false;
                // Passes true on success and false on failure, so the view learns the outcome
                // while still getting the model's current records.
                updateView(true);
            }


            @Override
            public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject data) {
                loading = false;
                if (pageControl != null) {
                    pageControl.toast(errorMsg);
                }
                updateView(false);
            }
        });
    }

    @Override
    public void resetPaging() {
        // Only resets the model. Nothing is fetched until loadNextPage() or reloadFirstPage()
        // runs.
        model.reset();
    }

    @Override
    public void showItemMenu(final int position) {
        // The base menu has a single delete entry. After a successful delete, updateView(true)
        // redraws the list from the model's records.
        DialogUtil.showListDialog(pageControl.getContext(), new String[] {pageControl.getContext().getString(R.string.delete)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    if (pageControl != null) {
                        pageControl.showLoading();
                    }
                    model.deleteMessage(position, new ResponseCallback() {
                        @Override
                        public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject data) {
                            if (pageControl != null) {
                                pageControl.hideLoading();
                                pageControl.toast(errorMsg);
                            }
                        }

                        @Override
                        public void onResponse(Object response) {
                            if (pageControl != null) {
                                pageControl.hideLoading();
                            }
                            updateView(true);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setPageIndex(int position) {
        model.setPageIndex(position);
    }

    @Override
    public void openMessage(final int position) {
        // Positions at or past the end of the records are ignored.
        if (position < model.getRecords().size()) {
            Map<String, Object> data = (Map<String, Object>) model.getRecords().get(position);
            Object pushinfo = data.get("pushinfo");
            if (pushinfo instanceof Map) {
                Map<String, Object> pushinfomap = (Map<String, Object>) pushinfo;
                String androidenter = "", url = "";
                if (pushinfomap.containsKey("androidenter")) {
                    // Values are turned into text with toString(). A missing key leaves the value
                    // as "".
                    androidenter = pushinfomap.get("androidenter").toString();
                }
                if (pushinfomap.containsKey("url")) {
                    url = pushinfomap.get("url").toString();
                }
                // A non-empty androidenter wins over url. The url path runs only when androidenter
                // is empty.
                if (!TextUtils.isEmpty(androidenter)) {
                    // 走androidenter入口
                    try {
                        // The class is loaded by name. An unknown name lands in the catch below,
                        // so nothing opens and the record is not marked read.
                        final Class clzz = Class.forName(androidenter);
                        if (clzz != null && pageControl != null) {
                            Intent intent = new Intent(pageControl.getContext(), clzz);
                            Object params = pushinfomap.get("params");
                            // Two params formats are accepted. A map puts each key as a string
                            // extra, with null values kept as null. A list of {name, value} maps
                            // uses name as the key, and entries without a name are skipped. For
                            // example, [{"name":"id","value":5}] becomes extra id = "5".
                            if (params instanceof Map) {
                                Map<String, Object> paramsmap = (Map<String, Object>) params;
                                Set<String> keys = paramsmap.keySet();
                                for (String key : keys) {
                                    Object value = paramsmap.get(key);
                                    intent.putExtra(key, value == null ? null : value.toString());
                                }
                            } else if (params instanceof List) {
                                List pmap = (List) params;
                                for (Object bean : pmap) {
                                    if (bean instanceof Map) {
                                        Map beanmap = (Map) bean;
                                        if (beanmap.get("name") != null) {
                                            intent.putExtra(beanmap.get("name").toString(), beanmap.get("value")
                                                    .toString());
                                        }
                                    }
                                }
                            }
                            pageControl.getContext().startActivity(intent);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (!TextUtils.isEmpty(url) && url.startsWith("http") && pageControl != null) {
                    // 走url入口
                    Map<String, String> urlparams = new HashMap<>();
                    // Only urls starting with "http", which also covers "https", reach this point.
                    // The page opens under the "pageurl" key.
                    urlparams.put("pageurl", url);
                    PluginManager.getInstance()
                            .invoke(pageControl.getContext(), "ejs.provider.openNewPage", urlparams, null);
                    if (model != null) {
                        // Only the url path marks the record read. The androidenter path leaves it
                        // unchanged.
                        model.markRead(position, new ResponseCallback() {
                            @Override
                            public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject data) {
                                if (pageControl != null) {
                                    pageControl.hideLoading();
                                    pageControl.toast(errorMsg);
                                }
                            }

                            @Override
                            public void onResponse(Object response) {
                                if (pageControl != null) {
                                    pageControl.hideLoading();
                                }
                                Map<String, Object> obj = new HashMap<>();
                                // As in the item menu, list type 1 sends "init" = "1" with the
                                // event.
                                if (model.getListType() == 1) {
                                    obj.put("init", "1");
                                }
                                EventBus.getDefault().post(new MessageEvent(16640, obj));
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public boolean reloadFirstPage() {
        // The page index is reset to 1 before loading. If a load is already running, the reset
        // still happens but no new request starts. The method always returns true.
        model.setPageIndex(1);
        loadNextPage();
        return true;
    }

    @Override
    public void openMessageSettings() {
        if (pageControl != null) {
            // Opens message settings for the model's current type id.
            MessageSetActivity.go(pageControl.getFragment(), model.getTypeId(), 1);
        }
    }

    public void updateView(boolean result) {
        // Loading is hidden and the view updated only while both the view and the page control are
        // alive.
        if (view != null && pageControl != null) {
            pageControl.hideLoading();
            view.onFilter(result, model.hasMore(), model.getRecords(), model.getListType());
        }
    }

    @Override
    public void onDestroy() {
        if (view != null) {
            view = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    @Override
    public void start() {
        initPage();
    }
}
