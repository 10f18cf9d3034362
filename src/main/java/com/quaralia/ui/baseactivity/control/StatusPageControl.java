/*
 * Shows a full-page status in place of a host's content view: a network, server, timeout or page
 * error, or a custom empty message. The constructor only places a ViewStub in the parent. The
 * status layout is inflated on first use by whichever method needs its views, and the inflated
 * flag tracks this because a ViewStub can inflate only once. Showing a status hides contentView
 * and shows the status root, and hideEmptyView() reverses that. Clicks on the status root and on
 * the refresh button both reach the listener given to setReloadListener().
 */
package com.quaralia.ui.baseactivity.control;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaralia.ui.R;
import com.quaralia.ui.widget.DrawableText;

/**
 * PageStateView实现
 */
public class StatusPageControl implements PageStateView {
    /**
     * Attached to the status root only when a non-empty message is shown.
     */
    private View.OnClickListener reloadListener;
    private ViewStub statusStub;

    private View.OnClickListener refreshClickListener;

    // page
    private volatile boolean inflated;
    public View rootView;
    public ScrollView detailScroll;
    public LinearLayout contentLayout;
    public ImageView iconView;
    public TextView titleView;
    public DrawableText refreshButton;
    public TextView errorText;
    public TextView errorToggleButton;
    public PageControl host;
    private View contentView;

    /**
     * Uses host.getContentView(), so for BaseActivityDelegate the host's createView() must have
     * found contentWrapper first.
     */
    public StatusPageControl(PageControl host, ViewGroup parent) {
        this(host, parent, host.getContentView());
    }

    public StatusPageControl(PageControl host, ViewGroup parent, View contentView) {
        inflated = false;
        this.host = host;
        this.contentView = contentView;
        inflateStatusStub(parent);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    public void setIconResource(int resId) {
        if (!inflated) {
            inflateViews();
        }
        iconView.setImageResource(resId);
    }

    public void inflateStatusStub(ViewGroup parent) {
        // With attachToRoot set to true, inflate() returns parent itself, so the stub is looked up
        // among parent's descendants.
        View parentView = LayoutInflater.from(host.getContext()).inflate(R.layout.frm_status_viewstub, parent, true);
        statusStub = parentView.findViewById(R.id.viewstub_status);
    }

    private void inflateViews() {
        statusStub.setLayoutResource(R.layout.frm_status);
        rootView = statusStub.inflate();
        detailScroll = rootView.findViewById(R.id.sv);
        contentLayout = rootView.findViewById(R.id.ll_bg);
        iconView = rootView.findViewById(R.id.ivStatus);
        titleView = rootView.findViewById(R.id.tvStatus);
        errorText = rootView.findViewById(R.id.tv_error);
        refreshButton = rootView.findViewById(R.id.btnRefresh);
        refreshButton.setClickAnimation(true);

        // Hides the status first and then runs the listener, so a reload that fails can call
        // showLayout() again to show a new state.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏状态页后回调刷新
                hideEmptyView();
                if (refreshClickListener != null) {
                    refreshClickListener.onClick(v);
                }
            }
        });
        errorToggleButton = rootView.findViewById(R.id.btn_error);
        // Does nothing while errorText is empty. The button's own text holds the state: while it
        // reads the show-error string, the detail scroll replaces the icon and title and the text
        // changes to hide-error. Any other text switches the page back.
        errorToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!errorText.getText().toString().isEmpty()) {
                    if ((errorToggleButton.getText().toString().equals(host.getContext().getString(R.string.status_show_error)))) {
                        detailScroll.setVisibility(View.VISIBLE);
                        iconView.setVisibility(View.GONE);
                        titleView.setVisibility(View.GONE);
                        errorToggleButton.setText(host.getContext().getString(R.string.status_hide_error));
                    } else {
                        detailScroll.setVisibility(View.GONE);
                        iconView.setVisibility(View.VISIBLE);
                        titleView.setVisibility(View.VISIBLE);
                        errorToggleButton.setText(host.getContext().getString(R.string.status_show_error));
                    }
                }
            }
        });
        inflated = true;
    }

    @Override
    public void setReloadListener(View.OnClickListener reloadListener) {
        this.reloadListener = reloadListener;
        this.refreshClickListener = reloadListener; // the refresh button reloads too
    }

    @Override
    public void hideEmptyView() {
        // Before inflation no status view has been shown, so nothing is hidden and contentView is
        // left as it is.
        if (!inflated) {
            return;
        }
        rootView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    public void setTitleText(CharSequence title) {
        if (!inflated) {
            inflateViews();
        }
        titleView.setText(title);
    }

    @Override
    public View getView() {
        if (!inflated) {
            inflateViews();
        }
        return rootView;
    }

    @Override
    public void showLayout(int state) {
        if (!inflated) {
            inflateViews();
        }
        int drawableRes = R.mipmap.img_net_none_bg;
        String status = host.getContext().getString(R.string.status_page_error);
        String reloadTip = "";
        switch (state) {
            case 0:
                drawableRes = R.mipmap.img_net_none_bg;
                status = host.getContext().getString(R.string.status_network_error);
                reloadTip = host.getContext().getString(R.string.status_network_error_reload_tip);
                break;
            case 1:
                drawableRes = R.mipmap.img_server_wrong_bg;
                status = host.getContext().getString(R.string.status_server_error);
                reloadTip = host.getContext().getString(R.string.status_server_error_reload_tip);
                break;
            case 2:
                drawableRes = R.mipmap.img_net_wrong_bg;
                status = host.getContext().getString(R.string.status_server_timeout);
                reloadTip = host.getContext().getString(R.string.status_server_timeout_reload_tip);
                break;
            case 3:
                drawableRes = R.mipmap.img_net_none_bg;
                status = host.getContext().getString(R.string.status_page_error);
                reloadTip = host.getContext().getString(R.string.status_page_error_reload_tip);
            default:
        }
        showStatusView(drawableRes, status, reloadTip);
    }

    @Override
    public void showEmptyView(int drawable, String status) {
        showStatusView(drawable, status, "");
    }



    /**
     * An empty message clears the root's click listener. Otherwise, when a reload listener exists,
     * the tip is appended after the split sign, falling back to the generic reload text. For
     * example, showEmptyView(icon, "No data") with a listener shows "No data", the split sign and
     * the reload string. Without a listener the message is shown alone.
     */
    private void showStatusView(int drawable, String message, String detailMessage) {
        if (!inflated) {
            inflateViews();
        }
        if (TextUtils.isEmpty(message)) {
            rootView.setOnClickListener(null);
        } else {
            rootView.setOnClickListener(reloadListener);
            if (reloadListener != null) {
                if (TextUtils.isEmpty(detailMessage)) {
                    detailMessage = host.getContext().getString(R.string.status_page_reload);
                }
                if (!TextUtils.isEmpty(detailMessage)) {
                    message = message + host.getContext().getString(R.string.status_split_sign) + detailMessage;
                }
            }
        }
        setIconResource(drawable);
        setTitleText(message);
        contentView.setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);
    }


}
