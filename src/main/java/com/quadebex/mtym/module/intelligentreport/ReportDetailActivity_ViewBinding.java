/*
 * Binds ReportDetailActivity's view fields with Butter Knife's Utils. Both constructors look up
 * each id under the given root and assign the result to the matching activity field.
 * findRequiredViewAsType throws, naming the field, when a view is missing or has the wrong type.
 * unbind sets every bound field to null and clears the target, so a second call throws
 * IllegalStateException. A field added with @BindView in the activity needs a matching lookup here
 * and a null assignment in unbind.
 */
package com.quadebex.mtym.module.intelligentreport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cpacm.FloatingMusicMenu;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.common.widget.VoiceReadButton;

public class ReportDetailActivity_ViewBinding implements Unbinder {
    private ReportDetailActivity target;

    @UiThread
    public ReportDetailActivity_ViewBinding(ReportDetailActivity target) {
        // Searches under the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportDetailActivity_ViewBinding(ReportDetailActivity target, View source) {
        this.target = target;

        // The quoted field name is used only in the exception message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'",
                ProgressDialog.class);
        target.mVoiceReadButton = Utils.findRequiredViewAsType(source, R.id.voice_read, "field 'mVoiceReadButton'",
                VoiceReadButton.class);
        target.mFabContainer = Utils.findRequiredViewAsType(source, R.id.fab_container, "field 'mFabContainer'",
                FloatingMusicMenu.class);
        target.mFabPlay = Utils.findRequiredViewAsType(source, R.id.fab_play, "field 'mFabPlay'",
                FloatingActionButton.class);
        target.mFabPlayOutside = Utils.findRequiredViewAsType(source, R.id.fab_play_outside, "field 'mFabPlayOutside'",
                FloatingActionButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind fail.
        this.target = null;

        target.mTitleBar = null;
        target.mWebView = null;
        target.mProgressDialog = null;
        target.mVoiceReadButton = null;
        target.mFabContainer = null;
        target.mFabPlay = null;
        target.mFabPlayOutside = null;
    }
}
