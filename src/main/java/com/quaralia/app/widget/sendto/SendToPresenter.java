/*
 * Drives the send-to picker. On creation it checks the user session and logs in to IM. It supplies
 * SendToMainFragment for the main choose mode and turns a chosen user, group, chat history or the
 * user's own computer into a confirmation dialog. Confirming calls the chat plugin's openNewPage
 * with the file path, target id, name and a usertype code, and the page finishes only after the
 * plugin reports success. A user-check failure or a 401 while logged in marks the session logged
 * out and shows a dialog that quits login.
 */
package com.quaralia.app.widget.sendto;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.MainPageModel;
import com.quaralia.app.choose.contract.ChooseFragmentHost;
import com.quaralia.app.choose.contract.ChooseMode;
import com.quaralia.app.choose.presenter.ChooseSelectedPresenter;
import com.quaralia.app.provider.HomePagePresenter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseBaseFragment;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.app.AppConfig;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendToPresenter extends ChooseSelectedPresenter {
    /**
     * A HomePagePresenter built from the activity's launch Intent, used only through the
     * MainPageModel calls in syncPageData.
     */
    private MainPageModel sendToData;
    private PageControl pageControl;
    /**
     * Blocks overlapping user checks. It is cleared when a check starts and set again when the
     * check fails or when the token refresh ends either way.
     */
    private boolean canRequest = true;

    public SendToPresenter(PageControl pageControl, ChooseFragmentHost view) {
        super(view, pageControl);
        this.pageControl = pageControl;
        sendToData = new HomePagePresenter(pageControl.getActivity().getIntent());
        // Runs from the constructor, so the checks start as soon as SendToActivity.initView
        // creates the presenter.
        syncPageData();
    }

    private void syncPageData() {
        if (canRequest) {
            canRequest = false;
            // Refresh runs only after the user check succeeds. A user check failure shows the expiry
            // dialog for any error code, while refresh and IM login show it only for 401.
            sendToData.checkUser(pageControl.getContext(), new ResponseCallback() {
                @Override
                public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject errorDetail) {
                    canRequest = true;
                    showLoginExpired(errorMsg);
                }

                @Override
                public void onResponse(Object o) {
                    sendToData.refreshToken(pageControl.getContext(), new ResponseCallback() {
                        @Override
                        public void onFailure(int errorCode, @Nullable String errorMsg,
                                              @Nullable JsonObject errorDetail) {
                            canRequest = true;
                            if (errorCode == 401) {
                                showLoginExpired(errorMsg);
                            }
                        }

                        @Override
                        public void onResponse(Object o) {
                            canRequest = true;
                        }
                    });
                }
            });
        }
        // Runs on every call, whether or not the guard above allowed a new user check.
        sendToData.loginIm(pageControl.getActivity(), new ResponseCallback() {
            @Override
            public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject errorDetail) {
                if (errorCode == 401) {
                    showLoginExpired(errorMsg);
                }
            }

            @Override
            public void onResponse(Object o) {
            }
        });
    }

    private void showLoginExpired(String errorMsg) {
        // Only the first failure while logged in shows the dialog, because the flag is set to
        // false right away and later failures then do nothing. An empty or null message falls back
        // to the login_expire text.
        if (AppConfig.getInstance().isLoggedIn()) {
            AppConfig.getInstance().setLoggedIn(false);
            DialogUtil.showAlert(pageControl.getContext(),
                    pageControl.getContext().getString(com.quaralia.baidumap.R.string.prompt),
                    TextUtils.isEmpty(errorMsg)
                            ? pageControl.getContext().getString(
                            com.quaralia.workplatform.dld.shanghai.R.string.login_expire)
                            : errorMsg,
                    false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Tapping the dialog's button quits the login.
                            FrmApplication.getInstance().quitLogin(pageControl.getContext());
                        }
                    });
        }
    }

    public void confirmSendToPc() {
        showConfirmDialog(String.format(
                pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.sendto_confirm),
                pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.org_mypc)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The PC target is the logged-in user's own sequenceid and displayname
                        // with usertype "7". An empty sequenceid shows an error toast and sends
                        // nothing.
                        if (TextUtils.isEmpty(AppConfig.getInstance().getUserInfo().optString("sequenceid"))) {
                            pageControl.showToast("数据异常");
                            return;
                        }
                        String targetUserId = AppConfig.getInstance().getUserInfo().optString("sequenceid");
                        String displayname = AppConfig.getInstance().getUserInfo().optString("displayname");
                        sendFile(targetUserId, displayname, "7");
                    }
                });
    }

    @Override
    public ChooseBaseFragment getFragment(ChooseMode chooseMode) {
        ChooseBaseFragment chooseBaseFragment;
        // A SendToMainFragment is created, cached in fragments and attached only on the first Main
        // request; later Main requests and all other modes go to super.getFragment.
        if (fragments.get(chooseMode) == null && chooseMode == ChooseMode.Main) {
            chooseBaseFragment = new SendToMainFragment();
            fragments.put(chooseMode, chooseBaseFragment);
            view.attachFragment(chooseBaseFragment);
        } else {
            chooseBaseFragment = super.getFragment(chooseMode);
        }
        return chooseBaseFragment;
    }

    public void sendToTargets(Collection<UserBean> selectedUsers, Collection<ChatGroupBean> selectedChatGroups) {
        // Chat groups without a roomid count as groups and those with one count as chat histories.
        // For example, a group with roomid "" goes to selectedGroups and one with roomid "r1" goes
        // to selectedHistories.
        List<ChatGroupBean> selectedGroups = new ArrayList<>();
        List<ChatGroupBean> selectedHistories = new ArrayList<>();
        if (selectedChatGroups != null) {
            for (ChatGroupBean chatGroupBean : selectedChatGroups) {
                if (TextUtils.isEmpty(chatGroupBean.roomid)) {
                    selectedGroups.add(chatGroupBean);
                } else {
                    selectedHistories.add(chatGroupBean);
                }
            }
        }
        // Only the first entry of each category is used, and each non-empty category opens its own
        // dialog. A user plus a group would therefore show two confirmations.
        if (selectedUsers != null && selectedUsers.size() > 0) {
            confirmSendToUser(selectedUsers.iterator().next());
        }
        if (selectedGroups.size() > 0) {
            confirmSendToGroup(selectedGroups.get(0));
        }
        if (selectedHistories.size() > 0) {
            confirmSendToChatHistory(selectedHistories.get(0));
        }
    }

    private void confirmSendToGroup(final ChatGroupBean selectedChatGroup) {
        showConfirmDialog(String.format(
                pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.sendto_confirm),
                selectedChatGroup.groupname), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The check is on the current user's sequenceid, not the group's; the group is
                // sent by groupid and groupname with usertype "2".
                if (TextUtils.isEmpty(AppConfig.getInstance().getUserInfo().optString("sequenceid"))) {
                    pageControl.showToast("数据异常");
                    return;
                }
                sendFile(selectedChatGroup.groupid, selectedChatGroup.groupname, "2");
            }
        });
    }

    private void confirmSendToChatHistory(final ChatGroupBean group) {
        showConfirmDialog(String.format(
                pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.sendto_confirm),
                group.roomname), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Chat histories are sent by roomid and roomname with usertype "3".
                if (TextUtils.isEmpty(AppConfig.getInstance().getUserInfo().optString("sequenceid"))) {
                    pageControl.showToast("数据异常");
                    return;
                }
                sendFile(group.roomid, group.roomname, "3");
            }
        });
    }

    private void confirmSendToUser(final UserBean userBean) {
        showConfirmDialog(String.format(
                pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.sendto_confirm),
                userBean.displayname), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Users are sent by their own sequenceid and displayname with usertype "1".
                if (TextUtils.isEmpty(AppConfig.getInstance().getUserInfo().optString("sequenceid"))) {
                    pageControl.showToast("数据异常");
                    return;
                }
                sendFile(userBean.sequenceid, userBean.displayname, "1");
            }
        });
    }

    private void sendFile(String targetUserId, String targetUsername, String sendToUserType) {
        Map<String, String> params = new HashMap<>();
        // The method entry names the plugin action. filepath is read from SendToHelper at send
        // time, so a path already cleared is sent as an empty string.
        params.put("method", "goChattingSendFile");
        params.put("sequenceid", targetUserId);
        params.put("name", targetUsername);
        params.put("usertype", sendToUserType);
        params.put("filepath", SendToHelper.getInstance().filePath);
        // chatType is the module picked in SendToHelper's constructor and chooses which plugin
        // receives the call.
        PluginManager.getInstance().invoke(pageControl.getContext(), SendToHelper.getInstance().chatType, "provider",
                "openNewPage", params,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject o) {
                        pageControl.getActivity().finish();
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject errorDetail) {
                        // On failure the page stays open and the plugin's message is shown as a
                        // toast.
                        pageControl.showToast(errorMsg);
                    }
                });

    }

    private void showConfirmDialog(String msg, final DialogInterface.OnClickListener listener) {
        DialogUtil.showConfirm(pageControl.getContext(), msg, "", true,
                pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.sendto_submit),
                pageControl.getContext().getString(com.quaralia.baidumap.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Submit runs the listener; the page is finished only when the send
                        // succeeds. Cancel passes no listener.
                        listener.onClick(dialog, which);
                    }
                }, null);
    }
}
