/*
 * Connects the two TextView fields of RelevantMeTypeAdapter.ViewHolder to the row views
 * middle_text_one and count_sum_all, and clears them again. The constructor fills both fields.
 * Unbind clears the target first, so calling it a second time throws IllegalStateException.
 */
package com.quadebex.mtym.module.statement.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class RelevantMeTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RelevantMeTypeAdapter.ViewHolder target;

  @UiThread
  public RelevantMeTypeAdapter$ViewHolder_ViewBinding(RelevantMeTypeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Fails with an error naming the quoted field if the view is missing or is not a TextView.
    target.middleTextOne = Utils.findRequiredViewAsType(source, R.id.middle_text_one, "field 'middleTextOne'", TextView.class);
    target.countSumAll = Utils.findRequiredViewAsType(source, R.id.count_sum_all, "field 'countSumAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelevantMeTypeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.middleTextOne = null;
    target.countSumAll = null;
  }
}
