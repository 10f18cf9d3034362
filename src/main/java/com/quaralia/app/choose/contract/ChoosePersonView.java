/*
 * Declares what the chooser screen exposes: title, loading indicator, confirm-button refresh,
 * bottom bar, mode switching and submission. It returns the same three selection sets as
 * ChooseActivityView, again with only the chat-group set declared @NonNull, plus the excluded
 * GUIDs and the ChooseBuilder.
 */
package com.quaralia.app.choose.contract;

import androidx.annotation.NonNull;

import com.quaralia.app.chooseperson.bar.ChoosePersonBar;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public interface ChoosePersonView {

    // 设置标题
    void setTitle(CharSequence s);

    void showLoading();

    void hideLoading();

    void updateConfirmButton();

    ArrayList<String> getExcludedGuids();

    ChooseBuilder getBuilder();

    LinkedHashSet<OUBean> getSelectedOus();

    LinkedHashSet<UserBean> getSelectedUsers();

    @NonNull
    LinkedHashSet<ChatGroupBean> getSelectedChatGroups();

    void submitSelection();

    ChoosePersonBar getBottomBar();

    void switchMode(ChooseMode mode);
}
