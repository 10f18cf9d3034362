/*
 * Wires the ten annotated view fields of a DownloadActivity to views found under a source view,
 * and clears them again. The constructor looks up each id in the dld.shanghai R class, the same
 * ids the @BindView annotations name, and assigns the typed view straight into the activity's
 * package-private fields. unbind nulls the same fields and drops the target, so one binding object
 * can be unbound only once.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.ui.widget.NbImageView;
import com.quaralia.workplatform.dld.shanghai.R;

public class DownloadActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null here marks the binding as already cleared.
   */
  private DownloadActivity target;

  @UiThread
  public DownloadActivity_ViewBinding(DownloadActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing under source or
    // the view is not of the given class. So a layout without one of these ids stops the binding
    // at that line.
    target.ivFileType = Utils.findRequiredViewAsType(source, R.id.iv_download_filetype, "field 'ivFileType'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_download_filename, "field 'tvFileName'", TextView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_download_filesize, "field 'tvFileSize'", TextView.class);
    target.tvDownloadStatus = Utils.findRequiredViewAsType(source, R.id.tv_download_status, "field 'tvDownloadStatus'", TextView.class);
    target.tvDownloadPercent = Utils.findRequiredViewAsType(source, R.id.tv_download_percent, "field 'tvDownloadPercent'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_download_progress, "field 'pb'", ProgressBar.class);
    target.nivStop = Utils.findRequiredViewAsType(source, R.id.niv_download_stop, "field 'nivStop'", NbImageView.class);
    target.ntvStart = Utils.findRequiredViewAsType(source, R.id.ntv_download_start, "field 'ntvStart'", Button.class);
    target.ntvOpen = Utils.findRequiredViewAsType(source, R.id.ntv_download_open, "field 'ntvOpen'", Button.class);
    target.ntvTranspond = Utils.findRequiredViewAsType(source, R.id.ntv_download_transpond, "field 'ntvTranspond'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DownloadActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released even while the activity object itself is still
    // referenced.
    target.ivFileType = null;
    target.tvFileName = null;
    target.tvFileSize = null;
    target.tvDownloadStatus = null;
    target.tvDownloadPercent = null;
    target.pb = null;
    target.nivStop = null;
    target.ntvStart = null;
    target.ntvOpen = null;
    target.ntvTranspond = null;
  }
}
