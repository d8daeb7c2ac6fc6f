/*
 * Looks up the title bar, view pager, progress dialog and tab indicator of the meetings screen by
 * id and stores them in VideoConferenceListActivity's bound fields. unbind sets all four back to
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
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.common.widget.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VideoConferenceListActivity_ViewBinding implements Unbinder {
  private VideoConferenceListActivity target;

  @UiThread
  public VideoConferenceListActivity_ViewBinding(VideoConferenceListActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoConferenceListActivity_ViewBinding(VideoConferenceListActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has a
    // different type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.activity_meetings_titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'mViewPager'", SlowViewPager.class);
    target.activityMyProgress = Utils.findRequiredViewAsType(source, R.id.activity_my_progress, "field 'activityMyProgress'", ProgressDialog.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears the target before nulling the fields, so a repeated call fails with the exception.
    VideoConferenceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mViewPager = null;
    target.activityMyProgress = null;
    target.mMagicIndicator = null;
  }
}
