/*
 * Looks up each view that the create-or-update screen needs by its resource id and stores it in
 * the matching field of VideoConferenceCreateOrUpdateActivity. unbind sets all fourteen of those
 * fields back to null. The one-argument constructor searches the activity's whole window, so the
 * content view must be set before it runs. Binding and unbinding form one cycle, and each instance
 * can be unbound only once.
 */
package com.quadebex.mtym.module.videoconference;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.chat.view.UserGridLayout;

public class VideoConferenceCreateOrUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled. It becomes null on unbind, which is how a second
   * unbind call is detected.
   */
  private VideoConferenceCreateOrUpdateActivity target;

  @UiThread
  public VideoConferenceCreateOrUpdateActivity_ViewBinding(VideoConferenceCreateOrUpdateActivity target) {
    // Uses the window's decor view as the search root, so every view of the content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoConferenceCreateOrUpdateActivity_ViewBinding(VideoConferenceCreateOrUpdateActivity target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has a
    // different type, so binding fails for a layout that lacks any of these ids.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.activity_chat_info_titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mUserGrid = Utils.findRequiredViewAsType(source, R.id.activity_chat_info_users, "field 'mUserGrid'", UserGridLayout.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.activity_chat_info_progress, "field 'mProgressDialog'", ProgressDialog.class);
    target.mIvDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'mIvDel'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rbYes = Utils.findRequiredViewAsType(source, R.id.rb_yes, "field 'rbYes'", RadioButton.class);
    target.rbNo = Utils.findRequiredViewAsType(source, R.id.rb_no, "field 'rbNo'", RadioButton.class);
    // This lookup and the one for tvHostEmpty have no type check, so any View with the id is
    // accepted.
    target.llHostInfo = Utils.findRequiredView(source, R.id.ll_host_info, "field 'llHostInfo'");
    target.ivHostHead = Utils.findRequiredViewAsType(source, R.id.iv_host_head, "field 'ivHostHead'", ImageView.class);
    target.tvHostName = Utils.findRequiredViewAsType(source, R.id.tv_host_name, "field 'tvHostName'", TextView.class);
    target.tvHostEmpty = Utils.findRequiredView(source, R.id.tv_host_empty, "field 'tvHostEmpty'");
    target.etMeetingContent = Utils.findRequiredViewAsType(source, R.id.et_meeting_content, "field 'etMeetingContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the activity into a local and clears the field before nulling the views, so a repeated
    // call throws instead of running the cleanup again.
    VideoConferenceCreateOrUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mUserGrid = null;
    target.mEtContent = null;
    target.mProgressDialog = null;
    target.mIvDel = null;
    target.tvDate = null;
    target.tvTime = null;
    target.rbYes = null;
    target.rbNo = null;
    target.llHostInfo = null;
    target.ivHostHead = null;
    target.tvHostName = null;
    target.tvHostEmpty = null;
    target.etMeetingContent = null;
  }
}
