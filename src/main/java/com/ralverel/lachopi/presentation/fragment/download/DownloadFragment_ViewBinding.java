/*
 * Finds each view that DownloadFragment declares with @BindView by its id and assigns it to the
 * matching field, then sets those fields back to null in unbind. The constructor fails if a
 * required view is missing or has the wrong type.
 */
package com.ralverel.lachopi.presentation.fragment.download;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ralverel.lachopi.R;
import com.ralverel.lachopi.presentation.custom.CancelButtonView;

public class DownloadFragment_ViewBinding implements Unbinder {
  private DownloadFragment target;

  public DownloadFragment_ViewBinding(DownloadFragment target, View source) {
    this.target = target;

    // Each lookup throws with a message that names the field if the id is absent or the view
    // cannot be cast.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'progressBar'", DonutProgress.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tvFileSize'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDownloadInfo = Utils.findRequiredViewAsType(source, R.id.tv_donwload_info, "field 'tvDownloadInfo'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", CancelButtonView.class);
    target.progressBar4 = Utils.findRequiredViewAsType(source, R.id.progressBar4, "field 'progressBar4'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DownloadFragment target = this.target;
    // Unbinding works only once: a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.tvPercent = null;
    target.tvFileSize = null;
    target.tvTime = null;
    target.tvDownloadInfo = null;
    target.btnCancel = null;
    target.progressBar4 = null;
  }
}
