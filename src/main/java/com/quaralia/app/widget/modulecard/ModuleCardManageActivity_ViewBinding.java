/*
 * Connects ModuleCardManageActivity to its layout. The constructor finds both RecyclerViews and
 * the recover button by id, failing if any is missing, and sends recover clicks to recover()
 * through a debouncing listener. unbind() clears those fields and the click listener, and a second
 * call throws IllegalStateException.
 */
package com.quaralia.app.widget.modulecard;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.workplatform.dld.shanghai.R;

public class ModuleCardManageActivity_ViewBinding implements Unbinder {
  private ModuleCardManageActivity target;

  private View recoverView;

  @UiThread
  public ModuleCardManageActivity_ViewBinding(final ModuleCardManageActivity target, View source) {
    this.target = target;

    View view;
    target.rvFav = Utils.findRequiredViewAsType(source, R.id.rv_fav, "field 'rvFav'", RecyclerView.class);
    target.rvOther = Utils.findRequiredViewAsType(source, R.id.rv_other, "field 'rvOther'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_recover, "method 'recover'");
    recoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recover();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleCardManageActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before anything else, so a repeated unbind hits the check above.
    this.target = null;

    target.rvFav = null;
    target.rvOther = null;

    recoverView.setOnClickListener(null);
    recoverView = null;
  }
}
