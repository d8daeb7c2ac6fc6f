/*
 * Connects ExhibitionMineOrderDetailsActivity to its views. Each of the activity's seventeen view
 * fields is looked up by id beneath a root view and assigned directly, which is why those fields
 * are not private. findRequiredViewAsType throws when an id is absent or the view has another
 * type, and the message names the field from its description string. unbind reverses this by
 * nulling every field, so the activity must not touch these views after it runs.
 */
package com.quadebex.mtym.module.showroom.mine;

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

public class ExhibitionMineOrderDetailsActivity_ViewBinding implements Unbinder {
    private ExhibitionMineOrderDetailsActivity target;

    /**
     * Activity form of the binding: it uses the window's decor view as the root, so ids are
     * searched across the whole window.
     */
    @UiThread
    public ExhibitionMineOrderDetailsActivity_ViewBinding(ExhibitionMineOrderDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExhibitionMineOrderDetailsActivity_ViewBinding(ExhibitionMineOrderDetailsActivity target, View source) {
        this.target = target;

        // Each line pairs one @BindView field with its id. A new @BindView field in the activity
        // needs a matching line here and a matching null assignment in unbind.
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
        target.tvHost = Utils.findRequiredViewAsType(source, R.id.tv_host, "field 'tvHost'", TextView.class);
        target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
        target.llHost = Utils.findRequiredViewAsType(source, R.id.ll_host, "field 'llHost'", LinearLayout.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", ProgressDialog.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken before target is cleared, so the fields can still be nulled below.
        // A second unbind finds target null and throws.
        ExhibitionMineOrderDetailsActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
        target.tvHost = null;
        target.tvService = null;
        target.llHost = null;
        target.ivStatus = null;
        target.tvCancel = null;
        target.progressDialog = null;
    }
}
