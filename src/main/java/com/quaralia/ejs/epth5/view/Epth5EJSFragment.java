/*
 * Hosts an epth5 app inside the EJS web fragment. It adds loading and failure overlays and a
 * top-right more/close button to the activity content view. Page loading is handed to an
 * EpthPresenter built from the EJSBean and Epth5Bean in its arguments, and the fragment passes
 * itself to that presenter as the Epth5Host. Build it through create rather than newInstance
 * alone, so the Epth5Bean is in the arguments before initView reads it. initNavigator lets query
 * parameters of the page URL override the presenter's nav config, and setNavStyleAnimated applies
 * a style to the title bar.
 */
package com.quaralia.ejs.epth5.view;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.control.EpthPresenter;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.view.EJSFragment;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.DefaultTopBar;
import com.quaralia.ui.baseactivity.control.PageBottomBar;
import com.quaralia.ui.widget.actionsheet.ActionSheet;
import com.quaralia.ui.widget.epth5.EPTH5NavRightView;
import com.quaralia.ui.widget.epth5.NavRightClickListener;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * EPTH5应用显示
 */
public class Epth5EJSFragment extends EJSFragment implements Epth5Host {

    /**
     * 加载-失败提示控件
     */
    protected LoadingView loadingView;
    protected LoadFailView loadFailView;

    public ActionSheet aboutDialog;

    private EpthPresenter presenter;

    private PageBottomBar navigator;

    private EPTH5NavRightView navRightView;


    /**
     * Builds the fragment with newInstance, then adds the Epth5Bean under the key "epth5bean" to
     * the same bundle so initView can read it. The null check only covers a fragment left without
     * arguments.
     */
    public static Epth5EJSFragment create(EJSBean ejsBean, Epth5Bean bean) {
        Epth5EJSFragment epth5Fragment = newInstance(ejsBean);
        Bundle bundle = epth5Fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("epth5bean", bean);
        epth5Fragment.setArguments(bundle);

        return epth5Fragment;
    }

    /**
     * Stores only the EJSBean and its pageStyle. Used alone, it leaves initView with no Epth5Bean,
     * so the presenter receives null for it.
     */
    public static Epth5EJSFragment newInstance(EJSBean ejsBean) {
        Epth5EJSFragment fragment = new Epth5EJSFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", ejsBean);
        args.putInt("pageStyle", ejsBean.pageStyle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // The loading and failure overlays are added to the activity content view, which must be a
        // RelativeLayout. Both start hidden and are exposed through getLoadingView and
        // getLoadFailView.
        FrmBaseActivity activity = (FrmBaseActivity) pageControl.getActivity();
        RelativeLayout rootView = (RelativeLayout) activity.pageControl.getContentView();
        View loadingLayout = LayoutInflater.from(activity).inflate(R.layout.ejs_epth5_loading, rootView, false);
        rootView.addView(loadingLayout);
        loadingView = new LoadingView(loadingLayout);


        View errLayout = LayoutInflater.from(activity).inflate(R.layout.ejs_epth5_loading_fail, rootView, false);
        rootView.addView(errLayout);
        loadFailView = new LoadFailView(errLayout);

        loadingView.setLoadingState(View.GONE);
        loadFailView.setVisibility(View.GONE);

        super.initView();

        // The parent's progress bar is hidden here, leaving progress display to the loading
        // overlay added above.
        progressBar.setVisibility(View.GONE);

        Bundle arguments = getArguments();
        Epth5Bean epth5Bean = null;
        if (arguments != null) {
            epth5Bean = (Epth5Bean) arguments.getSerializable("epth5bean");
        }
        // The presenter is also stored as webloaderControl, so one object serves as this
        // fragment's loader control.
        presenter = new EpthPresenter(this, bean, epth5Bean, webView);
        webloaderControl = presenter;
    }

    /**
     * Overridden with an empty body, so this fragment never reserves status-bar space, whatever
     * value is passed.
     */
    @Override
    public void reserveStatusbar(boolean reserve) {
    }

    @Override
    public EpthPresenter getEpthPresenter() {
        return presenter;
    }

    @Override
    public void reloadPage() {
        // The style comes from presenter.epth5Bean.navStyleConfig. A null config gives the
        // non-blue button and keeps it visible.
        Epth5Bean.NavStyleConfig config = presenter.epth5Bean.navStyleConfig;

        boolean isBlueStyle = false;
        if (config != null) {
            isBlueStyle = "blue".equalsIgnoreCase(config.navBarTextStyle);
        }

        // The button is created only once; later calls only update its visibility, and
        // setNavStyleAnimated changes its colour afterwards.
        if (navRightView == null) {
            navRightView = new EPTH5NavRightView(getActivity(), isBlueStyle, new NavRightClickListener() {
                @Override
                public void onMoreClick() {

                    // The action sheet is built on the first tap and reused. Its only item, at
                    // index 0, opens the about screen for the current bean.
                    if (aboutDialog == null) {
                        aboutDialog = new ActionSheet(getActivity());
                        aboutDialog.addItems(ImageOptions.getApplication().getString(R.string.epth5_about_my));
                        aboutDialog.setOnItemClickListener(new ActionSheet.OnItemClickListener() {
                            @Override
                            public void onItemClick(int flag, View mview) {
                                if (flag == 0) {
                                    Epth5AboutActivity.go(pageControl.getActivity(), presenter.epth5Bean);
                                }
                            }
                        });
                    }

                    aboutDialog.show();
                }

                @Override
                public void onCloseClick() {

                    presenter.onCloseClick();
                }
            });
            //在这里执行添加到导航栏
            FrmBaseActivity activity = (FrmBaseActivity) getPageControl().getActivity();

            // The button is centred in a wrapper FrameLayout pinned to the top-right of the
            // content view. The wrapper is 50 dp tall, pushed down by the status-bar height and
            // set 10 dp in from the right edge.
            FrameLayout frameLayout = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            frameLayout.addView(navRightView, layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(-2, DensityUtil.dp2px(activity, 50));
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams1.topMargin = DeviceUtil.getStatusBarHeight(activity);
            layoutParams1.rightMargin = DensityUtil.dp2px(activity, 10);

            ((RelativeLayout) activity.pageControl.getContentView()).addView(frameLayout, layoutParams1);
        }

        //判断是否显示
        if (config != null && TextUtils.equals(config.navBarToolBarStyle, "hidden")) {
            // Only the exact value "hidden" hides the button; any other value, or a missing
            // config, shows it.
            navRightView.setVisibility(View.GONE);
        } else {
            navRightView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public LoadingView getLoadingView() {
        return loadingView;
    }

    /**
     * 加载提示控件
     */
    public static class LoadingView {

        public View rootView;

        public RoundedImageView logoView;

        public ImageView titleIcon;
        public TextView titleText;

        protected boolean gifStarted = false;
        public ImageView loadingGif;

        public LoadingView(View rootView) {
            this.rootView = rootView;
            logoView = (RoundedImageView) rootView.findViewById(R.id.riv_logo);
            titleIcon = (ImageView) rootView.findViewById(R.id.iv_title);
            titleText = (TextView) rootView.findViewById(R.id.tv_title);
            loadingGif = (ImageView) rootView.findViewById(R.id.gif_img_loading);
        }

        /**
         * An empty title shows the title icon instead of text; a non-empty title hides the icon
         * and shows the text.
         */
        public void showTitle(String title, String iconUrl) {
            rootView.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(title)) {
                titleIcon.setVisibility(View.VISIBLE);
            } else {
                titleIcon.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
            }

            loadLogo(iconUrl);
        }

        /**
         * gifStarted keeps repeated VISIBLE calls from requesting the GIF again. Any other state
         * resets the flag, so the next show loads the animation afresh.
         */
        public void setLoadingState(int visibilityState) {
            rootView.setVisibility(visibilityState);
            if (visibilityState == View.VISIBLE) {
                if (!gifStarted) {
                    Glide.with(loadingGif).asGif().load(R.mipmap.img_ephth5_loading).into(loadingGif);
                }
                gifStarted = true;
            } else {
                gifStarted = false;
            }
        }

        /**
         * The app logo drawable is shown while loading and again if the load fails; the image is
         * cropped to fill logoView.
         */
        public void loadLogo(String imageUrl) {
            Glide.with(rootView.getContext()).asBitmap()
                    .apply(RequestOptions.centerCropTransform()
                            .error(R.mipmap.img_logo)
                            .placeholder(R.mipmap.img_logo))
                    .load(imageUrl)
                    .into(logoView);
        }

    }

    /**
     * Wraps the failure overlay and exposes its views publicly; setVisibility shows or hides the
     * whole overlay at once.
     */
    public static class LoadFailView {

        public View rootView;


        public ImageView errorImage;
        public TextView errorTip;
        public Button reloadButton;

        public LoadFailView(View rootView) {
            this.rootView = rootView;

            errorImage = (ImageView) rootView.findViewById(R.id.imageView);
            errorTip = (TextView) rootView.findViewById(R.id.tv_error_tip);
            reloadButton = (Button) rootView.findViewById(R.id.btn_reload);

        }


        public void setVisibility(int visibilityState) {
            rootView.setVisibility(visibilityState);
        }
    }

    @Override
    public LoadFailView getLoadFailView() {
        return loadFailView;
    }

    @Override
    public void setNavStyle(Epth5Bean.NavStyleConfig style) {
        // Always passes anim true, so this call also applies the title text.
        setNavStyleAnimated(style, true);
    }

    @Override
    public void setNavStyleAnimated(Epth5Bean.NavStyleConfig style, boolean anim) {
        // A null style becomes the all-defaults config from parse(null): white text, default nav
        // style and default tool bar.
        if (style == null) {
            style = Epth5Bean.NavStyleConfig.parse(null);
        }

        // The title is written only when anim is true, so setNavStyleAnimated(style, false) keeps
        // the current title.
        if (anim) {
            navigator.setTitle(style.navBarTitleText);
        }

        // Blue text style gives a white title and icon and light status-bar text; white gives a
        // black title with a blue icon. Other values leave these unchanged.
        if ("blue".equalsIgnoreCase(style.navBarTextStyle)) {
            navigator.setTitleColor(R.color.white);
            if (pageControl != null) {
                pageControl.setStatusBarDarkText(false);
            }
            navigator.getViewHolder().leftImage.setColorFilter(ImageOptions.getApplication().getResources().getColor(R.color.white));
        } else if ("white".equalsIgnoreCase(style.navBarTextStyle)) {
            navigator.setTitleColor(R.color.black);
            if (pageControl != null) {
                pageControl.setStatusBarDarkText(true);
            }
            navigator.getViewHolder().leftImage.setColorFilter(ImageOptions.getApplication().getResources().getColor(R.color.text_blue));
        }

        // An empty colour is chosen from the text style: blue text gives a blue bar, white text
        // gives a white bar, and other values leave the bar unchanged.
        if (TextUtils.isEmpty(style.navBarBgColor)) {
            if ("blue".equalsIgnoreCase(style.navBarTextStyle)) {
                navigator.setBgColorRes(R.color.text_blue);
            } else if ("white".equalsIgnoreCase(style.navBarTextStyle)) {
                navigator.setBgColorRes(R.color.white);
            }
        } else {
            // A six-character value gets a leading #, so "1E90FF" becomes "#1E90FF". The prefixed
            // string is also written back into the style object.
            if (style.navBarBgColor.length() == 6) {
                style.navBarBgColor = "#" + style.navBarBgColor;
            }
            navigator.setBgColor(style.navBarBgColor);
        }

        // navRightView exists only after reloadPage has run once, hence the null check.
        if (navRightView != null) {
            boolean isBlueStyle = "blue".equalsIgnoreCase(style.navBarTextStyle);
            navRightView.setStyle(isBlueStyle);
        }

        // "custom" hides the bar. "translucent" makes it transparent and moves its view into
        // contentLayout at index 2; the view must be removed from its parent first, because
        // Android refuses to add a view that already has a parent. Any other value shows the bar.
        if ("custom".equalsIgnoreCase(style.navStyle)) {
            navigator.hide();
        } else if ("translucent".equalsIgnoreCase(style.navStyle)) {
            navigator.setBgColorRes(R.color.transparent);

            View titleNav = navigator.getNavView();
            ((ViewGroup)titleNav.getParent()).removeView(titleNav);
            contentLayout.addView(titleNav,2);
        } else {
            navigator.show();
        }

    }

    @Override
    public void initNavigator() {
        // Reuses the page's title bar when there is one; otherwise it creates a DefaultTopBar and
        // registers it with pageControl.
        if (navigator == null) {
            navigator = pageControl.getTitleBar();
        }
        if (navigator == null) {
            DefaultTopBar topBar = new DefaultTopBar(getContext(), this);
            navigator = topBar;
            pageControl.setTitleBar(topBar);
        }

        // Without a page URL no overrides apply, and the presenter's nav config is left as it is.
        if (bean.pageUrl == null) {
            return;
        }

        Uri uri = Uri.parse(bean.pageUrl);

        // Overrides need a hierarchical URI, because getQueryParameter throws on opaque URIs such
        // as mailto:x. They also need a presenter to hold the config.
        if (pageControl != null &&
                uri != null &&
                uri.isHierarchical() &&
                pageControl.getTitleBar() != null
                && getEpthPresenter() != null
        ) {
            Epth5Bean.NavStyleConfig config = getEpthPresenter().navConfig;
            if (config == null) {
                config = Epth5Bean.NavStyleConfig.parse(null);
                getEpthPresenter().navConfig = config;
            }

            // Each non-empty parameter replaces one field. For example,
            // ?ejs_nav_style=blue&ejs_nav_bgcolor=1E90FF sets the text style and the background
            // colour before the title bar is refreshed.
            String navigationBarTextStyle = uri.getQueryParameter("ejs_nav_style");
            if (!TextUtils.isEmpty(navigationBarTextStyle)) {
                config.navBarTextStyle = navigationBarTextStyle;
            }
            String navigationBarBackgroundColor = uri.getQueryParameter("ejs_nav_bgcolor");
            if (!TextUtils.isEmpty(navigationBarBackgroundColor)) {
                config.navBarBgColor = navigationBarBackgroundColor;
            }
            pageControl.getTitleBar().refresh();


            String navigationBarTitleText = uri.getQueryParameter("ejs_pagetitle");
            if (!TextUtils.isEmpty(navigationBarTitleText)) {
                config.navBarTitleText = navigationBarTitleText;
            }

            // ejs_pagestyle maps 1 to default, -1 to custom and 2 to translucent. Any other value,
            // or a missing parameter, keeps the current nav style.
            String navigationStyle = uri.getQueryParameter("ejs_pagestyle");
            if (TextUtils.equals("1", navigationStyle)) {
                config.navStyle = "default";
            } else if (TextUtils.equals("-1", navigationStyle)) {
                config.navStyle = "custom";
            } else if (TextUtils.equals(navigationStyle, "2")) {
                config.navStyle = "translucent";
            }

        }
    }


}
