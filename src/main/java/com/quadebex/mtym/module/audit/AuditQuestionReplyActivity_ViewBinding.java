/*
 * Connects the activity's view fields and handler methods to the views under a root view, and
 * removes those links in unbind. The constructor looks up each required view by id and assigns it
 * to its field. It attaches click listeners that call sendComment, atContacts and
 * changeCheckBoxState, and a checked-change listener that calls isCheck. The views that get
 * listeners are kept so unbind can detach them. unbind may run only once; a second call throws.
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

import com.prilevex.controls.ImageFrame;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class AuditQuestionReplyActivity_ViewBinding implements Unbinder {
  private AuditQuestionReplyActivity target;

  /**
   * The views that received listeners, kept so unbind can clear those listeners without looking
   * them up again.
   */
  private View view2131297677;
  private View view2131296990;
  private View view2131297675;
  private View view2131299151;

  @UiThread
  public AuditQuestionReplyActivity_ViewBinding(AuditQuestionReplyActivity target) {
    // Binds against the activity window's decor view, so every id is searched in the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuditQuestionReplyActivity_ViewBinding(final AuditQuestionReplyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mIvCommentAvatar = Utils.findRequiredViewAsType(source, R.id.iv_comment_avatar, "field 'mIvCommentAvatar'", ImageFrame.class);
    target.mTvCommentAuthor = Utils.findRequiredViewAsType(source, R.id.tv_comment_author, "field 'mTvCommentAuthor'", TextView.class);
    target.mTvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'mTvCommentContent'", TextView.class);
    target.mTvCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'mTvCommentTime'", TextView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'mTvCommentCount'", TextView.class);
    target.mRvCommentReply = Utils.findRequiredViewAsType(source, R.id.rv_comment_reply, "field 'mRvCommentReply'", RecyclerView.class);
    target.mEtCommentContent = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'mEtCommentContent'", EditText.class);
    // The send view is looked up once and serves both as the field and as the click target; the
    // debouncing listener filters rapid repeated clicks before calling sendComment.
    view = Utils.findRequiredView(source, R.id.iv_comment_send, "field 'mIvCommentSend' and method 'sendComment'");
    target.mIvCommentSend = Utils.castView(view, R.id.iv_comment_send, "field 'mIvCommentSend'", ImageView.class);
    view2131297677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendComment();
      }
    });
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    view = Utils.findRequiredView(source, R.id.cb_comment_anonymous, "field 'mCbAnonymous' and method 'isCheck'");
    target.mCbAnonymous = Utils.castView(view, R.id.cb_comment_anonymous, "field 'mCbAnonymous'", CheckBox.class);
    view2131296990 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            target.isCheck();
          }
        });
    target.mLlAnonymous = Utils.findRequiredViewAsType(source, R.id.ll_anonymous, "field 'mLlAnonymous'", LinearLayout.class);
    target.mNsv = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNsv'", NestedScrollView.class);
    // The mention button has no field; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.iv_comment_at, "method 'atContacts'");
    view2131297675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.atContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_anonymous, "method 'changeCheckBoxState'");
    view2131299151 = view;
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
    // Clearing target first makes a second unbind throw; nulling the activity's fields stops it
    // from holding the views.
    AuditQuestionReplyActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitleBar = null;
    target.mIvCommentAvatar = null;
    target.mTvCommentAuthor = null;
    target.mTvCommentContent = null;
    target.mTvCommentTime = null;
    target.mTvCommentCount = null;
    target.mRvCommentReply = null;
    target.mEtCommentContent = null;
    target.mIvCommentSend = null;
    target.mProgressDialog = null;
    target.mCbAnonymous = null;
    target.mLlAnonymous = null;
    target.mNsv = null;

    // Each stored view loses its listener before its reference is dropped, so the views no longer
    // call back into the activity.
    view2131297677.setOnClickListener(null);
    view2131297677 = null;
    ((CompoundButton) view2131296990).setOnCheckedChangeListener(null);
    view2131296990 = null;
    view2131297675.setOnClickListener(null);
    view2131297675 = null;
    view2131299151.setOnClickListener(null);
    view2131299151 = null;
  }
}
