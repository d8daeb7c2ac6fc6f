/*
 * Binds the list, refresh layout and progress dialog fields by id, and makes the new-folder button
 * call the fragment's create(). unbind clears all three fields and detaches the click listener; it
 * can run only once.
 */
package com.quadebex.mtym.module.notepad.move;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NotepadMoveFragment_ViewBinding implements Unbinder {
    private NotepadMoveFragment target;

    /**
     * Kept so unbind can remove the listener it set.
     */
    private View btnNewNotepadView;

    @UiThread
    public NotepadMoveFragment_ViewBinding(final NotepadMoveFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        target.ultraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'ultraRefreshView'", PtrClassicFrameLayout.class);
        target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", ProgressDialog.class);
        // The string only names the bound method in the error thrown when the view is missing.
        btnNewNotepadView = Utils.findRequiredView(source, R.id.btn_new_notepad, "method 'create'");
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so a fast double tap opens one dialog, not two.
        btnNewNotepadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.create();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotepadMoveFragment target = this.target;
        // The first unbind nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.ultraRefreshView = null;
        target.progressDialog = null;

        // Removing the listener stops the button from keeping the fragment reachable through the
        // anonymous class.
        btnNewNotepadView.setOnClickListener(null);
        btnNewNotepadView = null;
    }
}
