/*
 * Wires the activity's views and its add-group button to the activity's fields. The
 * single-argument constructor searches the window's decor view. Each lookup is required and fails
 * with the quoted field or method name if the id is absent or of another type. The add button's
 * click goes through a debouncing listener that calls addGroup. unbind nulls every bound field,
 * detaches that click listener and throws if called twice.
 */
package com.quadebex.mtym.module.notice.sendnotice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class SelectGroupActivity_ViewBinding implements Unbinder {
  private SelectGroupActivity target;

  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View mRlAddGroupView;

  @UiThread
  public SelectGroupActivity_ViewBinding(SelectGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectGroupActivity_ViewBinding(SelectGroupActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEditText'", EditText.class);
    target.mTvDone = Utils.findRequiredViewAsType(source, R.id.tv_search_group_done, "field 'mTvDone'", TextView.class);
    target.mIvClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.rl_search_fake, "field 'mSearchBar'", RelativeLayout.class);
    target.mTvGroupNum = Utils.findRequiredViewAsType(source, R.id.tv_group_num, "field 'mTvGroupNum'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    // Bound as a plain View because the activity only changes its visibility.
    target.mNotData = Utils.findRequiredView(source, R.id.not_data, "field 'mNotData'");
    view = Utils.findRequiredView(source, R.id.rl_add_group, "method 'addGroup'");
    mRlAddGroupView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap does not start the contact picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addGroup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEditText = null;
    target.mTvDone = null;
    target.mIvClear = null;
    target.mSearchBar = null;
    target.mTvGroupNum = null;
    target.mListView = null;
    target.mProgressDialog = null;
    target.mNotData = null;

    // Detaching the listener stops the button from calling addGroup on an activity whose bindings
    // have been cleared.
    mRlAddGroupView.setOnClickListener(null);
    mRlAddGroupView = null;
  }
}
