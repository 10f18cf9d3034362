/*
 * Connects each view field of MainContactFragment to its view in an inflated layout, and clears
 * those fields again on unbind. The constructor does every lookup at once and fails fast if any
 * required view is absent. unbind is single-use.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.epointhandwrite.R;

public class MainContactFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and the first unbind; a null value afterwards marks the
     * bindings as cleared.
     */
    private MainContactFragment target;

    @UiThread
    public MainContactFragment_ViewBinding(MainContactFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field when the id is missing
        // from source. The AsType variants also fail when the view is not of the requested class.
        target.viewSlide = Utils.findRequiredView(source, R.id.view_slide, "field 'viewSlide'");
        target.llSlide = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.ll_slide, "field 'llSlide'", LinearLayout.class);
        target.tvOrg = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.tv_org, "field 'tvOrg'", TextView.class);
        target.tvMyOU = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.tv_myou, "field 'tvMyOU'", TextView.class);
        target.tvRecent = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.tv_recent, "field 'tvRecent'", TextView.class);
        target.tvGroup = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.tv_group, "field 'tvGroup'", TextView.class);
        target.tvDevice = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.tv_device, "field 'tvDevice'", TextView.class);
        target.pagerContainer = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.contact_vp, "field 'pagerContainer'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainContactFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference to the fragment before clearing the fragment's
        // fields.
        this.target = null;

        target.viewSlide = null;
        target.llSlide = null;
        target.tvOrg = null;
        target.tvMyOU = null;
        target.tvRecent = null;
        target.tvGroup = null;
        target.tvDevice = null;
        target.pagerContainer = null;
    }
}
