/*
 * Hosts the settings screen. SettingPresenterImpl loads groups of settings rows and calls
 * showGroups, which passes the bound container back to the presenter to render them. llContainer
 * is filled by the generated binding, and the presenter is released in onDestroy.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.quaralia.app.contact.GroupRenderView;
import com.quaralia.app.contact.LinearListView;
import com.quaralia.app.presenter.SettingPresenterImpl;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.List;
import java.util.Map;

/**
 * 设置页面
 */
public class SettingActivity extends FrmBaseActivity implements GroupRenderView {

    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    private LinearListView presenter;

    public void initView() {
        setTitle(getString(com.quaralia.workplatform.dld.shanghai.R.string.set_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(com.quaralia.workplatform.dld.shanghai.R.layout.wpl_setting_activity);
        initView();

        presenter = new SettingPresenterImpl(pageControl, this);
        presenter.start();
    }

    public static void go(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void showGroups(List<List<Map<String, String>>> groups) {
        // Rendering stays in the presenter; this view only supplies the container, which must
        // already be bound when the presenter calls back.
        presenter.showGroups(llContainer, groups);
    }
}
