/*
 * Looks up the refresh layout and list view of a VideoMeetingRecordFragment in its root view and
 * assigns them to the fragment. unbind nulls both fields and the stored target.
 */
package com.quadebex.mtym.module.videoconference;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class VideoMeetingRecordFragment_ViewBinding implements Unbinder {
    private VideoMeetingRecordFragment target;

    @UiThread
    public VideoMeetingRecordFragment_ViewBinding(VideoMeetingRecordFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoMeetingRecordFragment target = this.target;
        // Bindings can be cleared only once; a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mListView = null;
    }
}
