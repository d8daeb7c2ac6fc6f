/*
 * Wires SendQuestionActivity's fields and handlers to its inflated layout. The constructor looks
 * up each required view by id under a source view. It sets a checked-change listener on the
 * anonymous box that calls isCheck, and a debounced click listener on the label that calls
 * changeCheckBoxState. The two views carrying listeners are kept so that unbind() can detach them
 * after nulling the activity's fields; unbind() throws if it runs a second time.
 */
package com.quadebex.mtym.module.supervise.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class SendQuestionActivity_ViewBinding implements Unbinder {
  private SendQuestionActivity target;

  /**
   * Held only so that unbind() can remove the listeners set on these views.
   */
  private View checkBoxView;
  private View labelView;

  @UiThread
  public SendQuestionActivity_ViewBinding(SendQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendQuestionActivity_ViewBinding(SendQuestionActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'editText'", EditText.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'contentEt'", EditText.class);
    View view;
    // The checkbox is looked up once and serves both the field and the listener; the message names
    // both uses if the id is missing.
    view = Utils.findRequiredView(source, R.id.cb_question_anonymous, "field 'mCbAnonymous' and method 'isCheck'");
    target.mCbAnonymous = Utils.castView(view, R.id.cb_question_anonymous, "field 'mCbAnonymous'", CheckBox.class);
    checkBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.isCheck();
      }
    });
    target.sctp = Utils.findRequiredViewAsType(source, R.id.iv_attachment, "field 'sctp'", ImageView.class);
    target.recycleViewPic = Utils.findRequiredViewAsType(source, R.id.recycle_view_pic, "field 'recycleViewPic'", RecyclerView.class);
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", ProgressDialog.class);
    view = Utils.findRequiredView(source, R.id.tv_question_anonymous, "method 'changeCheckBoxState'");
    labelView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // debounced, which limits repeated toggles from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeCheckBoxState();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.editText = null;
    target.contentEt = null;
    target.mCbAnonymous = null;
    target.sctp = null;
    target.recycleViewPic = null;
    target.progressDialog = null;

    ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
    checkBoxView = null;
    labelView.setOnClickListener(null);
    labelView = null;
  }
}
