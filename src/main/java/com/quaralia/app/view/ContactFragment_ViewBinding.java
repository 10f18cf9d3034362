/*
 * Assigns ContactFragment's three annotated views from a source view by id and clears them in
 * unbind. Utils fails if a required view is missing or has the wrong type. unbind may run only
 * once; a second call throws because target is already null.
 */
package com.quaralia.app.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.workplatform.dld.shanghai.R;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  @UiThread
  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    this.target = target;

    target.orientationRv = Utils.findRequiredViewAsType(source, R.id.rv_parentou, "field 'orientationRv'", RecyclerView.class);
    target.verticalRv = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'verticalRv'", RecyclerView.class);
    // The divider is kept as a plain View, so no cast is needed.
    target.seqLine = Utils.findRequiredView(source, R.id.seq_line, "field 'seqLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment target = this.target;
    // The null target marks bindings already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orientationRv = null;
    target.verticalRv = null;
    target.seqLine = null;
  }
}
