/*
 * Wires a WarningReplyActivity to its layout: the constructor looks up each view by id, stores it
 * in the activity's fields, and attaches click and checked-change listeners that call back into
 * the activity. unbind later clears those fields and removes the listeners. The four View fields
 * keep the views that got listeners, so unbind can detach exactly those. Every lookup is required,
 * so a missing id or a view of the wrong type fails during construction rather than later.
 * Construct on the UI thread after the layout is in place, and call unbind at most once.
 */
package com.quadebex.mtym.module.warning.detail;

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

public class WarningReplyActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, which is how a second unbind
   * is detected.
   */
  private WarningReplyActivity target;

  private View commentSendView;

  private View anonymousCheckBoxView;

  private View atContactsView;

  private View anonymousTextView;

  @UiThread
  public WarningReplyActivity_ViewBinding(WarningReplyActivity target) {
    // With no source view given, the window's decor view is searched, so the activity's content
    // must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarningReplyActivity_ViewBinding(final WarningReplyActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTitleBar'", TitleBar.class);
    target.mIvCommentAvatar = Utils.findRequiredViewAsType(source, R.id.iv_comment_avatar, "field 'mIvCommentAvatar'", ImageFrame.class);
    target.mTvCommentAuthor = Utils.findRequiredViewAsType(source, R.id.tv_comment_author, "field 'mTvCommentAuthor'", TextView.class);
    target.mTvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'mTvCommentContent'", TextView.class);
    target.mTvCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'mTvCommentTime'", TextView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'mTvCommentCount'", TextView.class);
    target.mRvCommentReply = Utils.findRequiredViewAsType(source, R.id.rv_comment_reply, "field 'mRvCommentReply'", RecyclerView.class);
    target.mEtCommentContent = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'mEtCommentContent'", EditText.class);
    // This view is both stored in a field and given a click handler, so it is found once and then
    // cast to the field's type.
    view = Utils.findRequiredView(source, R.id.iv_comment_send, "field 'mIvCommentSend' and method 'sendComment'");
    target.mIvCommentSend = Utils.castView(view, R.id.iv_comment_send, "field 'mIvCommentSend'", ImageView.class);
    commentSendView = view;
    // The debouncing listener drops a click that comes too soon after the previous one, so a quick
    // double tap does not call sendComment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendComment();
      }
    });
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    view = Utils.findRequiredView(source, R.id.cb_comment_anonymous, "field 'mCbAnonymous' and method 'isCheck'");
    target.mCbAnonymous = Utils.castView(view, R.id.cb_comment_anonymous, "field 'mCbAnonymous'", CheckBox.class);
    anonymousCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.isCheck();
      }
    });
    target.mLlAnonymous = Utils.findRequiredViewAsType(source, R.id.ll_anonymous, "field 'mLlAnonymous'", LinearLayout.class);
    target.mNsv = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNsv'", NestedScrollView.class);
    // This view and the label below get only handlers and no activity field, so these binding
    // fields are the only references unbind can use to detach them.
    view = Utils.findRequiredView(source, R.id.iv_comment_at, "method 'atContacts'");
    atContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.atContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_anonymous, "method 'changeCheckBoxState'");
    anonymousTextView = view;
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
    WarningReplyActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call already cleared
    // target.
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
    target.mCbAnonymous = null;
    target.mLlAnonymous = null;
    target.mNsv = null;

    // The listeners are removed because they are anonymous classes that hold a reference to the
    // activity.
    commentSendView.setOnClickListener(null);
    commentSendView = null;
    ((CompoundButton) anonymousCheckBoxView).setOnCheckedChangeListener(null);
    anonymousCheckBoxView = null;
    atContactsView.setOnClickListener(null);
    atContactsView = null;
    anonymousTextView.setOnClickListener(null);
    anonymousTextView = null;
  }
}
