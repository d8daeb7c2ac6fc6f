/*
 * Wires the fragment's annotated fields and click handlers to views found under a given root view.
 * The constructor looks up each required view by id, casts it to the field's type, and attaches
 * listeners that filter repeated taps and call clearEdit or cancelSearch. The two clickable views
 * are kept in fields so that unbind can detach their listeners. unbind may run only once: it nulls
 * the target first, and a second call throws IllegalStateException.
 */
package com.quadebex.mtym.module.warning.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class WarningSearchHasFragment_ViewBinding implements Unbinder {
    private WarningSearchHasFragment target;

    private View view2131297789;
    private View view2131299410;

    @UiThread
    public WarningSearchHasFragment_ViewBinding(final WarningSearchHasFragment target, View source) {
        this.target = target;

        target.mEtSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
        // The clear icon is both a bound field and a click target. It is therefore fetched once as
        // a plain View and then cast for the field.
        View view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'clearEdit'");
        target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
        view2131297789 = view;
        // Clicks are routed through the binding's own reference to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearEdit();
            }
        });
        target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
        target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        // The cancel label is only a click target, so it is kept here but not assigned to any
        // fragment field.
        view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'cancelSearch'");
        view2131299410 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelSearch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WarningSearchHasFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtSearchContent = null;
        target.mIvSearchClear = null;
        target.mTvStatistics = null;
        target.mUltraRefreshView = null;
        target.mListView = null;

        // Removing the listeners drops the views' references to the fragment. The fields are then
        // nulled as well.
        view2131297789.setOnClickListener(null);
        view2131297789 = null;
        view2131299410.setOnClickListener(null);
        view2131299410 = null;
    }
}
