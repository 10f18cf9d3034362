/*
 * Shows one contact's details. The static go overloads put the user guid, an optional name and an
 * offline flag into an Intent. onCreate lays out the screen, adds a watermark and status-bar
 * padding, then hands control to a ContactDetailPresenter. The presenter fills the screen through
 * the ShortcutView callbacks showDetail and showActionButtons, which pass the bound widgets back
 * to it. A system back press reaches presenter.closePage through onNbBack, and tapping the avatar
 * opens a full-screen preview of the presenter's photo URL.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.app.contact.ItemBinderView;
import com.quaralia.app.contact.ShortcutView;
import com.quaralia.app.presenter.ContactDetailPresenter;
import com.quaralia.baidumap.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.FrmFrameLayout;
import com.quaralia.ui.widget.WaterMarkDrawable;
import com.quaralia.ui.widget.previewimage.PhotoPreview;

import java.util.ArrayList;

/**
 * 页面功能描述： 通讯录详情界面
 */

public class ContactDetailActivity extends FrmBaseActivity implements ShortcutView {
    /**
     * Assigned only in onCreate, so click, onDestroy and the ShortcutView callbacks all rely on
     * onCreate having run first.
     */
    private ItemBinderView presenter;

    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.contact_nbRoot)
    RelativeLayout nbRoot;
    @BindView(R.id.tv_name)
    DrawableText tvName;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.infoWater)
    FrmFrameLayout infoWater;
    @BindView(R.id.ll_infocontainer)
    LinearLayout llInfocontainer;
    @BindView(R.id.ll_menucontainer)
    LinearLayout llMenucontainer;


    /**
     * 跳转，更新详情界面
     *
     * @param userGuid
     */
    public static void go(Context fromActivity, String userGuid) {
        // Defaults the name to null and, through the next overload, the offline flag to 0.
        go(fromActivity, userGuid, null);
    }

    public static void go(Context fromActivity, String userGuid, String userName) {
        go(fromActivity, userGuid, userName, 0);
    }

    /**
     * Every overload ends here. The name is stored under the "sequenceid" key, and pageStyle is
     * always set to white regardless of the caller.
     */
    public static void go(Context fromActivity, String userGuid, String userName, int offline) {
        Intent it = new Intent(fromActivity, ContactDetailActivity.class);
        it.putExtra("userguid", userGuid);
        it.putExtra("sequenceid", userName);
        it.putExtra("isOffline", offline);
        it.putExtra("pageStyle", Color.WHITE);
        fromActivity.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads bound views such as infoWater and llHead, so the layout is set before it
        // is called.
        setLayout(com.quaralia.workplatform.dld.shanghai.R.layout.wpl_contact_detail_activity);
        setTitle(getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_title));
        initView();
        // The presenter is created only after the header has been sized, so nothing it shows sits
        // under the status bar.
        presenter = new ContactDetailPresenter(pageControl, this);
        presenter.start();
    }

    public void initView() {
        Drawable drawable = new WaterMarkDrawable(getContext(), "");
        infoWater.setBackground(drawable);
        adjustHeadPadding();
    }

    /**
     * When the page control reports pending status-bar padding, the header absorbs it. Top padding
     * and layout height both grow by the bar height; for example, 16px padding and a 48px height
     * with a 24px bar become 40 and 72, so the header content keeps its size below the bar. The
     * flag is then cleared, so a second call adds nothing.
     */
    private void adjustHeadPadding() {
        if (pageControl.isStatusBarPadding()) {
            int tmpHight = llHead.getPaddingTop() + pageControl.getStatusBarHeight();
            llHead.setPadding(llHead.getPaddingLeft(), tmpHight, llHead.getPaddingRight(), llHead.getPaddingBottom());
            pageControl.setStatusBarPadding(false);
            LinearLayout.LayoutParams tmpLp = (LinearLayout.LayoutParams) llHead.getLayoutParams();
            // Growing the height by the same amount as the padding keeps the content area from
            // shrinking by the bar height.
            tmpLp.height += pageControl.getStatusBarHeight();
            llHead.setLayoutParams(tmpLp);
        }
    }

    /**
     * 本地视图事件拦截
     */
    @OnClick({R.id.iv_back, R.id.iv_head})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                pageControl.getBackHandler().onNbBack();
                break;
            case R.id.iv_head:
                // With no photo URL there is nothing to preview, so the tap is ignored.
                String photoUrl = presenter.getPhotoUrl();
                if (TextUtils.isEmpty(photoUrl)) {
                    return;
                }
                // The preview takes a list; a one-item list with current item 0 shows just this
                // photo.
                ArrayList<String> urllist = new ArrayList<>();
                urllist.add(photoUrl);
                PhotoPreview.Builder builder = PhotoPreview.builder();
                builder.setPhotos(urllist);
                builder.setAnimations(com.quaralia.workplatform.dld.shanghai.R.anim.fade_in,
                        com.quaralia.workplatform.dld.shanghai.R.anim.fade_out);
                builder.setCurrentItem(0);
                Intent tmpIntent = builder.createIntent(pageControl.getActivity());
                pageControl.getContext().startActivity(tmpIntent);
                // The same fade pair given to the builder is applied here to the activity
                // transition itself.
                pageControl.getActivity().overridePendingTransition(com.quaralia.workplatform.dld.shanghai.R.anim.fade_in,
                        com.quaralia.workplatform.dld.shanghai.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onNbBack() {
        // System back reaches this through onBackPressed, so the default finish is not called and
        // closing is left to presenter.closePage.
        presenter.closePage();
    }

    @Override
    public void onBackPressed() {
        onNbBack();
    }

    @Override
    public void showActionButtons() {
        // The presenter adds the action buttons into this container.
        presenter.addActionButtons(llMenucontainer);
    }

    @Override
    public void showDetail() {
        // The presenter writes name, avatar and info rows directly into these widgets.
        presenter.bindDetail(tvName, ivHead, tvHead, llInfocontainer);
    }
}
