/*
 * Binds the title bar of a VideoMeetingRecordActivity and clears it again. The one-argument
 * constructor uses the window's decor view as the root, so it must run after the activity's
 * content view is set.
 */
package com.quadebex.mtym.module.videoconference;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class VideoMeetingRecordActivity_ViewBinding implements Unbinder {
    private VideoMeetingRecordActivity target;

    @UiThread
    public VideoMeetingRecordActivity_ViewBinding(VideoMeetingRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoMeetingRecordActivity_ViewBinding(VideoMeetingRecordActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoMeetingRecordActivity target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
    }
}
