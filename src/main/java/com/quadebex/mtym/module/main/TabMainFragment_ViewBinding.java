/*
 * Connects TabMainFragment to its layout. It assigns the weather, location, clock, banner, rest
 * and work views found by ID to the fragment's fields. It routes clicks on the permission layout
 * to startLocClient and clicks on the all-dynamic view to allDynamicClick. Unbind reverses this by
 * nulling the fields and removing both click listeners.
 */
package com.quadebex.mtym.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.main.widget.MainWorkList;

public class TabMainFragment_ViewBinding implements Unbinder {
  private TabMainFragment target;

  /**
   * view2 and view3 keep the two clicked views so unbind can remove their listeners; view3 has no
   * fragment field of its own.
   */
  private View view2;

  private View view3;

  @UiThread
  public TabMainFragment_ViewBinding(final TabMainFragment target, View source) {
    this.target = target;

    // view is reused for each lookup that also gets a click listener.
    View view;
    target.mTemperature = Utils.findRequiredViewAsType(source, R.id.temperature_tv, "field 'mTemperature'", TextView.class);
    target.mWeatherText = Utils.findRequiredViewAsType(source, R.id.weather_tv, "field 'mWeatherText'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'mLocation'", TextView.class);
    target.mWorkBtns = Utils.findRequiredViewAsType(source, R.id.main_work_btns_vp, "field 'mWorkBtns'", MainWorkList.class);
    target.mThisClock = Utils.findRequiredViewAsType(source, R.id.this_clock_in_tv, "field 'mThisClock'", TextView.class);
    target.mNextClock = Utils.findRequiredViewAsType(source, R.id.next_clock_in_tv, "field 'mNextClock'", TextView.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view_pager, "field 'mBannerView'", ViewPager.class);
    // These lookups check only that the ID exists, not the view's type.
    target.mRestLayout = Utils.findRequiredView(source, R.id.rest_layout, "field 'mRestLayout'");
    target.mWorkTimeLayout = Utils.findRequiredView(source, R.id.work_time_layout, "field 'mWorkTimeLayout'");
    target.mBannerTitle = Utils.findRequiredViewAsType(source, R.id.banner_title, "field 'mBannerTitle'", TextView.class);
    target.mBannerPageNum = Utils.findRequiredViewAsType(source, R.id.banner_page_num, "field 'mBannerPageNum'", TextView.class);
    target.mRestWeek = Utils.findRequiredViewAsType(source, R.id.rest_week_tv, "field 'mRestWeek'", TextView.class);
    target.mRestDate = Utils.findRequiredViewAsType(source, R.id.rest_date_tv, "field 'mRestDate'", TextView.class);
    target.mTemperatureLayout = Utils.findRequiredView(source, R.id.temperature_layout, "field 'mTemperatureLayout'");
    // The permission layout is both a field and a click target, so the message names the field and
    // the method.
    view = Utils.findRequiredView(source, R.id.permission_layout, "field 'mPermissionLayout' and method 'startLocClient'");
    target.mPermissionLayout = view;
    view2 = view;
    // DebouncingOnClickListener drops a click that arrives before the one just handled has been
    // released, so a quick double tap calls startLocClient once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startLocClient();
      }
    });
    target.mWeatherIcon = Utils.findRequiredViewAsType(source, R.id.weather_icon, "field 'mWeatherIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.all_dynamic, "method 'allDynamicClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // allDynamicClick gets the clicked view; startLocClient takes no argument.
        target.allDynamicClick(clicked);
      }
    });
  }

  /**
   * Can run once: a second call throws IllegalStateException because target is already null.
   * Fields are cleared before the listeners, and removing the listeners drops their references to
   * the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    TabMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTemperature = null;
    target.mWeatherText = null;
    target.mLocation = null;
    target.mWorkBtns = null;
    target.mThisClock = null;
    target.mNextClock = null;
    target.mBannerView = null;
    target.mRestLayout = null;
    target.mWorkTimeLayout = null;
    target.mBannerTitle = null;
    target.mBannerPageNum = null;
    target.mRestWeek = null;
    target.mRestDate = null;
    target.mTemperatureLayout = null;
    target.mPermissionLayout = null;
    target.mWeatherIcon = null;

    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
