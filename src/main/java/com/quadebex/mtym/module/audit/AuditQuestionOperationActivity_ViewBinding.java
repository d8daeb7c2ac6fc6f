/*
 * Fills the activity's five annotated view fields by looking up their ids in a view tree and
 * clears them again on unbind. A missing view or one of the wrong type makes Butter Knife's
 * required lookup fail at bind time.
 */
package com.quadebex.mtym.module.audit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class AuditQuestionOperationActivity_ViewBinding implements Unbinder {
    private AuditQuestionOperationActivity target;

    @UiThread
    public AuditQuestionOperationActivity_ViewBinding(AuditQuestionOperationActivity target) {
        // Uses the window's decor view as the tree to search, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuditQuestionOperationActivity_ViewBinding(AuditQuestionOperationActivity target, View source) {
        this.target = target;

        // Each lookup is required, so a layout without one of these ids fails here instead of
        // leaving a null field.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
        target.contentEt = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'contentEt'", EditText.class);
        target.mIvAttachment = Utils.findRequiredViewAsType(source, R.id.iv_attachment, "field 'mIvAttachment'", ImageView.class);
        target.recycleViewPic = Utils.findRequiredViewAsType(source, R.id.recycle_view_pic, "field 'recycleViewPic'", RecyclerView.class);
        target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", ProgressDialog.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuditQuestionOperationActivity target = this.target;
        // A second unbind throws, because target is cleared the first time and the view references
        // are released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.contentEt = null;
        target.mIvAttachment = null;
        target.recycleViewPic = null;
        target.progressDialog = null;
    }
}
