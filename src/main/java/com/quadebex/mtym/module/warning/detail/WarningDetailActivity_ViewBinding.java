/*
 * Wires the views of a WarningDetailActivity to its fields and connects six of them to its handler
 * methods, then undoes all of it in unbind. The constructor looks up each view by resource id
 * under the source view, casts it to the field's type and stores it directly on the activity. A
 * missing or wrongly typed view makes the lookup throw, and the quoted description in the message
 * names the field or method involved. Views that carry a listener are also kept in private fields
 * here, so unbind can detach the listeners after the activity's fields are cleared. Construction
 * must run on the UI thread after the layout is set, and unbind may succeed only once.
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

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class WarningDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, and that is how a second
   * unbind call is detected.
   */
  private WarningDetailActivity target;

  /**
   * Views with listeners are held here as well, so unbind can remove their listeners even though
   * it nulls the activity's own fields first. The at view and the anonymous-label view have no
   * activity field at all, so these are the only references to them.
   */
  private View mTvIndexAnalyzeView;

  private View mIvCommentSendView;

  private View mCbAnonymousView;

  private View mIvCommentAtView;

  private View mTvCommentAnonymousView;

  private View mTvIndexHistoryView;

  @UiThread
  public WarningDetailActivity_ViewBinding(WarningDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarningDetailActivity_ViewBinding(final WarningDetailActivity target, View source) {
    this.target = target;

    // Scratch holder, reused for each view that gets both a field and a listener.
    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mNsv = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNsv'", NestedScrollView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvLeftOne = Utils.findRequiredViewAsType(source, R.id.tv_left_one, "field 'mTvLeftOne'", TextView.class);
    target.mTvLeftTwo = Utils.findRequiredViewAsType(source, R.id.tv_left_two, "field 'mTvLeftTwo'", TextView.class);
    target.mTvReadCount = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'mTvReadCount'", TextView.class);
    target.mTvOneKey = Utils.findRequiredViewAsType(source, R.id.tv_one_key, "field 'mTvOneKey'", TextView.class);
    target.mTvOneValue = Utils.findRequiredViewAsType(source, R.id.tv_one_value, "field 'mTvOneValue'", TextView.class);
    target.mTvTwoKey = Utils.findRequiredViewAsType(source, R.id.tv_two_key, "field 'mTvTwoKey'", TextView.class);
    target.mTvTwoValue = Utils.findRequiredViewAsType(source, R.id.tv_two_value, "field 'mTvTwoValue'", TextView.class);
    target.mTvThreeKey = Utils.findRequiredViewAsType(source, R.id.tv_three_key, "field 'mTvThreeKey'", TextView.class);
    target.mTvThreeValue = Utils.findRequiredViewAsType(source, R.id.tv_three_value, "field 'mTvThreeValue'", TextView.class);
    target.mLl456Container = Utils.findRequiredViewAsType(source, R.id.ll_456_container, "field 'mLl456Container'", LinearLayout.class);
    target.mTvFourKey = Utils.findRequiredViewAsType(source, R.id.tv_four_key, "field 'mTvFourKey'", TextView.class);
    target.mTvFourValue = Utils.findRequiredViewAsType(source, R.id.tv_four_value, "field 'mTvFourValue'", TextView.class);
    target.mTvFiveKey = Utils.findRequiredViewAsType(source, R.id.tv_five_key, "field 'mTvFiveKey'", TextView.class);
    target.mTvFiveValue = Utils.findRequiredViewAsType(source, R.id.tv_five_value, "field 'mTvFiveValue'", TextView.class);
    target.mTvSixKey = Utils.findRequiredViewAsType(source, R.id.tv_six_key, "field 'mTvSixKey'", TextView.class);
    target.mTvSixValue = Utils.findRequiredViewAsType(source, R.id.tv_six_value, "field 'mTvSixValue'", TextView.class);
    target.mLlHistoryContainer = Utils.findRequiredViewAsType(source, R.id.ll_history_container, "field 'mLlHistoryContainer'", LinearLayout.class);
    target.mRvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'mRvHistory'", RecyclerView.class);
    target.mTvHeaderUpper = Utils.findRequiredViewAsType(source, R.id.tv_header_upper, "field 'mTvHeaderUpper'", TextView.class);
    target.mTvHeaderCurrent = Utils.findRequiredViewAsType(source, R.id.tv_header_current, "field 'mTvHeaderCurrent'", TextView.class);
    target.mTvHeaderLower = Utils.findRequiredViewAsType(source, R.id.tv_header_lower, "field 'mTvHeaderLower'", TextView.class);
    target.mTvHeaderTimeDeal = Utils.findRequiredViewAsType(source, R.id.tv_header_time_deal, "field 'mTvHeaderTimeDeal'", TextView.class);
    // The divider is bound as a plain View, so no cast is made.
    target.mViewHeaderLastVDivider = Utils.findRequiredView(source, R.id.view_header_last_vertical_divider, "field 'mViewHeaderLastVDivider'");
    // One lookup serves both the field and the showAnalyze listener, so the description names
    // both. The cast that follows checks the type separately.
    view = Utils.findRequiredView(source, R.id.tv_index_analyze, "field 'mTvIndexAnalyze' and method 'showAnalyze'");
    target.mTvIndexAnalyze = Utils.castView(view, R.id.tv_index_analyze, "field 'mTvIndexAnalyze'", TextView.class);
    mTvIndexAnalyzeView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so rapid taps do not
    // run showAnalyze repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showAnalyze();
      }
    });
    target.mTvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'mTvExplain'", TextView.class);
    target.mTvSuggestion = Utils.findRequiredViewAsType(source, R.id.tv_suggestion, "field 'mTvSuggestion'", TextView.class);
    target.mRvCommentList = Utils.findRequiredViewAsType(source, R.id.rv_comment_list, "field 'mRvCommentList'", RecyclerView.class);
    target.mEtCommentContent = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'mEtCommentContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_comment_send, "field 'mIvCommentSend' and method 'sendComment'");
    target.mIvCommentSend = Utils.castView(view, R.id.iv_comment_send, "field 'mIvCommentSend'", ImageView.class);
    mIvCommentSendView = view;
    // Same debounced pattern as the analyze view. Here it keeps a quick double tap from calling
    // sendComment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_comment_anonymous, "field 'mCbAnonymous' and method 'isCheck'");
    target.mCbAnonymous = Utils.castView(view, R.id.cb_comment_anonymous, "field 'mCbAnonymous'", CheckBox.class);
    mCbAnonymousView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.isCheck();
      }
    });
    target.mLlAnonymous = Utils.findRequiredViewAsType(source, R.id.ll_anonymous, "field 'mLlAnonymous'", LinearLayout.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    // Only a listener is bound here. The activity gets no field for this view, so the description
    // mentions just the method.
    view = Utils.findRequiredView(source, R.id.iv_comment_at, "method 'atContacts'");
    mIvCommentAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.atContacts();
      }
    });
    // A tap on this label calls changeCheckBoxState. It is a separate view from the checkbox, so
    // its clicks do not reach the checked-change listener directly.
    view = Utils.findRequiredView(source, R.id.tv_comment_anonymous, "method 'changeCheckBoxState'");
    mTvCommentAnonymousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeCheckBoxState();
      }
    });
    // Listener-only binding like the at view: showMoreHistory runs on a debounced tap, and no
    // field is set.
    view = Utils.findRequiredView(source, R.id.tv_index_history, "method 'showMoreHistory'");
    mTvIndexHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showMoreHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target and then nulls it before any clearing, so a repeated call fails fast with
    // IllegalStateException instead of running the clearing twice.
    WarningDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references into the view hierarchy even while
    // the activity instance itself stays alive.
    target.mTitleBar = null;
    target.mNsv = null;
    target.mTvTitle = null;
    target.mTvLeftOne = null;
    target.mTvLeftTwo = null;
    target.mTvReadCount = null;
    target.mTvOneKey = null;
    target.mTvOneValue = null;
    target.mTvTwoKey = null;
    target.mTvTwoValue = null;
    target.mTvThreeKey = null;
    target.mTvThreeValue = null;
    target.mLl456Container = null;
    target.mTvFourKey = null;
    target.mTvFourValue = null;
    target.mTvFiveKey = null;
    target.mTvFiveValue = null;
    target.mTvSixKey = null;
    target.mTvSixValue = null;
    target.mLlHistoryContainer = null;
    target.mRvHistory = null;
    target.mTvHeaderUpper = null;
    target.mTvHeaderCurrent = null;
    target.mTvHeaderLower = null;
    target.mTvHeaderTimeDeal = null;
    target.mViewHeaderLastVDivider = null;
    target.mTvIndexAnalyze = null;
    target.mTvExplain = null;
    target.mTvSuggestion = null;
    target.mRvCommentList = null;
    target.mEtCommentContent = null;
    target.mIvCommentSend = null;
    target.mCbAnonymous = null;
    target.mLlAnonymous = null;
    target.mProgressDialog = null;

    // Each anonymous listener captures target, so removing it breaks the link from the view back
    // to the activity.
    mTvIndexAnalyzeView.setOnClickListener(null);
    mTvIndexAnalyzeView = null;
    mIvCommentSendView.setOnClickListener(null);
    mIvCommentSendView = null;
    ((CompoundButton) mCbAnonymousView).setOnCheckedChangeListener(null);
    mCbAnonymousView = null;
    mIvCommentAtView.setOnClickListener(null);
    mIvCommentAtView = null;
    mTvCommentAnonymousView.setOnClickListener(null);
    mTvCommentAnonymousView = null;
    mTvIndexHistoryView.setOnClickListener(null);
    mTvIndexHistoryView = null;
  }
}
