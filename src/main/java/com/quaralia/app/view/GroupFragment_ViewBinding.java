/*
 * Fills GroupFragment's annotated view fields from the source view by id, with findRequired*
 * failing when a view is missing or of the wrong type. unbind nulls the same seven fields and
 * clears the target, so a second unbind throws.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.ui.widget.DrawableText;
import com.quaralia.workplatform.dld.shanghai.R;

public class GroupFragment_ViewBinding implements Unbinder {
    private GroupFragment target;

    @UiThread
    public GroupFragment_ViewBinding(GroupFragment target, View source) {
        this.target = target;

        target.elv = Utils.findRequiredViewAsType(source, R.id.elv, "field 'elv'", ExpandableListView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, com.quaralia.baidumap.R.id.swipeRefreshLayout,
                "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.viewSlide = Utils.findRequiredView(source, com.quaralia.epointhandwrite.R.id.view_slide, "field 'viewSlide'");
        target.tvMy = Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tvMy'", TextView.class);
        target.tvPublic = Utils.findRequiredViewAsType(source, R.id.tv_public, "field 'tvPublic'", TextView.class);
        target.llCreate = Utils.findRequiredView(source, R.id.ll_create, "field 'llCreate'");
        target.tvCreate = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'tvCreate'", DrawableText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupFragment target = this.target;
        // A cleared target marks bindings as already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.elv = null;
        target.swipeRefreshLayout = null;
        target.viewSlide = null;
        target.tvMy = null;
        target.tvPublic = null;
        target.llCreate = null;
        target.tvCreate = null;
    }
}
