/*
 * Connects PersonalInfoActivity's annotated views and the head-photo click to the inflated layout,
 * and undoes both in unbind. Ids come from two resource classes: the imported library R and the
 * fully qualified application R. Each lookup throws if its view is missing or has the wrong type.
 * Clicks on the head row are forwarded to changeHeadPhoto. unbind clears the fields and removes
 * that listener. It can run only once.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.baidumap.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
    private PersonalInfoActivity target;

    /**
     * Kept so unbind can detach the click listener it installed.
     */
    private View headClickView;

    @UiThread
    public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target, View source) {
        this.target = target;

        target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", RoundedImageView.class);
        target.tv_head = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tv_head'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_dept = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.tv_dept, "field 'tv_dept'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_sex = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.tv_sex, "field 'tv_sex'", TextView.class);
        target.llParent = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.ll_parent, "field 'llParent'", LinearLayout.class);
        headClickView = Utils.findRequiredView(source, com.quaralia.workplatform.dld.shanghai.R.id.rl_head, "method 'changeHeadPhoto'");
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap opens the dialog only
        // once.
        headClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.changeHeadPhoto();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalInfoActivity target = this.target;
        // A second unbind finds target already null and fails here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_head = null;
        target.tv_head = null;
        target.tv_name = null;
        target.tv_dept = null;
        target.tv_title = null;
        target.tv_sex = null;
        target.llParent = null;

        // Removing the listener stops the row from still reaching the activity after unbind.
        headClickView.setOnClickListener(null);
        headClickView = null;
    }
}
