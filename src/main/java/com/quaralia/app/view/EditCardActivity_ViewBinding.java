/*
 * Binds the favorites and other RecyclerViews of an EditCardActivity from a source view by id.
 * unbind clears both fields and the target, and throws if called a second time.
 */
package com.quaralia.app.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.workplatform.dld.shanghai.R;

public class EditCardActivity_ViewBinding implements Unbinder {
  private EditCardActivity target;

  @UiThread
  public EditCardActivity_ViewBinding(EditCardActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if its id is missing under source or the view is not a
    // RecyclerView.
    target.rvFav = Utils.findRequiredViewAsType(source, R.id.rv_fav, "field 'rvFav'", RecyclerView.class);
    target.rvOther = Utils.findRequiredViewAsType(source, R.id.rv_other, "field 'rvOther'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFav = null;
    target.rvOther = null;
  }
}
