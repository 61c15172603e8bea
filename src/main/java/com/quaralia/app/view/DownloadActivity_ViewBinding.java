/*
 * Binds the ten views of DownloadActivity's download screen, from the file-type icon, name, size,
 * status and percent texts and progress bar to the stop, start, open and forward controls, into
 * the activity's public fields. unbind clears the same fields, can run only once, and has no
 * listeners to detach.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbImageView;

public class DownloadActivity_ViewBinding implements Unbinder {
  public DownloadActivity target;

  /**
   * Each lookup is required: a missing id or a view of another type fails with an error naming the
   * quoted field.
   */
  public DownloadActivity_ViewBinding(DownloadActivity target, View source) {
    this.target = target;

    target.ivFileType = Utils.findRequiredViewAsType(source, R.id.iv_download_filetype, "field 'ivFileType'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_download_filename, "field 'tvFileName'", TextView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_download_filesize, "field 'tvFileSize'", TextView.class);
    target.tvDownloadStatus = Utils.findRequiredViewAsType(source, R.id.tv_download_status, "field 'tvDownloadStatus'", TextView.class);
    target.tvDownloadPercent = Utils.findRequiredViewAsType(source, R.id.tv_download_percent, "field 'tvDownloadPercent'", TextView.class);
    // The progress bar is bound to the short field name pb.
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_download_progress, "field 'pb'", ProgressBar.class);
    target.nivStop = Utils.findRequiredViewAsType(source, R.id.niv_download_stop, "field 'nivStop'", NbImageView.class);
    // The start, open and forward controls are typed as Button, while the stop control is an
    // NbImageView.
    target.ntvStart = Utils.findRequiredViewAsType(source, R.id.ntv_download_start, "field 'ntvStart'", Button.class);
    target.ntvOpen = Utils.findRequiredViewAsType(source, R.id.ntv_download_open, "field 'ntvOpen'", Button.class);
    target.ntvTranspond = Utils.findRequiredViewAsType(source, R.id.ntv_download_transpond, "field 'ntvTranspond'", Button.class);
  }

  @Override
  public void unbind() {
    DownloadActivity target = this.target;
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
