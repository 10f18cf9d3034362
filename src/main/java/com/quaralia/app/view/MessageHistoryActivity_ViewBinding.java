/*
 * Binds MessageHistoryActivity's five view fields to views found under the given source view, and
 * clears them again on unbind. findRequiredView and findRequiredViewAsType fail when a view is
 * missing or has the wrong type, so the layout must contain every listed id.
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

public class MessageHistoryActivity_ViewBinding implements Unbinder {
    private MessageHistoryActivity target;

    @UiThread
    public MessageHistoryActivity_ViewBinding(MessageHistoryActivity target, View source) {
        this.target = target;

        // The id comes from com.quaralia.epointhandwrite.R, as in the field's @BindView; both must
        // name the same id.
        target.viewSlide = Utils.findRequiredView(source, R.id.view_slide, "field 'viewSlide'");
        target.llSlide = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.ll_slide, "field 'llSlide'", LinearLayout.class);
        target.tvUnreadMsg = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.tv_unread_msg, "field 'tvUnreadMsg'", TextView.class);
        target.tvAllMessage = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.tv_all_message, "field 'tvAllMessage'", TextView.class);
        target.pagerContainer = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.msg_vp, "field 'pagerContainer'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageHistoryActivity target = this.target;
        // unbind works only once: the target is cleared first, so a second call throws instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views, so the activity must
        // not touch them after unbind.
        target.viewSlide = null;
        target.llSlide = null;
        target.tvUnreadMsg = null;
        target.tvAllMessage = null;
        target.pagerContainer = null;
    }
}
