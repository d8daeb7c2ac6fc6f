/*
 * Connects NotepadListFragment's annotated fields to views found under the given layout root. It
 * routes clicks on the search bar to startSearch and clicks on the bottom button to newFile. Each
 * required lookup throws with a message naming the field when the id is absent, and castView
 * checks the view's type. Clicks go through DebouncingOnClickListener, which ignores repeated
 * clicks delivered in quick succession. unbind releases the fragment and its views and detaches
 * both listeners.
 */
package com.quadebex.mtym.module.notepad.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NotepadListFragment_ViewBinding implements Unbinder {

    private NotepadListFragment target;
    /**
     * Kept so unbind can detach the click listeners set here.
     */
    private View rlSearchBarView;
    private View btnNewNotepadView;

    @UiThread
    public NotepadListFragment_ViewBinding(final NotepadListFragment target, View source) {
        this.target = target;

        View view =
            Utils.findRequiredView(source, R.id.rl_search_bar, "field 'rlSearchBar' and method 'startSearch'");
        target.rlSearchBar = Utils.castView(view, R.id.rl_search_bar, "field 'rlSearchBar'", RelativeLayout.class);
        rlSearchBarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startSearch();
            }
        });
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        target.ultraRefreshView =
            Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'ultraRefreshView'",
                PtrClassicFrameLayout.class);
        target.progressDialog =
            Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'progressDialog'",
                ProgressDialog.class);
        view = Utils.findRequiredView(source, R.id.btn_new_notepad, "field 'btnNewNotepad' and method 'newFile'");
        target.btnNewNotepad = Utils.castView(view, R.id.btn_new_notepad, "field 'btnNewNotepad'", Button.class);
        btnNewNotepadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newFile();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotepadListFragment target = this.target;
        // A second call to unbind throws, since the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlSearchBar = null;
        target.listView = null;
        target.ultraRefreshView = null;
        target.progressDialog = null;
        target.btnNewNotepad = null;

        // Removing the listeners stops them from calling back into the released fragment.
        rlSearchBarView.setOnClickListener(null);
        rlSearchBarView = null;
        btnNewNotepadView.setOnClickListener(null);
        btnNewNotepadView = null;
    }
}
