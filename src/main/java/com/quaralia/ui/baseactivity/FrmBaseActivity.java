/*
 * Builds each activity's page frame through a BaseActivityDelegate created in onCreate. Lifecycle
 * calls and permission results are forwarded to the delegate, each after the framework's own
 * handling. Subclasses call setLayout only after super.onCreate, since pageControl is null until
 * then. The activity is also the bar's listener: the back button finishes it, and the other bar
 * callbacks do nothing unless overridden. Each call to finish, including the back button's, plays
 * the delegate's closing transition.
 */
package com.quaralia.ui.baseactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.ui.baseactivity.control.BaseActivityDelegate;
import com.quaralia.ui.baseactivity.control.PageBottomBar;
import com.quaralia.ui.baseactivity.control.PageControl;

/**
 * Base of the app's activities: a navigation bar above the content set by setLayout, a status
 * page, a loading dialog and swipe-to-close, all through pageControl.
 */
public class FrmBaseActivity extends AppCompatActivity implements PageBottomBar.TopBarListener {
    /**
     * Set in onCreate; every helper below that uses it needs onCreate to have run.
     */
    public PageControl pageControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is passed both as the page host and as the bar listener.
        pageControl = new BaseActivityDelegate(this, this);
        pageControl.createView(getLayoutInflater(), null);
        pageControl.setStatusBarPadding(true);
        pageControl.overrideOpenTransition();
        // enableSlidClose is consulted only here, once, while the page is created.
        pageControl.setSlideCloseEnabled(enableSlidClose());
        // Runs last, so an override can rely on the frame already existing.
        setScreenShotEnable();
    }

    /**
     * Pages whose content must stay out of screenshots add FLAG_SECURE here.
     */
    public void setScreenShotEnable() {
    }

    /**
     * Starts the app again from its launcher screen, on a new task.
     */
    public void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // NEW_TASK with CLEAR_TASK removes the task's existing activities, so the launcher screen
        // starts alone; finish then closes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Pages that must not close by a swipe from the left edge return false.
     */
    protected boolean enableSlidClose() {
        return true;
    }

    public void setLayout(int layoutId) {
        pageControl.setContentLayout(layoutId);
    }

    public void setLayout(View view) {
        pageControl.setContentView(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // A null title reaches the bar as null rather than as the text "null".
        pageControl.setTitle(title == null ? null : title.toString());
    }

    public PageBottomBar.BarViews getNbViewHolder() {
        return pageControl.getTitleBar().getViewHolder();
    }

    /**
     * getContext and getActivity both return the activity itself, giving it the same two calls a
     * fragment has.
     */
    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void showLoading() {
        pageControl.showLoading();
    }

    public void showLoading(String message) {
        pageControl.showLoading(message);
    }

    public void hideLoading() {
        pageControl.hideLoading();
    }

    public void toast(String message) {
        pageControl.showToast(message);
    }

    @Override
    public void onNbBack() {
        finish();
    }

    @Override
    public void onNbLeft(View v) {
    }

    @Override
    public void onNbRight(View v, int index) {
    }

    @Override
    public void onNbTitle(View v) {
    }

    @Override
    public void onNbSearch(String keyword) {
    }

    @Override
    public void onNbSearchClear() {
    }

    @Override
    public void finish() {
        super.finish();
        // The closing transition is set after super.finish, which is when a pending transition
        // applies to this close.
        pageControl.overrideCloseTransition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delegate is called after the framework's own handling, here and in onStop and
        // onDestroy.
        pageControl.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pageControl.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pageControl.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pageControl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
