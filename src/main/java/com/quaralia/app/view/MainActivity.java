/*
 * Hosts the main screen: four tab pages in a pager, with a bottom tab bar kept in step with the
 * pager. onCreate builds the page list, clamps the default index and passes both to the
 * MainPagePresenter, and showPageFragment, the navigator callback, builds the adapters. Selecting
 * a page marks its tab and posts the page's fragment on the EventBus. While logged in, each resume
 * refreshes through the presenter, a push token event registers push through a plugin, and back or
 * home sends the app to the launcher instead of closing this screen.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.quaralia.app.adapter.MainPagerAdapter;
import com.quaralia.app.adapter.TabAdapter;
import com.quaralia.app.bean.MainPageBean;
import com.quaralia.app.contact.MainPageNavigator;
import com.quaralia.app.contact.MainPageView;
import com.quaralia.app.device.PendingNavigation;
import com.quaralia.app.presenter.MainPagePresenter;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.StringUtil;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.dld.view.DLDMainActivity;
import com.quaralia.epointpush.util.Constants;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.viewpager.EpointViewPager;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends FrmBaseActivity implements MainPageNavigator {

    @BindView(R.id.vp)
    EpointViewPager pagerContainer;

    @BindView(R.id.ll_bottom)
    LinearLayout llTabParent;

    private TabAdapter tabAdapter;

    private MainPagerAdapter pagerAdapter;

    /**
     * Typed as the MainPageView contract. It is created in onCreate, supplies pages by index to
     * onPageSelected and is released in onDestroy.
     */
    private MainPageView mainPresenter;

    public static void go(Context context, boolean fromLogin) {
        // The intent targets DLDMainActivity, not this class, and carries fromLogin as the int 1
        // or 0.
        Intent intent = new Intent(context, DLDMainActivity.class);
        intent.putExtra("fromLogin", fromLogin ? 1 : 0);
        context.startActivity(intent);
    }

    @Override
    protected boolean enableSlidClose() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.setFitsSystemWindows(false);
        setLayout(R.layout.wpl_main_activity);
        // Clearing the window background leaves only the layout's own background to draw.
        getWindow().setBackgroundDrawable(null);
        initView();
        mainPresenter = new MainPagePresenter(pageControl, this);
        int defIndex = StringUtil.toIntOrDefault(getString(R.string.main_default_index), 0);
        // The resource value is clamped to the page range. With four pages a value of 2 stays 2,
        // while 4 or -1 becomes 0.
        defIndex = defIndex < 0 || defIndex >= getMainPageList().size() ? 0 : defIndex;

        mainPresenter.showPages(getMainPageList(), defIndex);
        mainPresenter.start();

        PendingNavigation.launchPending(pageControl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainPresenter != null) {
            // mainActivityAlive is cleared only if the presenter was created. onResume sets it to true
            // again.
            AppConfig.getInstance().setMainActivityAlive(false);
            mainPresenter.onDestroy();
        }
    }

    /**
     * Builds the four tab beans in a fixed order: message, module, contact and personal. Each call
     * returns a new list, and onCreate calls it twice, once for the size and once for the pages.
     */
    private List<MainPageBean> getMainPageList() {
        List<MainPageBean> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            MainPageBean bean = null;
            // A fragment already registered under the pager's switcher tag for this index, as
            // after a restore, is reused, and a new one is created only when none is found.
            Fragment fragment = getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + pagerContainer.getId() + ":" + i);
            switch (i) {
                case 0:
                    bean = new MainPageBean();
                    bean.title = getString(R.string.tab_message);
                    bean.selectedImageId = R.mipmap.img_message_clicked_tab_btn;
                    bean.unselectedImageId = R.mipmap.img_message_tab_btn;
                    if (fragment == null) {
                        fragment = MainMessageFragment.newInstance();
                    }
                    break;
                case 1:
                    bean = new MainPageBean();
                    bean.title = getString(R.string.tab_module);
                    bean.selectedImageId = R.mipmap.img_apply_clicked_tab_btn;
                    bean.unselectedImageId = R.mipmap.img_apply_tab_btn;
                    if (fragment == null) {
                        // The module tab depends on the cached ejs_dld_role. department or
                        // commandcenter get MainModuleFragment, and any other value, including
                        // none, gets MainModuleWGYFragment. A fragment found by tag is kept
                        // whatever the role is.
                        String ejs_sszg_role = CacheUtil.get("ejs_dld_role");
                        if(TextUtils.equals(ejs_sszg_role,"department")||TextUtils.equals(ejs_sszg_role,"commandcenter")) {
                            fragment = MainModuleFragment.newInstance();
                        } else {
                            fragment = MainModuleWGYFragment.newInstance();
                        }
                    }

                    break;
                case 2:
                    bean = new MainPageBean();
                    bean.title = getString(R.string.tab_contact);
                    bean.selectedImageId = R.mipmap.img_address_clicked_tab_btn;
                    bean.unselectedImageId = R.mipmap.img_address_tab_btn;
                    if (fragment == null) {
                        fragment = MainContactFragment.newInstance();
                    }
                    break;
                case 3:

                    bean = new MainPageBean();
                    bean.title = getString(R.string.tab_personal);
                    bean.selectedImageId = R.mipmap.img_mine_clicked_tab_btn;
                    bean.unselectedImageId = R.mipmap.img_mine_tab_btn;
                    if (fragment == null) {
                        fragment = MainSettingFragment.newInstance();
                    }
                    break;
            }
            // Indices 0 to 3 each hit a case, so bean is never null here.
            bean.fragment = fragment;
            list.add(bean);
        }
        return list;
    }

    /**
     * 初始化viewpager
     */
    private void initPagerAdapter(List<MainPageBean> list, int selectedIndex) {
        //防止选中页面越界问题

        if (selectedIndex < 0 || selectedIndex > list.size() - 1) {
            // With four pages only 0 to 3 are kept, and 7 becomes 0.
            selectedIndex = 0;
        }
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), list);
        pagerContainer.setAdapter(pagerAdapter);
        // Passing false jumps straight to the page with no scroll animation.
        pagerContainer.setCurrentItem(selectedIndex, false);
    }

    private void initTabAdapter(List<MainPageBean> list, int selectedIndex) {
        llTabParent.setVisibility(View.VISIBLE);
        tabAdapter = new TabAdapter(getContext());
        tabAdapter.setSelectedColor(ContextCompat.getColor(pageControl.getContext(), com.quaralia.baidumap.R.color.nbbar_bg_blue));
        tabAdapter.init(llTabParent, list, new TabAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Tab clicks switch pages without animation, and onPageSelected then marks the
                // tab.
                pagerContainer.setCurrentItem(position, false);
            }
        });
        tabAdapter.select(selectedIndex);
    }

    @Override
    public void goModifyPwd() {
        // Asks the user to change the initial password. Only the confirm button opens
        // ChangePwdActivity, because the other listener is null.
        DialogUtil.showConfirmDialog(pageControl.getContext(), pageControl.getContext().getString(com.quaralia.baidumap.R.string.prompt), pageControl.getContext().getString(R.string.user_modify_init_pwd), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ChangePwdActivity.go(pageControl.getContext());
            }
        }, null);
    }

    /**
     * 初始化界面
     */
    public void initView() {

        pageControl.getNbBar().hide();
        pagerContainer.setCanSlide(false);

        pagerContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // tabAdapter stays null when only one page was shown, and this check covers that
                // case.
                if (tabAdapter != null) {
                    tabAdapter.select(i);
                }

                // The bean for the new index comes from the presenter. Its fragment is posted
                // under the fragment key of a type 4097 MessageEvent.
                MainPageBean currentBean = mainPresenter.getPage(i);
                MessageEvent messageEvent = new MessageEvent(4097);
                Map<String, Object> data = new HashMap<>();
                data.put("fragment", currentBean.fragment);
                messageEvent.data = data;

                EventBus.getDefault().post(messageEvent);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键或主页键直接回到桌面
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // ACTION_MAIN with CATEGORY_HOME and NEW_TASK opens the launcher. Returning true
            // consumes the key, so the default handling does not finish the activity.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 接收通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent eventMessage) {
        switch (eventMessage.type) {
            // Only the token event is handled: it asks the push plugin provider to run its
            // registerPush method.
            case Constants.TYPE_MESSAGE_TOKEN_GET:
                Map<String, String> param = new HashMap<>();
                param.put("method", "registerPush");
                PluginManager.getInstance().invoke(this, "epointpush.provider.operation", param, null);
                break;
        }
    }

    /**
     * 基础tab设置
     */
    @Override
    public void showPageFragment(List<MainPageBean> list, int selectedIndex) {
        if (list != null && list.size() > 0) {
            // The offscreen limit is one less than the page count, so with four pages all of them
            // stay created once shown.
            pagerContainer.setOffscreenPageLimit(list.size() - 1);
            initPagerAdapter(list, selectedIndex);
            // The tab bar is built only when there is more than one page. An empty or null list
            // leaves the screen untouched.
            if (list.size() > 1) {
                initTabAdapter(list, selectedIndex);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only while logged in, and sets mainActivityAlive, which onDestroy clears.
        if (AppConfig.getInstance().isLoggedIn()) {
            AppConfig.getInstance().setMainActivityAlive(true);
            mainPresenter.refresh();
        }
    }

    @Override
    public void setTips(Fragment fragment, Object msg) {
        if (tabAdapter != null) {
            // The fragment is mapped to its pager position to place the tip. Nothing happens when
            // no tab bar was built.
            tabAdapter.updateTips(pagerAdapter.getFragmentPosition(fragment), msg);
        }
    }
}
