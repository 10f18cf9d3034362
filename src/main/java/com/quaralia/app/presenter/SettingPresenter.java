/*
 * Fills the settings page and routes its clicks. start() binds the user's display name,
 * organisation name and photo url to the view. It then pairs each layout row with a setting item
 * from the provider. Each row's tag is the item's tag, or its text when there is no tag, and
 * onClick compares that tag with localized strings to choose a destination. The card and feedback
 * entries open web pages through the plugin manager; files, security, about and settings open
 * activities. After onDestroy() every branch fails its page-control check, so clicks do nothing.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quaralia.app.bean.SettingItemBean;
import com.quaralia.app.contact.ClosableView;
import com.quaralia.app.contact.RelativeLayoutHolder;
import com.quaralia.app.contact.SettingItemSource;
import com.quaralia.app.device.AppUrls;
import com.quaralia.app.provider.SettingItemProvider;
import com.quaralia.app.view.AboutActivity;
import com.quaralia.app.view.FileManageActivity;
import com.quaralia.app.view.SecuritySettingActivity;
import com.quaralia.app.view.SettingActivity;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingPresenter implements ClosableView, View.OnClickListener {
    private SettingItemSource settingModel;

    private RelativeLayoutHolder view;

    private PageControl pageControl;

    public SettingPresenter(PageControl pageControl, RelativeLayoutHolder view) {
        this.pageControl = pageControl;
        this.view = view;

        // The provider is built on the application context, not the activity.
        settingModel = new SettingItemProvider(pageControl.getContext().getApplicationContext());
    }

    @Override
    public void onClick(View view) {
        // The tag comes from applySettingItems(). A null tag matches none of the comparisons
        // below.
        String key_name = (String) view.getTag();
        // 我的名片
        if (pageControl != null
                && TextUtils
                .equals(key_name, pageControl.getContext().getString(R.string.set_myCard))) {
            // The card check is a standalone if. The else-if chain below is still evaluated after
            // it runs.
            Map<String, String> params = new HashMap<String, String>();
            params.put("pageurl", AppUrls.getBusinessCardUrl());
            PluginManager.getInstance()
                    .invoke(pageControl.getContext(),
                            "ejs.provider.openNewPage",
                            params,
                            new ResponseCallback<JsonObject>() {
                                // Success needs no action. Only a failure is reported, as a toast.
                                @Override
                                public void onResponse(JsonObject data) {

                                }

                                @Override
                                public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject data) {
                                    if (pageControl != null) {
                                        pageControl.toast(errorMsg);
                                    }
                                }
                            });
        }
        if (pageControl != null && TextUtils.equals(key_name, pageControl.getContext().getString(R.string.set_myfile))) {
            FileManageActivity.go(pageControl.getContext());
        }else if (pageControl != null
                && TextUtils.equals(key_name, pageControl.getContext().getString(R.string.set_account_save))) {
            SecuritySettingActivity.go(pageControl.getContext());
        }
        // 意见反馈
        else if (pageControl != null
                && TextUtils.equals(key_name, pageControl.getContext().getString(R.string.feedback_title))) {
            // Capacity 2 for the single "pageurl" entry.
            Map<String, String> params = new HashMap<String, String>(2);
            params.put("pageurl", AppUrls.getFeedbackUrl());
            PluginManager.getInstance()
                    .invoke(pageControl.getContext(),
                            "ejs.provider.openNewPage",
                            params,
                            new ResponseCallback<JsonObject>() {
                                @Override
                                public void onResponse(JsonObject data) {

                                }

                                @Override
                                public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject data) {
                                    if (pageControl != null) {
                                        pageControl.toast(errorMsg);
                                    }
                                }
                            });
        } else if (pageControl != null
                && TextUtils
                .equals(key_name, pageControl.getContext().getString(R.string.about_title))) {
            AboutActivity.go(pageControl.getContext());
        } else if (pageControl != null
                && TextUtils.equals(key_name, pageControl.getContext().getString(R.string.set_title))) {
            SettingActivity.go(pageControl.getContext());
        }
    }

    @Override
    public void onDestroy() {
        if (view != null) {
            view = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    @Override
    public void start() {
        String user_name = AppConfig.getInstance().getUserInfo().optString("displayname");
        String org_name = AppConfig.getInstance().getUserInfo().optString("ouname");
        String user_avatar = AppConfig.getInstance().getPhotoUrl();

        if (view != null) {
            view.bindText(user_name, org_name, user_avatar);

            List<SettingItemBean> datas = settingModel.getSettingItems();
            applySettingItems(view.getLayouts(), datas);
        }
    }

    private void applySettingItems(List<RelativeLayout> rls, List<SettingItemBean> datas) {
        // Only as many rows as there are items are filled, and the reverse. For example, 5 layouts
        // and 3 items fill the first 3 rows, and the other 2 keep their layout defaults.
        int count = rls.size();
        if (datas.size() < count) {
            count = datas.size();
        }

        for (int i = 0; i < count; i++) {
            RelativeLayout rl = rls.get(i);
            SettingItemBean data = datas.get(i);
            // An icon of -1 means no icon, and the icon view is left as the layout defines it.
            if (data.icon != -1) {
                ImageView imageView = (ImageView) rl.findViewById(R.id.icon);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(data.icon);
            }
            TextView textView = (TextView) rl.findViewById(com.quaralia.baidumap.R.id.tv_text);
            textView.setText(data.text);

            // The tip text is set only when non-empty, otherwise the layout's text stays.
            if (!TextUtils.isEmpty(data.tip)) {
                TextView tips_tv = (TextView) rl.findViewById(com.huawei.holosens.R.id.tv_tips);
                tips_tv.setText(data.tip);
            }

            // Falling back to the item text lets onClick match rows by their localized labels when
            // items carry no tag.
            if (!TextUtils.isEmpty(data.tag)) {
                rl.setTag(data.tag);
            } else {
                rl.setTag(data.text);
            }
            // One listener, this presenter, serves every row, and the row's tag tells the rows
            // apart.
            rl.setOnClickListener(this);
        }
    }
}
