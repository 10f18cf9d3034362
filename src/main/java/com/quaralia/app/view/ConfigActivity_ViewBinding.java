/*
 * Binds the activity's five fields to views under the given root and routes taps on btn_debug and
 * btn_h5debug to setDebug, passing the clicked view so setDebug can tell the two apart by id. The
 * listeners are butterknife debouncing listeners, which filter rapid repeat taps. Every lookup is
 * required, so a layout missing any id fails at binding with the field or method name in the
 * error. unbind nulls the fields, detaches both listeners and refuses a second call.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.ui.widget.SwitchButton;
import com.quaralia.workplatform.dld.shanghai.R;

public class ConfigActivity_ViewBinding implements Unbinder {
  private ConfigActivity target;

  /**
   * Both button views are kept only so unbind can remove their listeners.
   */
  private View debugBtnView;

  private View h5DebugBtnView;

  @UiThread
  public ConfigActivity_ViewBinding(final ConfigActivity target, View source) {
    this.target = target;

    View view;
    target.lvPlatform = Utils.findRequiredViewAsType(source, R.id.lv_platform, "field 'lvPlatform'", ListView.class);
    target.lvPlugin = Utils.findRequiredViewAsType(source, R.id.lv_plugin, "field 'lvPlugin'", ListView.class);
    target.sb = Utils.findRequiredViewAsType(source, R.id.tb_debug, "field 'sb'", SwitchButton.class);
    target.llDebug = Utils.findRequiredViewAsType(source, R.id.ll_debug, "field 'llDebug'", LinearLayout.class);
    target.tbH5Debug = Utils.findRequiredViewAsType(source, R.id.tb_h5debug, "field 'tbH5Debug'", SwitchButton.class);
    // A layout without btn_debug fails here, and the error names the setDebug method.
    view = Utils.findRequiredView(source, R.id.btn_debug, "method 'setDebug'");
    debugBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setDebug(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_h5debug, "method 'setDebug'");
    h5DebugBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setDebug(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigActivity target = this.target;
    // target becomes null on the first unbind, so a second call throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPlatform = null;
    target.lvPlugin = null;
    target.sb = null;
    target.llDebug = null;
    target.tbH5Debug = null;

    debugBtnView.setOnClickListener(null);
    debugBtnView = null;
    h5DebugBtnView.setOnClickListener(null);
    h5DebugBtnView = null;
  }
}
