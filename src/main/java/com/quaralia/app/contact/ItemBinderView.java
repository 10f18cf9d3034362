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
    void setupLayout(LinearLayout parent);
    /**
     * The first argument is a DrawableText, despite its name. The final on textView does not bind
     * implementations.
     */
    void bindItem(DrawableText imageView1, ImageView imageView2,final TextView textView, LinearLayout parent);
    boolean isSelected();
    void onDestroy();
    String getLabelText();
}
