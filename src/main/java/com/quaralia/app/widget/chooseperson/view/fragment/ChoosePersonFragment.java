/*
 * Shows one OU at a time as a vertical list of its child OUs and users, with a horizontal list of
 * the OU path above it, and lets the user select entries. OuPresenter loads OUs and reports them
 * through onOuChanged. Back handling, row clicks and path clicks change the list from
 * presenter.getOuPath() in place, then call enterOu, which redraws from data already in memory.
 * Selections live in sets obtained from the base fragment. After each change, markSelection copies
 * them into the selected flags of the current OU's entries, and then refreshSelection is called.
 * setPendingOu must be called before onActivityCreated, which builds the views, creates the
 * presenter and starts it.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quaralia.app.chooseperson.bar.ChoosePersonBar;
import com.quaralia.app.chooseperson.bar.ChoosePersonBarBase;
import com.quaralia.app.choose.contract.ChooseBuilder;
import com.quaralia.app.choose.contract.OuSelectView;
import com.quaralia.app.choose.contract.OuChangeListener;
import com.quaralia.app.choose.presenter.OuPresenter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChoosePersonAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ParentOuAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.util.SelectionUtils;
import com.quaralia.baidumap.R;
import com.quaralia.ui.baseactivity.control.PageControlStatus;
import com.quaralia.ui.widget.recyclerview.PauseRvScrollListListener;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;

import java.util.LinkedHashSet;
import java.util.List;

public class ChoosePersonFragment extends ChooseBaseFragment implements OuChangeListener {
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.fl_status)
    FrameLayout flStatus;

    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.rv_parentou)
    RecyclerView orientationRv;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.rv_list)
    RecyclerView verticalRv;

    /**
     * Created in onActivityCreated; handleBack, onShown and the click listeners dereference it, so
     * they rely on that having run first.
     */
    private OuSelectView presenter;

    private ChoosePersonAdapter personAdapter;
    /**
     * Created on the first showParentOus call; enterOu scrolls it, so a parent-OU list must have
     * been shown before enterOu runs.
     */
    private ParentOuAdapter parentOuAdapter;

    /**
     * Read only in onActivityCreated and applied only when the type argument is 3, so setting it
     * later has no effect.
     */
    private OUBean pendingOu;


    /**
     * The type is kept in the arguments bundle, so it survives fragment re-creation;
     * onActivityCreated reads it back and passes it to presenter.setLevel.
     */
    public static ChoosePersonFragment newInstance(int chooseType) {
        ChoosePersonFragment personFragment = new ChoosePersonFragment();
        Bundle bn = new Bundle();
        bn.putInt("ChoosePersonFragmentType", chooseType);
        personFragment.setArguments(bn);
        return personFragment;
    }

    @Override
    public void initView() {
        super.initView();
        // Title and bottom-bar label depend on ou-only mode; without a host neither is set.
        if (host != null) {
            ChooseBuilder builder = getChooseBuilder();
            ChoosePersonBarBase bar = getBottomBar();
            if (builder != null && builder.isOuOnly()) {
                host.setTitle(getString(com.quaralia.workplatform.dld.shanghai.R.string.choose_ou_title));
                if (bar != null) {
                    bar.selectTextView.setText(com.quaralia.workplatform.dld.shanghai.R.string.choose_ou_edit_selected);
                }
            }
            else {
                host.setTitle(getString(com.quaralia.workplatform.dld.shanghai.R.string.choose_person_title));
                if (bar != null) {
                    bar.selectTextView.setText(com.quaralia.workplatform.dld.shanghai.R.string.choose_person_edit_selected);
                }
            }
        }
        // The status page is built from flStatus and verticalRv; showOu later shows or hides its
        // empty state through pageControl.getStatusPage().
        PageControlStatus pageControlStatus = new PageControlStatus(pageControl, flStatus, verticalRv);
        pageControl.setStatusPage(pageControlStatus);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout is set before initView, which builds the status page from the bound views.
        setLayout(com.quaralia.workplatform.dld.shanghai.R.layout.wpl_choose_person_fragment);
        Bundle bn = getArguments();
        // Type 1 is used when there are no arguments or the key is missing.
        int chooseType = 1;
        if (bn != null) {
            chooseType = bn.getInt("ChoosePersonFragmentType", 1);
        }
        initView();
        presenter = new OuPresenter(this, pageControl);
        presenter.setLevel(chooseType);
        if (chooseType == 3 && pendingOu != null) {
            presenter.setCurrentOu(pendingOu);
        }
        // Loading stays visible until onOuChanged hides it 400 ms after an OU is shown.
        showLoading();
        presenter.start();
    }

    @Override
    public void showLoading() {
        // With a host present, the host's loading indicator is used instead of the fragment's own.
        if (host != null) {
            host.showLoading();
        } else {
            super.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        // Both indicators are hidden because showLoading may have used either one.
        super.hideLoading();
        if (host != null) {
            host.hideLoading();
        }
    }

    @Override
    public boolean handleBack() {
        // The path is the presenter's own list and is trimmed in place. With path [A, B, C], C is
        // removed, B is shown from memory without a reload, and true is returned. With one entry
        // or none, false lets the caller handle back.
        List<OUBean> OUBeans = presenter.getOuPath();
        if (OUBeans.size() > 1) {
            OUBeans.remove(OUBeans.size() - 1);
            enterOu(OUBeans.get(OUBeans.size() - 1));
            return true;
        }
        return false;
    }

    @Override
    public void onShown() {
        super.onShown();
        ChooseBuilder builder = getChooseBuilder();
        boolean autoSubmit = builder != null ? builder.isAutoSubmit() : false;
        // With no list yet, or an empty one, the current OU is reloaded through the presenter.
        // With auto submit on, a reload also happens on every show. Otherwise only the checked
        // states are resynced.
        boolean containOu = (personAdapter == null || personAdapter.getDatas().size() == 0);
        if (containOu || (autoSubmit && personAdapter != null)) {
            showLoading();
            OUBean OUBean = personAdapter != null ? personAdapter.getOuBean() : presenter.getCurrentOu();
            presenter.loadOu(OUBean);
        } else {
            // The selected sets may have changed while the fragment was hidden, so the flags on
            // the current OU and the select-all box are recomputed from them.
            refreshSelection();
            if (personAdapter != null) {
                SelectionUtils.markSelection(getSelectedOus(), getSelectedUsers(), getExcludedGuids(), personAdapter.getOuBean());
                personAdapter.notifyDataSetChanged();
                ChoosePersonBar bottomBar = getBottomBar();
                if (bottomBar != null) {
                    bottomBar.setChooseAllChecked(personAdapter.isAllSelected());
                }
            }
        }
    }

    /**
     * 启动时默认选中的OU
     */
    public void setPendingOu(OUBean bean) {
        pendingOu = bean;
    }

    @Override
    public void onOuChanged(OUBean current, List<OUBean> parentOuList) {
        showParentOus(parentOuList);
        showOu(current);
        // new Handler() posts to the looper of the calling thread, so this method must run on a
        // thread that has a looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 400L);
    }

    /**
     * Redraws from the children already held by ou without asking the presenter. Callers first
     * adjust presenter.getOuPath() so that the path list ends with ou.
     */
    private void enterOu(OUBean ou) {
        // parentOuAdapter must already exist here; the scroll targets its last item, the deepest
        // OU in the path.
        orientationRv.smoothScrollToPosition(parentOuAdapter.getItemCount() - 1);
        showParentOus(presenter.getOuPath());
        showOu(ou);
        refreshSelection();
    }

    private void showOu(OUBean ou) {
        ChooseBuilder builder = getChooseBuilder();
        if (builder != null ? builder.isOuOnly() : false) {
            // In ou-only mode the users are removed from the OU bean itself, so only child OUs
            // are listed.
            ou.userlist.clear();
        }
        // The adapter and its listeners are built once, so the click listener keeps the builder
        // read on this first call.
        if (personAdapter == null) {
            personAdapter = new ChoosePersonAdapter(getContext());
            personAdapter.setTitleTemplate("{title}");
            personAdapter.setHideCheckBox(isHideCheckBox());
            if (builder != null) {
                personAdapter.setSelectable(builder.isSingleSelect());
                personAdapter.setOuOnly(builder.isOuOnly());
            }
            personAdapter.setOuBean(ou);
            personAdapter.setSelectListener(createSelectListener());
            personAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                    // Only rows whose view type is a multiple of ten, such as 0 or 10, are handled
                    // and cast to OUBean; other rows ignore the click here.
                    if (personAdapter.getItemViewType(position) % 10 == 0) {
                        boolean autoSubmit = builder != null ? builder.isAutoSubmit() : false;
                        OUBean item = (OUBean) personAdapter.getItem(position);
                        // An OU with haschildou or haschilduser equal to "1" but empty oulist and
                        // userlist is loaded through the presenter. With both flags "0" and empty
                        // lists, the OU is pushed onto the path and entered, showing the empty
                        // page.
                        boolean hasChild = TextUtils.equals("1", item.haschildou) || TextUtils.equals("1", item.haschilduser);
                        boolean hasChildInList = item.userlist.size() + item.oulist.size() > 0;
                        if (autoSubmit || (!hasChildInList && hasChild)) {//自动提交或子项尚未加载时，重新加载
                            showLoading();
                            presenter.loadOu(item);
                        } else {
                            // The OU is pushed onto the presenter's path before enterOu, so the
                            // path list shows it.
                            presenter.getOuPath().add(item);
                            enterOu(item);
                        }
                    }
                }
            });
            // The adapter is attached only when verticalRv is bound.
            if (verticalRv != null) {
                verticalRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                verticalRv.setAdapter(personAdapter);
                verticalRv.addOnScrollListener(new PauseRvScrollListListener());

            }
        }
        // An OU with no child OUs or users shows the empty status page. The list is still emptied,
        // so select-all and later reloads act on this OU.
        if (ou.oulist.isEmpty() && ou.userlist.isEmpty()) {
            pageControl.getStatusPage().showStatus(R.mipmap.img_person_none_bg, getString(com.quaralia.workplatform.dld.shanghai.R.string.org_user_empty));
            personAdapter.setOuBean(ou);
            personAdapter.notifyDataSetChanged();
        } else {
            pageControl.getStatusPage().hideStatus();
            // Selected flags are set from the shared sets before the adapter shows the OU.
            SelectionUtils.markSelection(getSelectedOus(), getSelectedUsers(), getExcludedGuids(), ou);
            personAdapter.setOuBean(ou);
            personAdapter.notifyDataSetChanged();
            ChoosePersonBar bottomBar = getBottomBar();
            if (bottomBar != null) {
                bottomBar.setChooseAllChecked(personAdapter.isAllSelected());
            }
        }
        refreshSelection();
    }

    /**
     * The adapter is built with the list given on the first call. Later calls only notify it, so
     * their list argument goes unused and changes must be made in that first list; enterOu passes
     * presenter.getOuPath().
     */
    private void showParentOus(List<OUBean> ouBeans) {
        if (parentOuAdapter == null) {
            parentOuAdapter = new ParentOuAdapter(getContext(), ouBeans);
            parentOuAdapter.setItemclickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                    // Entries after the tapped one are removed from the end. With 4 entries and
                    // position 1, size is 2, leaving entries 0 and 1, and entry 1 is entered;
                    // tapping the last entry removes nothing.
                    int size = ouBeans.size() - position - 1;
                    for (int i = 0; i < size; i++) {
                        ouBeans.remove(ouBeans.size() - 1);
                    }
                    enterOu(ouBeans.get(ouBeans.size() - 1));
                }
            });
            if (orientationRv != null) {
                orientationRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                orientationRv.addOnScrollListener(new PauseRvScrollListListener());
                orientationRv.setAdapter(parentOuAdapter);
            }
        } else {
            parentOuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * positionType 1 is a user row and 0 an OU row. Single select first clears the set through
     * SelectionUtils.removeSelectable, then adds only this entry; multi-select adds or removes
     * just this entry. Paths that don't return early end by re-marking the current OU's flags and
     * calling refreshSelection.
     */
    private ChooseBaseAdapter.OnItemSelectListener createSelectListener() {
        return new ChooseBaseAdapter.OnItemSelectListener() {
            @Override
            public void onSelectChanged(int position, int positionType, boolean isSelected) {
                LinkedHashSet<UserBean> selectedUsers = getSelectedUsers();
                LinkedHashSet<OUBean> selectedOus = getSelectedOus();
                if (isSingleSelect()) {
                    if (positionType == 1) {
                        UserBean bean = (UserBean) personAdapter.getItem(position);
                        // Users with canSelect false are ignored and their flags stay unchanged.
                        if (!bean.canSelect) {
                            return;
                        }
                        // Hidden checkbox: this user replaces every selected user and chat group.
                        // The host then refreshes its list, and the sync below is skipped.
                        if (isHideCheckBox() && host != null) {//单选，清空已选
                            LinkedHashSet<ChatGroupBean> selectedChatGroups = getSelectedChatGroups();
                            if (selectedChatGroups != null) {
                                selectedChatGroups.clear();
                            }
                            if (selectedUsers != null) {
                                selectedUsers.clear();
                                selectedUsers.add(bean);
                            }
                            host.submitSelection();
                            return;
                        }
                        bean.selected = isSelected;
                        if (selectedUsers != null) {
                            SelectionUtils.removeSelectable(selectedUsers);
                            if (isSelected) {
                                selectedUsers.add(bean);
                            }
                            personAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // In single select, any row other than a user is treated as an OU.
                        OUBean bean = (OUBean) personAdapter.getItem(position);
                        bean.selected = isSelected;
                        if (selectedOus != null) {
                            SelectionUtils.removeSelectable(selectedOus);
                            if (isSelected) {
                                selectedOus.add(bean);
                            }
                            personAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Types other than 0 and 1 change no selection but still update the select-all
                    // box.
                    if (positionType == 0) {
                        OUBean bean = (OUBean) personAdapter.getItem(position);
                        bean.selected = isSelected;
                        if (selectedOus != null) {
                            if (isSelected) {
                                selectedOus.add(bean);
                            } else {
                                selectedOus.remove(bean);
                            }
                        }
                    } else if (positionType == 1) {
                        UserBean bean = (UserBean) personAdapter.getItem(position);
                        if (bean.canSelect) {
                            bean.selected = isSelected;
                            if (selectedUsers != null) {
                                if (isSelected) {
                                    selectedUsers.add(bean);
                                } else {
                                    selectedUsers.remove(bean);
                                }
                            }
                        } else {
                            return;
                        }
                    }
                    ChoosePersonBar bottomBar = getBottomBar();
                    if (bottomBar != null) {
                        bottomBar.setChooseAllChecked(personAdapter.isAllSelected());
                    }
                }
                // Flags are recomputed from the sets for each entry of the current OU, so entries
                // touched by the set changes above show their new state.
                SelectionUtils.markSelection(getSelectedOus(), getSelectedUsers(), getExcludedGuids(), personAdapter.getOuBean());
                personAdapter.notifyDataSetChanged();
                refreshSelection();
            }
        };
    }

    @Override
    public boolean isGroupExpanded() {
        return true;
    }

    /**
     * Select-all for the current OU toggles only its direct child users and OUs. Entries with
     * canSelect false, or already in the requested state, are skipped. For example, with three
     * users where one can't be selected and one is already selected, checking adds only the third
     * to the set.
     */
    @Override
    public void onCheckedChanged(boolean isChecked) {
        super.onCheckedChanged(isChecked);
        // Nothing can be toggled before the first OU has been shown.
        if (personAdapter == null) {
            return;
        }
        OUBean ouBean = personAdapter.getOuBean();
        ChooseBuilder builder = getChooseBuilder();
        // A null builder counts as not ou-only mode, so users are toggled too. In ou-only
        // mode only child OUs are toggled.
        if (builder != null ? !builder.isOuOnly() : true) {
            for (UserBean u : ouBean.userlist) {
                if (!u.canSelect) {
                    continue;
                }
                if (u.selected == isChecked) {
                    continue;
                }

                u.selected = isChecked;
                LinkedHashSet<UserBean> selectedUsers = getSelectedUsers();
                if (selectedUsers != null) {
                    if (isChecked) {
                        selectedUsers.add(u);
                    } else {
                        selectedUsers.remove(u);
                    }
                }
            }
        }

        for (OUBean u : ouBean.oulist) {
            if (!u.canSelect) {
                continue;
            }
            if (u.selected == isChecked) {
                continue;
            }
            u.selected = isChecked;
            LinkedHashSet<OUBean> selectedOus = getSelectedOus();
            // With a null set the flags still change, but nothing is recorded.
            if (selectedOus != null) {
                if (isChecked) {
                    selectedOus.add(u);
                } else {
                    selectedOus.remove(u);
                }
            }
        }
        personAdapter.notifyDataSetChanged();
        refreshSelection();
    }


}
