/*
 * Fills the activity's bound view fields by looking up each id in a root view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as that root, so the
 * content view must already be set. Each required lookup fails with an exception if the id is
 * missing or the view has another type.
 */
package com.quadebex.mtym.module.attendance.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class BaiduLocationActivity_ViewBinding implements Unbinder {
  private BaiduLocationActivity target;

  @UiThread
  public BaiduLocationActivity_ViewBinding(BaiduLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaiduLocationActivity_ViewBinding(BaiduLocationActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mLvLocation = Utils.findRequiredViewAsType(source, R.id.lv_address, "field 'mLvLocation'", ListView.class);
    target.mRlNoAddress = Utils.findRequiredViewAsType(source, R.id.rl_no_address, "field 'mRlNoAddress'", RelativeLayout.class);
    target.mCvNoAddress = Utils.findRequiredViewAsType(source, R.id.cv_no_address, "field 'mCvNoAddress'", CardView.class);
    target.mTvRoughAddress = Utils.findRequiredViewAsType(source, R.id.tv_rough_address, "field 'mTvRoughAddress'", TextView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaiduLocationActivity target = this.target;
    // A second unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's null checks on these fields skip its view updates.
    target.mTitleBar = null;
    target.mTvAddress = null;
    target.mMapView = null;
    target.mLvLocation = null;
    target.mRlNoAddress = null;
    target.mCvNoAddress = null;
    target.mTvRoughAddress = null;
    target.mProgressDialog = null;
  }
}
