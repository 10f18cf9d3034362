/*
 * Hosts one web page in an EJSWebView and passes its lifecycle, navigation-bar clicks, search,
 * permission results and activity results to an EJSPageController. create() hands pages that have
 * an Epth5 bean or an Epth5-parsable URL to Epth5EJSFragment; newInstance() stores the bean and
 * the resolved page style in the arguments. onViewCreated reads the bean back, then calls
 * initNavigator, which themes the title bar, status bar and background from ejs_* query
 * parameters. It then calls initView, which builds the controller, and only after that reload and
 * onPageCreated, which need that controller. Card (half-screen) pages also carry two WebView
 * heights that onNbRight switches between.
 */
package com.quaralia.ejs.view;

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

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.StringUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.page.EJSPageController;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.epth5.view.Epth5EJSFragment;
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
 * EJS基础页面
 */
public class EJSFragment extends FrmBaseFragment implements EJSFragmentHost {

    /**
     * Bound to R.id.wv in initView; it stays null when that view is missing or is not an
     * EJSWebView.
     */
    protected EJSWebView webView;
    /**
     * Starts disabled; the setSwipeRefresh* methods dereference it, so they need initView to have
     * found the WebView.
     */
    protected SwipeRefreshLayout refreshLayout;
    protected ProgressBar progressBar;
    /**
     * Created in initView and set to null in onDestroy, which is why the lifecycle callbacks check
     * it before use.
     */
    protected EJSPageController webloaderControl;
    protected SearchBarController searchBar;
    protected EJSBean bean;
    protected RelativeLayout contentLayout;

    /**
     * Non-null only on fragments built by the four-argument newInstance, and that switches
     * initView and onNbRight into card mode.
     */
    public CardViewController cardView;
    /**
     * Card-mode WebView height when collapsed, used as the initial height and whenever onNbRight
     * gets an index other than 1.
     */
    private int contentHeight;
    /**
     * Card-mode WebView height used when onNbRight receives index 1.
     */
    private int expandedHeight;

    /**
     * Raw value of the ejs_reserve_statusbar query parameter; reserveStatusbar does nothing unless
     * it is exactly "1".
     */
    private String statusbarReserve = "0";
    /**
     * Records whether the status-bar height is currently added to the page's top margin, so
     * repeated reserve or release calls shift it at most once.
     */
    protected boolean statusbarApplied = false;

    /**
     * An explicit Epth5 bean wins; otherwise a page URL that Epth5UriBean.parse accepts also gets
     * the Epth5 fragment, with a null Epth5 bean.
     */
    public static EJSFragment create(EJSBean ejsBean, Epth5Bean epth5Bean) {
        if (epth5Bean != null) {
            return Epth5EJSFragment.create(ejsBean, epth5Bean);
        }
        if (ejsBean != null && ejsBean.pageUrl != null && Epth5UriBean.parse(ejsBean.pageUrl) != null) {
            return Epth5EJSFragment.create(ejsBean, epth5Bean);
        }
        return newInstance(ejsBean);
    }

    /**
     * The bean must be non-null, because its pageStyle is read directly. Card height and
     * controller are not part of these arguments; only the four-argument overload sets them, on
     * the instance fields.
     */
    public static EJSFragment newInstance(EJSBean bean) {
        EJSFragment frm = new EJSFragment();
        Bundle data = new Bundle();
        data.putSerializable("bean", bean);

        int pageStyle = bean.pageStyle;
        // Query parameters are read only from hierarchical URIs, because Uri.getQueryParameter
        // throws on opaque ones such as "mailto:x".
        Uri url = bean.pageUrl == null ? null : Uri.parse(bean.pageUrl);
        if (url != null && url.isHierarchical()) {
            String param = url.getQueryParameter("ejs_pagestyle");
            if (!TextUtils.isEmpty(param)) {
                // For a URL ending in "?ejs_pagestyle=2" with bean.pageStyle 0, the stored style
                // becomes 2; the bean's style is passed as the conversion default.
                pageStyle = StringUtil.toIntOrDefault(param, pageStyle);
            }
        }
        data.putInt("pageStyle", pageStyle);
        frm.setArguments(data);
        return frm;
    }

    public static EJSFragment newInstance(EJSBean bean, int contentHeight, int expandedHeight,
            CardViewController cardView) {
        EJSFragment F = newInstance(bean);
        F.cardView = cardView;
        F.contentHeight = contentHeight;
        F.expandedHeight = expandedHeight;
        return F;
    }

    @Override
    public CardViewController getCardView() {
        return cardView;
    }

    @Override
    public EJSBean getEJSBean() {
        return bean;
    }

    @Override
    public EJSWebView getEjsWebView() {
        return webView;
    }

    @Override
    public PageControl getPageControl() {
        return pageControl;
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public SearchBarController getSearchBar() {
        return searchBar;
    }

    @Override
    public EJSPageController getWebloaderControl() {
        return webloaderControl;
    }

    @Override
    public void initNavigator() {
        // A bean without a page URL gets no navigator styling, status-bar reservation or
        // background color.
        if (bean.pageUrl == null) {
            return;
        }

        Uri url = Uri.parse(bean.pageUrl);
        // 导航栏
        if (pageControl != null && url != null && url.isHierarchical()) {
            if (pageControl.getTitleBar() != null) {
                String topbarColor = url.getQueryParameter("ejs_nav_bgcolor");
                if (!TextUtils.isEmpty(topbarColor)) {
                    topbarColor = topbarColor.replace("\"", "");
                    // The color must be 6 or 8 characters once quotes are stripped, so a decoded
                    // value of "\"336699\"" becomes "336699" and is accepted; any other length is
                    // ignored.
                    if (topbarColor.length() == 6 || topbarColor.length() == 8) {
                        ThemeBean theme = ThemeManager.getInstance().getCurrentTheme();
                        // 以当前主题色为主
                        ThemeBean themeBean = new ThemeBean();
                        themeBean.otherImage = theme.otherImage;
                        themeBean.otherImage2 = theme.otherImage2;
                        themeBean.themeId = bean.pageUrl;
                        themeBean.topbarBackground = "#" + topbarColor;

                        // Dark backgrounds get a white back icon, white button and title text, and
                        // light status-bar text. Light backgrounds keep the current theme's icon
                        // and text colors and switch to dark status-bar text.
                        if (isDark(topbarColor)) {
                            themeBean.topbarBackImage = R.mipmap.img_back_nav_btn_white;
                            themeBean.topbarButtonTextColor = R.color.white;
                            themeBean.topbarTitleTextColor = R.color.white;
                            pageControl.setStatusBarDarkText(false);
                        } else {
                            themeBean.topbarBackImage = theme.topbarBackImage;
                            themeBean.topbarButtonTextColor = theme.topbarButtonTextColor;
                            themeBean.topbarTitleTextColor = theme.topbarTitleTextColor;
                            pageControl.setStatusBarDarkText(true);
                        }
                        pageControl.getTitleBar().applyTheme(themeBean);
                    }
                }

                String showSpeech = url.getQueryParameter("ejs_show_speech");
                // Applies only when ejs_show_speech is "1", the speech module is enabled, and the
                // title bar is a CustomTopBar that has a speechView.
                if (TextUtils.equals("1", showSpeech)
                        && AppConfig.getInstance().isModuleEnabled("speech")
                        && pageControl.getTitleBar() instanceof CustomTopBar) {
                    ((CustomTopBar) pageControl.getTitleBar()).speechView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // View.callOnClick exists only from API 15, hence the SDK check before
                            // the delayed simulated click on the speech button.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                CustomTopBar titleBar = (CustomTopBar) pageControl.getTitleBar();
                                titleBar.speechView.callOnClick();
                            }
                        }
                    }, 200);
                }

                // 隐藏导航栏的线
                String hideNavLine = url.getQueryParameter("ejs_nav_line");
                // Only the exact value "0" hides the divider line; absent or other values leave it
                // shown.
                if (TextUtils.equals("0", hideNavLine)) {
                    pageControl.getTitleBar().hideLine();
                }

                // 标题
                String title = url.getQueryParameter("ejs_pagetitle");
                if (!TextUtils.isEmpty(title)) {
                    pageControl.setTitle(title);
                }
            } else {
                // With no title bar, the color only decides the dark status-bar text, using the same
                // quote stripping and length rule as above.
                String navBgColor = url.getQueryParameter("ejs_nav_bgcolor");
                if (!TextUtils.isEmpty(navBgColor)) {
                    navBgColor = navBgColor.replace("\"", "");
                    if (navBgColor.length() == 6 || navBgColor.length() == 8) {
                        if (isDark(navBgColor)) {
                            pageControl.setStatusBarDarkText(false);
                        } else {
                            pageControl.setStatusBarDarkText(true);
                        }
                    }
                }
            }
        }

        // 预留状态栏操作
        if (url != null && url.isHierarchical()) {
            // This must be assigned before the reserveStatusbar call below, because that call
            // checks this value.
            statusbarReserve = url.getQueryParameter("ejs_reserve_statusbar");
            // pageStyle 为 -1 的页面，默认预留
            if (bean.pageStyle == -1) {
                reserveStatusbar(true);
            }

            try {
                // webview背景色
                String wv_bgcolor = url.getQueryParameter("ejs_wv_bgcolor");
                // Only a 6-digit RGB value is accepted here, with no alpha; it is applied to the
                // parent of the page-control view. Any exception in this block, such as a non-hex
                // value rejected by Color.parseColor, is printed and leaves the background
                // unchanged.
                if (wv_bgcolor != null && wv_bgcolor.length() == 6) {
                    wv_bgcolor = "#" + wv_bgcolor;
                    ViewParent p = pageControl.getView().getParent();
                    if (p instanceof ViewGroup) {
                        ((ViewGroup) p).setBackgroundColor(Color.parseColor(wv_bgcolor));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void initView() {
        progressBar = (ProgressBar) findViewById(R.id.pb);

        try {
            // A failed lookup or cast is swallowed, so the null check below turns it into an early
            // return that leaves the refresh layout and controller unset.
            webView = (EJSWebView) findViewById(R.id.wv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (webView == null) {
            return;
        }

        // 刷新功能
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setEnabled(false);
        // A pull gesture does nothing itself; it only raises the page's pull-refresh event through
        // the controller's dispatcher.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                webloaderControl.eventDispatcher.onPullRefresh();
            }
        });

        contentLayout = (RelativeLayout) findViewById(R.id.llContent);

        // In card mode the refresh layout is emptied and the WebView is placed in contentLayout at
        // the fixed contentHeight; contentLayout is also kept at least that tall.
        if (cardView != null) {
            refreshLayout.removeAllViews();
            contentLayout.setMinimumHeight(contentHeight);
            // 修改WebView的高度
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            layoutParams.height = contentHeight;
            webView.setLayoutParams(layoutParams);
            contentLayout.addView(webView);
        }

        // The controller receives the already-resolved WebView and bean, so it must be built after
        // the card-mode rearrangement above.
        webloaderControl = new EJSPageController(this, bean, webView);

        // A separate search bar is created only for title bars that are not CustomTopBar, and it
        // starts hidden.
        if (pageControl != null && !(pageControl.getTitleBar() instanceof CustomTopBar)) {
            searchBar = new SearchBarController(pageControl);
            searchBar.hideSearchLayout();
        }
    }

    /**
     * Takes the last six hex digits as RGB, so "80336699" is read as "336699". Weighted
     * brightness: "336699" gives 51×0.299 + 102×0.578 + 153×0.114 ≈ 91.6, below 192, so it is
     * dark. "FFFFFF" gives about 252.7, so it is light. Values that are too short or are not hex
     * count as light.
     */
    protected boolean isDark(String colorNum) {
        if (colorNum.length() >= 6) {
            colorNum = colorNum.substring(colorNum.length() - 6);
            String rHex = colorNum.substring(0, 2);
            String gHex = colorNum.substring(2, 4);
            String bHex = colorNum.substring(4, 6);

            int r;
            int g;
            int b;
            try {
                r = Integer.parseInt(rHex, 16);
                g = Integer.parseInt(gHex, 16);
                b = Integer.parseInt(bHex, 16);
            }
            catch (Exception e) {
                return false;
            }
            double C = (r * 0.299 + g * 0.578 + b * 0.114);
            if (C >= 192) {
                return false;
            }
            else {
                return true;
            }
        }
        return false;
    }

    /**
     * 在fragment中接收activity的回调<br>
     * 移动设备上的交互方式，经常会出现页面之间的返回传值，这是由于跳转的相互独立性，原有的回调方式无法使用。
     * 使用该方法能够将跳转页面的返回结果，传递到跳转页面中。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webloaderControl != null) {
            webloaderControl.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // The controller is destroyed before the superclass teardown, and both references are
        // cleared afterwards so later callbacks see null.
        if (webloaderControl != null) {
            webloaderControl.destroy();
        }
        super.onDestroy();
        if (pageControl != null) {
            pageControl = null;
        }
        if (webloaderControl != null) {
            webloaderControl = null;
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Detaches the WebView's child views before the superclass tears down the fragment
            // view.
            webView.removeAllViews();
        }
        super.onDestroyView();
    }

    @Override
    public void onNbBack() {
        // A page that registered OnClickNbBack handles the back button itself; otherwise the
        // controller performs the default back navigation.
        if (webloaderControl.eventDispatcher.hasEvent("OnClickNbBack")) {
            webloaderControl.eventDispatcher.onClickNbBack();
        }
        else {
            webloaderControl.navigateBack(false);
        }
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);

        // A left button tagged "close" skips the page and closes through the base back handling;
        // any other left button is reported to the page.
        if (v.getTag() != null && "close".equals(v.getTag().toString())) {
            super.onNbBack();
        }
        else {
            webloaderControl.eventDispatcher.onClickNbLeft();

        }
    }

    @Override
    public void onNbRight(View v, int index) {
        super.onNbRight(v, index);

        // Card pages resize before notifying the page: index 1 sets expandedHeight, any other
        // index restores contentHeight. Card pages report onCardNbRight instead of onClickNbRight.
        if (cardView != null) { // 如果是半屏页面，高度需要改变
            if (index == 1) {
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                layoutParams.height = expandedHeight;
                webView.setLayoutParams(layoutParams);
            }
            else {// 恢复页面原本高度
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                layoutParams.height = contentHeight;
                webView.setLayoutParams(layoutParams);
            }
            webloaderControl.eventDispatcher.onCardNbRight(index);
        }
        else {
            webloaderControl.eventDispatcher.onClickNbRight(index);
        }
    }

    @Override
    public void onNbSearch(String keyword) {
        super.onNbSearch(keyword);

        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again; for example a\b'c becomes a\\b\'c.
        keyword = keyword.replace("\\", "\\\\").replace("'", "\\'");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", keyword);
        webloaderControl.eventDispatcher.onSearch(params);
    }

    @Override
    public void onNbSearchClear() {
        super.onNbSearchClear();

        // Clearing search reuses the search event with an empty keyword instead of sending a
        // separate event.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", "");
        webloaderControl.eventDispatcher.onSearch(params);
    }

    @Override
    public void onNbTitle(View v) {
        super.onNbTitle(v);
        webloaderControl.eventDispatcher.onClickNbTitle(0);
    }

    @Override
    public void onPause() {
        if (webloaderControl != null) {
            // The page is told it is hidden before the superclass pauses, and in onResume it is
            // told it is visible only after the superclass resumes.
            webloaderControl.onPageHide();
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Only the controller's own permission request code goes to the controller; every other
        // code goes to the superclass.
        if (requestCode == EJSPageController.REQUEST_PERMISSION && webloaderControl != null) {
            webloaderControl.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webloaderControl != null) {
            webloaderControl.onPageResume();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLayout(R.layout.ejs_fragment);

        // The bean is taken from the arguments set by newInstance, and initNavigator and initView
        // read it in the steps below.
        bean = (EJSBean) getArguments().getSerializable("bean");

        initNavigator();
        initView();
        webloaderControl.reload();
        webloaderControl.onPageCreated();
    }

    @Override
    public void reserveStatusbar(boolean reserve) {
        // Example: with a status-bar height of 72 and topMargin 0, reserving sets 72 and marks it
        // applied, a second reserve changes nothing, and releasing returns it to 0. The page
        // view's layout params must be MarginLayoutParams for the cast to succeed.
        if (TextUtils.equals(statusbarReserve, "1")) {
            // 预留的高度
            int statusHeight = pageControl.getStatusBarHeight();
            View view = pageControl.getView();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (reserve) {
                // 还未进行过预留才可执行下移操作
                if (!statusbarApplied) {
                    params.topMargin += statusHeight;
                    statusbarApplied = true;
                }
            }
            else {
                // 若MarginTop大于预留的高度，则进行上移操作，且已经进行过预留
                if (params.topMargin >= statusHeight && statusbarApplied) {
                    params.topMargin -= statusHeight;
                    statusbarApplied = false;
                }
            }
            view.setLayoutParams(params);
        }
    }

    @Override
    public void setSwipeRefreshColor(int color) {
        refreshLayout.setColorSchemeColors(color);
    }

    @Override
    public void setSwipeRefreshEnable(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    @Override
    public void setSwipeRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

}
