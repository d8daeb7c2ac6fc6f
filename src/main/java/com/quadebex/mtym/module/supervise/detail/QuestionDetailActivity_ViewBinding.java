/*
 * Binds the views of a question-detail screen to fields on QuestionDetailActivity and connects
 * five of them to its handler methods, following ButterKnife's Unbinder contract. The constructor
 * looks up each required view by id under a source view and keeps the five listener-bearing views
 * in its own fields. unbind() may run only once after construction: it clears the activity's bound
 * fields and then detaches every listener the constructor set.
 */
package com.quadebex.mtym.module.supervise.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class QuestionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private QuestionDetailActivity target;

  /**
   * Views that carry listeners are kept here so unbind can detach them. This includes the at and
   * anonymous-label views, which have no field on the target.
   */
  private View viewBtnDistribution;

  private View viewIvCommentSend;

  private View viewCbCommentAnonymous;

  private View viewIvCommentAt;

  private View viewTvCommentAnonymous;

  @UiThread
  public QuestionDetailActivity_ViewBinding(QuestionDetailActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionDetailActivity_ViewBinding(final QuestionDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found or the view is not of the given class; the quoted text names
    // the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mTvUserCharge = Utils.findRequiredViewAsType(source, R.id.tv_user_charge, "field 'mTvUserCharge'", TextView.class);
    target.mTvUserSupervision = Utils.findRequiredViewAsType(source, R.id.tv_user_supervision, "field 'mTvUserSupervision'", TextView.class);
    target.readNum = Utils.findRequiredViewAsType(source, R.id.readNum, "field 'readNum'", TextView.class);
    target.mView = Utils.findRequiredView(source, R.id.view_line, "field 'mView'");
    target.mRvState = Utils.findRequiredViewAsType(source, R.id.question_state, "field 'mRvState'", RecyclerView.class);
    target.mRvStateDetail = Utils.findRequiredViewAsType(source, R.id.question_state_detail, "field 'mRvStateDetail'", RecyclerView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    // The view is looked up once: castView types it for the activity field, while the untyped
    // reference is kept to attach and later remove the listener.
    view = Utils.findRequiredView(source, R.id.btn_distribution, "field 'mBtnDistribute' and method 'onViewClicked'");
    target.mBtnDistribute = Utils.castView(view, R.id.btn_distribution, "field 'mBtnDistribute'", Button.class);
    viewBtnDistribution = view;
    // Debounced, so rapid repeated clicks are filtered before reaching onViewClicked, which
    // receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRvCommentList = Utils.findRequiredViewAsType(source, R.id.comment_details, "field 'mRvCommentList'", RecyclerView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    target.mEtCommentContent = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'mEtCommentContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_comment_send, "field 'mIvCommentSend' and method 'sendComment'");
    target.mIvCommentSend = Utils.castView(view, R.id.iv_comment_send, "field 'mIvCommentSend'", ImageView.class);
    viewIvCommentSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_comment_anonymous, "field 'mCbAnonymous' and method 'isCheck'");
    target.mCbAnonymous = Utils.castView(view, R.id.cb_comment_anonymous, "field 'mCbAnonymous'", CheckBox.class);
    viewCbCommentAnonymous = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.isCheck();
      }
    });
    target.mLlAnonymous = Utils.findRequiredViewAsType(source, R.id.ll_anonymous, "field 'mLlAnonymous'", LinearLayout.class);
    target.mNsv = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNsv'", NestedScrollView.class);
    // Only a click listener is attached here; this view is not assigned to any activity field.
    view = Utils.findRequiredView(source, R.id.iv_comment_at, "method 'atContacts'");
    viewIvCommentAt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.atContacts();
      }
    });
    // Tapping the anonymous label runs changeCheckBoxState, a handler separate from the checkbox's
    // own change listener above.
    view = Utils.findRequiredView(source, R.id.tv_comment_anonymous, "method 'changeCheckBoxState'");
    viewTvCommentAnonymous = view;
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
    QuestionDetailActivity target = this.target;
    // A second call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled so the activity holds no references to its
    // views after unbinding.
    target.titleBar = null;
    target.title = null;
    target.mTvUserCharge = null;
    target.mTvUserSupervision = null;
    target.readNum = null;
    target.mView = null;
    target.mRvState = null;
    target.mRvStateDetail = null;
    target.mProgressDialog = null;
    target.mBtnDistribute = null;
    target.mRvCommentList = null;
    target.mTvCommentCount = null;
    target.mEtCommentContent = null;
    target.mIvCommentSend = null;
    target.mCbAnonymous = null;
    target.mLlAnonymous = null;
    target.mNsv = null;

    // Removing each listener drops the anonymous listener objects, which capture the activity,
    // from the views before the references are released.
    viewBtnDistribution.setOnClickListener(null);
    viewBtnDistribution = null;
    viewIvCommentSend.setOnClickListener(null);
    viewIvCommentSend = null;
    ((CompoundButton) viewCbCommentAnonymous).setOnCheckedChangeListener(null);
    viewCbCommentAnonymous = null;
    viewIvCommentAt.setOnClickListener(null);
    viewIvCommentAt = null;
    viewTvCommentAnonymous.setOnClickListener(null);
    viewTvCommentAnonymous = null;
  }
}
