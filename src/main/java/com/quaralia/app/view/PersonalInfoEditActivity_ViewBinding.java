/*
 * Connects PersonalInfoEditActivity's text box and clear icon to the inflated layout, and clears
 * them once in unbind. Each lookup throws if its view is missing or has the wrong type.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.baidumap.R;

public class PersonalInfoEditActivity_ViewBinding implements Unbinder {
  private PersonalInfoEditActivity target;

  @UiThread
  public PersonalInfoEditActivity_ViewBinding(PersonalInfoEditActivity target, View source) {
    this.target = target;

    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoEditActivity target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.ivClear = null;
  }
}
