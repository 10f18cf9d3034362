/*
 * Fills the personal page's header fields by id and attaches debouncing click listeners to the
 * avatar image, the avatar text and the edit icon, each calling editPersonalInfo. unbind clears
 * the fields and the three listeners and throws if it runs a second time. Ids come from two R
 * classes: the imported one and a fully qualified one.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.baidumap.R;

public class MainSettingFragment_ViewBinding implements Unbinder {
    private MainSettingFragment target;
    private View ivHeadView;
    private View tvHeadView;
    private View editView;

    @UiThread
    public MainSettingFragment_ViewBinding(MainSettingFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves as both the field and the click target; the view is kept in ivHeadView
        // so unbind can detach its listener.
        ivHeadView = view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'editPersonalInfo'");
        target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editPersonalInfo();
            }
        });

        tvHeadView = view = Utils.findRequiredView(source, R.id.tv_head, "field 'tvHead' and method 'editPersonalInfo'");
        target.tvHead = Utils.castView(view, R.id.tv_head, "field 'tvHead'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editPersonalInfo();
            }
        });
        
        target.tvName = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rlHeader = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.rl_head, "field 'rlHeader'", RelativeLayout.class);
        // The edit icon gets only a click listener, not a field.
        editView = Utils.findRequiredView(source, com.quaralia.workplatform.dld.shanghai.R.id.iv_edit, "method 'editPersonalInfo'");
        editView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editPersonalInfo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainSettingFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivHead = null;
        target.tvHead = null;
        target.tvName = null;
        target.tvTitle = null;
        target.rlHeader = null;

        ivHeadView.setOnClickListener(null);
        ivHeadView = null;
        tvHeadView.setOnClickListener(null);
        tvHeadView = null;
        editView.setOnClickListener(null);
        editView = null;
    }
}
