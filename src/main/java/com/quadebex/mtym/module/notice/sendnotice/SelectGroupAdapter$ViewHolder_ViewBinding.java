/*
 * Finds the three row views of a SelectGroupAdapter.ViewHolder inside an inflated item view and
 * stores them in the holder's fields. unbind clears those fields again.
 */
package com.quadebex.mtym.module.notice.sendnotice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class SelectGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is null once unbind has run, and unbind uses that null to detect a
   * second call.
   */
  private SelectGroupAdapter.ViewHolder target;

  @UiThread
  public SelectGroupAdapter$ViewHolder_ViewBinding(SelectGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has another type. The quoted
    // field name goes into that error message.
    target.mLlCheckbox = Utils.findRequiredViewAsType(source, R.id.item_ll_checkbox, "field 'mLlCheckbox'", LinearLayout.class);
    target.mIvCheckbox = Utils.findRequiredViewAsType(source, R.id.item_iv_checkbox, "field 'mIvCheckbox'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.item_tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGroupAdapter.ViewHolder target = this.target;
    // unbind works only once. A second call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlCheckbox = null;
    target.mIvCheckbox = null;
    target.mTvTitle = null;
  }
}
