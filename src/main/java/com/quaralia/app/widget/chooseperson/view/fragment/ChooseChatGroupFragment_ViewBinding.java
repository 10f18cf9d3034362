/*
 * Binds the status frame and the expandable list from the inflated view;
 * Utils.findRequiredViewAsType fails if either id is missing or of the wrong type. unbind nulls
 * both fields and forgets the target.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.workplatform.dld.shanghai.R;

public class ChooseChatGroupFragment_ViewBinding implements Unbinder {
  private ChooseChatGroupFragment target;

  @UiThread
  public ChooseChatGroupFragment_ViewBinding(ChooseChatGroupFragment target, View source) {
    this.target = target;

    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", FrameLayout.class);
    target.elv = Utils.findRequiredViewAsType(source, R.id.elv, "field 'elv'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseChatGroupFragment target = this.target;
    // The cleared target acts as the already-unbound marker, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flStatus = null;
    target.elv = null;
  }
}
