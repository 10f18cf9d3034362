/*
 * Contract for the helper that builds and owns a page's view, title bar, state view, loading
 * dialog, toasts, status bar styling and open/close transitions, for both activities and
 * fragments. It also receives the lifecycle and permission callbacks that the host forwards. Every
 * default method is an alias or a small convenience that delegates to the abstract members, so an
 * implementation only has to provide those.
 */
package com.quaralia.ui.baseactivity.control;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface PageControl {
    /**
     * Takes an inflater and an optional container, the same inputs a fragment's onCreateView
     * receives.
     */
    View createView(LayoutInflater inflater, ViewGroup container);

    View getView();

    Context getContext();

    void overrideCloseTransition();

    PageStateView getStateView();

    void setStateView(PageStateView stateView);

    void overrideOpenTransition();

    void showWaterMark();

    boolean isImmersive();

    void setSlideCloseEnabled(Boolean enabled);

    void setContentView(View contentView);

    View getContentView();

    View getRootView();

    /**
     * The bar returned here is what every NbBar, NavBar and BottomBar alias below hands out.
     */
    PageBottomBar getTitleBar();

    void setCloseAnimEnabled(boolean closeAnimEnabled);

    void setTitle(String title);

    /**
     * 显示加载对话框
     */
    void showLoading(String message);

    void setContentLayout(int layoutId);

    void setTitleBar(PageBottomBar titleBar);

    PageBottomBar.TopBarListener getTopBarListener();

    void setStatusBarDarkText(boolean dark);

    void unbindViews();

    void showToast(String toast);

    void setOpenAnimEnabled(boolean openAnimEnabled);

    View findViewById(int id);

    Activity getActivity();

    void showLoading();

    void hideLoading();

    int getStatusBarHeight();

    Fragment getFragment();

    /**
     * The host forwards its permission result here so the page can react to requests it made.
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void onResume();

    void onDestroy();

    void onStop();

    /**
     * The argument chooses dark or light status bar text.
     */
    void setupStatusBar(boolean darkText);

    // Other names callers use for the members above.
    default PageBottomBar getNbBar() { return getTitleBar(); }

    default PageBottomBar getNavBar() { return getTitleBar(); }

    default PageBottomBar getBottomBar() { return getTitleBar(); }

    /**
     * Each of these names returns the same object as getStateView().
     */
    default PageStateView getStatusPage() { return getStateView(); }

    default PageStateView getStatusItem() { return getStateView(); }

    default PageStateView getStatusControl() { return getStateView(); }

    default PageStateView getStateLayout() { return getStateView(); }

    default PageStateView getErrorView() { return getStateView(); }

    default void setStatusPage(PageStateView stateView) { setStateView(stateView); }

    default void setStatusControl(PageStateView stateView) { setStateView(stateView); }

    /**
     * Both names return the same listener as getTopBarListener().
     */
    default PageBottomBar.TopBarListener getNbHandler() { return getTopBarListener(); }

    default PageBottomBar.TopBarListener getBackHandler() { return getTopBarListener(); }

    default Activity getHostActivity() { return getActivity(); }

    /**
     * Delegates to getView(), not to getRootView().
     */
    default View getRootLayout() { return getView(); }

    default void toast(String toast) { showToast(toast); }

    default void showMessage(String message) { showToast(message); }

    default boolean isTranslucentStatusBar() { return isImmersive(); }

    default void setStatusBarFontDark(boolean dark) { setStatusBarDarkText(dark); }

    default void changeStatusBar(boolean dark) { setStatusBarDarkText(dark); }

    /**
     * Always asks for dark status bar text.
     */
    default void applyStyle() { setupStatusBar(true); }

    /**
     * The page root fits the system windows, so it is padded below the transparent status bar.
     */
    default void setFitsSystemWindows(boolean fits) { getView().setFitsSystemWindows(fits); }

    /**
     * Another name for setFitsSystemWindows, so it changes the same root view flag.
     */
    default void setStatusBarPadding(boolean padding) { setFitsSystemWindows(padding); }

    /**
     * Reads the flag back from getView(), the view that setFitsSystemWindows writes.
     */
    default boolean isStatusBarPadding() { return getView().getFitsSystemWindows(); }

    /**
     * Shows or hides the whole title bar through getTitleBar().
     */
    default void setTitleVisible(boolean visible) {
        if (visible) getTitleBar().show(); else getTitleBar().hide();
    }

    /**
     * Only toggles the back button; the rest of the bar is left as it is.
     */
    default void setShowBackButton(boolean show) {
        if (show) getTitleBar().showNbBack(); else getTitleBar().hideNbBack();
    }
}
