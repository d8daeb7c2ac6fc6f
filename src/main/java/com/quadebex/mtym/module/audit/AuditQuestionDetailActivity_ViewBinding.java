/*
 * Binds sixteen views of AuditQuestionDetailActivity by id into its fields and connects four of
 * them to activity methods: sending a comment, the anonymous checkbox, the at-contacts button and
 * the anonymous label. The one-argument constructor searches the window's decor view, so the
 * content view must already be set. Every lookup here is required and throws when a view is
 * missing or has the wrong type. unbind nulls all sixteen fields and detaches all four listeners
 * through references kept in this class.
 */
package com.quadebex.mtym.module.audit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

public class AuditQuestionDetailActivity_ViewBinding implements Unbinder {
  private AuditQuestionDetailActivity target;

  /**
   * Listener views are kept here so unbind can detach them; two of them, iv_comment_at and
   * tv_comment_anonymous, have no field on the activity at all.
   */
  private View ivCommentSendView;

  private View cbCommentAnonymousView;

  private View ivCommentAtView;

  private View tvCommentAnonymousView;

  @UiThread
  public AuditQuestionDetailActivity_ViewBinding(AuditQuestionDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuditQuestionDetailActivity_ViewBinding(final AuditQuestionDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.title = Utils.findRequiredViewAsType(source, com.quadebex.mtym.R.id.title, "field 'title'", TextView.class);
    target.mTvUserCharge = Utils.findRequiredViewAsType(source, com.quadebex.mtym.R.id.tv_user_charge, "field 'mTvUserCharge'", TextView.class);
    target.mTvUserSupervision = Utils.findRequiredViewAsType(source, com.quadebex.mtym.R.id.tv_user_supervision, "field 'mTvUserSupervision'", TextView.class);
    target.readNum = Utils.findRequiredViewAsType(source, com.quadebex.mtym.R.id.readNum, "field 'readNum'", TextView.class);
    // view_line is bound as a plain View with no cast.
    target.mView = Utils.findRequiredView(source, com.quadebex.mtym.R.id.view_line, "field 'mView'");
    target.mRvState = Utils.findRequiredViewAsType(source, com.quadebex.mtym.R.id.question_state, "field 'mRvState'", RecyclerView.class);
    target.mRvStateDetail = Utils.findRequiredViewAsType(source, com.quadebex.mtym.R.id.question_state_detail, "field 'mRvStateDetail'", RecyclerView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, com.quadebex.mtym.R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    target.mRvCommentList = Utils.findRequiredViewAsType(source, com.quadebex.mtym.R.id.comment_details, "field 'mRvCommentList'", RecyclerView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, com.quadebex.mtym.R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    target.mEtCommentContent = Utils.findRequiredViewAsType(source, com.quadebex.mtym.R.id.et_comment_content, "field 'mEtCommentContent'", EditText.class);
    // The description names both the field and the method, so a lookup failure message says what
    // needed this view.
    view = Utils.findRequiredView(source, com.quadebex.mtym.R.id.iv_comment_send, "field 'mIvCommentSend' and method 'sendComment'");
    target.mIvCommentSend = Utils.castView(view, com.quadebex.mtym.R.id.iv_comment_send, "field 'mIvCommentSend'", ImageView.class);
    ivCommentSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendComment();
      }
    });
    // The new checked state p1 is not passed on; isCheck is called with no arguments on every
    // change.
    view = Utils.findRequiredView(source, com.quadebex.mtym.R.id.cb_comment_anonymous, "field 'mCbAnonymous' and method 'isCheck'");
    target.mCbAnonymous = Utils.castView(view, com.quadebex.mtym.R.id.cb_comment_anonymous, "field 'mCbAnonymous'", CheckBox.class);
    cbCommentAnonymousView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.isCheck();
      }
    });
    target.mLlAnonymous = Utils.findRequiredViewAsType(source, com.quadebex.mtym.R.id.ll_anonymous, "field 'mLlAnonymous'", LinearLayout.class);
    target.mNsv = Utils.findRequiredViewAsType(source, com.quadebex.mtym.R.id.nested_scroll_view, "field 'mNsv'", NestedScrollView.class);
    // Bound only for its click handler, so nothing is stored on the activity.
    view = Utils.findRequiredView(source, com.quadebex.mtym.R.id.iv_comment_at, "method 'atContacts'");
    ivCommentAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.atContacts();
      }
    });
    // A tap on the text label runs changeCheckBoxState, separate from the checkbox's own change
    // listener.
    view = Utils.findRequiredView(source, com.quadebex.mtym.R.id.tv_comment_anonymous, "method 'changeCheckBoxState'");
    tvCommentAnonymousView = view;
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
    AuditQuestionDetailActivity target = this.target;
    // Throws on a second call, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.title = null;
    target.mTvUserCharge = null;
    target.mTvUserSupervision = null;
    target.readNum = null;
    target.mView = null;
    target.mRvState = null;
    target.mRvStateDetail = null;
    target.mProgressDialog = null;
    target.mRvCommentList = null;
    target.mTvCommentCount = null;
    target.mEtCommentContent = null;
    target.mIvCommentSend = null;
    target.mCbAnonymous = null;
    target.mLlAnonymous = null;
    target.mNsv = null;

    ivCommentSendView.setOnClickListener(null);
    ivCommentSendView = null;
    ((CompoundButton) cbCommentAnonymousView).setOnCheckedChangeListener(null);
    cbCommentAnonymousView = null;
    ivCommentAtView.setOnClickListener(null);
    ivCommentAtView = null;
    tvCommentAnonymousView.setOnClickListener(null);
    tvCommentAnonymousView = null;
  }
}
