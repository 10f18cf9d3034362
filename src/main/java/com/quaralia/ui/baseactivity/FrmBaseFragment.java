/*
 * Gives fragments the same delegate-built frame as activities. The delegate is created in
 * onCreateView, and its view becomes the fragment's view. setLayout, setTitle, findViewById and
 * the loading and toast helpers all need pageControl, so they work only once onCreateView has run.
 * Unlike the activity, the fragment sets no status bar padding, transitions or swipe-to-close.
 * Lifecycle calls and permission results are forwarded after the framework's own handling.
 */
package com.quaralia.ui.baseactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quaralia.ui.baseactivity.control.BaseActivityDelegate;
import com.quaralia.ui.baseactivity.control.PageBottomBar;
import com.quaralia.ui.baseactivity.control.PageControl;

/**
 * Base of the app's fragments: the same page frame as FrmBaseActivity, inside the fragment's view.
 * The "pageStyle" argument picks the bar; -1 gives none.
 */
public class FrmBaseFragment extends Fragment implements PageBottomBar.TopBarListener {
    public PageControl pageControl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment is both host and bar listener; a new delegate is made each time the view is
        // recreated.
        pageControl = new BaseActivityDelegate(this, this);
        return pageControl.createView(inflater, container);
    }

    public void setLayout(int layoutId) {
        pageControl.setContentLayout(layoutId);
    }

    public void setTitle(String title) {
        pageControl.setTitle(title);
    }

    public PageBottomBar.BarViews getNbViewHolder() {
        return pageControl.getTitleBar().getViewHolder();
    }

    /**
     * Fragment has no findViewById of its own; this one asks the delegate.
     */
    public View findViewById(int id) {
        return pageControl.findViewById(id);
    }

    public void showLoading() {
        pageControl.showLoading();
    }

    public void hideLoading() {
        pageControl.hideLoading();
    }

    public void toast(String message) {
        pageControl.showToast(message);
    }

    @Override
    public void onNbBack() {
        // Back closes the whole hosting activity, not only this fragment.
        getActivity().finish();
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
    public void onResume() {
        super.onResume();
        pageControl.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        pageControl.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageControl.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pageControl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
