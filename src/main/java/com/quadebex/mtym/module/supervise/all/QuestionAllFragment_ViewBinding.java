/*
 * Binds the category screen's menu button, search bar, category column, scroll view, pager and
 * progress view to the fragment's fields, and routes menu clicks to onViewClicked(). unbind()
 * clears all of them and removes the click listener.
 */
package com.quadebex.mtym.module.supervise.all;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class QuestionAllFragment_ViewBinding implements Unbinder {
  private QuestionAllFragment target;

  private View ibMenuView;

  @UiThread
  public QuestionAllFragment_ViewBinding(final QuestionAllFragment target, View source) {
    this.target = target;

    View view;
    // The menu button is the only required view: its absence throws here, while the other lookups
    // below just leave their fields null.
    view = Utils.findRequiredView(source, R.id.ib_menu, "method 'onViewClicked'");
    target.ibMenu = Utils.castView(view, R.id.ib_menu, "field 'ibMenu'", ImageButton.class);
    ibMenuView = view;
    // Butter Knife's debouncing listener drops clicks that follow one another too closely, so one
    // tap runs one slide animation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rlSearchBar = Utils.findOptionalViewAsType(source, R.id.rl_search_bar, "field 'rlSearchBar'", RelativeLayout.class);
    target.flListContainer = Utils.findOptionalViewAsType(source, R.id.fl_list_container, "field 'flListContainer'", LinearLayout.class);
    target.scrollView = Utils.findOptionalViewAsType(source, R.id.scrlllview, "field 'scrollView'", ScrollView.class);
    target.categoryPager = Utils.findOptionalViewAsType(source, R.id.fl_content_container, "field 'categoryPager'", ViewPager.class);
    target.progressDialog = Utils.findOptionalViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionAllFragment target = this.target;
    // A second unbind() throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibMenu = null;
    target.rlSearchBar = null;
    target.flListContainer = null;
    target.scrollView = null;
    target.categoryPager = null;
    target.progressDialog = null;

    // The button reference is kept only so its click listener can be removed here, releasing the
    // fragment.
    ibMenuView.setOnClickListener(null);
    ibMenuView = null;
  }
}
