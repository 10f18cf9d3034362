/*
 * Loads a list of message types and lets the user toggle no-disturb on one entry by its position.
 * loadMessageTypes must run before setNoDisturb, because the toggle reads the model's list by
 * index; it also creates the Handler used to delay showing the list. The list is handed to the
 * items listener, and after a failed toggle the same list is redrawn from the model. onDestroy
 * cancels pending posts and clears both views, and each callback checks them first.
 */
package com.quaralia.app.presenter;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.ItemsListener;
import com.quaralia.app.contact.ResultView;
import com.quaralia.app.contact.StatusSource;
import com.quaralia.app.provider.ItemSwitchModel;
import com.quaralia.core.app.StringUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.google.gson.JsonObject;

import java.util.Map;

public class ItemSwitchPresenter implements ResultView {
    //页面view控制器
    private PageControl activityView;
    //本地内容异步加载器
    private Handler handler;
    //UI list display回调
    private ItemsListener view;
    //数据逻辑交互器
    private StatusSource model;

    public ItemSwitchPresenter(ItemsListener view, PageControl activityView) {
        this.view = view;
        this.activityView = activityView;
        // The model gets the page's context as given, not the application context.
        model = new ItemSwitchModel(activityView.getContext());

    }

    //防止handler内存泄露
    @Override
    public void onDestroy() {
        //移除所有未执行的回调
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (view != null) {
            view = null;
        }
        if (activityView != null) {
            activityView = null;
        }
    }

    @Override
    public void loadMessageTypes() {
        if (activityView != null) {
            activityView.showLoading();
        }
        if (handler == null) {
            handler = new Handler();
        }
        model.loadMessageTypes(new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                // The list is shown 200 ms after loadMessageTypes returns. onDestroy removes this
                // pending post.
                if (handler == null) {
                    return;
                }
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (activityView != null && view != null) {
                            activityView.hideLoading();
                            view.onItems(model.getMessageTypes());
                        }
                    }
                }, 200);
            }

            @Override
            public void onFailure(int errorCode, @Nullable String error, @Nullable JsonObject response) {
                // Failure hides loading and toasts the error; the list is left as it was.
                if (activityView != null) {
                    activityView.hideLoading();
                    activityView.showToast(error);
                }
            }
        });
    }

    @Override
    public void setNoDisturb(Boolean noDisturb, int position) {
        // position must be a valid index into getMessageTypes(); any other index throws.
        Map<String, Object> item = model.getMessageTypes().get(position);
        // An item without isenable counts as disabled. If isenable converts to 1, status is true;
        // any other value, or a missing key, gives false.
        boolean status = false;
        if (item.containsKey("isenable")) {
            status = StringUtil.toInt(item.get("isenable")) == 1;
        }
        // A request is sent only when that status equals the requested noDisturb value. For
        // example, status true with noDisturb true sends one, while status true with noDisturb
        // false sends nothing. The request also needs activityView to be non-null.
        if (Boolean.valueOf(status).equals(noDisturb)) {

            if (activityView != null) {
                activityView.showLoading();

                model.setNoDisturb(noDisturb, position, new ResponseCallback() {
                    @Override
                    public void onResponse(Object response) {
                        // Success only hides loading; the list is not redrawn.
                        if (activityView != null) {
                            activityView.hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String error, @Nullable JsonObject response) {
                        // On failure the list is redrawn from model.getMessageTypes(), so the
                        // switch shows whatever state the model holds.
                        if (activityView != null && view != null) {
                            activityView.hideLoading();

                            view.onItems(model.getMessageTypes());
                        }
                    }
                });
            }
        }
    }
}
