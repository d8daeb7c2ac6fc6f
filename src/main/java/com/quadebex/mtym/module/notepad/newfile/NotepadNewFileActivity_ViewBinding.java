/*
 * Connects the new-note activity to its layout. The constructor looks up twenty views by id in a
 * root view and stores each in a field of the activity, and unbind nulls those same fields. Every
 * lookup is required, so the layout must already be set. unbind may run only once per instance.
 */
package com.quadebex.mtym.module.notepad.newfile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.DoughnutProgress;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

/**
 * 记事本新建页  视频转文字/语音转文字
 */
public class NotepadNewFileActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null once unbind has run, and that null is how a second unbind
   * is detected.
   */
  private NotepadNewFileActivity target;

  @UiThread
  public NotepadNewFileActivity_ViewBinding(NotepadNewFileActivity target) {
    // Searches from the window's decor view, so any view in the activity's content can be found.
    // If this runs before the content view is set, the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotepadNewFileActivity_ViewBinding(NotepadNewFileActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws an IllegalStateException quoting the field
    // description if the id is missing or the view is not of the given class. A layout change to
    // another widget type therefore fails here rather than later.
    target.phoneticShorthandContext = Utils.findRequiredViewAsType(source, R.id.phonetic_shorthand_context, "field 'phoneticShorthandContext'", EditText.class);
    // Field names and ids do not always match. This field is filled from the
    // phonetic_shorthand_microphone id, so change the id, not the name, to change which view it
    // gets.
    target.iv_jianpan = Utils.findRequiredViewAsType(source, R.id.phonetic_shorthand_microphone, "field 'iv_jianpan'", ImageView.class);
    target.iv_luyin = Utils.findRequiredViewAsType(source, R.id.phonetic_shorthand_luyin, "field 'iv_luyin'", ImageView.class);
    target.iv_tuwen = Utils.findRequiredViewAsType(source, R.id.phonetic_shorthand_tuwen, "field 'iv_tuwen'", ImageView.class);
    target.phoneticShorthandClear = Utils.findRequiredViewAsType(source, R.id.phonetic_shorthand_clear, "field 'phoneticShorthandClear'", TextView.class);
    target.phoneticShorthandCopy = Utils.findRequiredViewAsType(source, R.id.phonetic_shorthand_copy, "field 'phoneticShorthandCopy'", TextView.class);
    target.activityPhoneticTitlebar = Utils.findRequiredViewAsType(source, R.id.activity_phonetic_titlebar, "field 'activityPhoneticTitlebar'", TitleBar.class);
    target.activityPhoneticKeyboard = Utils.findRequiredViewAsType(source, R.id.activity_phonetic_keyboard, "field 'activityPhoneticKeyboard'", LinearLayout.class);
    target.videoToStringWords = Utils.findRequiredViewAsType(source, R.id.videoToString_words, "field 'videoToStringWords'", ImageView.class);
    target.videoToStringClear = Utils.findRequiredViewAsType(source, R.id.videoToString_clear, "field 'videoToStringClear'", TextView.class);
    // The record control must be a DoughnutProgress at this id, not just any view.
    target.videoToStringRecord = Utils.findRequiredViewAsType(source, R.id.videoToString_record, "field 'videoToStringRecord'", DoughnutProgress.class);
    target.videoToStringSend = Utils.findRequiredViewAsType(source, R.id.videoToString_send, "field 'videoToStringSend'", TextView.class);
    target.activityPhoneticVideo = Utils.findRequiredViewAsType(source, R.id.activity_phonetic_video, "field 'activityPhoneticVideo'", LinearLayout.class);
    target.videoToString_tips = Utils.findRequiredViewAsType(source, R.id.videoToString_tips, "field 'videoToString_tips'", TextView.class);
    target.videoToString_tip = Utils.findRequiredViewAsType(source, R.id.videoToString_tip, "field 'videoToString_tip'", TextView.class);
    target.videoToString_arrow = Utils.findRequiredViewAsType(source, R.id.videoToString_arrow, "field 'videoToString_arrow'", ImageView.class);
    target.voiceBtn = Utils.findRequiredViewAsType(source, R.id.voiceBtn, "field 'voiceBtn'", ImageView.class);
    target.voiceRecyclerView = Utils.findRequiredViewAsType(source, R.id.voiceRecyclerView, "field 'voiceRecyclerView'", RecyclerView.class);
    target.scrlllview = Utils.findRequiredViewAsType(source, R.id.scrlllview, "field 'scrlllview'", ScrollView.class);
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.ProgressDialog, "field 'progressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotepadNewFileActivity target = this.target;
    // Target is read into a local, then the instance field is cleared before the activity's fields
    // are. A repeat call therefore throws instead of nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be reclaimed once the layout is gone. Activity
    // code that runs after unbind sees these fields as null.
    target.phoneticShorthandContext = null;
    target.iv_jianpan = null;
    target.iv_luyin = null;
    target.iv_tuwen = null;
    target.phoneticShorthandClear = null;
    target.phoneticShorthandCopy = null;
    target.activityPhoneticTitlebar = null;
    target.activityPhoneticKeyboard = null;
    target.videoToStringWords = null;
    target.videoToStringClear = null;
    target.videoToStringRecord = null;
    target.videoToStringSend = null;
    target.activityPhoneticVideo = null;
    target.videoToString_tips = null;
    target.videoToString_tip = null;
    target.videoToString_arrow = null;
    target.voiceBtn = null;
    target.voiceRecyclerView = null;
    target.scrlllview = null;
    target.progressDialog = null;
  }
}
