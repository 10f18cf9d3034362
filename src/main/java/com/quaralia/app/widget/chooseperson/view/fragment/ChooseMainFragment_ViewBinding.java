/*
 * Connects a ChooseMainFragment to its layout. The constructor finds nine views by resource id
 * under the given root and stores them in the fragment's fields, and unbind sets those fields back
 * to null. Utils.findRequiredViewAsType throws when an id is absent or the view has another type,
 * so the layout must hold each of these views with the listed type.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.workplatform.dld.shanghai.R;

public class ChooseMainFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs; null afterwards marks the binding as cleared.
     */
    private ChooseMainFragment target;

    @UiThread
    public ChooseMainFragment_ViewBinding(ChooseMainFragment target, View source) {
        this.target = target;

        // The quoted field description goes into the exception message if the lookup fails.
        target.chooseGroupLl = Utils.findRequiredViewAsType(source, R.id.ll_choose_group, "field 'chooseGroupLl'", LinearLayout.class);
        target.imGroupLl = Utils.findRequiredViewAsType(source, R.id.ll_choose_person_ql, "field 'imGroupLl'", LinearLayout.class);
        target.organizationLl = Utils.findRequiredViewAsType(source, R.id.ll_choose_person_zzjg, "field 'organizationLl'", LinearLayout.class);
        target.myOuLl = Utils.findRequiredViewAsType(source, R.id.ll_choose_person_wdbm, "field 'myOuLl'", LinearLayout.class);
        target.myGroupLl = Utils.findRequiredViewAsType(source, R.id.ll_choose_person_zdyfz, "field 'myGroupLl'", LinearLayout.class);
        target.publicGroupLl = Utils.findRequiredViewAsType(source, R.id.ll_choose_person_ggfz, "field 'publicGroupLl'", LinearLayout.class);
        target.recentlyRv = Utils.findRequiredViewAsType(source, R.id.choose_person_rv, "field 'recentlyRv'", RecyclerView.class);
        target.cyllrLl = Utils.findRequiredViewAsType(source, R.id.choose_person_cylxr_ll, "field 'cyllrLl'", LinearLayout.class);
        target.cyllrTv = Utils.findRequiredViewAsType(source, R.id.choose_person_cylxr_tv, "field 'cyllrTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseMainFragment target = this.target;
        // A second unbind throws rather than clearing the fields again, so each binding is unbound
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references into the view hierarchy, so the views
        // are no longer reachable through it after unbinding.
        target.chooseGroupLl = null;
        target.imGroupLl = null;
        target.organizationLl = null;
        target.myOuLl = null;
        target.myGroupLl = null;
        target.publicGroupLl = null;
        target.recentlyRv = null;
        target.cyllrLl = null;
        target.cyllrTv = null;
    }
}
