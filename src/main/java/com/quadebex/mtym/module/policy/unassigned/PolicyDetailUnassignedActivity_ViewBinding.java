/*
 * Binds PolicyDetailUnassignedActivity's view fields and click handlers to views found under a
 * root view, and unbind undoes this. The one-argument constructor uses the window's decor view as
 * the root. Each required lookup throws if the id is missing or the view has the wrong type,
 * naming the quoted field or method in the message. The four clickable views are kept in fields so
 * unbind can detach their listeners; unbind then nulls the activity's view fields and can run only
 * once.
 */
package com.quadebex.mtym.module.policy.unassigned;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class PolicyDetailUnassignedActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second call finds it null and throws.
     */
    private PolicyDetailUnassignedActivity target;

    /**
     * These four views are kept only so unbind can remove their click listeners.
     */
    private View urlView;
    private View assigneeLayoutView;
    private View visibleLayoutView;
    private View assignButtonView;

    @UiThread
    public PolicyDetailUnassignedActivity_ViewBinding(PolicyDetailUnassignedActivity target) {
        // The decor view holds the whole window content, so every bound id can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PolicyDetailUnassignedActivity_ViewBinding(final PolicyDetailUnassignedActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);

        target.mAssignLayout = Utils.findRequiredViewAsType(source, R.id.rl_assign, "field 'mAssignLayout'", RelativeLayout.class);
        // Views that are both a field and a click target are found once, then cast. A failed cast
        // reports the field description, and a failed lookup reports both the field and the
        // method.
        view = Utils.findRequiredView(source, R.id.rl_assignee, "field 'mAssigneeLayout' and method 'onAssigneeClick'");
        target.mAssigneeLayout = Utils.castView(view, R.id.rl_assignee, "field 'mAssigneeLayout'", RelativeLayout.class);
        assigneeLayoutView = view;
        // Debouncing drops rapid repeated clicks, so a quick double tap does not open the picker
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAssigneeClick(v);
            }
        });

        target.mAssigneeText = Utils.findRequiredViewAsType(source, R.id.tv_assignee, "field 'mAssigneeText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_visible, "field 'mVisibleLayout' and method 'onVisibleClick'");
        target.mVisibleLayout = Utils.castView(view, R.id.rl_visible, "field 'mVisibleLayout'", RelativeLayout.class);
        visibleLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVisibleClick(v);
            }
        });

        target.mVisibleText = Utils.findRequiredViewAsType(source, R.id.tv_visible, "field 'mVisibleText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_my_assign, "field 'mMyAssignBtn' and method 'onAssignClick'");
        target.mMyAssignBtn = Utils.castView(view, R.id.btn_my_assign, "field 'mMyAssignBtn'", Button.class);
        assignButtonView = view;
        // The same handler serves both assign stages; the stage is chosen inside onAssignClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAssignClick(v);
            }
        });

        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_policy_title, "field 'mTitleText'", TextView.class);
        target.mTimeText = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeText'", TextView.class);
        target.mAuthorText = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mAuthorText'", TextView.class);
        target.mStatusText = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mStatusText'", TextView.class);
        target.mUrlTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mUrlTitleText'", TextView.class);
        target.mUrlContentText = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mUrlContentText'", TextView.class);
        target.mUrlImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mUrlImg'", ImageView.class);

        // rl_url has no field in the activity; only its click handler is bound, so the description
        // names just the method.
        view = Utils.findRequiredView(source, R.id.rl_url, "method 'onUrlClick'");
        urlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUrlClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PolicyDetailUnassignedActivity target = this.target;
        // Calling unbind twice is rejected rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so the guard above blocks any later call.
        this.target = null;
        target.mTitleBar = null;
        target.mProgressDialog = null;
        target.mAssignLayout = null;
        target.mAssigneeLayout = null;
        target.mAssigneeText = null;
        target.mVisibleLayout = null;
        target.mVisibleText = null;
        target.mMyAssignBtn = null;
        target.mTitleText = null;
        target.mTimeText = null;
        target.mAuthorText = null;
        target.mStatusText = null;
        target.mUrlTitleText = null;
        target.mUrlContentText = null;
        target.mUrlImg = null;
        // The anonymous listeners hold the activity, so they are detached here along with the
        // field references.
        assigneeLayoutView.setOnClickListener(null);
        assigneeLayoutView = null;
        visibleLayoutView.setOnClickListener(null);
        visibleLayoutView = null;
        assignButtonView.setOnClickListener(null);
        assignButtonView = null;
        urlView.setOnClickListener(null);
        urlView = null;
    }
}
