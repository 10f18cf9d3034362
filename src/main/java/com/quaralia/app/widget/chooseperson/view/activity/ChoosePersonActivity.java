/*
 * Hosts a picker for people and organizations. parseIntent turns the launching intent into a
 * ChoosePersonBuilder, and a ChooseSelectedPresenter holds the selected users, organizations and
 * chat groups. The presenter also supplies the page fragments, which are shown in fl_container and
 * tracked on a stack for back navigation. The confirm button and the search page's hidden-checkbox
 * path both end in submitSelection, which checks the max count and finishes once the presenter
 * stores the result. The order page and the search page send edited selections back through
 * onActivityResult, which writes them into the selection and then redraws the top fragment.
 */
package com.quaralia.app.widget.chooseperson.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.quaralia.app.choose.contract.ChooseActivityView;
import com.quaralia.app.choose.contract.ChooseBuilder;
import com.quaralia.app.choose.contract.ChooseFragmentHost;
import com.quaralia.app.choose.contract.ChoosePersonView;
import com.quaralia.app.choose.contract.ChooseMode;
import com.quaralia.app.choose.presenter.ChooseSelectedPresenter;
import com.quaralia.app.chooseperson.bar.ChoosePersonBar;
import com.quaralia.app.chooseperson.bar.ChoosePersonBarBase;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseBaseFragment;
import com.quaralia.baidumap.R;
import com.quaralia.core.app.StringUtil;
import com.quaralia.core.app.ToastUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.JsonObject;
import com.huawei.holosens.base.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Stack;

/**
 * 选择人员主页界面，包含选择组织界面及选择人员界面
 *
 */
public class ChoosePersonActivity extends FrmBaseActivity implements ChooseFragmentHost, ChoosePersonView, ChoosePersonBarBase.OnChooseAllListener {
    /**
     * Configuration for this screen, set by parseIntent during onCreate; updateConfirmButton still
     * guards against it being null.
     */
    protected ChooseBuilder builder;

    /**
     * Created in initView; refreshBottomBar and updateConfirmButton keep its choose-all state and
     * confirm button in step with the selection.
     */
    private ChoosePersonBar bottomBar;

    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.fl_container)
    FrameLayout flContainer;

    /**
     * Owns the selection sets and the fragments for each mode; the selection getters here only
     * forward to it, so onCreate creates it before anything else runs.
     */
    protected ChooseActivityView presenter;

    /**
     * History of shown pages with the visible one on top; a size of one means the root page, and
     * onNbBack pops it.
     */
    protected final Stack<ChooseBaseFragment> fragmentStack = new Stack<>();

    /**
     * A forward step, so the slide-in-from-right animation is used.
     */
    public void showFragment(ChooseBaseFragment fragment) {
        switchFragment(fragment, false);
    }

    @Override
    public LinkedHashSet<OUBean> getSelectedOus() {
        return presenter.getSelectedOus();
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the same bottom slide pair that launch applies when opening this page.
        overridePendingTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom);
    }

    @Override
    public ArrayList<String> getExcludedGuids() {
        return presenter.getExcludedGuids();
    }

    @Override
    public ChooseBuilder getBuilder() {
        return builder;
    }

    @Override
    public LinkedHashSet<UserBean> getSelectedUsers() {
        return presenter.getSelectedUsers();
    }

    public void initView() {
        // Shows the first right navigation icon as the search icon.
        getNbViewHolder().rightIcons[0].setImageResource(R.mipmap.img_search_nav_btn);
        getNbViewHolder().rightIcons[0].setVisibility(View.VISIBLE);

        bottomBar = new ChoosePersonBar(pageControl, findViewById(com.quaralia.workplatform.dld.shanghai.R.id.bottom_action_bar), this);
        bottomBar.setOnEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order page's result comes back in onActivityResult under request code 11522,
                // which must match the code checked there.
                ChooseOrderActivity.go(ChoosePersonActivity.this, getBuilder(), getSelectedUsers(), getSelectedOus(),
                        getSelectedChatGroups(), 11522);
            }
        });
        // Confirm does not return the result directly. It goes through submitSelection, which enforces
        // the max count and finishes only after setSelectionResult succeeds.
        bottomBar.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelection();
            }
        });
        // With check boxes hidden, the whole bottom bar, confirm included, is removed; a pick from
        // the search page is then submitted directly in onActivityResult.
        if (builder.isHideCheckBox()) {
            bottomBar.rootView.setVisibility(View.GONE);
        }
        pageControl.showWaterMark();
    }

    @NonNull
    @Override
    public LinkedHashSet<ChatGroupBean> getSelectedChatGroups() {
        return presenter.getSelectedChatGroups();
    }

    @Override
    public void submitSelection() {
        // getSelectedCount returns presenter.getSelectedCount(). Above the builder's max, only a
        // toast is shown and nothing is submitted.
        if (getSelectedCount() > builder.getMaxCount()) {
            ToastUtil.showShort(getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.choose_person_more_than_max));
        } else {
            // Exactly maxCount still passes, e.g. 1 of 1 in single select; on failure loading is
            // cleared and the error toasted, and the page stays open.
            showLoading();
            presenter.setSelectionResult(this, new ResponseCallback() {
                @Override
                public void onFailure(int code, @Nullable String errorMsg, @Nullable JsonObject object) {
                    pageControl.hideLoading();
                    hideLoading();
                    ToastUtil.showShort(errorMsg);
                }

                @Override
                public void onResponse(@Nullable Object data) {
                    // On success, loading is hidden and the page finishes after 400 ms, posted
                    // through a Handler bound to the looper of the thread running this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageControl.hideLoading();
                            hideLoading();
                            finish();
                        }
                    }, 400);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the selection unchanged.
        if (resultCode == RESULT_OK) {
            // 返回了结果
            if (requestCode == 11522) {
                // 从排序页面返回的结果
                try {
                    // The order page sends plain lists that replace the presenter's whole
                    // selection, then the top fragment's onShown redraws from it; any failure
                    // here, including a bad cast, is caught and only shown as a toast.
                    ArrayList<OUBean> choosedOu = (ArrayList<OUBean>) data.getSerializableExtra("choosedOu");
                    ArrayList<UserBean> choosedUser = (ArrayList<UserBean>) data.getSerializableExtra("choosedUser");
                    ArrayList<ChatGroupBean> choosedChatGroup = (ArrayList<ChatGroupBean>) data.getSerializableExtra("choosedCHatGroup");
                    presenter.setSelected(choosedOu, choosedUser, choosedChatGroup);
                    fragmentStack.peek().onShown();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(e.getMessage());
                }
            } else if (requestCode == 11523) {
                // 从搜索页面返回的结果
                try {
                    // The search page sends back its whole selected-user set, which replaces the
                    // contents of the set getSelectedUsers returns; organizations and chat groups
                    // are left as they are.
                    LinkedHashSet<UserBean> choosedUsers = (LinkedHashSet) data.getSerializableExtra("choosedUser");
                    LinkedHashSet<UserBean> selected = getSelectedUsers();
                    selected.clear();
                    selected.addAll(choosedUsers);
                    // With check boxes hidden, a search pick is final, so the selection is
                    // submitted at once instead of redrawing the page.
                    if (builder.isHideCheckBox()) {
                        submitSelection();
                    } else {
                        fragmentStack.peek().onShown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(e.getMessage());
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // 判断下在不在跟目录下，如果是就主动调用返回
        boolean root = true;
        if (!fragmentStack.isEmpty()) {
            // The top fragment gets the first chance; handleBack returning true means it consumed
            // the press. An empty stack, as before the first page is shown, goes straight to
            // onNbBack.
            root = !fragmentStack.peek().handleBack();
        }
        // fragment 没有处理back
        if (root) {
            // 自己处理
            onNbBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayout(com.quaralia.workplatform.dld.shanghai.R.layout.wpl_choose_person_activity_new);

        presenter = new ChooseSelectedPresenter(this, pageControl);

        // Must come before initView, which reads builder.isHideCheckBox().
        parseIntent();

        initView();
        // The first page is shown only after the preselected items finish loading, on success and
        // failure alike, so the stack stays empty until then; onBackPressed and onCheckedChanged
        // both check for that.
        showLoading();
        presenter.start();
        presenter.loadPreselected(new ResponseCallback() {
            @Override
            public void onFailure(int code, @Nullable String errorMsg, @Nullable JsonObject object) {
                ToastUtil.showShort(errorMsg);
                showFirstFragment();
            }

            @Override
            public void onResponse(@Nullable Object data) {
                showFirstFragment();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNbBack() {
        if (fragmentStack.size() > 1) {
            // 返回上一层Fragment
            fragmentStack.pop();
            // switchFragment does not push the new top again because it is already on the stack,
            // and isPop gives the backward animation.
            switchFragment(fragmentStack.peek(), true);
        } else {
            // At the root, a page with a selection asks for confirmation before leaving.
            if (presenter.hasSelection()) {
                // 弹出提示框
                DialogUtil.showConfirmDialog(this, getString(R.string.prompt), getString(com.quaralia.workplatform.dld.shanghai.R.string.choose_person_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ChoosePersonActivity.super reaches the base class's back handling from
                        // inside the listener; calling onNbBack instead would re-enter this
                        // override and show the dialog again.
                        ChoosePersonActivity.super.onNbBack();
                    }
                }, null);
            } else {
                super.onNbBack();
            }
        }
    }

    @Override
    public void onNbRight(View v, int position) {
        super.onNbRight(v, position);
        // The excluded guids go into the parameter the search page reads as its unselectable guids.
        // The request code 11523 must match onActivityResult.
        ChoosePersonSearchActivity.start(this, builder, getSelectedUsers(), getExcludedGuids(), 11523);
    }

    @Override
    public ChoosePersonBar getBottomBar() {
        return bottomBar;
    }

    @Override
    public void updateConfirmButton() {
        // Stays -1 when builder is null; otherwise it is the max count, e.g. 1 in single select.
        int totalCount = -1;
        boolean ouOnly = false;
        if (null != builder) {
            totalCount = builder.getMaxCount();
            // In ou-only mode the bar gets -1 instead of the selected count.
            ouOnly = builder.isOuOnly();
        }
        int selectedCount = getSelectedCount();
        boolean hasSelection = presenter.hasSelection();
        bottomBar.updateConfirmButton(ouOnly ? -1 : selectedCount, totalCount, hasSelection);
    }

    public int getSelectedCount() {
        return presenter.getSelectedCount();
    }

    /**
     * Checks three sources in order: a "from" extra equal to "ejs" builds from plain string
     * extras, a ChoosePersonBuilder under "builder" is used as given, and anything else gets a
     * default builder.
     */
    protected void parseIntent() {
        Intent intent = getIntent();
        // ejs直接带的参数(外部页面调用)
        Serializable builderImpl = intent.getSerializableExtra("builder");
        if (TextUtils.equals(intent.getStringExtra("from"), "ejs")) {

            // A non-empty userguids wins over selectedUsers; an empty or missing one falls back to
            // selectedUsers.
            String guids = intent.getStringExtra("userguids"), users = intent.getStringExtra("selectedUsers");
            // String flags count as true only when exactly "1", and isOuOnly must convert to the
            // int 1. autoSubmit is forced true, but applyDefaults turns it back off whenever
            // custom data is present.
            ChoosePersonBuilder choosePersonBuilder = ChoosePersonBuilder.fromActivity(this)
                    .setGroupEnable(TextUtils.equals("1", intent.getStringExtra("groupEnable")))
                    .setSingleSelect(TextUtils.equals("1", intent.getStringExtra("singleSelect")))
                    .setHideCheckBox(TextUtils.equals("1", intent.getStringExtra("isHideCheckBox")))
                    .setOuOnly(StringUtil.toIntOrDefault(intent.getStringExtra("isOuOnly"), 0) == 1)
                    .setMaxCount(intent.getStringExtra("maxChooseCount"))
                    .setSelectedUserGuids(TextUtils.isEmpty(guids) ? users : guids)
                    .setSelectedOuGuids(intent.getStringExtra("selectedOus"))
                    .setUnableSelectUsers(intent.getStringExtra("unableSelectUsers"))
                    .setCustomData(intent.getStringExtra("custom"))
                    .setAutoSubmit(true)
                    .applyDefaults();
            builder = choosePersonBuilder;
        } else if (builderImpl instanceof ChoosePersonBuilder) { // 其他调用这种形式
            // A builder sent by launch already had applyDefaults run before it was serialized.
            builder = (ChoosePersonBuilder) builderImpl;
        } else {
            // applyDefaults fills in the default maxCount on this path; single select stays off.
            builder = new ChoosePersonBuilder(this).applyDefaults();
        }
    }

    public void showFirstFragment() {
        ChooseBaseFragment fragment;
        // Any non-empty customData selects the Range page even in ou-only mode; otherwise ouOnly
        // selects Organization, else Main.
        boolean hasCustomData = !TextUtils.isEmpty(builder.getCustomData());
        if (hasCustomData) {
            fragment = presenter.getFragment(ChooseMode.Range);
        } else {
            if (builder.isOuOnly()) {
                fragment = presenter.getFragment(ChooseMode.Organization);
            } else {
                fragment = presenter.getFragment(ChooseMode.Main);
            }
        }
        // Pushed before showing, so the contains check in switchFragment skips its own push and
        // the root sits on the stack once.
        fragmentStack.push(fragment);
        showFragment(fragment);
    }

    @Override
    public void attachFragment(ChooseBaseFragment fragment) {
        // Adds without hiding anything; switchFragment later hides every fragment in the
        // presenter's map and shows one.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.add(com.quaralia.workplatform.dld.shanghai.R.id.fl_container, fragment);
        beginTransaction.commit();
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        // Choose-all toggles from the bottom bar go to the visible page; before the first page
        // exists they are dropped.
        if (!fragmentStack.isEmpty()) {
            fragmentStack.peek().onCheckedChanged(isChecked);
        }
    }

    /**
     * Choose-all ends checked only when the page reports its group expanded and multi-select is
     * on; in single select an expanded group is set checked and then unchecked.
     */
    public void refreshBottomBar(ChooseBaseFragment fragment) {
        // 更新全选按钮
        if (fragment.isGroupExpanded()) {
            bottomBar.setAllChecked(true);
            if (builder.isSingleSelect()) {
                bottomBar.setAllChecked(false);
            }
        } else {
            bottomBar.setAllChecked(false);
        }
        bottomBar.syncChooseAllChecked();
        updateConfirmButton();
    }

    public void switchFragment(ChooseBaseFragment fragment, boolean isPop) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();

        // 设置动画
        if (isPop) {
            beginTransaction.setCustomAnimations(R.anim.frm_slide_in_from_left, R.anim.frm_slide_out_to_right);
        } else {
            beginTransaction.setCustomAnimations(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left);
        }

        // Every fragment the presenter has made, the target included, is hidden, and only the
        // target is shown again in the same transaction.
        for (ChooseBaseFragment fragmentInner : presenter.getFragmentMap().values()) {
            beginTransaction.hide(fragmentInner);
        }

        // 已经存在判断
        if (!fragmentStack.contains(fragment)) {
            fragmentStack.push(fragment);
        }
        refreshBottomBar(fragment);
        beginTransaction.show(fragment);
        beginTransaction.commit();
        // 恢复原来activity的title
        setTitle(getString(com.quaralia.workplatform.dld.shanghai.R.string.choose_person_title));
    }

    @Override
    public void switchMode(ChooseMode mode) {
        // Moves forward to the page for this mode, pushing it unless it is already on the stack.
        ChooseBaseFragment fragment = presenter.getFragment(mode);
        showFragment(fragment);
    }

    /**
     * Configuration that callers fill through chained setters and start with launch or
     * launchForResult. It travels to the activity as the "builder" extra, and because the origin
     * fields are transient, only the settings make the trip.
     */
    public static class ChoosePersonBuilder implements ChooseBuilder {
        /**
         * The only public constructor takes the framework Fragment; other origins use fromActivity
         * or fromFragment.
         */
        public ChoosePersonBuilder(@Nullable Fragment fragment) {
            if (null != fragment) {
                this.fragment = fragment;
            }
        }

        private ChoosePersonBuilder(androidx.fragment.app.Fragment fragment) {
            if (null != fragment) {
                this.supportFragment = fragment;
            }
        }

        private ChoosePersonBuilder(Activity activity) {
            if (null != activity) {
                this.activity = activity;
            }
        }

        public static ChoosePersonBuilder fromActivity(Activity activity) {
            return new ChoosePersonBuilder(activity);
        }

        public static ChoosePersonBuilder fromFragment(Fragment fragment) {
            return new ChoosePersonBuilder(fragment);
        }

        public static ChoosePersonBuilder fromFragment(androidx.fragment.app.Fragment fragment) {
            return new ChoosePersonBuilder(fragment);
        }

        @Nullable
        private transient Activity activity;

        @Nullable
        private transient Fragment fragment;

        @Nullable
        private transient androidx.fragment.app.Fragment supportFragment;

        private boolean groupEnable = false;

        /**
         * 是否单选
         */
        private boolean singleSelect = false;

        /**
         * 是否只能选择组织
         */
        private Boolean ouOnly = false;

        /**
         * Set true by applyDefaults whenever customData is non-empty.
         */
        private boolean hasPresetUsers = false;

        /**
         * -1 means unset; applyDefaults replaces any value of 0 or below, and single select forces
         * 1.
         */
        private int maxCount = -1;

        /**
         * Stays 0 unless launchForResult sets it before launching.
         */
        private int requestCode = 0;

        /**
         * 已选用户
         */
        private String selectedUserGuids = "";

        /**
         * 已选组织
         */
        private String selectedOuGuids = "";

        /**
         * 不可选人员gudis
         */
        private String unableSelectUsers = "";

        /**
         * 自定义数据
         */
        private String customData = "";

        // 是否隐藏复选框
        private boolean hideCheckBox = false;

        /**
         * 是否自动提交
         */
        private boolean autoSubmit = false;

        public void launch() {
            // Defaults are applied before serializing so the receiving activity gets corrected
            // values. The first non-null of activity, supportFragment and fragment starts the
            // page, and if none is set nothing happens.
            applyDefaults();
            Intent intent = new Intent();
            // 标识跳转处理类
            intent.putExtra("builder", this);
            if (null != activity) {
                intent.setClass(activity, ChoosePersonActivity.class);
                activity.startActivityForResult(intent, requestCode);
                activity.overridePendingTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom);
            } else if (null != supportFragment) {
                intent.setClass(supportFragment.getContext(), ChoosePersonActivity.class);
                supportFragment.startActivityForResult(intent, requestCode);
                supportFragment.getActivity().overridePendingTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom);
            } else if (null != fragment) {
                intent.setClass(fragment.getActivity(), ChoosePersonActivity.class);
                fragment.startActivityForResult(intent, requestCode);
                fragment.getActivity().overridePendingTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom);
            }
        }

        /**
         * 设置最大可选数量
         */
        public ChoosePersonBuilder setMaxCount(String maxChooseCount) {
            // Null or non-numeric text leaves maxCount unchanged, e.g. "abc" keeps -1 for
            // applyDefaults to replace, while "20" sets 20.
            if (null != maxChooseCount && StringUtil.isNumeric(maxChooseCount)) {
                this.maxCount = StringUtil.toInt(maxChooseCount);
            }
            return this;
        }

        public ChoosePersonBuilder setGroupEnable(boolean groupEnable) {
            this.groupEnable = groupEnable;
            return this;
        }

        /**
         * 是否选择组织
         */
        public ChoosePersonBuilder setOuOnly(boolean isOuOnly) {
            this.ouOnly = isOuOnly;
            return this;
        }

        /**
         * 是否单选
         */
        public ChoosePersonBuilder setSingleSelect(boolean singleSelect) {
            this.singleSelect = singleSelect;
            return this;
        }

        /**
         * 已选用户guid
         */
        public ChoosePersonBuilder setSelectedUserGuids(String selectedUserGuids) {
            // Null or empty input keeps the current value, which starts as ""; the other string
            // setters below follow the same rule, so none of them can clear a value once set.
            if (!TextUtils.isEmpty(selectedUserGuids)) {
                this.selectedUserGuids = selectedUserGuids;
            }
            return this;
        }

        /**
         * 已选组织
         */
        public ChoosePersonBuilder setSelectedOuGuids(String selectedOuGuids) {
            if (!TextUtils.isEmpty(selectedOuGuids)) {
                this.selectedOuGuids = selectedOuGuids;
            }
            return this;
        }

        /**
         * 不可选人员
         */
        public ChoosePersonBuilder setUnableSelectUsers(String unableSelectUsers) {
            if (!TextUtils.isEmpty(unableSelectUsers)) {
                this.unableSelectUsers = unableSelectUsers;
            }
            return this;
        }

        /**
         * 自定义数据
         */
        public ChoosePersonBuilder setCustomData(String customData) {
            if (!TextUtils.isEmpty(customData)) {
                this.customData = customData;
            }
            return this;
        }

        /**
         * 隐藏复选框
         */
        public ChoosePersonBuilder setHideCheckBox(boolean hideCheckBox) {
            this.hideCheckBox = hideCheckBox;
            return this;
        }

        /**
         * 完成后自动提交
         */
        public ChoosePersonBuilder setAutoSubmit(boolean autoSubmit) {
            this.autoSubmit = autoSubmit;
            return this;
        }

        /*
         * 修正默认值
         */
        public ChoosePersonBuilder applyDefaults() {
            // 未指定最大数量
            if (this.maxCount <= 0) {
                // The fallback comes from the contact_select_maxcount string resource; a
                // non-numeric resource leaves maxCount as it was, and 500 is used if the
                // conversion fails.
                String maxCountValue = BaseApplication.getInstance()
                        .getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_select_maxcount);
                if (StringUtil.isNumeric(maxCountValue)) {
                    this.maxCount = StringUtil.toIntOrDefault(maxCountValue, 500);
                }
            }

            // Order matters: hidden check boxes force single select, which then forces maxCount to
            // 1 over the step above; e.g. hideCheckBox with maxCount 20 ends with singleSelect
            // true and maxCount 1.
            if (this.hideCheckBox) {
                this.singleSelect = true;
            }

            if (this.singleSelect) {
                this.maxCount = 1;
            }

            // Custom data marks users as preset and turns off auto-submit, even when the ejs path
            // set it on.
            if (!TextUtils.isEmpty(this.customData)) {
                this.hasPresetUsers = true;
                this.autoSubmit = false;
            }

            // Preselected organization guids are kept only in ou-only mode or with custom data; a
            // people-only picker drops them.
            if(!this.ouOnly && TextUtils.isEmpty(this.customData)){
                this.selectedOuGuids = "";
            }

            return this;
        }

        public void launchForResult(int requestCode) {
            // The origin's onActivityResult receives this code.
            this.requestCode = requestCode;
            launch();
        }

        @Override
        public boolean isGroupEnable() {
            return groupEnable;
        }

        @Override
        public String getSelectedUserGuids() {
            return selectedUserGuids;
        }

        @Override
        public boolean isSingleSelect() {
            return singleSelect;
        }

        @Override
        public boolean isOuOnly() {
            return ouOnly;
        }

        @Override
        public boolean isHideCheckBox() {
            return hideCheckBox;
        }

        @Override
        public boolean isAutoSubmit() {
            return autoSubmit;
        }

        @Override
        public String getUnableSelectUsers() {
            return unableSelectUsers;
        }

        @Override
        public String getCustomData() {
            return customData;
        }

        @Override
        public int getMaxCount() {
            return maxCount;
        }

        @Override
        public boolean isMultiSelect() {
            // Always the inverse of singleSelect.
            return !singleSelect;
        }

        @Override
        public String getSelectedOuGuids() {
            return selectedOuGuids;
        }
    }
}
