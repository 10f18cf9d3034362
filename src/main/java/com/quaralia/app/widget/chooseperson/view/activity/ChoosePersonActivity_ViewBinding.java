/*
 * Binds ChoosePersonActivity's flContainer to the fl_container view under the given source view,
 * failing if that view is missing or is not a FrameLayout. unbind clears both the field and the
 * stored target, and a second unbind throws IllegalStateException.
 */
package com.quaralia.app.widget.chooseperson.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.workplatform.dld.shanghai.R;

public class ChoosePersonActivity_ViewBinding implements Unbinder {
  private ChoosePersonActivity target;

  @UiThread
  public ChoosePersonActivity_ViewBinding(ChoosePersonActivity target, View source) {
    this.target = target;

    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePersonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
  }
}
