/*
 * Connects HomeBottomSettingActivity's view fields to the views in its layout and sends clicks on
 * the five tab rows to onViewClicked; unbind undoes all of this. The constructor must run after
 * the activity's layout is set, because every lookup is required and throws when an id is absent.
 * unbind must be called once before the activity is dropped, to release the references held in
 * both directions.
 */
package com.quadebex.mtym.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class HomeBottomSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private HomeBottomSettingActivity target;

  /**
   * The clicked views are kept here as well as in the target's fields, because unbind clears those
   * fields before it removes the listeners.
   */
  private View msgClickView;
  private View contactClickView;
  private View workClickView;
  private View mainClickView;
  private View meClickView;

  @UiThread
  public HomeBottomSettingActivity_ViewBinding(HomeBottomSettingActivity target) {
    // Searches the whole window from its decor view, so the bound ids can sit anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeBottomSettingActivity_ViewBinding(final HomeBottomSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view is not a TitleBar. The quoted text names the field
    // in that error message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.ll_msg, "field 'llMsg' and method 'onViewClicked'");
    target.llMsg = Utils.castView(view, R.id.ll_msg, "field 'llMsg'", LinearLayout.class);
    msgClickView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread post, so a quick double tap on a row calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_contact, "field 'llContact' and method 'onViewClicked'");
    target.llContact = Utils.castView(view, R.id.ll_contact, "field 'llContact'", LinearLayout.class);
    contactClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_work, "field 'llWork' and method 'onViewClicked'");
    target.llWork = Utils.castView(view, R.id.ll_work, "field 'llWork'", LinearLayout.class);
    workClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main, "field 'llMain' and method 'onViewClicked'");
    target.llMain = Utils.castView(view, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    mainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_me, "field 'llMe' and method 'onViewClicked'");
    target.llMe = Utils.castView(view, R.id.ll_me, "field 'llMe'", LinearLayout.class);
    meClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBottomSettingActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.llMsg = null;
    target.llContact = null;
    target.llWork = null;
    target.llMain = null;
    target.llMe = null;

    // Removing the listeners drops the anonymous classes' hold on the target, so the activity is
    // no longer reachable through these views.
    msgClickView.setOnClickListener(null);
    msgClickView = null;
    contactClickView.setOnClickListener(null);
    contactClickView = null;
    workClickView.setOnClickListener(null);
    workClickView = null;
    mainClickView.setOnClickListener(null);
    mainClickView = null;
    meClickView.setOnClickListener(null);
    meClickView = null;
  }
}
