/*
 * Hosts an EJS web page inside a fragment. onViewCreated reads the bean from the arguments, then
 * initNavigator styles the title and status bar from ejs_* query parameters of the page URL. After
 * that, initView wires up the web view and creates the EJSPageController, and the page is loaded.
 * Navigation bar clicks, search, pull refresh, permission results and lifecycle changes are
 * forwarded to that controller or to its eventDispatcher, so control must exist before any of them
 * can act. When a CardViewController is set, the web view is placed directly in the root layout
 * and the right-hand buttons switch its height between minHeight and maxHeight.
 */
package com.quaralia.dld.widget;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaralia.baidumap.R;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.StringUtil;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.page.EJSPageController;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.CustomTopBar;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.baseactivity.control.SearchBarController;
import com.quaralia.ui.baseactivity.control.ThemeBean;
import com.quaralia.ui.baseactivity.control.ThemeManager;
import com.quaralia.ui.widget.cardview.CardViewController;

import java.util.HashMap;
import java.util.Map;

/**
 * EJS容器，保存了EJS界面所需的一些控件（WebView、ProgressBar等），管理EJS界面。
 */
public class EJSFragment extends FrmBaseFragment implements EJSFragmentHost {
    protected ProgressBar pb;

    protected EJSPageController control;

    protected SearchBarController searchBar;

    protected EJSWebView wv;

    protected EJSBean bean;

    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds the value of the ejs_reserve_statusbar query parameter, and may be null after
     * initNavigator; reserveStatusbar only acts when it is "1".
     */
    private String ejsReserveStatusbar = "0";
    /**
     * Records whether the status bar height is currently added to the top margin, so the height is
     * never added or removed twice.
     */
    protected boolean reservedStatusbar = false;

    protected RelativeLayout rlRoot;

    //卡片容器
    public CardViewController cardView;
    //折叠高度
    private int minHeight;
    //展开高度
    private int maxHeight;

    /**
     * 获取fragment实例
     */
    public static EJSFragment newInstance(EJSBean eb) {
        // The bean is stored in the arguments rather than in a field, and onViewCreated reads it
        // back from there.
        EJSFragment ejsFragment = new EJSFragment();
        Bundle b = new Bundle();
        b.putSerializable("bean", eb);

        // A pageStyle in the URL takes precedence over the bean's value, e.g.
        // "page.html?ejs_pagestyle=2" stores 2, and eb.pageStyle is passed as the fallback to
        // toIntOrDefault. Opaque URIs such as "mailto:x" are not searched for parameters.
        int pageStyle = eb.pageStyle;
        Uri uri = eb.pageUrl == null ? null : Uri.parse(eb.pageUrl);
        if (uri != null && uri.isHierarchical()) {
            String style = uri.getQueryParameter("ejs_pagestyle");
            if (!TextUtils.isEmpty(style)) {
                pageStyle = StringUtil.toIntOrDefault(style, pageStyle);
            }
        }
        b.putInt("pageStyle", pageStyle);

        ejsFragment.setArguments(b);
        return ejsFragment;
    }

    @Override
    public CardViewController getCardView() {
        return cardView;
    }

    /**
     * 获取eb
     */
    @Override
    public EJSBean getEJSBean() {
        return bean;
    }

    /**
     * 设置eb
     */
    public void setEJSBean(EJSBean eb) {
        bean = eb;
    }

    /**
     * 获取webview
     */
    @Override
    public EJSWebView getEjsWebView() {
        return wv;
    }

    /**
     * 获取PageControl
     */
    @Override
    public PageControl getPageControl() {
        return pageControl;
    }

    /**
     * 获取进度条
     */
    @Override
    public ProgressBar getProgressBar() {
        return pb;
    }

    @Override
    public SearchBarController getSearchBar() {
        return searchBar;
    }

    /**
     * 获取EJS业务控制器
     */
    @Override
    public EJSPageController getWebloaderControl() {
        return control;
    }

    @Override
    public void initNavigator() {
        // With no page URL, all navigation and status bar styling is skipped.
        if (bean.pageUrl == null) {
            return;
        }

        Uri uri = Uri.parse(bean.pageUrl);
        if (pageControl != null) {
            if (uri != null && uri.isHierarchical()) {
                if (pageControl.getTitleBar() != null) {  // 标题栏不为空，设置相关属性
                    String bgColor = uri.getQueryParameter("ejs_nav_bgcolor");
                    if (!TextUtils.isEmpty(bgColor)) {
                        // Quotes are removed first so that "\"336699\"" still passes the length
                        // check; only 6-digit RGB or 8-digit ARGB values are applied.
                        bgColor = bgColor.replace("\"", "");
                        if (bgColor.length() == 6 || bgColor.length() == 8) {// 设置背景色
                            ThemeBean themeBean = ThemeManager.getInstance().getCurrentTheme();
                            // The current theme is copied into a new ThemeBean with this page URL
                            // as its id, so the shared theme is left unchanged.
                            ThemeBean selfThemeBean = new ThemeBean();
                            selfThemeBean.otherImage = themeBean.otherImage;
                            selfThemeBean.otherImage2 = themeBean.otherImage2;
                            selfThemeBean.themeId = bean.pageUrl;
                            selfThemeBean.topbarBackground = "#" + bgColor;

                            // A dark background gets a white back icon, white text and light
                            // status bar text; otherwise the current theme's icon and colors are
                            // kept and the status bar text is dark.
                            if (isDark(bgColor)) {
                                selfThemeBean.topbarBackImage = R.mipmap.img_back_nav_btn_white;
                                selfThemeBean.topbarButtonTextColor = R.color.white;
                                selfThemeBean.topbarTitleTextColor = R.color.white;
                                pageControl.setStatusBarDarkText(false);
                            } else {
                                selfThemeBean.topbarBackImage = themeBean.topbarBackImage;
                                selfThemeBean.topbarButtonTextColor = themeBean.topbarButtonTextColor;
                                selfThemeBean.topbarTitleTextColor = themeBean.topbarTitleTextColor;
                                pageControl.setStatusBarDarkText(true);
                            }

                            pageControl.getTitleBar().applyTheme(selfThemeBean);
                        }
                    }

                    String speech = uri.getQueryParameter("ejs_show_speech");
                    // The speech button is clicked automatically 200 ms later, but only when the
                    // URL asks for it, the speech module is enabled and the title bar is a
                    // CustomTopBar; callOnClick is used only from API 15 onward.
                    if (TextUtils.equals("1", speech) && AppConfig.getInstance().isModuleEnabled("speech") && pageControl
                            .getTitleBar() instanceof CustomTopBar) {// 如果页面参数要求显示语音输入
                        ((CustomTopBar) pageControl.getTitleBar()).speechButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                    ((CustomTopBar) pageControl.getTitleBar()).speechButton.callOnClick();
                                }
                            }
                        }, 200L);
                    }

                    // 去除标题栏底线
                    String navline = uri.getQueryParameter("ejs_nav_line");
                    if (TextUtils.equals(navline, "0")) {
                        pageControl.getTitleBar().hideBottomLine();// 去除标题栏底部的细线
                    }

                    String title = uri.getQueryParameter("ejs_pagetitle");
                    if (!TextUtils.isEmpty(title)) {
                        pageControl.setTitle(title);
                    }
                } else {
                    // 当导航栏为空时，通过导航栏颜色控制状态栏文字颜色
                    String bgColor = uri.getQueryParameter("ejs_nav_bgcolor");
                    if (!TextUtils.isEmpty(bgColor)) {
                        bgColor = bgColor.replace("\"", "");
                        if (bgColor.length() == 6 || bgColor.length() == 8) {// 设置背景色
                            if (isDark(bgColor)) {
                                pageControl.setStatusBarDarkText(false);
                            } else {
                                pageControl.setStatusBarDarkText(true);
                            }
                        }
                    }
                }
            }
        }

        // This must be assigned before reserveStatusbar(true) runs, because that method checks it.
        if (uri != null && uri.isHierarchical()) {
            // 是否保留statusbar高度
            ejsReserveStatusbar = uri.getQueryParameter("ejs_reserve_statusbar");
            if (bean.pageStyle == -1) {
                // pageStyle为-1时自动保留statusbar高度
                reserveStatusbar(true);
            }
            try {
                String wvBgcolor = uri.getQueryParameter("ejs_wv_bgcolor");
                // Only a 6-digit hex value is accepted here, and it becomes the background of the
                // page view's parent; a color that Color.parseColor cannot parse throws, and the
                // exception is caught and printed.
                if (wvBgcolor != null && wvBgcolor.length() == 6) {
                    wvBgcolor = "#" + wvBgcolor;
                    ViewParent vp = pageControl.getView().getParent();
                    if (vp instanceof ViewGroup) {
                        ((ViewGroup) vp).setBackgroundColor(Color.parseColor(wvBgcolor));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    protected void initView() {
        // The lookup of the web view is wrapped in try, and a null result ends setup before
        // control is created.
        pb = new ProgressBar(getContext());
        try {
            wv = (EJSWebView) findViewById(com.quaralia.epointhandwrite.R.id.wv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wv == null) {
            return;
        }
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Pull refresh starts disabled and is turned on through setSwipeRefreshEnable; a swipe
        // dispatches onPullRefresh to the page.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                control.eventDispatcher.onPullRefresh();
            }
        });
        rlRoot = (RelativeLayout) findViewById(com.quaralia.epointhandwrite.R.id.llContent);
        // In card mode the refresh layout is emptied and the web view is added to rlRoot at the
        // collapsed height, which is also rlRoot's minimum height.
        if (cardView != null) {
            //卡片内容
            swipeRefreshLayout.removeAllViews();
            rlRoot.setMinimumHeight(minHeight);
            //设置高度
            ViewGroup.LayoutParams layoutParams = wv.getLayoutParams();
            layoutParams.height = minHeight;
            wv.setLayoutParams(layoutParams);
            rlRoot.addView(wv);
        }
        control = new EJSPageController(this, bean, wv);
        if (pageControl != null) {
            // A SearchBarController is created, and hidden, only when the title bar is not a
            // CustomTopBar.
            if (!(pageControl.getTitleBar() instanceof CustomTopBar)) {
                searchBar = new SearchBarController(pageControl);
                searchBar.hideSearchLayout();
            }
        }

        wv.setBackgroundColor(0);
        // Background color 0 together with alpha 0 makes the web view transparent, so the parent's
        // background (e.g. from ejs_wv_bgcolor) shows through.
        wv.getBackground().setAlpha(0); // 设置背景透明
        wv.getSettings().setDisplayZoomControls(false); // 默认不显示缩放控件
    }

    /**
     * Uses the last six hex digits, so any ARGB alpha is dropped, and weights them 0.299, 0.578
     * and 0.114. For "336699": 51*0.299 + 102*0.578 + 153*0.114 ≈ 91.6 < 192, so it is dark;
     * "FFFFFF" gives about 252.7, so it is not. Input that is too short or not hex yields false.
     */
    protected boolean isDark(String color) {
        boolean isDark = false;
        if (color.length() >= 6) {
            color = color.substring(color.length() - 6);
            String redS = color.substring(0, 2);
            String greeS = color.substring(2, 4);
            String blueS = color.substring(4, 6);
            try {
                int redI = Integer.parseInt(redS, 16);
                int greeI = Integer.parseInt(greeS, 16);
                int blueI = Integer.parseInt(blueS, 16);
                if (redI * 0.299 + greeI * 0.578 + blueI * 0.114 < 192)
                    isDark = true;
                else
                    isDark = false;
            } catch (Exception e) {
            }
        }
        return isDark;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (control != null) {
            control.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // The controller is destroyed before super.onDestroy, and both references are cleared
        // afterwards.
        if (control != null) {
            control.destroy();
        }
        super.onDestroy();

        if (pageControl != null) {
            pageControl = null;
        }
        if (control != null) {
            control = null;
        }
    }

    @Override
    public void onDestroyView() {
        if (wv != null) {
            wv.removeAllViews();
        }
        super.onDestroyView();
    }

    @Override
    public void onNbBack() {
        // A page that registered an OnClickNbBack handler receives the click; otherwise the
        // controller navigates back.
        if (control.eventDispatcher.hasEvent("OnClickNbBack")) {
            control.eventDispatcher.onClickNbBack();
        } else {
            control.navigateBack(false);
        }
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        // A left button tagged "close" runs the base back handling and skips the page's handler.
        if (v.getTag() != null && "close".equals(v.getTag().toString())) {
            super.onNbBack();
        } else {
            control.eventDispatcher.onClickNbLeft();
        }
    }

    @Override
    public void onNbRight(View v, int index) {
        super.onNbRight(v, index);
        if (cardView != null) {
            // In card mode, index 1 expands the web view to maxHeight and any other index
            // collapses it to minHeight. The page is told through onCardNbRight instead of
            // onClickNbRight.
            if (index == 1) {
                //点击展开
                ViewGroup.LayoutParams layoutParams = wv.getLayoutParams();
                layoutParams.height = maxHeight;
                wv.setLayoutParams(layoutParams);
            } else {
                //点击折叠
                ViewGroup.LayoutParams layoutParams = wv.getLayoutParams();
                layoutParams.height = minHeight;
                wv.setLayoutParams(layoutParams);
            }
            control.eventDispatcher.onCardNbRight(index);
        } else {
            control.eventDispatcher.onClickNbRight(index);
        }
    }

    @Override
    public void onNbSearch(String name) {
        super.onNbSearch(name);
        // Backslashes are escaped before quotes so that the backslashes added for quotes are not
        // doubled, e.g. it's becomes it\'s.
        name = name.replace("\\", "\\\\");
        name = name.replace("'", "\\'");
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", name);
        control.eventDispatcher.onSearch(map);
    }

    @Override
    public void onNbSearchClear() {
        super.onNbSearchClear();
        // Clearing the search sends an empty keyword through the same onSearch event.
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", "");
        control.eventDispatcher.onSearch(map);
    }

    @Override
    public void onNbTitle(View v) {
        super.onNbTitle(v);
        control.eventDispatcher.onClickNbTitle(0);
    }

    @Override
    public void onPause() {
        // 页面不可见时应触发onPageHide事件
        if (control != null) {
            control.onPageHide();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the controller's own request code goes to it; every other code goes to the base
        // class.
        if (requestCode == EJSPageController.REQUEST_PERMISSION && control != null) {
            control.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        // onPageResume is sent only after the fragment has resumed.
        super.onResume();
        // 页面可见时应触发onPageResume事件
        if (control != null) {
            control.onPageResume();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setLayout(com.quaralia.workplatform.dld.shanghai.R.layout.dld_ejs_fragment);
        // The arguments must hold "bean", as newInstance stores it. initNavigator runs before
        // initView, which creates control, and only then are reload and onPageCreated called on
        // it.
        bean = (EJSBean) getArguments().getSerializable("bean");

        initNavigator();
        initView();

        // EJS加载
        control.reload();

        // view创建后应触发onPageCreated事件
        control.onPageCreated();

    }

    public void pullRefresh() {
        if (control != null) {
            // Calls the controller's onPullRefresh directly, whereas a swipe gesture goes through
            // eventDispatcher.
            control.onPullRefresh();
        }
    }

    @Override
    public void setSwipeRefreshColor(int colorScheme) {
        // These three setters depend on initView having found swipeRefreshLayout.
        swipeRefreshLayout.setColorSchemeColors(colorScheme);
    }

    @Override
    public void setSwipeRefreshEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    @Override
    public void setSwipeRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * 设置页面是否启用占位，启用后EJS布局不会覆盖statusbar，我们在获取到statusbar高度后，给页面布局
     * 提供一定的上边距，实现占位。
     *
     * @param reserve 是否占位
     */
    @Override
    public void reserveStatusbar(boolean reserve) {
        // If ejs_reserve_statusbar is not "1", this does nothing. For example, a top margin of 0
        // and a status bar height of 72 give 72 when reserving. Releasing subtracts 72 only if the
        // margin is at least 72 and a reservation was made.
        if (TextUtils.equals(ejsReserveStatusbar, "1")) {
            int statusbarHeight = pageControl.getStatusBarHeight();
            View view = pageControl.getView();
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (reserve && !reservedStatusbar) {
                mlp.topMargin = mlp.topMargin + statusbarHeight;
                reservedStatusbar = true;
            } else if (!reserve && mlp.topMargin >= statusbarHeight && reservedStatusbar) {
                // 确保不出现异常值（负数）
                mlp.topMargin = mlp.topMargin - statusbarHeight;
                reservedStatusbar = false;
            }
            view.setLayoutParams(mlp);
        }
    }

    /**
     * The card controller and the collapsed and expanded heights are held in fields, not in the
     * arguments Bundle.
     */
    public static EJSFragment newInstance(EJSBean eb, int minHeight, int maxHeight,
                                          CardViewController cardView) {
        EJSFragment ejsFragment = newInstance(eb);
        ejsFragment.cardView = cardView;
        ejsFragment.minHeight = minHeight;
        ejsFragment.maxHeight = maxHeight;
        return ejsFragment;
    }
}
