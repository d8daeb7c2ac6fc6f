/*
 * Binds the views of QuestionDistributeActivity's layout to the activity's fields and wires four
 * clickable rows to its category, person, second-person and attachment handlers. The constructors
 * run every lookup, and unbind undoes the bindings. Each lookup uses ButterKnife's required-view
 * helpers, so a missing id or a view of the wrong class throws at bind time rather than leaving a
 * null field. The clickable views are kept in this object so unbind can detach their listeners
 * after the activity's fields are cleared.
 */
package com.quadebex.mtym.module.supervise.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilevex.controls.ImageFrame;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class QuestionDistributeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which turns a second unbind call into an IllegalStateException.
   */
  private QuestionDistributeActivity target;

  /**
   * Kept only so unbind can remove its click listener; the activity has no field for this row.
   */
  private View viewSelectCategory;

  private View viewSelectPerson;

  private View viewSelectPerson2;

  private View viewAttachment;

  /**
   * Uses the window's decor view as the lookup root, so every id must be somewhere in the
   * activity's content.
   */
  @UiThread
  public QuestionDistributeActivity_ViewBinding(QuestionDistributeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionDistributeActivity_ViewBinding(QuestionDistributeActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mTvSelectedCategory = Utils.findRequiredViewAsType(source, R.id.tv_selected_category, "field 'mTvSelectedCategory'", TextView.class);
    target.mIfAvatar = Utils.findRequiredViewAsType(source, R.id.if_user_avatar, "field 'mIfAvatar'", ImageFrame.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvName'", TextView.class);
    target.mTvPostion = Utils.findRequiredViewAsType(source, R.id.tv_user_position, "field 'mTvPostion'", TextView.class);
    target.mTvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_user_department, "field 'mTvDepartment'", TextView.class);
    target.mIfAvatar2 = Utils.findRequiredViewAsType(source, R.id.if_user_avatar2, "field 'mIfAvatar2'", ImageFrame.class);
    target.mTvName2 = Utils.findRequiredViewAsType(source, R.id.tv_user_name2, "field 'mTvName2'", TextView.class);
    target.mTvPostion2 = Utils.findRequiredViewAsType(source, R.id.tv_user_position2, "field 'mTvPostion2'", TextView.class);
    target.mTvDepartment2 = Utils.findRequiredViewAsType(source, R.id.tv_user_department2, "field 'mTvDepartment2'", TextView.class);
    target.mLlImageAttachContainer = Utils.findRequiredViewAsType(source, R.id.ll_image_attachment_container, "field 'mLlImageAttachContainer'", LinearLayout.class);
    target.mLlDocAttachContainer = Utils.findRequiredViewAsType(source, R.id.ll_doc_attachment_container, "field 'mLlDocAttachContainer'", LinearLayout.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    // The description string is used only in the error message if the row is missing.
    view = Utils.findRequiredView(source, R.id.rl_select_category, "method 'selectCategory'");
    viewSelectCategory = view;
    // The debouncing listener drops repeat taps that arrive before the previous click has been
    // handled, so a double tap opens the selector once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCategory();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_person, "method 'selectPerson'");
    viewSelectPerson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPerson();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_person2, "method 'selectPerson2'");
    viewSelectPerson2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPerson2();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_attachment, "method 'selectAttachment'");
    viewAttachment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAttachment();
      }
    });
  }

  /**
   * Must be called at most once and on the UI thread; after it, the activity's bound fields are
   * null and the four rows no longer react to clicks.
   */
  @Override
  @CallSuper
  public void unbind() {
    QuestionDistributeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEtContent = null;
    target.mTvSelectedCategory = null;
    target.mIfAvatar = null;
    target.mTvName = null;
    target.mTvPostion = null;
    target.mTvDepartment = null;
    target.mIfAvatar2 = null;
    target.mTvName2 = null;
    target.mTvPostion2 = null;
    target.mTvDepartment2 = null;
    target.mLlImageAttachContainer = null;
    target.mLlDocAttachContainer = null;
    target.mProgressDialog = null;

    // Removing the listeners drops their references to the activity, which each anonymous listener
    // captured through target.
    viewSelectCategory.setOnClickListener(null);
    viewSelectCategory = null;
    viewSelectPerson.setOnClickListener(null);
    viewSelectPerson = null;
    viewSelectPerson2.setOnClickListener(null);
    viewSelectPerson2 = null;
    viewAttachment.setOnClickListener(null);
    viewAttachment = null;
  }
}
