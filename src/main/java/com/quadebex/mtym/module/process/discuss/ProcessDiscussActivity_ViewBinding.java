/*
 * Wires the discussion list screen's views into its activity fields and sends three button clicks
 * to its handler methods. The constructor looks up each view by id under a source view and fails
 * if one is missing. It keeps the three clickable views so that unbind can detach their listeners.
 * unbind clears every bound field and listener, and it may run only once per binding.
 */
package com.quadebex.mtym.module.process.discuss;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class ProcessDiscussActivity_ViewBinding implements Unbinder {
  private ProcessDiscussActivity target;

  /**
   * These three view fields hold the clickable views only so that unbind can remove their
   * listeners.
   */
  private View view2131299590;

  private View view2131297507;

  private View view2131297201;

  @UiThread
  public ProcessDiscussActivity_ViewBinding(ProcessDiscussActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProcessDiscussActivity_ViewBinding(final ProcessDiscussActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mContentTitle = Utils.findRequiredViewAsType(source, R.id.content_title_tv, "field 'mContentTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mEditLayout = Utils.findRequiredView(source, R.id.edit_rl, "field 'mEditLayout'");
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", EditText.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressDialog'", ProgressDialog.class);
    // This one view is both a bound field and a click target, so the description string names both
    // for the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.video_conference_discuss_btn, "field 'mTvVideoConference' and method 'initiateVideoDiscuss'");
    target.mTvVideoConference = Utils.castView(view, R.id.video_conference_discuss_btn, "field 'mTvVideoConference'", TextView.class);
    view2131299590 = view;
    // A debouncing listener drops a repeat click that arrives while an earlier one is still
    // pending, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.initiateVideoDiscuss(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.initiate_discuss_btn, "method 'initiateDiscuss'");
    view2131297507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.initiateDiscuss(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_send, "method 'send'");
    view2131297201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessDiscussActivity target = this.target;
    // Taking target and then nulling it first makes a second unbind throw instead of clearing the
    // views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mContentTitle = null;
    target.mRefreshLayout = null;
    target.mListView = null;
    target.mEditLayout = null;
    target.mEdit = null;
    target.mProgressDialog = null;
    target.mTvVideoConference = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listeners after unbind.
    view2131299590.setOnClickListener(null);
    view2131299590 = null;
    view2131297507.setOnClickListener(null);
    view2131297507 = null;
    view2131297201.setOnClickListener(null);
    view2131297201 = null;
  }
}
