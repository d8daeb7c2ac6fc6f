/*
 * Binds the activity's title bar field to its view at construction and clears it on unbind; the
 * one-argument constructor searches the window's decor view.
 */
package com.quadebex.mtym.module.notepad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class NotepadListActivity_ViewBinding implements Unbinder {
  private NotepadListActivity target;

  @UiThread
  public NotepadListActivity_ViewBinding(NotepadListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotepadListActivity_ViewBinding(NotepadListActivity target, View source) {
    this.target = target;

    // Fails at bind time, naming the field, if the layout lacks this id or holds another view type
    // there.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.notepad_title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotepadListActivity target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
