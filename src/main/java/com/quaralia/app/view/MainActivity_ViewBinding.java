/*
 * Assigns MainActivity's tab bar and pager fields from the inflated layout and clears both on
 * unbind. findRequiredViewAsType throws if an id is not found or the view is not of the declared
 * type.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.ui.widget.viewpager.EpointViewPager;
import com.quaralia.workplatform.dld.shanghai.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.llTabParent = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llTabParent'", LinearLayout.class);
        // The pager id is taken from com.quaralia.epointhandwrite.R and must exist in the inflated
        // layout.
        target.pagerContainer = Utils.findRequiredViewAsType(source, com.quaralia.epointhandwrite.R.id.vp, "field 'pagerContainer'", EpointViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // target is cleared on the first unbind, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.llTabParent = null;
        target.pagerContainer = null;
    }
}
