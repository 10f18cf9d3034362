/*
 * Binds the three views ChoosePersonFragment uses, namely the horizontal parent-OU list, the item
 * list and the status frame, from the given root into its fields. It nulls them on unbind. A
 * missing or wrongly typed view makes the constructor throw, and a second unbind throws
 * IllegalStateException.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.workplatform.dld.shanghai.R;

public class ChoosePersonFragment_ViewBinding implements Unbinder {
    private ChoosePersonFragment target;

    @UiThread
    public ChoosePersonFragment_ViewBinding(ChoosePersonFragment target, View source) {
        this.target = target;

        target.orientationRv = Utils.findRequiredViewAsType(source, R.id.rv_parentou, "field 'orientationRv'", RecyclerView.class);
        target.verticalRv = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'verticalRv'", RecyclerView.class);
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoosePersonFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind fails the check above.
        this.target = null;

        target.orientationRv = null;
        target.verticalRv = null;
        target.flStatus = null;
    }
}
