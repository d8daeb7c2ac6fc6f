/*
 * Binds the activity's title bar field to the view with id notepad_title_bar, and clears it again
 * on unbind. The one-argument constructor searches the window's decor view, so it needs the
 * content view to be set first.
 */
package com.quadebex.mtym.module.notepad.move;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class NotepadMoveActivity_ViewBinding implements Unbinder {
    private NotepadMoveActivity target;

    @UiThread
    public NotepadMoveActivity_ViewBinding(NotepadMoveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotepadMoveActivity_ViewBinding(NotepadMoveActivity target, View source) {
        this.target = target;

        // Throws if no view with this id exists or it is not a TitleBar.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.notepad_title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotepadMoveActivity target = this.target;
        // Nulling target makes unbind single-use; a second call reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
    }
}
