/*
 * Looks up the title bar, user grid and progress dialog of the meeting details screen by id and
 * stores them in VideoConferenceDetailsActivity's bound fields. unbind sets all three back to
 * null, and each instance can be unbound only once.
 */
package com.quadebex.mtym.module.videoconference;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.chat.view.UserGridLayout;

public class VideoConferenceDetailsActivity_ViewBinding implements Unbinder {
  private VideoConferenceDetailsActivity target;

  @UiThread
  public VideoConferenceDetailsActivity_ViewBinding(VideoConferenceDetailsActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoConferenceDetailsActivity_ViewBinding(VideoConferenceDetailsActivity target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.activity_chat_info_titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mUserGrid = Utils.findRequiredViewAsType(source, R.id.activity_chat_info_users, "field 'mUserGrid'", UserGridLayout.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.activity_chat_info_progress, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears the target before nulling the fields, so a second call throws instead of repeating
    // the cleanup.
    VideoConferenceDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mUserGrid = null;
    target.mProgressDialog = null;
  }
}
