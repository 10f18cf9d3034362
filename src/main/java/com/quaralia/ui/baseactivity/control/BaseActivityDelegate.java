/*
 * Builds and runs the shared page frame for an activity or a fragment. createView() inflates the
 * base layout, inserts a top bar chosen by the "pageStyle" argument, sets the title from
 * "pageTitle" and adds a status page under the same root layout. Page content goes into the
 * baseContent frame through setContentLayout() or setContentView(), which also bind ButterKnife
 * views. The other methods handle the loading dialog, toasts, the watermark, status-bar styling,
 * transitions, permission-denied dialogs and teardown. They all read the same activity, arguments
 * and view fields, so createView() must run before any method that touches rootView, rootLayout or
 * the frames.
 */
package com.quaralia.ui.baseactivity.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaralia.core.manager.AppManager;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.device.PermissionHelper;
import com.quaralia.core.util.device.StatusBarUtil;
import com.quaralia.ui.R;
import com.quaralia.ui.widget.FrmFrameLayout;
import com.quaralia.ui.widget.SlidingLayout;
import com.quaralia.ui.widget.WaterMarkDrawable;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.toast.ToastUtil;

import okhttp3.ResponseBody;

/**
 * 管理activity上的ui变化
 */
public class BaseActivityDelegate implements PageControl {

    public interface StopCallback {
        void onStop();
    }

    public interface ResumeCallback {
        void onResume();
    }

    /**
     * The activity whose window, intent, resources and transitions every method uses. When a
     * fragment is hosted, this is whatever the fragment returned at construction.
     */
    private Activity activity;

    /**
     * Gates the slide-in-from-left transition in overrideCloseTransition(). It defaults to true
     * and is changed only through setCloseAnimEnabled().
     */
    private boolean closeAnimEnabled = true;
    /**
     * Gates the slide-in-from-right transition in overrideOpenTransition(). It defaults to true
     * and is changed only through setOpenAnimEnabled().
     */
    private boolean openAnimEnabled = true;
    // 弹出对话框
    private ProgressDialog loadingDialog;
    /**
     * Null when pageStyle is neither 1 nor 2; when present its view is kept at index 0 of
     * rootLayout.
     */
    private PageBottomBar topBar;
    private PageBottomBar.TopBarListener topBarListener;
    /**
     * rootView is the inflated frm_base layout. rootLayout is the vertical container for the top
     * bar and the status page. contentWrapper is the view the status page hides and shows.
     */
    private View rootView;
    private LinearLayout rootLayout;
    private View contentWrapper;
    private PageStateView statusPage;

    // fragment hosted
    private Fragment fragment;
    private StopCallback stopCallback;
    private ResumeCallback resumeCallback;
    private FrmFrameLayout baseContent;
    private FrmFrameLayout waterLayer;
    /**
     * Intent extras for an activity and fragment arguments otherwise; it may be null, and every
     * read checks for that.
     */
    private Bundle arguments;
    private Unbinder unbinder;
    /**
     * Cancelled in onDestroy() when set.
     */
    private retrofit2.Call<ResponseBody> pendingCall;
    private SlidingLayout slidingLayout;
    private ReloadListener destroyListener;

    /**
     * Reads the intent extras and applies the "orientation" extra at once, so the activity must
     * already carry its intent.
     */
    public BaseActivityDelegate(Activity activity, PageBottomBar.TopBarListener topBarListener) {
        this.activity = activity;
        this.topBarListener = topBarListener;
        this.arguments = activity.getIntent().getExtras();
        setOrientationFromIntent();
    }

    /**
     * fragment.getActivity() returns null until the fragment is attached, so build this after
     * attachment; no orientation is applied on this path.
     */
    public BaseActivityDelegate(Fragment fragment, PageBottomBar.TopBarListener topBarListener) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.topBarListener = topBarListener;
        this.arguments = fragment.getArguments();
    }

    public retrofit2.Call<ResponseBody> getPendingCall() {
        return pendingCall;
    }

    /**
     * With no arguments, pageStyle is 1 and a DefaultTopBar is used, while pageStyle 2 gives a
     * CustomTopBar. Any other value, such as 0, leaves topBar null and adds no bar. Index 0 keeps
     * the bar above everything else in rootLayout.
     */
    private void initTopBar() {
        int pageStyle = 1;
        if (arguments != null) {

            pageStyle = arguments.getInt("pageStyle", 1);
        }
        if (pageStyle == 2) {
            topBar = new CustomTopBar(getContext(), topBarListener);
        } else if (pageStyle == 1) {
            topBar = new DefaultTopBar(getContext(), topBarListener);
        }
        if (topBar != null) {
            rootLayout.addView(topBar.getView(), 0);
        }
    }

    private void initStatusPage() {
        statusPage = new StatusPageControl(this, rootLayout);
    }

    /**
     * Runs only on API 21 and above, where setStatusBarColor exists. The translucent flag is
     * cleared and system-bar background drawing is enabled because the status bar color takes
     * effect only under those two conditions.
     */
    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            //先清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //允许绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //状态栏改为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // rootView must be assigned before the findViewById() calls below, because they search it.
        // With a null parent nothing is attached here; the activity path attaches it through
        // setContentView, and a fragment must return it from its own view creation.
        rootView = inflater.inflate(R.layout.frm_base, null);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        contentWrapper = findViewById(R.id.rl_baseContent);
        baseContent = (FrmFrameLayout) findViewById(R.id.baseContent);
        waterLayer = (FrmFrameLayout) findViewById(R.id.baseWater);
        slidingLayout = new SlidingLayout(getContext());
        // 顶部控件
        initTopBar();

        if (!isFragmentHosted()) {
            this.activity.setContentView(rootView);
            setupStatusBar(true);
        }

        // title
        if (arguments != null) {
            setTitle(arguments.getString("pageTitle"));
        }
        // Created last, so the status stub is appended after the top bar and the content in
        // rootLayout.
        initStatusPage();
        return rootView;
    }

    @Override
    public void onResume() {
        if (this.resumeCallback != null) {
            this.resumeCallback.onResume();
        }
    }

    @Override
    public void onStop() {
        if (this.stopCallback != null) {
            this.stopCallback.onStop();
        }
    }

    @Override
    public void showLoading() {
        // The empty message makes showLoading(String) fall back to the R.string.loading text.
        showLoading("");
    }

    /**
     * One dialog is reused until hideLoading() clears it; a second call while it is showing only
     * replaces the message.
     */
    @Override
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity(),R.style.AlertDialogCustom);
        }
        loadingDialog.setMessage(TextUtils.isEmpty(message) ? activity.getString(R.string.loading) : message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void setCloseAnimEnabled(boolean enabled) {
        closeAnimEnabled = enabled;
    }

    @Override
    public void showToast(String message) {
        // Skipped once the activity is finishing or absent.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ToastUtil.showToast(getActivity(), message);
        }
    }

    @Override
    public void showWaterMark() {
        showWaterMark("");
    }

    @Override
    public void unbindViews() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Does nothing unless isImmersive() is true; createView() passes true, so activity pages get
     * dark status-bar text.
     */
    public void setupStatusBar(boolean darkText) {
        // 状态栏是否透明
        if (isImmersive()) {
            setStatusBarTransparent();
            if (darkText) {
                setStatusBarDarkText(true);
            }
        }
    }

    @Override
    public void hideLoading() {
        // The field is cleared in finally even if dismiss throws, so the next showLoading() builds
        // a fresh dialog instead of reusing the old one.
        try {
            if (loadingDialog != null && loadingDialog.isShowing() && getActivity() != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            loadingDialog = null;
        }
    }

    @Override
    public void overrideOpenTransition() {
        if (openAnimEnabled) {
            activity.overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left);
        }
    }

    @Override
    public boolean isImmersive() {
        // True on API 23 and above, where the light-status-bar flag exists, or when StatusBarUtil
        // reports a window-level or activity-level dark-text hook on older versions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || StatusBarUtil.isWindowDarkTextSupported()
                || StatusBarUtil.isActivityDarkTextSupported();
    }

    @Override
    public void overrideCloseTransition() {
        if (closeAnimEnabled) {
            activity.overridePendingTransition(R.anim.frm_slide_in_from_left, R.anim.frm_slide_out_to_right);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: cancel the pending call, clear the AppManager cache, run the
        // input-method fix on API 23 and below, then notify the destroyListener.
        if (getPendingCall() != null) {
            getPendingCall().cancel();
        }
        AppManager.clearCache();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            InputMethodLeakFixer.fixInputMethodLeak(getContext());
        }
        if (destroyListener != null) {
            destroyListener.onReload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        String[] tp = null;
        String title = null;
        if (requestCode == PermissionHelper.REQUEST_MICROPHONE) {
            tp = PermissionHelper.PERMISSIONS_MICROPHONE;
            title = getContext().getString(R.string.permission_microphone);
        } else if (requestCode == PermissionHelper.REQUEST_CAMERA) {
            tp = PermissionHelper.PERMISSIONS_CAMERA;
            title = getContext().getString(R.string.permission_camera);
        } else if (requestCode == PermissionHelper.REQUEST_SMS) {
            tp = PermissionHelper.PERMISSIONS_SMS;
            title = getContext().getString(R.string.permission_sms);
        } else if (requestCode == PermissionHelper.REQUEST_PHONE) {
            tp = PermissionHelper.PERMISSIONS_PHONE;
            title = getContext().getString(R.string.permission_phone);
        } else if (requestCode == PermissionHelper.REQUEST_CONTACTS) {
            tp = PermissionHelper.PERMISSIONS_CONTACTS;
            title = getContext().getString(R.string.permission_contacts);
        } else if (requestCode == PermissionHelper.REQUEST_LOCATION) {
            tp = PermissionHelper.PERMISSIONS_LOCATION;
            title = getContext().getString(R.string.permission_location);
        } else if (requestCode == PermissionHelper.REQUEST_CAMERA_MICROPHONE) {
            // The combined request leaves tp null, so it is settled here. If both are missing, one
            // dialog names the camera label, "、" and the microphone label. If one is missing, only
            // that one is named. If both are granted, the final check is skipped and no dialog
            // appears.
            if (!PermissionHelper.hasPermissions(getContext(), PermissionHelper.PERMISSIONS_CAMERA)
                    && !PermissionHelper.hasPermissions(getContext(), PermissionHelper.PERMISSIONS_MICROPHONE)) {
                title = getContext().getString(R.string.permission_camera) + "、" +
                        getContext().getString(R.string.permission_microphone);
                DialogUtil.showPermissionDialog(getContext(), title);
                return;
            }
            if (!PermissionHelper.hasPermissions(getContext(), PermissionHelper.PERMISSIONS_CAMERA)) {
                title = getContext().getString(R.string.permission_camera);
                DialogUtil.showPermissionDialog(getContext(), title);
                return;
            } else if (!PermissionHelper.hasPermissions(getContext(), PermissionHelper.PERMISSIONS_MICROPHONE)) {
                title = getContext().getString(R.string.permission_microphone);
                DialogUtil.showPermissionDialog(getContext(), title);
                return;
            }

        }
        if (tp != null && !TextUtils.isEmpty(title) && !PermissionHelper.hasPermissions(getContext(), tp)) {
            DialogUtil.showPermissionDialog(getContext(), title);
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    public boolean isFragmentHosted() {
        return fragment != null;
    }

    public void setOrientationFromIntent() {
        // A missing extra gives 1, which is SCREEN_ORIENTATION_PORTRAIT. Only values from -1 to 14
        // are applied, and anything else leaves the manifest orientation. The value -1,
        // UNSPECIFIED, is replaced with USER.
        int orientation = getActivity().getIntent().getIntExtra("orientation", 1);
        if (orientation <= -2 || orientation >= 15) {
            return;
        }
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            // 使用用户偏好的屏幕方向
            orientation = ActivityInfo.SCREEN_ORIENTATION_USER;
        }
        getActivity().setRequestedOrientation(orientation);
    }

    @Override
    public void setTitle(String title) {
        // Empty titles are ignored, and so is every title when no top bar exists.
        if (!TextUtils.isEmpty(title) && topBar != null) {
            topBar.setTitle(title);
        }
    }

    @Override
    public FrameLayout getRootView() {
        // Returns the baseContent frame, not rootView; page content is added here.
        return baseContent;
    }

    public void showWaterMark(String str) {
        // The drawable is built only once, so the text from the first call stays. showWaterMark()
        // passes an empty string.
        if (waterLayer.getBackground() == null) {
            WaterMarkDrawable dr = new WaterMarkDrawable(getContext(), str);
            waterLayer.setBackgroundDrawable(dr);
        }
        waterLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public View findViewById(@IdRes int id) {
        // rootView is null until createView() runs, so a call before that throws
        // NullPointerException.
        return rootView.findViewById(id);
    }

    @Override
    public void setOpenAnimEnabled(boolean enabled) {
        openAnimEnabled = enabled;
    }

    @Override
    public void setContentLayout(int layoutId) {
        // Inflating with a null parent drops the layout_ attributes of the layout's root; the
        // frame's defaults apply instead.
        View content = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        setContentView(content);
    }

    @Override
    public void setContentView(View view) {
        // Each call adds another child to the frame. A fragment binding keeps its Unbinder for
        // unbindViews(); an activity binding does not.
        getRootView().addView(view);
        if (isFragmentHosted()) {
            unbinder = ButterKnife.bind(getFragment(), view);
        } else {
            ButterKnife.bind(activity);
        }

    }

    @Override
    public View getContentView() {
        // This is the view StatusPageControl hides while a status is shown and shows again on
        // hide.
        return contentWrapper;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public int getStatusBarHeight(){return  DeviceUtil.getStatusBarHeight(getActivity());};

    @Override
    public void setTitleBar(PageBottomBar titleBar) {
        //销毁前一个topbar
        if (topBar != null) {
            // The old bar is removed only if it still sits at index 0. The new bar then goes to
            // index 0 and pageTitle is applied again; titleBar must not be null.
            if (rootLayout.getChildAt(0) == topBar.getView()) {
                rootLayout.removeViewAt(0);
            }
        }
        topBar = titleBar;
        rootLayout.addView(topBar.getView(), 0);
        if (arguments != null) {
            setTitle(arguments.getString("pageTitle"));
        }
    }

    @Override
    public PageStateView getStateView(){return statusPage;}

    @Override
    public void setStateView(PageStateView pageView) {
        // 销毁前一个
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            if (rootLayout.getChildAt(i) == statusPage.getView()) {
                rootLayout.removeView(statusPage.getView());
            }
        }
        statusPage = pageView;
    }

    @Override
    public PageBottomBar.TopBarListener getTopBarListener(){return topBarListener;}

    @Override
    public PageBottomBar getTitleBar(){return topBar;}


    @Override
    public void setSlideCloseEnabled(Boolean enabled) {
        // enabled is unboxed, so a null argument throws NullPointerException.
        if (enabled) {
            slidingLayout.bindActivity(getActivity());
        } else {
            slidingLayout.setEnableSlidClose(false);
        }
    }

    @Override
    public void setStatusBarDarkText(boolean dark) {

        // Every available route is applied: the two StatusBarUtil hooks when they are supported,
        // and the decor flags on API 23 and above. setSystemUiVisibility replaces the whole flag
        // set, so LAYOUT_FULLSCREEN stays on but LAYOUT_STABLE from setStatusBarTransparent() is
        // not kept.
        if (StatusBarUtil.isWindowDarkTextSupported()) {
            StatusBarUtil.setWindowDarkText(getActivity().getWindow(), dark);
        }
        if (StatusBarUtil.isActivityDarkTextSupported()) {
            StatusBarUtil.setActivityDarkText(getActivity(), dark);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dark)
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            else
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
