/*
 * Connects ExhibitionOrderActivity's view fields to the views in its layout and clears them again
 * later. The constructor looks up each id under a source view and assigns the typed result to the
 * matching field. unbind sets every one of those fields, and its own reference to the activity,
 * back to null.
 */
package com.quadebex.mtym.module.showroom.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class ExhibitionOrderActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind uses the null value to detect a second
     * call.
     */
    private ExhibitionOrderActivity target;

    @UiThread
    public ExhibitionOrderActivity_ViewBinding(ExhibitionOrderActivity target) {
        // Uses the activity window's decor view as the search root, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExhibitionOrderActivity_ViewBinding(ExhibitionOrderActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type, and
        // the quoted field text names the field in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDepart = Utils.findRequiredViewAsType(source, R.id.tv_depart, "field 'tvDepart'", TextView.class);
        target.tvLeader = Utils.findRequiredViewAsType(source, R.id.tv_leader, "field 'tvLeader'", TextView.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", EditText.class);
        target.tvPeopleCount = Utils.findRequiredViewAsType(source, R.id.tv_people_count, "field 'tvPeopleCount'", EditText.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);

        // The progress dialog is a view inside the layout and is found like the others, so
        // mProgressDialog is non-null while bound.
        target.mProgressDialog= Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExhibitionOrderActivity target = this.target;
        if (target == null) {
            // A second unbind fails here instead of clearing the fields twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind hit the check above.
        this.target = null;

        target.titleBar = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvDepart = null;
        target.tvLeader = null;
        target.tvCompany = null;
        target.tvPeopleCount = null;
        target.tvTime = null;
        target.tvSubmit = null;

        target.mProgressDialog= null;
    }
}
