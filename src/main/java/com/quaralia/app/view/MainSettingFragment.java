/*
 * Shows the personal page: the user's avatar, name and unit in a header, and four menu rows that
 * are handed to a settings presenter through getLayouts. The fragment registers with EventBus when
 * its activity is created and unregisters when its view is destroyed. bindText, a view callback,
 * fills the header and stores the photo URL in tvHead's tag. Event 4098 refreshes the header from
 * AppConfig and redraws the avatar only when the stored URL differs from the current one.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.app.contact.ClosableView;
import com.quaralia.app.contact.RelativeLayoutHolder;
import com.quaralia.app.presenter.SettingPresenter;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.util.image.HeadImageUtil;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的页面
 */
public class MainSettingFragment extends FrmBaseFragment implements RelativeLayoutHolder {
    private ClosableView presenter;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_head)
    RelativeLayout rlHeader;

    /**
     * Filled once in initMenuItems in fixed order: file, account security, about us, setting;
     * getLayouts returns this list itself.
     */
    private List<RelativeLayout> menuItems = new ArrayList<>();

    public static MainSettingFragment newInstance() {
        MainSettingFragment main = new MainSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageStyle", -1);
        main.setArguments(bundle);
        return main;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_personal_fragment);
        EventBus.getDefault().register(this);
        // initView runs before the presenter is created, so the menu rows are already collected
        // when the presenter receives this fragment.
        initView();
        presenter = new SettingPresenter(pageControl,this);
        presenter.start();
    }

    public void initView() {
        setTitle(getString(R.string.set_title));
        // Starts as an empty string so getTag().toString() in onReceiveMsg has a value before
        // bindText stores a URL.
        tvHead.setTag("");
        // 空白头部增加状态栏高度
        if (pageControl.isImmersive()) {
            // Adds the status bar height to the existing top padding, e.g. 24 + 72 = 96 px.
            rlHeader.setPadding(rlHeader.getPaddingLeft(), rlHeader.getPaddingTop() + pageControl.getStatusBarHeight(), rlHeader.getPaddingRight(),
                    rlHeader.getPaddingBottom());
        }
        // The page's own background image is hidden when the navigation bar shows its background
        // view.
        if ((pageControl.getNbBar() != null) && (pageControl.getNbBar().getViewHolder().backgroundView.getVisibility() == View.VISIBLE)) {
            findViewById(R.id.iv_bg).setVisibility(View.GONE);
        }
        initMenuItems();
    }

    private void initMenuItems() {
        RelativeLayout rl_file = (RelativeLayout) findViewById(R.id.rl_file);
        RelativeLayout rl_account_secure = (RelativeLayout) findViewById(R.id.rl_account_secure);
        RelativeLayout rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
        RelativeLayout rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
        menuItems.add(rl_file);
        menuItems.add(rl_account_secure);
        menuItems.add(rl_about_us);
        menuItems.add(rl_setting);
    }

    @Override
    public List<RelativeLayout> getLayouts() {
        return menuItems;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageControl != null) {
            pageControl = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @OnClick({R.id.iv_head, R.id.tv_head, R.id.iv_edit})
    public void editPersonalInfo(){
        PersonalInfoActivity.go(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent has its "ouData" string shown as a toast, whatever the request or
        // result code.
        if (data != null) {
            String result = data.getStringExtra("ouData");
            toast(result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent msg) {
        int type = msg.type;
        if (4097 == type) {
            Map<String, Object> data = msg.data;
            if (data != null && data.get("fragment") == this) {
                // When this fragment is the one named in the event, the status-bar font is set to
                // light.
                pageControl.setStatusBarFontDark(false);
            }
        }
        if (4098 == type){
            String oldUrl = tvHead.getTag().toString();
            String newPhotoUrl = AppConfig.getInstance().getPhotoUrl();
            if(!TextUtils.equals(oldUrl,newPhotoUrl)){
                // Draws with the name still on screen, since tvName is only updated after this.
                HeadImageUtil.displayHead(ivHead, tvHead, tvName.getText().toString(), newPhotoUrl, -1, 0);
            }
            tvName.setText(AppConfig.getInstance().getUserInfo().optString("displayname"));
            tvTitle.setText(AppConfig.getInstance().getUserInfo().optString("ouname"));
        }
    }

    @Override
    public void bindText(String name, String ouName, String photoUrl) {
        tvName.setText(name);
        tvTitle.setText(ouName);
        tvHead.setTag(photoUrl);
        // The URL stored in the tag is what event 4098 compares against to decide whether to
        // redraw.
        HeadImageUtil.displayHead(ivHead, tvHead, name, photoUrl, -1, 0);
    }
}
