/*
 * Connects a PolicyCommentDetailActivity to the views in its layout, and later releases them. The
 * one-argument constructor searches the activity's window decor view. The two-argument constructor
 * looks up each required view by id, assigns it to a field of the target, and attaches click
 * listeners that call sendComment and atContacts. The send and at views are also kept here so that
 * unbind can detach their listeners. unbind may run only once per binding: it clears the target's
 * view fields and the listeners, and it throws if the bindings were already cleared.
 */
package com.quadebex.mtym.module.policy.assign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilevex.controls.ImageFrame;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class PolicyCommentDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It is set to null by unbind, which is how a second
   * unbind call is detected.
   */
  private PolicyCommentDetailActivity target;

  /**
   * Kept only so that unbind can remove its click listener. The target has no field for this view.
   */
  private View viewIvCommentAt;

  private View viewIvCommentSend;

  @UiThread
  public PolicyCommentDetailActivity_ViewBinding(PolicyCommentDetailActivity target) {
    // Uses the decor view, so every id is searched across the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PolicyCommentDetailActivity_ViewBinding(final PolicyCommentDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing or the view has another type.
    // The quoted text names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mIvCommentAvatar = Utils.findRequiredViewAsType(source, R.id.iv_comment_avatar, "field 'mIvCommentAvatar'", ImageFrame.class);
    target.mTvCommentAuthor = Utils.findRequiredViewAsType(source, R.id.tv_comment_author, "field 'mTvCommentAuthor'", TextView.class);
    target.mTvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'mTvCommentContent'", TextView.class);
    target.mTvCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'mTvCommentTime'", TextView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'mTvCommentCount'", TextView.class);
    target.mRvCommentReply = Utils.findRequiredViewAsType(source, R.id.rv_comment_reply, "field 'mRvCommentReply'", RecyclerView.class);
    target.mEtCommentContent = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'mEtCommentContent'", EditText.class);
    // Looked up as a plain View first because the same view also gets the sendComment listener
    // below. The cast to ImageView follows.
    view = Utils.findRequiredView(source, R.id.iv_comment_send, "field 'mIvCommentSend' and method 'sendComment'");
    target.mIvCommentSend = Utils.castView(view, R.id.iv_comment_send, "field 'mIvCommentSend'", ImageView.class);
    viewIvCommentSend = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap sends only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendComment();
      }
    });
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    target.mNsv = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNsv'", NestedScrollView.class);
    // This view has a click method but no target field, so it is stored only in viewIvCommentAt.
    view = Utils.findRequiredView(source, R.id.iv_comment_at, "method 'atContacts'");
    viewIvCommentAt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.atContacts();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PolicyCommentDetailActivity target = this.target;
    // Guards against a second unbind. The local copy is used for the clearing below, after the
    // field is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.mNsv = null;

    // Detaches the listeners so that the inner classes no longer reference the target.
    viewIvCommentSend.setOnClickListener(null);
    viewIvCommentSend = null;
    viewIvCommentAt.setOnClickListener(null);
    viewIvCommentAt = null;
  }
}
