/*
 * Looks up the bar's views inside rootView and, once that view has been laid out, pushes the host
 * page's watermark layout up by the bar's height. The constructor stores host, rootView and
 * listener before calling initViews, so an overriding initViews can already use them.
 */
package com.quaralia.app.chooseperson.bar;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.workplatform.dld.shanghai.R;

public abstract class ChoosePersonBarBase {
    public View rootView;
    public PageControl host;

    public CheckBox chooseAllCheckBox;
    public LinearLayout chooseAllLayout;
    public DrawableText confirmButton;
    public TextView selectTextView;
    public LinearLayout editLayout;
    protected OnChooseAllListener listener;

    public ChoosePersonBarBase(PageControl host, View rootView, OnChooseAllListener listener) {
        this.host = host;
        this.rootView = rootView;
        this.listener = listener;

        initViews();
    }
    public void initViews() {
        chooseAllCheckBox = rootView.findViewById(R.id.choose_person_all_cb);
        chooseAllLayout = rootView.findViewById(R.id.ll_chooseall);
        editLayout = rootView.findViewById(R.id.choose_person_edit_ll);
        confirmButton = rootView.findViewById(R.id.choose_person_confirm_dt);
        selectTextView = rootView.findViewById(R.id.choose_person_tv_select);

        confirmButton.setClickAnimation(true);

        // Posting defers the work until after layout, when getHeight returns the measured bar
        // height instead of 0; each construction adds that height to the bottom margin once more.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // 水印布局的下边距增加底部栏的高度
                int height = rootView.getHeight();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) host.findViewById(com.quaralia.baidumap.R.id.baseWater).getLayoutParams();
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin + height);
            }
        });
    }

    /**
     * 选择全部监听器
     */
    public interface OnChooseAllListener {

        /**
         * 全选框被点击时回调
         */
        void onCheckedChanged(boolean checked);
    }
}
