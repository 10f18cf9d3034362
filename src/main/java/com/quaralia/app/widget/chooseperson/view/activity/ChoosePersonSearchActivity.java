/*
 * Searches contacts by keyword and lets the user tick results, starting from the selected set and
 * the excluded guids that start passes in. Each search asks the contact plugin for one page of
 * matches, marks them as selected or unselectable against the local sets, and shows them through
 * an adapter bound to rootOu. The full selected set goes back as the "choosedUser" extra with
 * RESULT_OK on finish, on back and on cancel, so the caller gets the whole set rather than the
 * changes. With check boxes hidden, one tap adds that user and closes the page.
 */
package com.quaralia.app.widget.chooseperson.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.choose.contract.ChooseBuilder;
import com.quaralia.app.widget.chooseperson.adapter.ChooseBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChoosePersonAdapter;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.util.SelectionUtils;
import com.quaralia.baidumap.R;
import com.quaralia.core.app.ToastUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.quaralia.ui.widget.NbTextView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 联系人搜索页面
 */
public class ChoosePersonSearchActivity extends CommonSearchActivity implements ChooseBaseAdapter.OnItemSelectListener {

    protected ChoosePersonAdapter adapter;

    /**
     * Carried over from the caller and returned in full; onCreate makes sure it is never null.
     */
    protected LinkedHashSet<UserBean> choosedUsers;

    protected ChooseBuilder builder;

    /**
     * Holds the current results; adapter positions index its userlist.
     */
    protected OUBean rootOu;

    /**
     * Guids that markSelectionState marks as unselectable; an empty list when none are passed.
     */
    protected List<String> unableUserguids;

    protected Gson gson = new Gson();

    @Override
    public void onSelectChanged(int position, int layoutType, boolean isChecked) {
        historyView.addHistory(currentKeyword);
        // position indexes the latest results in rootOu.userlist.
        UserBean userBean = rootOu.userlist.get(position);
        userBean.selected = isChecked;
        // With check boxes hidden, a tap is final: the user is added and the page closes with the
        // result.
        if (builder.isHideCheckBox()) {// 响应点击
            choosedUsers.add(userBean);
            showLoading();
            putResult();
            finish();
        } else {
            // Only the label changes; the same click still returns the current set and closes the
            // page.
            getNbViewHolder().rightTexts[0].setText(R.string.confirm);
            // Entries without a userguid change nothing in the selection.
            if (!TextUtils.isEmpty(userBean.userguid)) {
                // Single select clears earlier picks, so at most one user stays
                // chosen.
                if (builder.isSingleSelect()) {
                    SelectionUtils.removeSelectable(choosedUsers);
                }
                if (isChecked) {
                    choosedUsers.add(userBean);
                } else {
                    choosedUsers.remove(userBean);
                }
                // Flags are recomputed for the whole list from choosedUsers membership, so a user
                // dropped by single select is unticked on screen too.
                markSelectionState(adapter.getOuBean().userlist);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void finish() {
        // Writing the result here means any exit through finish returns the current set.
        putResult();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        putResult();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NbTextView cancelView = getNbViewHolder().rightTexts[0];
        cancelView.setText(getString(R.string.cancel));
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putResult();
                finish();
            }
        });
        // A bad extra is caught and toasted, and the null checks below fill in defaults, so the
        // page still opens.
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("builder")) {
                builder = (ChooseBuilder) intent.getSerializableExtra("builder");
            }
            if (intent.hasExtra("choosedUser")) {
                this.choosedUsers = (LinkedHashSet<UserBean>) intent.getSerializableExtra("choosedUser");
            }
            if (intent.hasExtra("unableUserguids")) {
                this.unableUserguids = (List<String>) intent.getSerializableExtra("unableUserguids");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(e.getMessage());
        }
        if (builder == null) {
            // This fallback builder does not go through applyDefaults, so it keeps maxCount -1 and
            // every flag off.
            builder = ChoosePersonActivity.ChoosePersonBuilder.fromActivity(this);
        }
        if (choosedUsers == null) {
            choosedUsers = new LinkedHashSet<>();
        }
        if (unableUserguids == null) {
            unableUserguids = new ArrayList<>();
        }
        rootOu = new OUBean();
        // rootOu is shared with the adapter; each search refills its userlist in place and
        // notifies.
        adapter = new ChoosePersonAdapter(this, rootOu, "{ouname}");
        adapter.setOuOnly(builder.isOuOnly());
        adapter.setSelectable(builder.isSingleSelect());
        adapter.setHideCheckBox(builder.isHideCheckBox());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setSelectListener(this);
        pageControl.showWaterMark();
    }

    @Override
    public void onNbRight(View v, int position) {
        super.onNbRight(v, position);
        finish();
    }

    @Override
    public void onNbSearch(String keyword) {
        super.onNbSearch(keyword);
        pageControl.getStatusPage().hide();
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        historyView.setVisibility(View.GONE);
        // Only page 1 with a page size of 50 is requested.
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "searchContactsWithKeyword");
        map.put("currentpageindex", "1");
        map.put("pagesize", "50");
        map.put("keyword", keyword);
        PluginManager.getInstance().request(getContext(), "contact.provider.serverOperation", map, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // Responses for a keyword that is no longer current are dropped, so a slower older
                // search cannot overwrite newer results.
                if (TextUtils.equals(keyword, currentKeyword)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    JsonArray asJsonArray = jsonObject.getAsJsonArray("infolist");
                    List<UserBean> list = gson.fromJson(asJsonArray, new TypeToken<List<UserBean>>() {
                    }.getType());
                    // A missing infolist gives Gson a null element and so a null list, which goes
                    // to onFailure with code -1.
                    if (null == list) {
                        onFailure(-1, "数据错误!", null);
                        return;
                    }
                    // Flags are set before the list is shown, so the ticks reflect the
                    // carried-over selection.
                    markSelectionState(list);
                    rootOu.userlist.clear();
                    rootOu.userlist.addAll(list);
                    adapter.setOuBean(rootOu);
                    adapter.notifyDataSetChanged();
                    if (rootOu.userlist.isEmpty()) {
                        pageControl.getStatusPage().showEmpty(R.mipmap.img_person_none_bg, getString(R.string.search_no_result));
                    } else {
                        pageControl.getStatusPage().hide();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject jsonObject) {
                if (TextUtils.equals(keyword, currentKeyword)) {
                    loadingView.setVisibility(View.GONE);
                    pageControl.getStatusPage().showEmpty(R.mipmap.img_person_none_bg, getString(R.string.search_no_result));
                    toast(errorMsg);
                }
            }
        });
    }

    @Override
    public void onNbSearchClear() {
        super.onNbSearchClear();
        loadingView.setVisibility(View.GONE);
        // Clearing empties only the results; choosedUsers keeps every pick.
        rootOu.userlist.clear();
        adapter.notifyDataSetChanged();
    }

    protected void putResult() {
        // Reuses the incoming intent, so the result also carries the builder and other extras it
        // arrived with; the caller reads only choosedUser.
        Intent intent = getIntent();
        intent.putExtra("choosedUser", choosedUsers);
        setResult(RESULT_OK, intent);
    }

    /**
     * Both flags are rewritten on every bean, so values left over from an earlier search or tick
     * never remain; e.g. a guid in unableUserguids gets canSelect false even while it is selected.
     */
    protected void markSelectionState(Collection<UserBean> userBeans) {
        for (UserBean userBean : userBeans) {
            if (choosedUsers.contains(userBean)) {
                userBean.selected = true;
            } else {
                userBean.selected = false;
            }
            if (unableUserguids.contains(userBean.userguid)) {
                userBean.canSelect = false;
            } else {
                userBean.canSelect = true;
            }
        }
    }

    public static void start(Activity activity, ChooseBuilder chooseBuilder, LinkedHashSet<UserBean> choosedUsers, ArrayList<String> unableUserguids, int requestCode) {
        // The extra keys here must match those onCreate reads, and the request code comes back to
        // the caller's onActivityResult.
        Intent intent = new Intent(activity, ChoosePersonSearchActivity.class);
        intent.putExtra("builder", chooseBuilder);
        // 已选用户
        intent.putExtra("choosedUser", choosedUsers);
        // 不可选人员
        intent.putExtra("unableUserguids", unableUserguids);
        // 搜索页面来源，固定给空
        intent.putExtra("searchType", "");
        activity.startActivityForResult(intent, requestCode);
    }
}
