/*
 * Connects a NormalCheckFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the matching fragment field, and wires two clickable views to the
 * fragment's uploadPic2 and checkIn methods. unbind reverses all of this and may run only once per
 * binding, because it clears the stored target and throws on a second call.
 */
package com.quadebex.mtym.module.attendance.normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class NormalCheckFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields get filled. It becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    private NormalCheckFragment target;

    /**
     * Kept so that unbind can detach the click listeners set in the constructor.
     */
    private View uploadPicView;
    private View checkInView;

    @UiThread
    public NormalCheckFragment_ViewBinding(final NormalCheckFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from source or the
        // view has a different type. A layout change that drops one of these ids therefore breaks
        // binding at creation rather than later.
        target.pictureLinearLayout = Utils.findRequiredViewAsType(source, R.id.pictureLinearLayout, "field 'pictureLinearLayout'", RelativeLayout.class);
        target.gView = Utils.findRequiredViewAsType(source, R.id.picGridBox, "field 'gView'", GridView.class);
        target.RefreshPunchLocation = Utils.findRequiredViewAsType(source, R.id.RefreshPunchLocation, "field 'RefreshPunchLocation'", RelativeLayout.class);
        target.mGetaddress_pbar = Utils.findRequiredViewAsType(source, R.id.activity_punch_clock_progressbar, "field 'mGetaddress_pbar'", ProgressDialog.class);
        target.rLayout_todayPunch = Utils.findRequiredViewAsType(source, R.id.rLayout_todayPunch, "field 'rLayout_todayPunch'", RelativeLayout.class);
        target.AnimationLayer1 = Utils.findRequiredViewAsType(source, R.id.AnimationLayer1, "field 'AnimationLayer1'", FrameLayout.class);
        target.AnimationLayer2 = Utils.findRequiredViewAsType(source, R.id.AnimationLayer2, "field 'AnimationLayer2'", FrameLayout.class);
        target.AnimationLayer3 = Utils.findRequiredViewAsType(source, R.id.AnimationLayer3, "field 'AnimationLayer3'", FrameLayout.class);
        target.mRlClock = Utils.findRequiredViewAsType(source, R.id.punchTimetip, "field 'mRlClock'", RelativeLayout.class);
        target.mTvClockTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTvClockTime'", TextView.class);
        target.mTvClockDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mTvClockDate'", TextView.class);
        target.ble_listview = Utils.findRequiredViewAsType(source, R.id.todayAttendancelistBox, "field 'ble_listview'", ListView.class);
        target.locationListview = Utils.findRequiredViewAsType(source, R.id.positionlistBox, "field 'locationListview'", ListView.class);
        uploadPicView = Utils.findRequiredView(source, R.id.shangchuan, "method 'uploadPic2'");
        // The debouncing listener ignores clicks that arrive before the pending one has been
        // handled on the main thread, so a double tap does not run uploadPic2 twice.
        uploadPicView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.uploadPic2();
            }
        });
        checkInView = Utils.findRequiredView(source, R.id.punching_Trigger, "method 'checkIn'");
        checkInView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.checkIn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local before the field is cleared, so the nulling below still
        // reaches the fragment. The null check makes a second unbind fail loudly.
        NormalCheckFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment fields stops the fragment from holding the old view tree after
        // those views are gone.
        target.pictureLinearLayout = null;
        target.gView = null;
        target.RefreshPunchLocation = null;
        target.mGetaddress_pbar = null;
        target.rLayout_todayPunch = null;
        target.AnimationLayer1 = null;
        target.AnimationLayer2 = null;
        target.AnimationLayer3 = null;
        target.mRlClock = null;
        target.mTvClockTime = null;
        target.mTvClockDate = null;
        target.ble_listview = null;
        target.locationListview = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // capture the fragment.
        uploadPicView.setOnClickListener(null);
        uploadPicView = null;
        checkInView.setOnClickListener(null);
        checkInView = null;
    }
}
