/*
 * Shows a two-tab message history for one message type, passed in as the typeid and typename
 * extras. onCreate reads the extras and builds two history fragments in a ViewPager: the unread
 * list (type 1) at position 0 and the full list (type 0) at position 1. Tapping a tab label moves
 * the pager to the index stored in the label's tag. Each page change then calls moveSlider, which
 * slides the indicator and recolors the labels. The right navigation button opens
 * MessageSetActivity for the same typeid.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.quaralia.app.adapter.MainContactPagerAdapter;
import com.quaralia.baidumap.R;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 消息界面
 */
public class MessageHistoryActivity extends FrmBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {


    @BindView(com.quaralia.epointhandwrite.R.id.view_slide)
    View viewSlide;

    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.ll_slide)
    LinearLayout llSlide;

    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.tv_unread_msg)
    TextView tvUnreadMsg;

    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.tv_all_message)
    TextView tvAllMessage;

    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.msg_vp)
    ViewPager pagerContainer;

    String typename;
    String typeid;

    private List<Fragment> fragments = new ArrayList<>();


    private MainContactPagerAdapter pagerAdapter;

    private int halfScreenWidth;

    /**
     * Both extras are read back in onCreate before initView runs, so they must be put under
     * exactly these keys.
     */
    public static void go(Context frm, String typeid, String typename) {
        Intent intent = new Intent(frm, MessageHistoryActivity.class);
        intent.putExtra("typeid", typeid);
        intent.putExtra("typename", typename);
        frm.startActivity(intent);
    }

    /**
     * Slides the indicator to x times half the screen width, so on a 1080-pixel-wide screen index
     * 0 lands at 0 and index 1 at 540. Both labels are disabled while the 200 ms animation runs
     * and are enabled again on end or cancel, so a tap cannot start a new move partway through.
     */
    public void moveSlider(int x) {
        ViewPropertyAnimator.animate(viewSlide).setDuration(200).translationX(halfScreenWidth * x).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                tvUnreadMsg.setEnabled(false);
                tvAllMessage.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                tvUnreadMsg.setEnabled(true);
                tvAllMessage.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                tvUnreadMsg.setEnabled(true);
                tvAllMessage.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Both labels are reset to grey first. Only an x of 0 or 1 turns one of them blue, so any
        // other value leaves both grey.
        int greyColor = ContextCompat.getColor(pageControl.getContext(), R.color.text_grey);
        int blueColor = ContextCompat.getColor(pageControl.getContext(), R.color.text_blue);
        tvUnreadMsg.setTextColor(greyColor);
        tvAllMessage.setTextColor(greyColor);
        switch (x) {
            case 0:
                tvUnreadMsg.setTextColor(blueColor);
                break;
            case 1:
                tvAllMessage.setTextColor(blueColor);
                break;
        }

    }

    public void initView() {
        pageControl.getNbBar().getViewHolder().nbRightIvs[0].setImageResource(com.quaralia.workplatform.dld.shanghai.R.mipmap.img_setting_nav_btn);
        pageControl.getNbBar().getViewHolder().nbRightIvs[0].setVisibility(View.VISIBLE);
        setTitle(typename);
        // The order of these fragments fixes the page indices: position 0 is type 1 and position 1
        // is type 0, which matches the tags set on the tab labels below.
        fragments.add(MessageHistory2Fragment.newInstance(1, typename, typeid));
        fragments.add(MessageHistory2Fragment.newInstance(0, typename, typeid));

        llSlide.setWeightSum(2);
        // The row's weight sum is 2, and halfScreenWidth is the per-tab step that moveSlider
        // multiplies by the page index.
        halfScreenWidth = DeviceUtil.getScreenWidth(getContext()) / 2;
        tvUnreadMsg.setTag(0);
        tvAllMessage.setTag(1);

        tvUnreadMsg.setOnClickListener(this);
        tvAllMessage.setOnClickListener(this);


        pagerContainer.addOnPageChangeListener(this);
        // With two fragments the limit is 1, so the page not on screen stays alive.
        pagerContainer.setOffscreenPageLimit(fragments.size() - 1);
        pagerAdapter = new MainContactPagerAdapter(getSupportFragmentManager(), fragments);
        pagerContainer.setAdapter(pagerAdapter);
        pagerContainer.setCurrentItem(0, false);
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof Integer) {
            int index = (int) tag;
            // Only Integer tags switch pages. The smooth-scroll flag is false, so the pager jumps,
            // and onPageSelected then moves the slider.
            pagerContainer.setCurrentItem(index, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(com.quaralia.workplatform.dld.shanghai.R.layout.wpl_messagehistory2_activity);
        typename = getIntent().getStringExtra("typename");
        typeid = getIntent().getStringExtra("typeid");

        initView();
    }

    @Override
    public void onNbRight(View v, int index) {
        super.onNbRight(v, index);
        if (index == 0) {
            MessageSetActivity.go(this, typeid, 1);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The selected position doubles as the slider index, which holds only while the fragment
        // order and the tab tags stay aligned.
        moveSlider(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
