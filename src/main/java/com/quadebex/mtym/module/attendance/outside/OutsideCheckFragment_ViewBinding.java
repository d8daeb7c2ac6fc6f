/*
 * Binds the views of an outside check-in layout into fields of an OutsideCheckFragment and routes
 * clicks on five trigger views to that fragment's methods. The constructor looks up every view in
 * the given source view once, on the UI thread, and keeps the five clickable views so unbind can
 * detach their listeners later. unbind reverses this by nulling the fragment's view fields and the
 * listeners. It may run once per binding, because a second call finds the target already cleared
 * and throws.
 */
package com.quadebex.mtym.module.attendance.outside;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.chat.view.RecordVolumeBox;

public class OutsideCheckFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private OutsideCheckFragment target;

  /**
   * Kept only so unbind can remove the click listener set on the location trigger; the same holds
   * for the other four trigger fields below.
   */
  private View viewLocTrigger;

  private View viewPicTrigger;

  private View viewVocTrigger;

  private View viewSoundClose;

  private View viewPunchTrigger;

  @UiThread
  public OutsideCheckFragment_ViewBinding(final OutsideCheckFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent from source or the view is not of the
    // given class, so a layout missing any of these views fails here at bind time rather than
    // later inside the fragment.
    target.outside_reason = Utils.findRequiredViewAsType(source, R.id.outside_reason, "field 'outside_reason'", EditText.class);
    target.deleteLocation = Utils.findRequiredViewAsType(source, R.id.deleteLocation, "field 'deleteLocation'", ImageView.class);
    target.pictureLinearLayout = Utils.findRequiredViewAsType(source, R.id.pictureLinearLayout, "field 'pictureLinearLayout'", RelativeLayout.class);
    // This field is filled from the sound_btn view, and several lines below also use ids whose
    // names differ from their fields, so renaming a layout id means updating the matching line
    // here.
    target.mTvTalkSound = Utils.findRequiredViewAsType(source, R.id.sound_btn, "field 'mTvTalkSound'", TextView.class);
    target.mSoundBox = Utils.findRequiredViewAsType(source, R.id.sound_box, "field 'mSoundBox'", RelativeLayout.class);
    target.mRecordVolumeBox = Utils.findRequiredViewAsType(source, R.id.activity_post_dynamic_volume_box, "field 'mRecordVolumeBox'", RecordVolumeBox.class);
    target.voiceLinearLayout = Utils.findRequiredViewAsType(source, R.id.voiceLinearLayout_outside, "field 'voiceLinearLayout'", LinearLayout.class);
    target.locationLayout = Utils.findRequiredViewAsType(source, R.id.locationLayout, "field 'locationLayout'", RelativeLayout.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.outsideLocationTextview, "field 'mTvLocation'", TextView.class);
    target.gView = Utils.findRequiredViewAsType(source, R.id.picGridBox, "field 'gView'", GridView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    // The one local variable is reused for each trigger: the view is found, stored in its field so
    // unbind can reach it, then given its listener.
    view = Utils.findRequiredView(source, R.id.OutsidePunch_loc_trigger, "method 'getLocation'");
    viewLocTrigger = view;
    // The debouncing listener drops repeated clicks that arrive before the previous one has been
    // handled, so a quick double tap calls getLocation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.OutsidePunch_Pic_trigger, "method 'takePhoto'");
    viewPicTrigger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.OutsidePunch_voc_trigger, "method 'startRecordVoice'");
    viewVocTrigger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startRecordVoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.sound_close, "method 'closeRecordBox'");
    viewSoundClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeRecordBox();
      }
    });
    view = Utils.findRequiredView(source, R.id.OutsidePunch_trigger, "method 'checkIn'");
    viewPunchTrigger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkIn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OutsideCheckFragment target = this.target;
    // Reading target into a local before nulling the field lets the check and the clearing use the
    // same value; a second unbind throws instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.outside_reason = null;
    target.deleteLocation = null;
    target.pictureLinearLayout = null;
    target.mTvTalkSound = null;
    target.mSoundBox = null;
    target.mRecordVolumeBox = null;
    target.voiceLinearLayout = null;
    target.locationLayout = null;
    target.mTvLocation = null;
    target.gView = null;
    target.mProgressDialog = null;

    // Listeners are removed before the references are dropped, so the trigger views stop holding
    // the anonymous listeners, each of which captures the fragment.
    viewLocTrigger.setOnClickListener(null);
    viewLocTrigger = null;
    viewPicTrigger.setOnClickListener(null);
    viewPicTrigger = null;
    viewVocTrigger.setOnClickListener(null);
    viewVocTrigger = null;
    viewSoundClose.setOnClickListener(null);
    viewSoundClose = null;
    viewPunchTrigger.setOnClickListener(null);
    viewPunchTrigger = null;
  }
}
