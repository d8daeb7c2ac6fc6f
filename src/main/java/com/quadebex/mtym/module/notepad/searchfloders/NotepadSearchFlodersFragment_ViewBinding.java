/*
 * Binds the fragment's annotated view fields to views in the inflated layout and wires the clear
 * and cancel views to clearEdit and cancelSearch. The constructor fills every field, and unbind
 * sets them back to null and removes both click listeners. The two clickable views are kept in
 * their own fields so unbind can reach them after the fragment's fields are cleared. unbind may
 * run only once per binding.
 */
package com.quadebex.mtym.module.notepad.searchfloders;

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
import com.quadebex.mtym.common.widget.ProgressDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NotepadSearchFlodersFragment_ViewBinding implements Unbinder {
    private NotepadSearchFlodersFragment target;

    private View clearEditView;
    private View cancelSearchView;

    @UiThread
    public NotepadSearchFlodersFragment_ViewBinding(final NotepadSearchFlodersFragment target, View source) {
        this.target = target;
        // A missing id or a view of another type fails here, with the field name quoted in the
        // message.
        target.etSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content,"field 'etSearchContent'",EditText.class);

        View view;
        view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'ivSearchClear' and method 'clearEdit'");
        target.ivSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'ivSearchClear'",ImageView.class);
        clearEditView = view;
        // The debouncing listener ignores further clicks until the one being handled has finished,
        // so a double tap calls clearEdit once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'tvSearchCancel' and method 'cancelSearch'");
        target.tvSearchCancel = Utils.castView(view, R.id.tv_search_cancel, "field 'tvSearchCancel'",TextView.class);
        cancelSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelSearch();
            }
        });
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view,"field 'listView'",ListView.class);
        target.ultraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view,"field 'ultraRefreshView'",PtrClassicFrameLayout.class);
        target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog,"field 'progressDialog'",ProgressDialog.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NotepadSearchFlodersFragment target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.etSearchContent = null;
        target.ivSearchClear = null;
        target.tvSearchCancel = null;
        target.listView = null;
        target.ultraRefreshView = null;
        target.progressDialog = null;

        // Removing the listeners stops the views from holding the fragment through the anonymous
        // listener classes.
        clearEditView.setOnClickListener(null);
        clearEditView = null;
        cancelSearchView.setOnClickListener(null);
        cancelSearchView = null;

    }
}
