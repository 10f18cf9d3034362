/*
 * Builds the contacts screen as a row of tab labels over a ViewPager of pages, with a sliding
 * indicator under the active tab. initView uses the enabled modules to decide whether three, four
 * or five pages exist, sizes the indicator to one share of the screen width, and tags each label
 * with its page index. A tab click moves the pager, and the pager's page-selected callback then
 * animates the indicator and recolors the labels, so both paths end in slideToTab. The fragment
 * listens on the EventBus from onActivityCreated until onDestroyView. The navigation bar's right
 * icons open search or the offline contacts page.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.quaralia.app.adapter.MainContactPagerAdapter;
import com.quaralia.baidumap.R;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.FrmFragmentActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainContactFragment extends FrmBaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    @BindView(2131427866)
    View viewSlide;
    @BindView(2131428574)
    LinearLayout llSlide;
    @BindView(2131429302)
    TextView tvOrg;
    @BindView(2131429281)
    TextView tvMyOU;
    @BindView(2131429311)
    TextView tvRecent;
    @BindView(2131429248)
    TextView tvGroup;
    @BindView(2131429235)
    TextView tvDevice;
    @BindView(2131428717)
    ViewPager pagerContainer;
    /**
     * Indicator step in pixels: the screen width divided by the number of visible tabs, set in
     * initView. slideToTab multiplies it by the tab index.
     */
    public int slideWidth;
    /**
     * Pages in pager order. Each page's index matches the tag set on its tab label, so the adds in
     * initView must follow tags 0 to 4.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public MainContactPagerAdapter pagerAdapter;

    /**
     * Arguments are an empty Bundle; the fragment's own code reads nothing from them.
     */
    public static MainContactFragment newInstance() {
        Bundle args = new Bundle();
        MainContactFragment fragment = new MainContactFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout is set before initView because initView works on the tab labels and pager.
        // The registration that follows is undone in onDestroyView.
        setLayout(com.quaralia.workplatform.dld.shanghai.R.layout.wpl_main_contact_fragment);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void onNbRight(View v, int tag) {
        super.onNbRight(v, tag);
        // Tag 0 is the search icon. Tag 1 is the offline icon, which initView shows only when the
        // contact_offline string resource equals "1". Any other tag does nothing beyond the base
        // call.
        if (tag == 0) {
            SearchActivity.go(getActivity(), false, 0);
        } else if (tag == 1) {
            FrmFragmentActivity.go(pageControl.getContext(), OfflineContactFragment.class);
        }
    }

    public void initView() {
        getNbViewHolder().nbBack.setVisibility(View.GONE);
        getNbViewHolder().nbRightIvs[0].setImageResource(R.mipmap.img_search_nav_btn);
        getNbViewHolder().nbRightIvs[1].setImageResource(com.quaralia.workplatform.dld.shanghai.R.mipmap.img_offline_nav_btn);
        getNbViewHolder().nbRightIvs[0].setVisibility(View.VISIBLE);
        // Only the exact text "1" shows the offline icon; any other value hides it.
        if (TextUtils.equals(pageControl.getHostActivity().getString(R.string.contact_offline), "1")) {
            getNbViewHolder().nbRightIvs[1].setVisibility(View.VISIBLE);
        } else {
            getNbViewHolder().nbRightIvs[1].setVisibility(View.GONE);
        }
        setTitle(getString(com.quaralia.workplatform.dld.shanghai.R.string.tab_contact));

        // The three contact pages, with arguments 0, 1 and 2, are always present and line up with
        // the tabs tagged 0, 1 and 2.
        fragments.add(ContactFragment.newInstance(0));
        fragments.add(ContactFragment.newInstance(1));
        fragments.add(ContactFragment.newInstance(2));
        // number of visible tabs: group and device tabs depend on the enabled IM modules
        int weight = 3;
        // Either "qim" or "ccim" enables both extra pages. "fastmsg" alone adds only the group
        // page, at index 3. With none of them, tabs 3 and 4 are hidden and only three pages exist.
        if (AppConfig.getInstance().isModuleEnabled("qim") || AppConfig.getInstance().isModuleEnabled("ccim")) {
            tvDevice.setVisibility(View.VISIBLE);
            tvGroup.setVisibility(View.VISIBLE);
            fragments.add(ChatGroupFragment.newInstance());
            fragments.add(ChatDeviceFragment.newInstance());
            weight = 5;
        } else {
            if (AppConfig.getInstance().isModuleEnabled("fastmsg")) {
                tvDevice.setVisibility(View.GONE);
                tvGroup.setVisibility(View.VISIBLE);
                fragments.add(ChatGroupFragment.newInstance());
                weight = 4;
            } else {
                tvDevice.setVisibility(View.GONE);
                tvGroup.setVisibility(View.GONE);
            }
        }
        // The weight sum equals the visible tab count, so the row is split into that many shares.
        // slideWidth uses the same divisor with integer division: a 1080-pixel screen gives 216
        // with five tabs and 270 with four.
        llSlide.setWeightSum(weight);
        slideWidth = DeviceUtil.getScreenWidth(getContext()) / weight;

        tvOrg.setTag(0);
        tvMyOU.setTag(1);
        tvRecent.setTag(2);
        tvGroup.setTag(3);
        tvDevice.setTag(4);

        tvOrg.setOnClickListener(this);
        tvMyOU.setOnClickListener(this);
        tvRecent.setOnClickListener(this);
        tvGroup.setOnClickListener(this);
        tvDevice.setOnClickListener(this);

        pagerContainer.addOnPageChangeListener(this);
        // Keeps every page alive. With five pages the limit is 4, so no page is destroyed when
        // swiping to the far end.
        pagerContainer.setOffscreenPageLimit(fragments.size() - 1);
        // Pages are hosted through the activity's support fragment manager.
        pagerAdapter = new MainContactPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
        pagerContainer.setAdapter(pagerAdapter);
        // Opens on the first contact page without animation.
        pagerContainer.setCurrentItem(0, false);
    }

    @Override
    public void onClick(View v) {
        // Only views carrying an Integer tag, which are the five labels from initView, move the
        // pager. The jump is immediate, and when the page changes onPageSelected runs slideToTab.
        if (!(v.getTag() instanceof Integer)) {
            return;
        }
        int position = (int) v.getTag();
        pagerContainer.setCurrentItem(position, false);
    }

    /**
     * Moves the indicator to position times slideWidth over 200 ms; for example, tab 3 with
     * slideWidth 270 ends at 810 pixels. All labels are disabled while it moves and re-enabled on
     * end or cancel, so taps during the slide are ignored. All labels are then set to text_grey
     * and the one at position to text_blue. A position outside 0 to 4 leaves no label highlighted.
     */
    public void slideToTab(int position) {
        ViewPropertyAnimator.animate(viewSlide).setDuration(200).translationX(slideWidth * position).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                tvOrg.setEnabled(false);
                tvMyOU.setEnabled(false);
                tvRecent.setEnabled(false);
                tvGroup.setEnabled(false);
                tvDevice.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                tvOrg.setEnabled(true);
                tvMyOU.setEnabled(true);
                tvRecent.setEnabled(true);
                tvGroup.setEnabled(true);
                tvDevice.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                tvOrg.setEnabled(true);
                tvMyOU.setEnabled(true);
                tvRecent.setEnabled(true);
                tvGroup.setEnabled(true);
                tvDevice.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        int themeColor = R.color.text_grey;
        int whiteColor = R.color.text_blue;
        int themeColorInt = ContextCompat.getColor(pageControl.getContext(), themeColor);
        int whiteColorInt = ContextCompat.getColor(pageControl.getContext(), whiteColor);
        tvOrg.setTextColor(themeColorInt);
        tvMyOU.setTextColor(themeColorInt);
        tvRecent.setTextColor(themeColorInt);
        tvGroup.setTextColor(themeColorInt);
        tvDevice.setTextColor(themeColorInt);
        switch (position) {
            case 0:
                tvOrg.setTextColor(whiteColorInt);
                break;
            case 1:
                tvMyOU.setTextColor(whiteColorInt);
                break;
            case 2:
                tvRecent.setTextColor(whiteColorInt);
                break;
            case 3:
                tvGroup.setTextColor(whiteColorInt);
                break;
            case 4:
                tvDevice.setTextColor(whiteColorInt);
                break;
        }
    }

    /**
     * Runs on the main thread. Only type 4097 is acted on; all other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent msg) {
        switch (msg.type) {
            // Sets dark status-bar text only when the event names this fragment instance; the comparison is by
            // identity.
            case 4097:
                if (msg.data != null) {
                    if (msg.data.get("fragment") == this) {
                        pageControl.setStatusBarDarkText(true);
                    }
                }
                break;
        }

    }

    /**
     * Unregisters here, pairing with the registration in onActivityCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Drops the adapter and page controller references when the fragment is destroyed; nothing
     * else in this class clears them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    /**
     * Called on every page change, whether from a swipe or from onClick, so the indicator follows
     * the pager either way.
     */
    @Override
    public void onPageSelected(int position) {
        slideToTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
