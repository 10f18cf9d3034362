/*
 * Binds the member list and the status frame from the inflated view; Utils.findRequiredViewAsType
 * fails if either id is absent or of the wrong type. unbind nulls both fields and forgets the
 * target.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.baidumap.R;

public class ChooseGroupFragment_ViewBinding implements Unbinder {
  private ChooseGroupFragment target;

  @UiThread
  public ChooseGroupFragment_ViewBinding(ChooseGroupFragment target, View source) {
    this.target = target;

    target.chooseGroupRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'chooseGroupRv'", RecyclerView.class);
    target.flStatus = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.fl_status, "field 'flStatus'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseGroupFragment target = this.target;
    // The cleared target acts as the already-unbound marker, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseGroupRv = null;
    target.flStatus = null;
  }
}
