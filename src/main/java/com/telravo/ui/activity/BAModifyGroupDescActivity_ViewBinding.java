/*
 * Connects BAModifyGroupDescActivity's editor, count label and title bar to their views by
 * resource ID and clears all three in unbind.
 */
package com.telravo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class BAModifyGroupDescActivity_ViewBinding implements Unbinder {
    private BAModifyGroupDescActivity target;

    @UiThread
    public BAModifyGroupDescActivity_ViewBinding(BAModifyGroupDescActivity target) {
        // Without an explicit root, views are searched under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BAModifyGroupDescActivity_ViewBinding(BAModifyGroupDescActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the view is absent or has another type.
        target.etGroupDesc = Utils.findRequiredViewAsType(source, R.id.et_group_desc, "field 'etGroupDesc'", EditText.class);
        target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tvTextCount'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BAModifyGroupDescActivity target = this.target;
        // Calling unbind again throws, since target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etGroupDesc = null;
        target.tvTextCount = null;
        target.mTitleBar = null;
    }
}
