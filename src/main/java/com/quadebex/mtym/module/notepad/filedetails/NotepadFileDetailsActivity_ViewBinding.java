/*
 * Wires nineteen view fields of the note details activity to views in its layout at construction
 * and nulls them all again on unbind. Each lookup is required, so a layout missing any id, or
 * holding a view of another type under it, fails at bind time with an error naming the field. The
 * one-argument constructor searches the window's decor view; the two-argument form takes any root
 * view.
 */
package com.quadebex.mtym.module.notepad.filedetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.DoughnutProgress;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class NotepadFileDetailsActivity_ViewBinding implements Unbinder {
  private NotepadFileDetailsActivity target;

  @UiThread
  public NotepadFileDetailsActivity_ViewBinding(NotepadFileDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotepadFileDetailsActivity_ViewBinding(NotepadFileDetailsActivity target, View source) {
    // Held until unbind so the same fields can be cleared later.
    this.target = target;

    // The order of these lookups does not matter; each one reads only source and writes only its
    // own field.
    target.phoneticShorthandContext = Utils.findRequiredViewAsType(source, R.id.phonetic_shorthand_context, "field 'phoneticShorthandContext'", EditText.class);
    target.phoneticShorthandMicrophone = Utils.findRequiredViewAsType(source, R.id.phonetic_shorthand_microphone, "field 'phoneticShorthandMicrophone'", ImageView.class);
    // Field names here differ from their ids, for example iv_luyin binds
    // R.id.phonetic_shorthand_luyin; error messages quote the field name, not the id.
    target.iv_luyin = Utils.findRequiredViewAsType(source, R.id.phonetic_shorthand_luyin, "field 'iv_luyin'", ImageView.class);
    target.iv_tuwen = Utils.findRequiredViewAsType(source, R.id.phonetic_shorthand_tuwen, "field 'iv_tuwen'", ImageView.class);
    target.phoneticShorthandClear = Utils.findRequiredViewAsType(source, R.id.phonetic_shorthand_clear, "field 'phoneticShorthandClear'", TextView.class);
    target.phoneticShorthandCopy = Utils.findRequiredViewAsType(source, R.id.phonetic_shorthand_copy, "field 'phoneticShorthandCopy'", TextView.class);
    target.activityPhoneticTitlebar = Utils.findRequiredViewAsType(source, R.id.activity_phonetic_titlebar, "field 'activityPhoneticTitlebar'", TitleBar.class);
    target.activityPhoneticKeyboard = Utils.findRequiredViewAsType(source, R.id.activity_phonetic_keyboard, "field 'activityPhoneticKeyboard'", LinearLayout.class);
    target.videoToStringWords = Utils.findRequiredViewAsType(source, R.id.videoToString_words, "field 'videoToStringWords'", ImageView.class);
    target.videoToString_tip = Utils.findRequiredViewAsType(source, R.id.videoToString_tip, "field 'videoToString_tip'", TextView.class);
    target.videoToString_arrow = Utils.findRequiredViewAsType(source, R.id.videoToString_arrow, "field 'videoToString_arrow'", ImageView.class);
    target.videoToStringClear = Utils.findRequiredViewAsType(source, R.id.videoToString_clear, "field 'videoToStringClear'", TextView.class);
    // Project widget, so the view at this id must be a DoughnutProgress or a subclass of it.
    target.videoToStringRecord = Utils.findRequiredViewAsType(source, R.id.videoToString_record, "field 'videoToStringRecord'", DoughnutProgress.class);
    target.videoToStringSend = Utils.findRequiredViewAsType(source, R.id.videoToString_send, "field 'videoToStringSend'", TextView.class);
    target.activityPhoneticVideo = Utils.findRequiredViewAsType(source, R.id.activity_phonetic_video, "field 'activityPhoneticVideo'", LinearLayout.class);
    target.videoToString_tips = Utils.findRequiredViewAsType(source, R.id.videoToString_tips, "field 'videoToString_tips'", TextView.class);
    // recyclerView binds to R.id.voiceRecyclerView, not an id of the same name.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.voiceRecyclerView, "field 'recyclerView'", RecyclerView.class);
    // The project's own ProgressDialog widget, bound as an ordinary view in the layout, not a
    // platform dialog.
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.ProgressDialog, "field 'mProgressDialog'", ProgressDialog.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotepadFileDetailsActivity target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind every one of these fields is null, so activity code that runs after teardown
    // must not touch them.
    target.phoneticShorthandContext = null;
    target.phoneticShorthandMicrophone = null;
    target.iv_luyin = null;
    target.iv_tuwen = null;
    target.phoneticShorthandClear = null;
    target.phoneticShorthandCopy = null;
    target.activityPhoneticTitlebar = null;
    target.activityPhoneticKeyboard = null;
    target.videoToStringWords = null;
    target.videoToString_tip = null;
    target.videoToString_arrow = null;
    target.videoToStringClear = null;
    target.videoToStringRecord = null;
    target.videoToStringSend = null;
    target.activityPhoneticVideo = null;
    target.videoToString_tips = null;
    target.recyclerView = null;
    target.mProgressDialog = null;
    target.ll_content = null;
  }
}
