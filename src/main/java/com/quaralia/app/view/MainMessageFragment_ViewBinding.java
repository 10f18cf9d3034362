/*
 * Binds the message fragment's views, found under a source view, into its fields and sends taps on
 * two status rows to its reLoginIM and goLogOutPc methods. The constructor looks up each view by
 * id and fails at once if a required view is missing or has the wrong type. It keeps the two
 * clickable rows in fields of its own, so unbind can still reach them after the fragment's fields
 * are nulled. unbind may run only once after construction; a second call throws because target has
 * been cleared.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.workplatform.dld.shanghai.R;

public class MainMessageFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private MainMessageFragment target;

  private View viewIMState;

  private View viewPcState;

  @UiThread
  public MainMessageFragment_ViewBinding(final MainMessageFragment target, View source) {
    this.target = target;

    target.rvModule = Utils.findRequiredViewAsType(source, R.id.rv_module, "field 'rvModule'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, com.quaralia.baidumap.R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_IMState, "field 'llIMState' and method 'reLoginIM'");
    target.llIMState = Utils.castView(view, R.id.ll_IMState, "field 'llIMState'", LinearLayout.class);
    // Saved here because unbind nulls target.llIMState before it removes this row's listener.
    viewIMState = view;
    // The debouncing listener filters out a second click delivered in quick succession, so one tap
    // starts one re-login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reLoginIM();
      }
    });
    target.lineIMState = Utils.findRequiredView(source, R.id.line_IMState, "field 'lineIMState'");
    target.ivIMState = Utils.findRequiredViewAsType(source, R.id.iv_IMState, "field 'ivIMState'", ImageView.class);
    target.tvIMState = Utils.findRequiredViewAsType(source, R.id.tv_IMState, "field 'tvIMState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_pcState, "field 'pcState' and method 'goLogOutPc'");
    target.pcState = Utils.castView(view, R.id.ll_pcState, "field 'pcState'", LinearLayout.class);
    // Same pattern as the IM row: kept for unbind, which detaches the listener.
    viewPcState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goLogOutPc();
      }
    });
    target.linePcState = Utils.findRequiredView(source, R.id.line_pcState, "field 'linePcState'");
    target.tvPcState = Utils.findRequiredViewAsType(source, R.id.tv_PcState, "field 'tvPcState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMessageFragment target = this.target;
    // Read into a local first so the field can be cleared before the fragment's views are
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvModule = null;
    target.swipeRefreshLayout = null;
    target.llIMState = null;
    target.lineIMState = null;
    target.ivIMState = null;
    target.tvIMState = null;
    target.pcState = null;
    target.linePcState = null;
    target.tvPcState = null;

    // Removing the listeners stops the row views from keeping references to the fragment through
    // the anonymous classes.
    viewIMState.setOnClickListener(null);
    viewIMState = null;
    viewPcState.setOnClickListener(null);
    viewPcState = null;
  }
}
