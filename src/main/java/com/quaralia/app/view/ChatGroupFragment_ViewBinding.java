/*
 * Finds the fragment's three views under a given root and stores them in its fields, and clears
 * them again on unbind. Each lookup is required: a missing id or a wrong view type makes
 * butterknife's Utils throw, with the field name in the message.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.baidumap.R;

public class ChatGroupFragment_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; null marks the bindings as cleared.
     */
    private ChatGroupFragment target;

    @UiThread
    public ChatGroupFragment_ViewBinding(ChatGroupFragment target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.elv = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.elv, "field 'elv'", ExpandableListView.class);
        target.flStatus = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.fl_status, "field 'flStatus'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatGroupFragment target = this.target;
        // A second unbind finds target null and fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.elv = null;
        target.flStatus = null;
    }
}
