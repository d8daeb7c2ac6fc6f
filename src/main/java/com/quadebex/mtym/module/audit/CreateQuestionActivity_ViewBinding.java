/*
 * Connects a CreateQuestionActivity to the views in its layout and to two of its methods. The
 * constructor finds each required view by id, checks that it has the field's type, stores it on
 * the activity, and attaches two listeners: a change in the anonymous checkbox's state calls
 * isCheck, and a click on the anonymous label calls changeCheckBoxState. unbind undoes this by
 * clearing every view field and detaching both listeners. It may run only once for each binding.
 */
package com.quadebex.mtym.module.audit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class CreateQuestionActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null and uses that null to reject a second call.
   */
  private CreateQuestionActivity target;

  /**
   * Kept only so that unbind can remove the checked-change listener from this view.
   */
  private View anonymousCheckBoxView;

  /**
   * Kept only so that unbind can remove the click listener from the label.
   */
  private View tvQuestionAnonymousView;

  @UiThread
  public CreateQuestionActivity_ViewBinding(CreateQuestionActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateQuestionActivity_ViewBinding(final CreateQuestionActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.main_title_bar, "field 'titleBar'", TitleBar.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'editText'", EditText.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'contentEt'", EditText.class);
    // The view is fetched untyped first because it serves as both a field and a listener source;
    // castView then checks that it really is a CheckBox before it is stored.
    View view = Utils.findRequiredView(source, R.id.cb_question_anonymous, "field 'mCbAnonymous' and method 'isCheck'");
    target.mCbAnonymous = Utils.castView(view, R.id.cb_question_anonymous, "field 'mCbAnonymous'", CheckBox.class);
    anonymousCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.isCheck();
      }
    });
    target.recycleViewPic = Utils.findRequiredViewAsType(source, R.id.recycle_view_pic, "field 'recycleViewPic'", RecyclerView.class);
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", ProgressDialog.class);
    target.iv_user_avatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'iv_user_avatar'", ImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_position = Utils.findRequiredViewAsType(source, R.id.tv_user_position, "field 'tv_user_position'", TextView.class);
    target.tv_user_department = Utils.findRequiredViewAsType(source, R.id.tv_user_department, "field 'tv_user_department'", TextView.class);
    target.iv_user_avatar2 = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar2, "field 'iv_user_avatar2'", ImageView.class);
    target.tv_user_name2 = Utils.findRequiredViewAsType(source, R.id.tv_user_name2, "field 'tv_user_name2'", TextView.class);
    target.tv_user_position2 = Utils.findRequiredViewAsType(source, R.id.tv_user_position2, "field 'tv_user_position2'", TextView.class);
    target.tv_user_department2 = Utils.findRequiredViewAsType(source, R.id.tv_user_department2, "field 'tv_user_department2'", TextView.class);
    // The label is needed only for its click, so no field on the activity holds it.
    view = Utils.findRequiredView(source, R.id.tv_question_anonymous, "method 'changeCheckBoxState'");
    tvQuestionAnonymousView = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps toggles the state
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeCheckBoxState();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateQuestionActivity target = this.target;
    // Fails here on a second unbind rather than working on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.editText = null;
    target.contentEt = null;
    target.mCbAnonymous = null;
    target.recycleViewPic = null;
    target.progressDialog = null;
    target.iv_user_avatar = null;
    target.tv_user_name = null;
    target.tv_user_position = null;
    target.tv_user_department = null;
    target.iv_user_avatar2 = null;
    target.tv_user_name2 = null;
    target.tv_user_position2 = null;
    target.tv_user_department2 = null;

    ((CompoundButton) anonymousCheckBoxView).setOnCheckedChangeListener(null);
    anonymousCheckBoxView = null;
    tvQuestionAnonymousView.setOnClickListener(null);
    tvQuestionAnonymousView = null;
  }
}
