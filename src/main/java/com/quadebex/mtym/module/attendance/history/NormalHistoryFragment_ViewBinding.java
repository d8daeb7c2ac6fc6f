/*
 * Binds the normal-history fragment's list, no-data image, month label container, and year and
 * month text views from a given root view, and nulls them again on unbind. Unlike the activity
 * binding, it only accepts an explicit source view. Each id is required, so a layout that is
 * missing one throws and names the field.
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

import com.quadebex.mtym.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The type Normal history fragment view binding.
 */
public class NormalHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value afterwards marks the binding as cleared.
   */
  private NormalHistoryFragment target;

  /**
   * Instantiates a new Normal history fragment view binding.
   *
   * @param target the target
   * @param source the source
   */
  @UiThread
  public NormalHistoryFragment_ViewBinding(NormalHistoryFragment target, View source) {
    this.target = target;

    target.lvRecords = Utils.findRequiredViewAsType(source, R.id.lvRecords, "field 'lvRecords'", StickyListHeadersListView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodataImageView, "field 'nodata'", ImageView.class);
    target.date_tag = Utils.findRequiredViewAsType(source, R.id.date_tag, "field 'date_tag'", RelativeLayout.class);
    target.CurrentYear = Utils.findRequiredViewAsType(source, R.id.CurrentYear, "field 'CurrentYear'", TextView.class);
    target.CurrentMonth = Utils.findRequiredViewAsType(source, R.id.CurrentMonth, "field 'CurrentMonth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalHistoryFragment target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's view fields are null, which is what its reply code checks
    // for on nodata.
    target.lvRecords = null;
    target.nodata = null;
    target.date_tag = null;
    target.CurrentYear = null;
    target.CurrentMonth = null;

  }
}
