/*
 * Binds the activity's view fields to views looked up by resource id, and clears them again on
 * unbind. The two-argument constructor does every lookup under a given root view. The one-argument
 * constructor uses the activity window's decor view as that root. After construction, unbind may
 * be called once; a second call throws.
 */
package com.quadebex.mtym.module.chat.ui;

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

public class Video2TextEditActivity_ViewBinding
        implements Unbinder {
    private Video2TextEditActivity target;

    /**
     * The decor view only contains the layout's ids once the activity's content view has been set,
     * so this must run after that.
     */
    @UiThread
    public Video2TextEditActivity_ViewBinding(Video2TextEditActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public Video2TextEditActivity_ViewBinding(Video2TextEditActivity target, View view) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, and the quoted field name goes into that error message, so each id here must
        // exist in the bound layout.
        target.phoneticShorthandContext = Utils.findRequiredViewAsType(view, R.id.phonetic_shorthand_context, "field 'phoneticShorthandContext'", EditText.class);
        target.phoneticShorthandMicrophone = Utils.findRequiredViewAsType(view, R.id.phonetic_shorthand_microphone, "field 'phoneticShorthandMicrophone'", ImageView.class);
        target.phoneticShorthandClear = Utils.findRequiredViewAsType(view, R.id.phonetic_shorthand_clear, "field 'phoneticShorthandClear'", TextView.class);
        target.phoneticShorthandCopy = Utils.findRequiredViewAsType(view, R.id.phonetic_shorthand_copy, "field 'phoneticShorthandCopy'", TextView.class);
        target.activityPhoneticTitlebar = Utils.findRequiredViewAsType(view, R.id.activity_phonetic_titlebar, "field 'activityPhoneticTitlebar'", TitleBar.class);
        target.activityPhoneticKeyboard = Utils.findRequiredViewAsType(view, R.id.activity_phonetic_keyboard, "field 'activityPhoneticKeyboard'", LinearLayout.class);
        target.videoToStringWords = Utils.findRequiredViewAsType(view, R.id.videoToString_words, "field 'videoToStringWords'", ImageView.class);
        target.videoToStringTip = Utils.findRequiredViewAsType(view, R.id.videoToString_tip, "field 'videoToStringTip'", TextView.class);
        target.videoToStringClear = Utils.findRequiredViewAsType(view, R.id.videoToString_clear, "field 'videoToStringClear'", TextView.class);
        target.videoToStringRecord = Utils.findRequiredViewAsType(view, R.id.videoToString_record, "field 'videoToStringRecord'", DoughnutProgress.class);
        target.videoToStringSend = Utils.findRequiredViewAsType(view, R.id.videoToString_send, "field 'videoToStringSend'", TextView.class);
        target.videoToStringTips = Utils.findRequiredViewAsType(view, R.id.videoToString_tips, "field 'videoToStringTips'", TextView.class);
        target.activityPhoneticVideo = Utils.findRequiredViewAsType(view, R.id.activity_phonetic_video, "field 'activityPhoneticVideo'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading the field into a local first lets the null check turn a repeat call into an
        // IllegalStateException instead of a NullPointerException.
        Video2TextEditActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the back reference marks the binding as used, and nulling each view field stops
        // the activity from holding its views after unbind.
        this.target = null;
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
        target.videoToStringTips = null;
        target.activityPhoneticVideo = null;
    }
}
