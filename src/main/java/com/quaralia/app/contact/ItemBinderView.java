package com.quaralia.app.contact;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.ui.baseactivity.control.BasePresenter;
import com.quaralia.ui.widget.DrawableText;

/**
 * 控件绑定接口
 */
public interface ItemBinderView extends BasePresenter {
    void addActionButtons(LinearLayout contentLayout);
    /**
     * The first argument is a DrawableText. The final on contactLabel does not bind
     * implementations.
     */
    void bindDetail(DrawableText label, ImageView contactPhoto,final TextView contactLabel, LinearLayout contentLayout);
    boolean closePage();
    void onDestroy();
    String getPhotoUrl();
}
