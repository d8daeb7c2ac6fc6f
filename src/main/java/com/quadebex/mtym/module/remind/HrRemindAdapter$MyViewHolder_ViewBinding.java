/*
 * Fills the four views of an HrRemindAdapter row holder from that row's item view, by id. Each
 * view must exist and have the expected type, and all four are nulled on unbind. There is no
 * constructor that takes only the holder, so the caller always supplies the item view to search.
 */
package com.quadebex.mtym.module.remind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class HrRemindAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private HrRemindAdapter.MyViewHolder target;

  @UiThread
  public HrRemindAdapter$MyViewHolder_ViewBinding(HrRemindAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.remindTitle = Utils.findRequiredViewAsType(source, R.id.remind_title, "field 'remindTitle'", TextView.class);
    target.remindTime = Utils.findRequiredViewAsType(source, R.id.remind_time, "field 'remindTime'", TextView.class);
    target.remindContent = Utils.findRequiredViewAsType(source, R.id.remind_content, "field 'remindContent'", TextView.class);
    // The red point must be an ImageView; any other class under that id fails here.
    target.remindRedPoint = Utils.findRequiredViewAsType(source, R.id.remind_red_point, "field 'remindRedPoint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HrRemindAdapter.MyViewHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remindTitle = null;
    target.remindTime = null;
    target.remindContent = null;
    target.remindRedPoint = null;
  }
}
