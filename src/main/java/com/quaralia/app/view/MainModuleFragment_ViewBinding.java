/*
 * Binds the module fragment's annotated fields to views under a source view and sends taps on the
 * edit-card icon to goEditCardActivity. Each lookup fails at once if the view is missing or has
 * the wrong type. The icon is kept only in viewEditCard, not in the fragment, and unbind uses it
 * to detach the listener. unbind may run only once; a second call throws.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.ui.widget.ObservableScrollView;
import com.quaralia.workplatform.dld.shanghai.R;

public class MainModuleFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind, which nulls it to mark the bindings cleared.
   */
  private MainModuleFragment target;

  private View viewEditCard;

  @UiThread
  public MainModuleFragment_ViewBinding(final MainModuleFragment target, View source) {
    this.target = target;

    target.llSloganParent = Utils.findRequiredViewAsType(source, R.id.ll_slogan, "field 'llSloganParent'", LinearLayout.class);
    target.llNbbarParent = Utils.findRequiredViewAsType(source, R.id.ll_nbbar, "field 'llNbbarParent'", LinearLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, com.quaralia.baidumap.R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.sv = Utils.findRequiredViewAsType(source, com.quaralia.baidumap.R.id.sv, "field 'sv'", ObservableScrollView.class);
    target.flag = Utils.findRequiredView(source, R.id.view_flag, "field 'flag'");
    target.llEditCard = Utils.findRequiredViewAsType(source, R.id.ll_edit_card, "field 'llEditCard'", LinearLayout.class);
    View view;
    // Looked up only for its click handler, so no cast to a view type is done.
    view = Utils.findRequiredView(source, R.id.iv_edit_card, "method 'goEditCardActivity'");
    viewEditCard = view;
    // The debouncing listener filters out a second click delivered in quick succession, so one tap
    // opens the editor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goEditCardActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainModuleFragment target = this.target;
    // Reading target into a local lets the field be cleared before the fragment's views are
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSloganParent = null;
    target.llNbbarParent = null;
    target.tvDate = null;
    target.tvWeek = null;
    target.ivBg = null;
    target.llContainer = null;
    target.sv = null;
    target.flag = null;
    target.llEditCard = null;

    // Clearing the listener stops the icon from holding the fragment through the anonymous class.
    viewEditCard.setOnClickListener(null);
    viewEditCard = null;
  }
}
