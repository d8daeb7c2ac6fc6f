/*
 * Butter Knife binding that fills CreateGroupActivity's six view fields from a root view and nulls
 * them again in unbind.
 */
package com.quadebex.mtym.module.notice.mygroup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.chat.view.UserGridLayout;

public class CreateGroupActivity_ViewBinding implements Unbinder {
    private CreateGroupActivity target;

    @UiThread
    public CreateGroupActivity_ViewBinding(CreateGroupActivity target) {
        // The window's decor view is used as the root, so this only finds views once the content
        // view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateGroupActivity_ViewBinding(CreateGroupActivity target, View source) {
        this.target = target;

        // Each lookup fails at once if its id is missing or the view has another type, and the
        // field name is used in the error message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mEtGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'mEtGroupName'", EditText.class);
        target.mTvMemberNum = Utils.findRequiredViewAsType(source, R.id.tv_member_num, "field 'mTvMemberNum'", TextView.class);
        target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
        target.mUserGrid = Utils.findRequiredViewAsType(source, R.id.user_grid_layout, "field 'mUserGrid'", UserGridLayout.class);
        target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateGroupActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is detached before its fields are cleared, so any later unbind hits the check
        // above.
        this.target = null;

        target.mTitleBar = null;
        target.mEtGroupName = null;
        target.mTvMemberNum = null;
        target.mLlContainer = null;
        target.mUserGrid = null;
        target.mProgressDialog = null;
    }
}
