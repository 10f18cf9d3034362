/*
 * Binds IntroActivity's vp field to the pager in the inflated layout and clears it again on
 * unbind; findRequiredViewAsType fails at bind time if the id is not found or the view is not a
 * ViewPager.
 */
package com.quaralia.app.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.epointhandwrite.R;

public class IntroActivity_ViewBinding implements Unbinder {
    private IntroActivity target;

    @UiThread
    public IntroActivity_ViewBinding(IntroActivity target, View source) {
        this.target = target;

        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntroActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the field makes a second unbind call throw above.
        this.target = null;

        target.vp = null;
    }
}
