/*
 * Fills the activity's two fields from views under the given root and installs debouncing click
 * listeners that call the activity's handlers, so rapid repeat taps are filtered. The clicked
 * views are kept so unbind can detach their listeners, which stops a later tap from reaching an
 * activity whose fields are already cleared. Every lookup is required, so a layout missing any of
 * these ids fails while binding.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.ui.widget.SwitchButton;
import com.quaralia.workplatform.dld.shanghai.R;

/**
 * Binds the switch and the sync-time label. Taps on tb_btn go to clickSwitch and taps on
 * rl_syn_org go to synOrg.
 */
public class ComingCallSettingActivity_ViewBinding implements Unbinder {
  private ComingCallSettingActivity target;

  /**
   * Kept only so unbind can remove its listener; synOrgView serves the same purpose.
   */
  private View tbBtnView;

  private View synOrgView;

  @UiThread
  public ComingCallSettingActivity_ViewBinding(final ComingCallSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.tbOpenFile = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tbOpenFile'", SwitchButton.class);
    target.tvSynTime = Utils.findRequiredViewAsType(source, R.id.tv_syn_time, "field 'tvSynTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tb_btn, "method 'clickSwitch'");
    tbBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_syn_org, "method 'synOrg'");
    synOrgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.synOrg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComingCallSettingActivity target = this.target;
    // target is cleared on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbOpenFile = null;
    target.tvSynTime = null;

    tbBtnView.setOnClickListener(null);
    tbBtnView = null;
    synOrgView.setOnClickListener(null);
    synOrgView = null;
  }
}
