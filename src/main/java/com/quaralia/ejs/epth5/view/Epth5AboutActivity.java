/*
 * Shows an about screen for one epth5 app. It reads the Epth5Bean from the launching intent, takes
 * over a description cached from an earlier visit, and shows the icon, name and description. It
 * then fetches the current description from the server, displays it and caches the updated detail.
 * onCreate runs loadBean, initView and loadDetail in that order, because the views read the merged
 * bean and the request callback writes into descView.
 */
package com.quaralia.ejs.epth5.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.net.observer.BaseDataObserver;
import com.quaralia.core.net.retry.RetryTransformers;
import com.quaralia.core.app.Logger;
import com.quaralia.ejs.R;
import com.quaralia.ejs.api2.ModuleApiCall;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.EpthDetailBean;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Epth5AboutActivity extends FrmBaseActivity {

    RoundedImageView logoView;
    TextView titleView;
    TextView descView;
    private Epth5Bean bean;
    private Gson gson = new Gson();

    /**
     * The extra key "epth5bean" must match the one loadBean reads back.
     */
    public static void go(Context context, Epth5Bean bean) {
        Intent intent = new Intent(context, Epth5AboutActivity.class);
        intent.putExtra("epth5bean", bean);
        context.startActivity(intent);
    }

    public void initView() {
        logoView = findViewById(R.id.riv_logo);
        titleView = findViewById(R.id.tv_epth5_title);
        descView = findViewById(R.id.tv_epth5_des);

        if (bean != null && bean.epthDetail != null) {
            ImageLoader.getInstance().displayImage(bean.epthDetail.icon, logoView);
            titleView.setText(bean.epthDetail.name);
            if (!TextUtils.isEmpty(bean.epthDetail.des)) {
                // The description is rendered as HTML markup rather than plain text.
                descView.setText(Html.fromHtml(bean.epthDetail.des));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.ejs_epth5_about_activity);

        loadBean();
        initView();
        loadDetail();
    }

    public void loadDetail() {
        // Without a detail there is no module guid to query, so no request is sent.
        if (bean == null || bean.epthDetail == null) {
            return;
        }

        ModuleApiCall.getModuleDetail(bean.epthDetail.appguid)
                .compose(RetryTransformers.defaultTransformer())
                .subscribe(new BaseDataObserver<JsonObject>() {
                    @Override
                    protected void handleData(@Nullable JsonObject data) {
                        try {
                            // A null data object or a missing description field throws here and is
                            // routed to handleFailure, which only logs.
                            String description = data.get("description").getAsString();
                            descView.setText(Html.fromHtml(description));
                            bean.epthDetail.des = description;
                            // The key is the "epth5_info_" prefix plus the guid, the same key
                            // loadBean reads, so the next visit shows this description before the
                            // request returns.
                            CacheUtil.setValue("epth5_info_" + bean.epthDetail.appguid, gson.toJson(bean.epthDetail));
                        } catch (Exception e) {
                            e.printStackTrace();
                            handleFailure(-1, "加载应用详情失败", data);
                        }
                    }

                    @Override
                    protected void handleFailure(int errCode, String errMsg, JsonObject responseJson) {
                        Logger.logInfo("加载应用详情失败！");
                    }
                });
    }

    public void loadBean() {
        bean = (Epth5Bean) getIntent().getSerializableExtra("epth5bean");
        if (bean == null || bean.epthDetail == null) {
            return;
        }
        // Only the cached description is taken over, and only when it is non-empty; the other
        // detail fields stay as passed in the intent. An absent or empty cache value makes Gson
        // return null, which changes nothing.
        String s = CacheUtil.getValue("epth5_info_" + bean.epthDetail.appguid);
        EpthDetailBean epthDetailBean = gson.fromJson(s, EpthDetailBean.class);
        if (epthDetailBean != null && !TextUtils.isEmpty(epthDetailBean.des)) {
            bean.epthDetail.des = epthDetailBean.des;
        }
    }

}
