/*
 * Binds ContactDetailActivity's annotated fields and click handler to views found under a source
 * view, and undoes that in unbind. The constructor assigns each field by id, and Utils fails if a
 * required view is missing or has the wrong type. Clicks on the avatar and back button go to
 * target.click through debouncing listeners. unbind may run once: it nulls every field and
 * detaches both listeners, and a second call throws.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.FrmFrameLayout;
import com.quaralia.workplatform.dld.shanghai.R;

public class ContactDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the marker that bindings are already cleared.
   */
  private ContactDetailActivity target;

  /**
   * Both button views are kept only so unbind can detach their listeners.
   */
  private View ivBackView;

  private View ivHeadView;

  @UiThread
  public ContactDetailActivity_ViewBinding(final ContactDetailActivity target, View source) {
    this.target = target;

    View view;
    target.llInfocontainer = Utils.findRequiredViewAsType(source, R.id.ll_infocontainer, "field 'llInfocontainer'", LinearLayout.class);
    target.llMenucontainer = Utils.findRequiredViewAsType(source, R.id.ll_menucontainer, "field 'llMenucontainer'", LinearLayout.class);
    // iv_head is both a field and a click target, so the view is found once, cast for the field
    // and kept for the listener.
    view = Utils.findRequiredView(source, com.quaralia.baidumap.R.id.iv_head, "field 'ivHead' and method 'click'");
    target.ivHead = Utils.castView(view, com.quaralia.baidumap.R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    // The debouncing listener collapses rapid repeat taps into one call of click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvHead = Utils.findRequiredViewAsType(source, com.quaralia.baidumap.R.id.tv_head, "field 'tvHead'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", DrawableText.class);
    target.nbRoot = Utils.findRequiredViewAsType(source, R.id.contact_nbRoot, "field 'nbRoot'", RelativeLayout.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    target.infoWater = Utils.findRequiredViewAsType(source, R.id.infoWater, "field 'infoWater'", FrmFrameLayout.class);
    // The back button has a click handler but no field, so only its view is kept.
    view = Utils.findRequiredView(source, com.quaralia.baidumap.R.id.iv_back, "method 'click'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactDetailActivity target = this.target;
    // A second unbind would find target null and fails here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llInfocontainer = null;
    target.llMenucontainer = null;
    target.ivHead = null;
    target.tvHead = null;
    target.tvName = null;
    target.nbRoot = null;
    target.llHead = null;
    target.infoWater = null;

    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
