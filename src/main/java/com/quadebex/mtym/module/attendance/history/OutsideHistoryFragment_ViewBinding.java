/*
 * Binds the outside-history fragment's record list, no-data image, month label container, year and
 * month text views, progress view and refresh container from a given root view, and nulls all
 * seven fields on unbind. Every lookup is required, so a layout without any one of these ids
 * throws at construction, and the error names the quoted field. After unbind the fragment sees
 * these fields as null; its reply callbacks check for that on the progress view and the no-data
 * image.
 */
package com.quadebex.mtym.module.attendance.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The type Outside history fragment view binding.
 */
public class OutsideHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which is how a repeated unbind is detected.
   */
  private OutsideHistoryFragment target;

  /**
   * Instantiates a new Outside history fragment view binding.
   *
   * @param target the target
   * @param source the source
   */
  @UiThread
  public OutsideHistoryFragment_ViewBinding(OutsideHistoryFragment target, View source) {
    this.target = target;

    // The first missing id throws here and leaves the later fields unassigned.
    target.lvOutsideRecords = Utils.findRequiredViewAsType(source, R.id.lvOutsideRecords, "field 'lvOutsideRecords'", StickyListHeadersListView.class);
    target.mIvNoData = Utils.findRequiredViewAsType(source, R.id.nodataImageView, "field 'mIvNoData'", ImageView.class);
    target.date_tag = Utils.findRequiredViewAsType(source, R.id.date_tag, "field 'date_tag'", RelativeLayout.class);
    target.CurrentYear = Utils.findRequiredViewAsType(source, R.id.CurrentYear, "field 'CurrentYear'", TextView.class);
    target.CurrentMonth = Utils.findRequiredViewAsType(source, R.id.CurrentMonth, "field 'CurrentMonth'", TextView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xRefreshview, "field 'xRefreshView'", XRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutsideHistoryFragment target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Reply callbacks that run after this line find the progress view and no-data image null and
    // skip touching them.
    target.lvOutsideRecords = null;
    target.mIvNoData = null;
    target.date_tag = null;
    target.CurrentYear = null;
    target.CurrentMonth = null;
    target.mProgressDialog = null;
    target.xRefreshView = null;

  }
}
