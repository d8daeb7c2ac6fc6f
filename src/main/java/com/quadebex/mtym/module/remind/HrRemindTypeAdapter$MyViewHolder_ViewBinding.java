/*
 * Fills a reminder-type row holder's two TextViews from the row view by id, and clears them again
 * on unbind.
 */
package com.quadebex.mtym.module.remind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class HrRemindTypeAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private HrRemindTypeAdapter.MyViewHolder target;

    @UiThread
    public HrRemindTypeAdapter$MyViewHolder_ViewBinding(HrRemindTypeAdapter.MyViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the row layout lacks the id or the
        // view is not a TextView.
        target.remindType = Utils.findRequiredViewAsType(source, R.id.item_hr_type, "field 'remindType'", TextView.class);
        target.remindCount = Utils.findRequiredViewAsType(source, R.id.item_hr_count, "field 'remindCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HrRemindTypeAdapter.MyViewHolder target = this.target;
        // A repeated unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.remindType = null;
        target.remindCount = null;
    }
}
