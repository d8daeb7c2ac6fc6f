/*
 * Looks up the activity's title bar, pager, progress view and indicator by id, stores them in the
 * activity's fields, and clears them again on unbind. Each lookup is required, so a layout that
 * lacks one of these ids fails at construction, and the error names the quoted field. Unbind may
 * be called only once.
 */
package com.quadebex.mtym.module.attendance.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.common.widget.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * The type History activity view binding.
 */
public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  /**
   * Instantiates a new History activity view binding.
   *
   * @param target the target
   */
  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // The activity-only form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Instantiates a new History activity view binding.
   *
   * @param target the target
   * @param source the source
   */
  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    // Lookups run in this order, and the first missing id throws before the later fields are
    // assigned.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'mViewPager'", SlowViewPager.class);
    target.activityMyProgress = Utils.findRequiredViewAsType(source, R.id.activity_my_progress, "field 'activityMyProgress'", ProgressDialog.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    // A second unbind call fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mViewPager = null;
    target.activityMyProgress = null;
    target.mMagicIndicator = null;

  }
}
