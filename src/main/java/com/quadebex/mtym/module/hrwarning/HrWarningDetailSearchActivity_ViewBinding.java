/*
 * Binds the search activity's views and click handlers from its layout. The constructor finds each
 * required view by id, stores it in the activity's fields, and routes clicks on the clear icon and
 * cancel text to onClick through debouncing listeners. unbind nulls those fields, detaches the
 * listeners and may run only once.
 */
package com.quadebex.mtym.module.hrwarning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bin.david.form.core.SmartTable;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class HrWarningDetailSearchActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind; a second unbind sees null and throws.
     */
    private HrWarningDetailSearchActivity target;

    /**
     * Kept so that unbind can detach the click listeners from these two views.
     */
    private View ivSearchClearView;
    private View tvSearchCancelView;

    @UiThread
    public HrWarningDetailSearchActivity_ViewBinding(HrWarningDetailSearchActivity target) {
        // Uses the window's decor view as the root, so the ids are searched across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HrWarningDetailSearchActivity_ViewBinding(final HrWarningDetailSearchActivity target, View source) {
        this.target = target;
        // Throws if the layout has no view with this id or the view has another type; the message
        // names the field.
        target.mEtSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvClear' and method 'onClick'");
        target.mIvClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvClear'", ImageView.class);
        ivSearchClearView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, then forwards to the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'mTvCancel' and method 'onClick'");
        target.mTvCancel = Utils.castView(view, R.id.tv_search_cancel, "field 'mTvCancel'", TextView.class);
        tvSearchCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSmartTable = Utils.findRequiredViewAsType(source, R.id.smart_table, "field 'mSmartTable'", SmartTable.class);
        target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HrWarningDetailSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated call hits the check above and throws.
        this.target = null;

        target.mEtSearchContent = null;
        target.mIvClear = null;
        target.mTvCancel = null;
        target.mSmartTable = null;
        target.mProgressDialog = null;

        ivSearchClearView.setOnClickListener(null);
        ivSearchClearView = null;
        tvSearchCancelView.setOnClickListener(null);
        tvSearchCancelView = null;
    }
}
