/*
 * Finds the detail screen's title bar, list view, progress dialog, edit layout and edit text in a
 * view tree and stores them in ProcessDiscussDetailActivity's fields. It then sends taps on the
 * send control to the activity's send method through a debouncing listener. The one-argument
 * constructor searches the activity's decor view, so the layout must already be set. unbind nulls
 * each field and detaches the send listener, and it may run only once per binding.
 */
package com.quadebex.mtym.module.process.discuss;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class ProcessDiscussDetailActivity_ViewBinding implements Unbinder {
  private ProcessDiscussDetailActivity target;

  private View view2131297201;

  @UiThread
  public ProcessDiscussDetailActivity_ViewBinding(ProcessDiscussDetailActivity target) {
    // Uses the decor view as the search root. Any required view that is not found makes the lookup
    // throw, so this must run after the content view is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProcessDiscussDetailActivity_ViewBinding(final ProcessDiscussDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", TitleBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressDialog'", ProgressDialog.class);
    target.mEditLayout = Utils.findRequiredViewAsType(source, R.id.edit_rl, "field 'mEditLayout'", RelativeLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEditText'", EditText.class);
    // The send control has no field on the activity, so this binding keeps its own reference for
    // unbind to detach the listener.
    view = Utils.findRequiredView(source, R.id.edit_send, "method 'send'");
    view2131297201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the final target, so the view holds the activity until
        // unbind removes it.
        target.send(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessDiscussDetailActivity target = this.target;
    // A second unbind fails here, because the first call nulls target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mListView = null;
    target.mProgressDialog = null;
    target.mEditLayout = null;
    target.mEditText = null;

    view2131297201.setOnClickListener(null);
    view2131297201 = null;
  }
}
