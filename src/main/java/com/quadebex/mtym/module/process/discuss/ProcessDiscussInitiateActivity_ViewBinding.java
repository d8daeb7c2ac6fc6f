/*
 * Finds the discussion-initiate screen's views and stores them in ProcessDiscussInitiateActivity's
 * fields. These are the title bar, record volume box, progress dialog, record button, edit text,
 * the image and voice recycler views, the content view, the look-permission text and the
 * voice-and-image container. Five controls get debouncing click listeners that forward to
 * editClick, soundClick, closeSoundClick, selectImage and whocanlookClick on the activity. Each
 * clicked view is also kept in a field of this binding. unbind nulls the activity fields, detaches
 * all five listeners and refuses to run twice.
 */
package com.quadebex.mtym.module.process.discuss;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.chat.view.RecordVolumeBox;

public class ProcessDiscussInitiateActivity_ViewBinding implements Unbinder {
  private ProcessDiscussInitiateActivity target;

  private View view2131298471;

  private View view2131296882;

  private View view2131296881;

  private View view2131296875;

  private View view2131299907;

  @UiThread
  public ProcessDiscussInitiateActivity_ViewBinding(ProcessDiscussInitiateActivity target) {
    // The decor view is the search root, so the activity's layout must be set before this runs, or
    // the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProcessDiscussInitiateActivity_ViewBinding(final ProcessDiscussInitiateActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", TitleBar.class);
    target.mRecordVolumeBox = Utils.findRequiredViewAsType(source, R.id.volume_box, "field 'mRecordVolumeBox'", RecordVolumeBox.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressDialog'", ProgressDialog.class);
    target.mRecordBtn = Utils.findRequiredViewAsType(source, R.id.bottom_sound_tv, "field 'mRecordBtn'", TextView.class);
    // The edit field is both a bound field and a click target. It is found once as a plain View
    // and cast to EditText for the field, and that same view object then gets the listener.
    view = Utils.findRequiredView(source, R.id.process_discuss_et, "field 'mEditText' and method 'editClick'");
    target.mEditText = Utils.castView(view, R.id.process_discuss_et, "field 'mEditText'", EditText.class);
    view2131298471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editClick(p0);
      }
    });
    target.mImgRecyclerView = Utils.findRequiredViewAsType(source, R.id.process_discuss_img_rv, "field 'mImgRecyclerView'", RecyclerView.class);
    target.mVoiceRecyclerView = Utils.findRequiredViewAsType(source, R.id.process_discuss_voice_rv, "field 'mVoiceRecyclerView'", RecyclerView.class);
    // mView and mVoiceAndImage are bound as plain View, so only their presence is checked, not
    // their type.
    target.mView = Utils.findRequiredView(source, R.id.content_view, "field 'mView'");
    target.mLookPermission = Utils.findRequiredViewAsType(source, R.id.look_permission_tv, "field 'mLookPermission'", TextView.class);
    target.mVoiceAndImage = Utils.findRequiredView(source, R.id.ll_voice_and_image, "field 'mVoiceAndImage'");
    // The sound, close-sound, image and who-can-look controls have no activity field. Only this
    // binding keeps them, and it needs them so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.bottom_sound_iv, "method 'soundClick'");
    view2131296882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.soundClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_sound_close_iv, "method 'closeSoundClick'");
    view2131296881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSoundClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_img_iv, "method 'selectImage'");
    view2131296875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.who_can_look_rl, "method 'whocanlookClick'");
    view2131299907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.whocanlookClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessDiscussInitiateActivity target = this.target;
    // target is nulled right after this check, so a repeated unbind throws instead of detaching
    // listeners a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecordVolumeBox = null;
    target.mProgressDialog = null;
    target.mRecordBtn = null;
    target.mEditText = null;
    target.mImgRecyclerView = null;
    target.mVoiceRecyclerView = null;
    target.mView = null;
    target.mLookPermission = null;
    target.mVoiceAndImage = null;

    // Setting each listener to null drops the anonymous class that captured the activity, so these
    // views stop referencing it.
    view2131298471.setOnClickListener(null);
    view2131298471 = null;
    view2131296882.setOnClickListener(null);
    view2131296882 = null;
    view2131296881.setOnClickListener(null);
    view2131296881 = null;
    view2131296875.setOnClickListener(null);
    view2131296875 = null;
    view2131299907.setOnClickListener(null);
    view2131299907 = null;
  }
}
