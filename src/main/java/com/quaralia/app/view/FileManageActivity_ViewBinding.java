/*
 * Connects the activity's @BindView fields to views in a layout using ButterKnife. The constructor
 * looks up each id under the source view and assigns the result to the matching field. unbind then
 * drops the activity and nulls every field it set. It is meant to be bound once and unbound at
 * most once.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.viewpager.EpointViewPager;
import com.huawei.holosens.R;

public class FileManageActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private FileManageActivity target;

  @UiThread
  public FileManageActivity_ViewBinding(FileManageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has the wrong type. Its
    // message names the field given here.
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.tv_delete, "field 'tvDelete'", DrawableText.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.tv_order, "field 'tvOrder'", DrawableText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvCount'", TextView.class);
    target.tvSelectedCount = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.tv_selectedcount, "field 'tvSelectedCount'", TextView.class);
    // Plain View fields need no cast, so findRequiredView is used.
    target.rlNormal = Utils.findRequiredView(source, com.quaralia.workplatform.dld.shanghai.R.id.rl_normal, "field 'rlNormal'");
    target.rlAction = Utils.findRequiredView(source, com.quaralia.workplatform.dld.shanghai.R.id.rl_action, "field 'rlAction'");
    target.tvWord = Utils.findRequiredViewAsType(source, com.quaralia.epointhandwrite.R.id.tv_word, "field 'tvWord'", TextView.class);
    target.tvMedia = Utils.findRequiredViewAsType(source, com.quaralia.epointhandwrite.R.id.tv_media, "field 'tvMedia'", TextView.class);
    target.tvZip = Utils.findRequiredViewAsType(source, com.quaralia.epointhandwrite.R.id.tv_zip, "field 'tvZip'", TextView.class);
    target.tvOther = Utils.findRequiredViewAsType(source, com.quaralia.epointhandwrite.R.id.tv_other, "field 'tvOther'", TextView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.tv_select, "field 'tvSelect'", DrawableText.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, com.quaralia.workplatform.dld.shanghai.R.id.btn_del, "field 'deleteBtn'", Button.class);
    target.viewSlide = Utils.findRequiredView(source, com.quaralia.epointhandwrite.R.id.view_slide, "field 'viewSlide'");
    target.vp = Utils.findRequiredViewAsType(source, com.quaralia.epointhandwrite.R.id.vp, "field 'vp'", EpointViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileManageActivity target = this.target;
    // A second unbind call fails at this point instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so the binding no longer keeps the activity alive.
    this.target = null;

    // Every bound field is set back to null, so the activity stops holding the views.
    target.tvPrompt = null;
    target.tvDelete = null;
    target.tvOrder = null;
    target.tvCount = null;
    target.tvSelectedCount = null;
    target.rlNormal = null;
    target.rlAction = null;
    target.tvWord = null;
    target.tvMedia = null;
    target.tvZip = null;
    target.tvOther = null;
    target.tvSelect = null;
    target.deleteBtn = null;
    target.viewSlide = null;
    target.vp = null;
  }
}
