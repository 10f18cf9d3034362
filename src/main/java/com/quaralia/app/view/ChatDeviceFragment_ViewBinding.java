/*
 * Hooks the computer entry in ChatDeviceFragment's layout to clickComputer through a debouncing
 * listener. unbind removes that listener, and a second call throws because target is already null.
 */
package com.quaralia.app.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.workplatform.dld.shanghai.R;

public class ChatDeviceFragment_ViewBinding implements Unbinder {
  private ChatDeviceFragment target;

  private View viewComputer;

  @UiThread
  public ChatDeviceFragment_ViewBinding(final ChatDeviceFragment target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout has no ll_computer view.
    view = Utils.findRequiredView(source, R.id.ll_computer, "method 'clickComputer'");
    viewComputer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComputer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewComputer.setOnClickListener(null);
    viewComputer = null;
  }
}
