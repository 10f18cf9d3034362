/*
 * Drives the main page. start() runs either the forced-password check or the update check,
 * depending on whether the page was opened from login, and then shows the page fragments held by
 * the model. refresh() runs a chain of steps: checkUser, then refreshToken in fetchConfig(), then
 * loadUserInfo in loadMainPages(). The chain ends by sending handler message 0 after 500 ms. That
 * message re-enables refreshing, posts event 4098 and, on its first run only, posts event 4097
 * naming the selected page's fragment. onDestroy() nulls the handler, dialog, view and page
 * control, and the callbacks check these before using them.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.app.bean.MainPageBean;
import com.quaralia.app.contact.MainPageModel;
import com.quaralia.app.contact.MainPageNavigator;
import com.quaralia.app.contact.MainPageView;
import com.quaralia.app.device.UpdateManager;
import com.quaralia.app.provider.HomePagePresenter;
import com.quaralia.baidumap.R;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPagePresenter implements MainPageView {
    private PageControl pageControl;

    private MainPageNavigator view;

    private MainPageModel pageModel;

    /**
     * Cleared when a refresh chain starts. It is set again by message 0 or by a checkUser or token
     * failure, so refresh() skips the chain while one is still in flight.
     */
    private boolean refreshable = true;

    /**
     * Stays true until the first message 0 is handled, so event 4097 is posted once per presenter.
     */
    private boolean firstLoad = true;

    private UpdateManager welcomeDialog;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the presenter. Message 0 is the common end point of every refresh path.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                EventBus.getDefault().post(new MessageEvent(4098));
                refreshable = true;
                if (firstLoad) {
                    firstLoad = false;
                    // 首次加载完成后，通知加载当前选中页面的模块
                    MainPageBean mainPageBean = pageModel.getPages().get(pageModel.getPageIndex());
                    // The saved page index must lie within the page list here, or get() throws.
                    // The event's data map carries the fragment under the key "fragment".
                    MessageEvent mainPageEvent = new MessageEvent(4097);
                    Map<String, Object> obj = new HashMap<>();
                    obj.put("fragment", mainPageBean.fragment);
                    mainPageEvent.data = obj;
                    EventBus.getDefault().post(mainPageEvent);
                }
            }
        }
    };

    public MainPagePresenter(PageControl pageControl, MainPageNavigator view) {
        this.pageControl = pageControl;
        this.view = view;
        pageModel = new HomePagePresenter(pageControl.getActivity().getIntent());
    }

    /**
     * Token refresh step. Success continues to loadMainPages(). Failure re-enables refreshing; a
     * 401 with a live page control shows the expired-login dialog and stops the chain, while any
     * other failure still ends it through message 0.
     */
    private void fetchConfig() {
        pageModel.refreshToken(pageControl.getContext(), new ResponseCallback() {
            @Override
            public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject data) {
                refreshable = true;
                if (errorCode == 401) {
                    if (pageControl != null) {
                        showLoginExpired(errorMsg);
                        return;
                    }
                }
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, 500);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (pageControl != null) {
                    loadMainPages();
                }
            }
        });
    }

    /**
     * 强制修改密码
     */
    public void checkModifyPassword() {
        // Only "1" or "true" in any case, for example "TRUE", forces a password change; any other
        // value, such as "0", does not.
        String forceModifyPwd = AppConfig.getInstance().getUserInfo().optString("forcemodifypwd");
        boolean modifyPwd = "1".equals(forceModifyPwd) || "true".equalsIgnoreCase(forceModifyPwd);
        if (modifyPwd && view != null) {
            view.goModifyPwd();
        }
    }

    public void showWelcomeDialog() {
        // The update check runs unforced and shows no "no update" tip. The instance is kept so
        // that onDestroy() can detach it.
        welcomeDialog = new UpdateManager(pageControl);
        welcomeDialog.setForceCheck(false);
        welcomeDialog.setShowNoUpdateTip(false);
        welcomeDialog.checkUpdate();
    }

    /**
     * Last step of the refresh chain. Success and failure both end it the same way, with message 0
     * after 500 ms, so the page is released whether or not the user info arrived.
     */
    public void loadMainPages() {
        pageModel.loadUserInfo(pageControl.getContext(), new ResponseCallback<JsonObject>() {

            @Override
            public void onResponse(JsonObject data) {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, 500);
                }
            }

            @Override
            public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject data) {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, 500);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Pending messages are removed before the field is nulled, so a delayed message 0
            // cannot fire after destroy. Callbacks that arrive later see a null handler and send
            // nothing.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (welcomeDialog != null) {
            welcomeDialog.detach();
            welcomeDialog = null;
        }
        if (view != null) {
            view = null;
        }
        pageControl = null;
    }

    @Override
    public void start() {
        // Opening from login runs the password check. Every other entry runs the update check
        // instead.
        if (pageModel.isFromLogin()) {
            checkModifyPassword();
        } else {
            showWelcomeDialog();
        }

        if (view != null) {
            view.showPageFragment(pageModel.getPages(), pageModel.getPageIndex());
        }
    }

    @Override
    public void refresh() {
        // Runs checkUser, then fetchConfig(), then loadMainPages(), then message 0. Calls made
        // while refreshable is false skip this whole block.
        if (refreshable) {
            if (pageControl != null) {
                refreshable = false;
                // When the page came from login and consumeFirstCheck() returns true, the server
                // round trips are skipped and the chain jumps straight to message 0.
                if (pageModel.isFromLogin() && pageModel.consumeFirstCheck() && handler != null) {
                    handler.sendEmptyMessageDelayed(0, 500);
                } else {
                    pageModel.checkUser(pageControl.getContext(), new ResponseCallback() {
                        @Override
                        public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject data) {
                            // Any checkUser failure, not only a 401, goes to the expired-login
                            // dialog. That dialog only acts while the user is still marked logged
                            // in.
                            refreshable = true;
                            showLoginExpired(errorMsg);
                        }

                        @Override
                        public void onResponse(Object response) {
                            if (pageControl != null) {
                                fetchConfig();
                            }
                        }
                    });
                }
            }
        }

        if (pageControl != null) {
            // IM login runs on every refresh() call, even while the refresh chain is blocked.
            // Success posts event 3002, a 401 failure posts event 3003, and other failures post
            // nothing.
            pageModel.loginIm(pageControl.getActivity(), new ResponseCallback() {
                @Override
                public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject data) {
                    if (errorCode == 401) {
                        EventBus.getDefault().post(new MessageEvent(3003));
                    }
                }

                @Override
                public void onResponse(Object response) {
                    EventBus.getDefault().post(new MessageEvent(3002));
                }
            });
        }
    }

    @Override
    public MainPageBean getPage(int index) {
        // Returns null for a missing list or an out-of-range index. For example, index 3 with 3
        // pages gives null.
        if (pageModel.getPages() != null && index >= 0 && index < pageModel.getPages().size()) {
            return pageModel.getPages().get(index);
        }
        return null;
    }

    private void showLoginExpired(String msg) {
        // The logged-in flag is cleared before the dialog is shown, so later failing callbacks
        // skip the dialog until the flag is set again.
        if (AppConfig.getInstance().isLoggedIn()) {
            if (pageControl != null) {
                AppConfig.getInstance().setLoggedIn(false);
                String content = pageControl.getContext()
                        .getString(com.quaralia.workplatform.dld.shanghai.R.string.login_expire);
                // A non-empty server message replaces the default expired-login text.
                if (!TextUtils.isEmpty(msg)) {
                    content = msg;
                }
                DialogUtil.showMessageDialog(pageControl.getContext(),
                        pageControl.getContext().getString(R.string.prompt),
                        content,
                        false,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the dialog logs out through the application, using
                                // the page control as it is at click time.
                                FrmApplication.getInstance().quitLogin(pageControl.getContext());
                            }
                        });
            }
        }
    }

    @Override
    public void showPages(List<MainPageBean> list, int choose) {
        // Stores the navigator's page list and chosen index in the model, where start() and
        // getPage() read them back.
        pageModel.savePages(list, choose);
    }
}
