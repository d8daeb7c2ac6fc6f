/*
 * Looks up the activity's title bar when the binding is built, stores it in mTitleBar and sets the
 * field back to null on unbind.
 */
package com.quadebex.mtym.module.notepad.foldersdetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class NotepadFoldersDetailsActivity_ViewBinding implements Unbinder {
  private NotepadFoldersDetailsActivity target;

  @UiThread
  public NotepadFoldersDetailsActivity_ViewBinding(NotepadFoldersDetailsActivity target) {
    // With no source view given, the title bar is searched for in the whole decor view of the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotepadFoldersDetailsActivity_ViewBinding(NotepadFoldersDetailsActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TitleBar, so the
    // layout must contain one.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.foldersdetails_title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotepadFoldersDetailsActivity target = this.target;
    // A second unbind throws, because the first one nulls target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
