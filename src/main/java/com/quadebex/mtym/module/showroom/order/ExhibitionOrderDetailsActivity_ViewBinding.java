/*
 * Connects ExhibitionOrderDetailsActivity's view fields to its layout and clears them on unbind.
 * The constructor resolves every id under a source view and stores each typed view in the matching
 * field. unbind rejects a second call, then nulls the stored activity reference and every field.
 * The bound types must match the layout: company and people count are TextViews here, and the
 * avatar is a RoundedImageView.
 */
package com.quadebex.mtym.module.showroom.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class ExhibitionOrderDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind, so a null value means the bindings are
     * gone.
     */
    private ExhibitionOrderDetailsActivity target;

    @UiThread
    public ExhibitionOrderDetailsActivity_ViewBinding(ExhibitionOrderDetailsActivity target) {
        // Searches the whole window through its decor view, so the content view must be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExhibitionOrderDetailsActivity_ViewBinding(ExhibitionOrderDetailsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view cannot be cast to the given class,
        // and the message uses the quoted field name. A layout change that drops or retypes a view
        // therefore fails here.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDepart = Utils.findRequiredViewAsType(source, R.id.tv_depart, "field 'tvDepart'", TextView.class);
        target.tvLeader = Utils.findRequiredViewAsType(source, R.id.tv_leader, "field 'tvLeader'", TextView.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
        target.tvPeopleCount = Utils.findRequiredViewAsType(source, R.id.tv_people_count, "field 'tvPeopleCount'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.rvFlow = Utils.findRequiredViewAsType(source, R.id.rv_flow, "field 'rvFlow'", RecyclerView.class);
        target.llFlow = Utils.findRequiredViewAsType(source, R.id.ll_flow, "field 'llFlow'", LinearLayout.class);

        // The host fields are bound even though updateUI shows their section only when there is a
        // waiter name.
        target.tvHost = Utils.findRequiredViewAsType(source, R.id.tv_host, "field 'tvHost'", TextView.class);
        target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
        target.llHost = Utils.findRequiredViewAsType(source, R.id.ll_host, "field 'llHost'", LinearLayout.class);

        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
        // The progress dialog is a layout view, and requestDetails calls show on it without a null
        // check, so it must be bound first.
        target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", ProgressDialog.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExhibitionOrderDetailsActivity target = this.target;
        if (target == null) {
            // Calling unbind twice throws instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field set in the constructor is nulled here, so the activity keeps no views after
        // unbind. A field added to one list must also be added to the other.
        target.titleBar = null;
        target.tvOrderTime = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvDepart = null;
        target.tvLeader = null;
        target.tvCompany = null;
        target.tvPeopleCount = null;
        target.tvTime = null;
        target.rvFlow = null;
        target.llFlow = null;

        target.ivStatus = null;

        target.tvHost = null;
        target.tvService = null;
        target.llHost = null;

        target.progressDialog = null;
    }
}
