/*
 * Declares the presenter contract for a multi-tab chooser. It holds the selected organisation
 * units, users and chat groups, and looks up fragments by ChooseMode. Selections are returned as
 * LinkedHashSet, so duplicates are dropped by the beans' equals and hashCode, and insertion order
 * is kept. setSelectionResult and loadPreselected report through a ResponseCallback rather than a
 * return value.
 */
package com.quaralia.app.choose.contract;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseBaseFragment;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;

public interface ChooseActivityView extends BasePresenter {
    boolean hasSelection();

    int getSelectedCount();

    void setSelectionResult(Activity activity, final ResponseCallback callback);

    void loadPreselected(@Nullable final ResponseCallback callback);

    Map<ChooseMode, ChooseBaseFragment> getFragmentMap();

    void setSelected(ArrayList<OUBean> selectedOU, ArrayList<UserBean> selectedUser, ArrayList<ChatGroupBean> selectedChatGroups);

    ChooseBaseFragment getFragment(ChooseMode mode);

    LinkedHashSet<OUBean> getSelectedOus();

    ArrayList<String> getExcludedGuids();

    LinkedHashSet<UserBean> getSelectedUsers();

    @NonNull
    LinkedHashSet<ChatGroupBean> getSelectedChatGroups();

    void onDestroy();
}
