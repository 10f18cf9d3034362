/*
 * Connects AboutActivity to its inflated layout. The constructor looks up each required view,
 * casts it to the field's type and stores it in the activity. It also gives the four clickable
 * views listeners that forward to the activity's click methods. unbind undoes this by clearing the
 * activity's fields and the listeners, and a second call throws.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.ui.widget.BadgeView;
import com.quaralia.workplatform.dld.shanghai.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AboutActivity target;

  /**
   * Click-target views are kept so unbind can remove their listeners later.
   */
  private View viewUpdateLogs;

  private View viewUpdate;

  private View viewIcon;

  private View viewPrivacy;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when the view is missing from source
    // or has another type.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvBadge = Utils.findRequiredViewAsType(source, com.huawei.holosens.R.id.tv_tips, "field 'tvBadge'", BadgeView.class);
    target.tvNoupdate = Utils.findRequiredViewAsType(source, R.id.tv_noupdate, "field 'tvNoupdate'", TextView.class);
    target.tvProvision = Utils.findRequiredViewAsType(source, R.id.tv_provision, "field 'tvProvision'", TextView.class);
    // rl_updateLogs is both a bound field and a click target, so it is fetched once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.rl_updateLogs, "field 'rlUpdateLogs' and method 'goShowUpdateLogs'");
    target.rlUpdateLogs = Utils.castView(view, R.id.rl_updateLogs, "field 'rlUpdateLogs'", RelativeLayout.class);
    viewUpdateLogs = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it,
    // so a double tap on the row starts one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShowUpdateLogs();
      }
    });
    target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyright'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_update, "method 'checkUpdate'");
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_icon, "method 'showDebug'");
    viewIcon = view;
    // Debouncing drops only near-simultaneous taps, so showDebug still counts ordinary quick taps
    // one by one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDebug();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy, "method 'goPrivacy'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPrivacy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvBadge = null;
    target.tvNoupdate = null;
    target.tvProvision = null;
    target.rlUpdateLogs = null;
    target.tvCopyright = null;

    // The anonymous listeners hold the final target, so they are removed to stop the views from
    // referencing the activity.
    viewUpdateLogs.setOnClickListener(null);
    viewUpdateLogs = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewIcon.setOnClickListener(null);
    viewIcon = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
  }
}
