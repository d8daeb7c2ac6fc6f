/*
 * Connects the activity's three bound view fields to views in its layout, and releases them again
 * on unbind.
 */
package com.quadebex.mtym.module.videoconference;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class VideoConferenceMemberListActivity_ViewBinding implements Unbinder {
  private VideoConferenceMemberListActivity target;

  @UiThread
  public VideoConferenceMemberListActivity_ViewBinding(VideoConferenceMemberListActivity target) {
    // Without an explicit root, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoConferenceMemberListActivity_ViewBinding(VideoConferenceMemberListActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type. The quoted text
    // names the field in that error.
    target.mTvMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_member_count, "field 'mTvMemberCount'", TextView.class);
    target.mTvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'mTvClose'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoConferenceMemberListActivity target = this.target;
    // unbind works only once: target is nulled next, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMemberCount = null;
    target.mTvClose = null;
    target.mListView = null;
  }
}
