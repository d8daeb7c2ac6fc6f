/*
 * Looks up the four views of a department row by id and stores them in the holder's fields. Each
 * lookup is required, so a view that is absent or of another type fails at bind time with the
 * quoted field name in the message. unbind nulls the same four fields and drops the holder
 * reference.
 */
package com.quadebex.mtym.module.notice.sendnotice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class SelectDepartAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectDepartAdapter.ViewHolder target;

  @UiThread
  public SelectDepartAdapter$ViewHolder_ViewBinding(SelectDepartAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mLlCheckbox = Utils.findRequiredViewAsType(source, R.id.item_ll_checkbox, "field 'mLlCheckbox'", LinearLayout.class);
    target.mIvCheckbox = Utils.findRequiredViewAsType(source, R.id.item_iv_checkbox, "field 'mIvCheckbox'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.item_tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlArrow = Utils.findRequiredViewAsType(source, R.id.item_rl_arrow, "field 'mRlArrow'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDepartAdapter.ViewHolder target = this.target;
    // The target reference doubles as a bound flag: after the first unbind it is null, so a second
    // call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlCheckbox = null;
    target.mIvCheckbox = null;
    target.mTvTitle = null;
    target.mRlArrow = null;
  }
}
