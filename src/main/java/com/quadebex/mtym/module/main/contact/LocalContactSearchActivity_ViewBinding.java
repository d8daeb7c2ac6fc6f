/*
 * Binds LocalContactSearchActivity's list and search field and wires the cancel and clear buttons
 * to its methods. The binding keeps references to the two clicked views so that unbind can detach
 * their listeners and null the activity fields again.
 */
package com.quadebex.mtym.module.main.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.SlideListView;

public class LocalContactSearchActivity_ViewBinding implements Unbinder {
  private LocalContactSearchActivity target;

  private View view2131296653;

  private View view2131296654;

  @UiThread
  public LocalContactSearchActivity_ViewBinding(LocalContactSearchActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalContactSearchActivity_ViewBinding(final LocalContactSearchActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if a view is missing or has the wrong type; the message names the field or method
    // that needed it.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.activity_search_contact_list, "field 'mListView'", SlideListView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.activity_search_contact_et, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_search_contact_cancle, "method 'cancleClick'");
    view2131296653 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancleClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_search_contact_clear, "method 'clearClick'");
    view2131296654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalContactSearchActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEditText = null;

    view2131296653.setOnClickListener(null);
    view2131296653 = null;
    view2131296654.setOnClickListener(null);
    view2131296654 = null;
  }
}
