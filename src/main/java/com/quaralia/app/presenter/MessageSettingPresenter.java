/*
 * Controls a message-settings screen with two switches, pin to top and no-disturb, plus actions to
 * delete messages and mark all read. start shows local settings at once and schedules a server
 * reload 200 ms later. Both loads report the switches through the same mapping from the model's
 * istop and isenable values. The toggle methods send a request only on a real change and, on
 * failure, redraw the switches from the model. Both bulk actions post a MessageEvent on EventBus
 * and finish the activity with different result codes. onDestroy cancels the pending reload and
 * clears the view and listener.
 */
package com.quaralia.app.presenter;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.BoolListener;
import com.quaralia.app.contact.SyncModel;
import com.quaralia.app.contact.ToggleView;
import com.quaralia.app.provider.MessageSettingModel;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class MessageSettingPresenter implements ToggleView {
    //页面view控制器
    private PageControl view;
    //本地内容异步加载器
    private Handler handler;
    //UI callback回调
    private BoolListener listener;
    private SyncModel model;

    /**
     * 构造器(UI与数据逻辑层交互)
     */
    public MessageSettingPresenter(PageControl view, BoolListener listener) {
        this.view = view;
        this.listener = listener;
        // The model gets the application context plus the activity's Intent, so view must have an
        // activity when this runs.
        model = new MessageSettingModel(view.getContext().getApplicationContext(), view.getActivity().getIntent());

    }

    /**
     * 加载设置并通知界面刷新开关状态
     */
    private void loadData() {
        model.loadServerSettings(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (view != null && listener != null) {
                    view.hideLoading();
                    // Both switches are derived from the model: top when istop is exactly 1,
                    // no-disturb when isenable is exactly 0. setTop and setNoDisturb
                    // compare against the same mapping.
                    listener.onChanged(model.getIsTop() == 1, model.getIsEnable() == 0);
                }
            }

            @Override
            public void onFailure(int errorCode, @Nullable String error, @Nullable JsonObject response) {
                if (view != null) {
                    view.hideLoading();
                    view.showToast(error);
                }
            }
        });
    }

    @Override
    public void deleteMessages() {
        if (view != null) {
            view.showLoading();
        }
        // On success, an EventBus MessageEvent with code 16640 and the map init = "1" is posted
        // before the activity closes with RESULT_OK.
        model.deleteMessages(new ResponseCallback<JsonObject>() {

            @Override
            public void onResponse(JsonObject response) {
                if (view != null) {
                    view.hideLoading();
                    Map<String, Object> map = new HashMap<>();
                    map.put("init", "1");
                    EventBus.getDefault().post(new MessageEvent(16640, map));
                    view.getActivity().setResult(Activity.RESULT_OK);
                    view.getActivity().finish();
                }
            }

            @Override
            public void onFailure(int errorCode, @Nullable String error, @Nullable JsonObject response) {
                if (view != null) {
                    view.hideLoading();
                    view.showToast(error);
                }
            }
        });
    }

    @Override
    //防止handler内存泄露
    public void onDestroy() {
        //移除所有未执行的回调
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void start() {
        // The handler is created lazily here; onDestroy removes its pending reload and sets it
        // back to null.
        if (handler == null) {
            handler = new Handler();
        }
        // The local result only redraws the switches. A local failure toasts the error but does
        // not stop the server reload below.
        model.loadLocalSettings(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (listener != null) {

                    listener.onChanged(model.getIsTop() == 1, model.getIsEnable() == 0);
                }

            }

            @Override
            public void onFailure(int errorCode, @Nullable String error, @Nullable JsonObject response) {
                if (view != null) {
                    view.showToast(error);
                }
            }
        });

        // Loading is shown after the local request starts and stays until a loadData callback
        // hides it.
        if (view != null) {
            view.showLoading();
        }
        // The reload is posted right away, not from the local callback, so it runs 200 ms after
        // start whatever the local result was.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadData();
            }
        }, 200);
    }

    //一键屏蔽
    @Override
    public void markAllRead() {
        if (view != null) {
            view.showLoading();
        }
        // Follows the same flow as deleteMessages: hide loading, toast success, post the 16640
        // event with init = "1", then finish.
        model.markAllRead(new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                if (view != null) {
                    view.hideLoading();
                    view.showToast(view.getActivity().getString(R.string.msg_ingnore_all_success));
                    Map<String, Object> map = new HashMap<>();
                    map.put("init", "1");
                    EventBus.getDefault().post(new MessageEvent(16640, map));
                    // Result code 2 is distinct from the RESULT_OK used in deleteMessages, so the
                    // caller can tell the two exits apart.
                    view.getActivity().setResult(2);
                    view.getActivity().finish();
                }
            }

            @Override
            public void onFailure(int errorCode, @Nullable String description, @Nullable JsonObject response) {
                if (view != null) {
                    view.hideLoading();
                    view.showToast(description);
                }
            }
        });
    }

    @Override
    public void setTop(Boolean top) {
        // A request is sent only when the requested state differs from the model's current
        // istop state.
        if ((model.getIsTop() == 1) != top) {

            if (view != null) {
                view.showLoading();
            }
            model.setTop(top, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    // Success only hides loading and does not redraw the switches.
                    if (view != null) {
                        view.hideLoading();
                    }
                }

                @Override
                public void onFailure(int errorCode, @Nullable String error, @Nullable JsonObject response) {
                    if (view != null && listener != null) {
                        view.hideLoading();
                        view.showToast(error);

                        // Redraws both switches from the model. For example, istop 0 with isenable
                        // 1 gives onChanged(false, false).
                        listener.onChanged(model.getIsTop() == 1, model.getIsEnable() == 0);
                    }
                }
            });
        }
    }

    @Override
    public void setNoDisturb(Boolean noDisturb) {
        // A request is sent only when the requested no-disturb state differs from the model's
        // isenable-derived state.
        if ((model.getIsEnable() == 0) != noDisturb) {

            if (view != null) {
                view.showLoading();
            }
            model.setNoDisturb(noDisturb, new ResponseCallback<JsonObject>() {

                @Override
                public void onResponse(JsonObject response) {
                    if (view != null) {
                        view.hideLoading();
                    }

                }

                @Override
                public void onFailure(int errorCode, @Nullable String error, @Nullable JsonObject response) {
                    if (view != null && listener != null) {
                        view.hideLoading();
                        view.showToast(error);

                        // Failure is handled the same way as in setTop: toast the error, then
                        // redraw both switches from the model's values.
                        listener.onChanged(model.getIsTop() == 1, model.getIsEnable() == 0);
                    }
                }
            });
        }
    }


}
