/*
 * Binds DeviceCheckActivity's verification-code view and routes the scan and hint buttons to scan
 * and getVerifyCodeHint through debouncing listeners. The button views are kept only so unbind can
 * detach their listeners. unbind nulls the field and listeners and throws if called a second time.
 */
package com.quaralia.app.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.widget.verifycode.VerifyCodeView;
import com.quaralia.workplatform.dld.shanghai.R;

public class DeviceCheckActivity_ViewBinding implements Unbinder {
  private DeviceCheckActivity target;

  /**
   * Held only for unbind to detach the listener; the scan button has no field in the activity.
   */
  private View scanView;

  private View hintView;

  @UiThread
  public DeviceCheckActivity_ViewBinding(final DeviceCheckActivity target, View source) {
    this.target = target;

    View view;
    target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verifycode, "field 'verifyCodeView'", VerifyCodeView.class);
    // Each button is found without a cast because only its click listener is needed.
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'scan'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scan();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hint, "method 'getVerifyCodeHint'");
    hintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVerifyCodeHint();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceCheckActivity target = this.target;
    // The null target marks bindings already cleared, so repeated unbinds fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verifyCodeView = null;

    scanView.setOnClickListener(null);
    scanView = null;
    hintView.setOnClickListener(null);
    hintView = null;
  }
}
