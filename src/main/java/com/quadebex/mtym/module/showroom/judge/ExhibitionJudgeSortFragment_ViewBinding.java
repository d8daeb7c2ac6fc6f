/*
 * Connects the fragment's view fields to views found by id in the inflated layout and later clears
 * them. The constructor fills all eleven fields from the source view, and unbind sets them all
 * back to null, so the fields are non-null only between these two calls.
 */
package com.quadebex.mtym.module.showroom.judge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class ExhibitionJudgeSortFragment_ViewBinding implements Unbinder {
  private ExhibitionJudgeSortFragment target;

  @UiThread
  public ExhibitionJudgeSortFragment_ViewBinding(ExhibitionJudgeSortFragment target, View source) {
    this.target = target;

    target.mLlListContainer = Utils.findRequiredViewAsType(source, R.id.ll_list_container, "field 'mLlListContainer'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.tvQuery = Utils.findRequiredViewAsType(source, R.id.tv_query, "field 'tvQuery'", TextView.class);
    target.llTimeSelect = Utils.findRequiredViewAsType(source, R.id.ll_time_select, "field 'llTimeSelect'", LinearLayout.class);
    target.tvSelectTime = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'tvSelectTime'", TextView.class);
    target.ivSelectClose = Utils.findRequiredViewAsType(source, R.id.iv_select_close, "field 'ivSelectClose'", ImageView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
  }

  /**
   * Can run only once: the target reference is cleared first, so a second call finds it null and
   * throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    ExhibitionJudgeSortFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any click or network callback that
    // touches them after unbinding would fail.
    target.mLlListContainer = null;
    target.mScrollView = null;
    target.mVpContent = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tvQuery = null;
    target.llTimeSelect = null;
    target.tvSelectTime = null;
    target.ivSelectClose = null;
    target.llTime = null;
    target.ivEmpty = null;
  }
}
