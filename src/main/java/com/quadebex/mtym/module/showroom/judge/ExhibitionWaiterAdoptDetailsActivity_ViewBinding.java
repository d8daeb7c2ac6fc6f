/*
 * Binds the activity's view fields to the views with matching ids, and clears them again on
 * unbind. Each lookup goes through ButterKnife's Utils.findRequiredViewAsType, which throws if the
 * id is missing from the source view or the view is not of the field's type. Because of this, the
 * activity's layout and these ids must stay in step. The one-argument constructor searches the
 * window's decor view, so it works only after the content view is set, and unbind nulls every
 * field that was set.
 */
package com.quadebex.mtym.module.showroom.judge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class ExhibitionWaiterAdoptDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind treats null here as a sign that it has already run.
     */
    private ExhibitionWaiterAdoptDetailsActivity target;

    @UiThread
    public ExhibitionWaiterAdoptDetailsActivity_ViewBinding(ExhibitionWaiterAdoptDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExhibitionWaiterAdoptDetailsActivity_ViewBinding(ExhibitionWaiterAdoptDetailsActivity target, View source) {
        this.target = target;

        // The description string names the field in the exception message when a lookup fails.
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
        target.llHost = Utils.findRequiredViewAsType(source, R.id.ll_host, "field 'llHost'", LinearLayout.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", ProgressDialog.class);
        target.cbLogisticsService = Utils.findRequiredViewAsType(source, R.id.cb_logistics_service, "field 'cbLogisticsService'", CheckBox.class);
        target.cbItService = Utils.findRequiredViewAsType(source, R.id.cb_it_service, "field 'cbItService'", CheckBox.class);
        target.tvInnerService = Utils.findRequiredViewAsType(source, R.id.tv_inner_service, "field 'tvInnerService'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExhibitionWaiterAdoptDetailsActivity target = this.target;
        // A second call to unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point, activity code that still runs sees null view fields. The activity's
        // null checks on progressDialog in its request callbacks guard against that case.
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
        target.llHost = null;
        target.ivStatus = null;
        target.tvConfirm = null;
        target.progressDialog = null;
        target.cbLogisticsService = null;
        target.cbItService = null;
        target.tvInnerService = null;
    }
}
