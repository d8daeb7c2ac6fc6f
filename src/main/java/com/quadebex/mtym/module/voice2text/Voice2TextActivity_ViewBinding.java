/*
 * Binds the activity's views: the constructor looks up each view by id in a root view, checks its
 * type and assigns it to the matching activity field. unbind clears all those fields and the held
 * activity, so each binding can be undone only once.
 */
package com.quadebex.mtym.module.voice2text;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.DoughnutProgress;
import com.quadebex.mtym.common.widget.TitleBar;

/**
 * Implements Unbinder so the caller can clear the view references when the activity is done with
 * them.
 */
public class Voice2TextActivity_ViewBinding implements Unbinder {
  private Voice2TextActivity target;

  @UiThread
  public Voice2TextActivity_ViewBinding(Voice2TextActivity target) {
    // With no root given, the activity window's decor view is searched, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Voice2TextActivity_ViewBinding(Voice2TextActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has the wrong type, and the
    // quoted field name is used in that error message.
    target.phoneticShorthandContext = Utils.findRequiredViewAsType(source, R.id.phonetic_shorthand_context, "field 'phoneticShorthandContext'", EditText.class);
    target.phoneticShorthandMicrophone = Utils.findRequiredViewAsType(source, R.id.phonetic_shorthand_microphone, "field 'phoneticShorthandMicrophone'", ImageView.class);
    target.phoneticShorthandClear = Utils.findRequiredViewAsType(source, R.id.phonetic_shorthand_clear, "field 'phoneticShorthandClear'", TextView.class);
    target.phoneticShorthandCopy = Utils.findRequiredViewAsType(source, R.id.phonetic_shorthand_copy, "field 'phoneticShorthandCopy'", TextView.class);
    target.activityPhoneticTitlebar = Utils.findRequiredViewAsType(source, R.id.activity_phonetic_titlebar, "field 'activityPhoneticTitlebar'", TitleBar.class);
    target.activityPhoneticKeyboard = Utils.findRequiredViewAsType(source, R.id.activity_phonetic_keyboard, "field 'activityPhoneticKeyboard'", LinearLayout.class);
    target.videoToStringWords = Utils.findRequiredViewAsType(source, R.id.videoToString_words, "field 'videoToStringWords'", ImageView.class);
    target.videoToStringTip = Utils.findRequiredViewAsType(source, R.id.videoToString_tip, "field 'videoToStringTip'", TextView.class);
    target.videoToStringClear = Utils.findRequiredViewAsType(source, R.id.videoToString_clear, "field 'videoToStringClear'", TextView.class);
    target.videoToStringRecord = Utils.findRequiredViewAsType(source, R.id.videoToString_record, "field 'videoToStringRecord'", DoughnutProgress.class);
    target.videoToStringSend = Utils.findRequiredViewAsType(source, R.id.videoToString_send, "field 'videoToStringSend'", TextView.class);
    target.activityPhoneticVideo = Utils.findRequiredViewAsType(source, R.id.activity_phonetic_video, "field 'activityPhoneticVideo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Voice2TextActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing, because target is cleared on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released while the activity object is still referenced.
    target.phoneticShorthandContext = null;
    target.phoneticShorthandMicrophone = null;
    target.phoneticShorthandClear = null;
    target.phoneticShorthandCopy = null;
    target.activityPhoneticTitlebar = null;
    target.activityPhoneticKeyboard = null;
    target.videoToStringWords = null;
    target.videoToStringTip = null;
    target.videoToStringClear = null;
    target.videoToStringRecord = null;
    target.videoToStringSend = null;
    target.activityPhoneticVideo = null;
  }
}
