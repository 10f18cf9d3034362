/*
 * Base for the person-chooser tab fragments. Each getter forwards to the hosting activity when it
 * implements ChoosePersonView, so the builder, bottom bar, selected sets and excluded ids live in
 * the host and every tab shares them. initView must run before any getter is used, because it
 * captures the host; until then every getter returns null and both flags read false. onResume
 * marks the view as resumed, and from then on each switch from hidden to shown calls onShown,
 * which subclasses override to resync with the shared selection.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.view.View;

import androidx.annotation.Nullable;

import com.quaralia.app.chooseperson.bar.ChoosePersonBar;
import com.quaralia.app.chooseperson.bar.ChoosePersonBarBase;
import com.quaralia.app.choose.contract.ChooseBuilder;
import com.quaralia.app.choose.contract.ChoosePersonView;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.ui.baseactivity.FrmBaseFragment;

import java.util.LinkedHashSet;
import java.util.List;

public abstract class ChooseBaseFragment extends FrmBaseFragment implements ChoosePersonBarBase.OnChooseAllListener {

    @Nullable
    protected ChoosePersonView host;
    /**
     * Set only after a resume with a live view, so a hide/show change before the first resume does
     * not fire onShown.
     */
    private   boolean          viewResumed = false;

    /**
     * Captures the host and hides the inherited navigation bar root; subclasses call it from their
     * own initView before touching any getter.
     */
    public void initView() {
        if (getActivity() instanceof ChoosePersonView) {
            host = (ChoosePersonView) getActivity();
        }
        getNbViewHolder().nbRoot.setVisibility(View.GONE);
    }

    @Nullable
    protected ChooseBuilder getChooseBuilder() {
        if (host != null) {
            return host.getBuilder();
        }
        return null;
    }

    @Nullable
    protected ChoosePersonBar getBottomBar() {
        if (host != null) {
            return host.getBottomBar();
        }
        return null;
    }

    @Nullable
    protected LinkedHashSet<ChatGroupBean> getSelectedChatGroups() {
        if (host != null) {
            return host.getSelectedChatGroups();
        }
        return null;
    }

    @Nullable
    protected LinkedHashSet<OUBean> getSelectedOus() {
        if (host != null) {
            return host.getSelectedOus();
        }
        return null;
    }

    @Nullable
    protected LinkedHashSet<UserBean> getSelectedUsers() {
        if (host != null) {
            return host.getSelectedUsers();
        }
        return null;
    }

    @Nullable
    protected List<String> getExcludedGuids() {
        if (host != null) {
            return host.getExcludedGuids();
        }
        return null;
    }

    /**
     * Reads the builder's isHideCheckBox flag; false when no builder is reachable.
     */
    protected boolean isHideCheckBox() {
        ChooseBuilder builder = getChooseBuilder();
        return builder != null ? builder.isHideCheckBox() : false;
    }

    /**
     * Reads the builder's isSingleSelect flag; false when no builder is reachable.
     */
    protected boolean isSingleSelect() {
        ChooseBuilder builder = getChooseBuilder();
        return builder != null ? builder.isSingleSelect() : false;
    }

    /**
     * Lets the host recompute its confirm button after a tab has changed the shared selection;
     * does nothing without a host.
     */
    public void refreshSelection() {
        if (host != null) {
            host.updateConfirmButton();
        }
    }

    public void onShown() {

    }

    /**
     * Returning true reports the back press as consumed; tabs with an inner level override this,
     * as isGroupExpanded does.
     */
    public boolean handleBack() {
        return false;
    }

    public boolean isGroupExpanded() {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (viewResumed && !hidden) {
            //视图已经恢复过，且由隐藏变为显示时回调
            onShown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            viewResumed = true;
        }
    }

    /**
     * Select-all toggle from the bottom bar; ignored unless a subclass overrides it.
     */
    @Override
    public void onCheckedChanged(boolean isChecked) {

    }
}
