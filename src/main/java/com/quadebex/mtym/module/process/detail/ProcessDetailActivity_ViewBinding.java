/*
 * Binds the views of the process detail layout into fields of ProcessDetailActivity and wires its
 * click handlers, then undoes both in unbind. The constructor looks up each view by resource id
 * under the source view; a missing required view fails the lookup with an error naming the field
 * or method in the description string. Every view that gets a listener is also kept in a field of
 * this class, so unbind can detach the listener later. Clicks go through debouncing listeners to
 * the activity's zhihui, entrust, postal, audit, clickBackFlow and discuss methods. unbind may run
 * once only, and a second call throws.
 */
package com.quadebex.mtym.module.process.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.common.widget.VoiceReadButton;

public class ProcessDetailActivity_ViewBinding implements Unbinder {
  private ProcessDetailActivity target;

  /**
   * Each view field here holds one view that was given a click listener in the constructor. unbind
   * uses it to clear that listener and then drops the reference.
   */
  private View view2131296839;

  private View view2131298465;

  private View view2131299975;

  private View view2131297223;

  private View view2131296956;

  private View view2131296898;

  private View view2131296912;

  private View view2131297165;

  /**
   * This constructor uses the window's decor view as the search root, so lookups cover the whole
   * activity window. The activity must already have its content view set.
   */
  @UiThread
  public ProcessDetailActivity_ViewBinding(ProcessDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProcessDetailActivity_ViewBinding(final ProcessDetailActivity target, View source) {
    this.target = target;

    // Scratch holder that is reused for each clickable view before it is stored in its own field.
    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLlProcess = Utils.findRequiredViewAsType(source, R.id.ll_process, "field 'mLlProcess'", LinearLayout.class);
    target.mTvTitlePart1 = Utils.findRequiredViewAsType(source, R.id.tv_title_part1, "field 'mTvTitlePart1'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_process_sub_title, "field 'mTvSubTitle'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_process_type, "field 'mTvType'", TextView.class);
    target.mTvTo = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'mTvTo'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'mTvFrom'", TextView.class);
    target.mIvReply = Utils.findRequiredViewAsType(source, R.id.iv_process_reply, "field 'mIvReply'", ImageView.class);
    target.mIvFile = Utils.findRequiredViewAsType(source, R.id.iv_process_file, "field 'mIvFile'", ImageView.class);
    target.mTvContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_process_content_title, "field 'mTvContentTitle'", TextView.class);
    target.mWvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mWvContent'", WebView.class);
    target.mTvCreateName = Utils.findRequiredViewAsType(source, R.id.tv_process_create_name, "field 'mTvCreateName'", TextView.class);
    // Bound as a plain View with no cast, because only View methods are needed on it. The same
    // applies to llAnnex, llFile, mAllBtns, mBtns and mBackFlow.
    target.llSender = Utils.findRequiredView(source, R.id.ll_process_sender, "field 'llSender'");
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llAnnex = Utils.findRequiredView(source, R.id.ll_annex, "field 'llAnnex'");
    target.mLlListAnnex = Utils.findRequiredViewAsType(source, R.id.ll_list_annex, "field 'mLlListAnnex'", LinearLayout.class);
    target.llFile = Utils.findRequiredView(source, R.id.ll_file, "field 'llFile'");
    target.mLlListFile = Utils.findRequiredViewAsType(source, R.id.ll_list_file, "field 'mLlListFile'", LinearLayout.class);
    target.mRvFlow = Utils.findRequiredViewAsType(source, R.id.rv_flow, "field 'mRvFlow'", RecyclerView.class);
    target.mAllBtns = Utils.findRequiredView(source, R.id.all_btns_ll, "field 'mAllBtns'");
    target.mBtns = Utils.findRequiredView(source, R.id.btns_ll, "field 'mBtns'");
    target.mVoiceReadButton = Utils.findRequiredViewAsType(source, R.id.voice_read, "field 'mVoiceReadButton'", VoiceReadButton.class);
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", ImageView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", ImageView.class);
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tvChat'", ImageView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", ImageView.class);
    target.llContactType = Utils.findRequiredViewAsType(source, R.id.ll_contact_type, "field 'llContactType'", LinearLayout.class);
    target.mDiscussMsg = Utils.findRequiredViewAsType(source, R.id.msg_tv1, "field 'mDiscussMsg'", TextView.class);
    target.mDiscussMsg1 = Utils.findRequiredViewAsType(source, R.id.msg1_tv1, "field 'mDiscussMsg1'", TextView.class);
    target.mZhihuiren = Utils.findRequiredViewAsType(source, R.id.zhihuiren_img, "field 'mZhihuiren'", ImageView.class);
    // btn_zhihui is both bound to a field and clicked through to a method, so the description
    // names both and a failed lookup reports both uses.
    view = Utils.findRequiredView(source, R.id.btn_zhihui, "field 'mZhihuiBtn' and method 'zhihui'");
    // castView checks that the view already found is a Button before assigning it. A view of
    // another type fails here, not later.
    target.mZhihuiBtn = Utils.castView(view, R.id.btn_zhihui, "field 'mZhihuiBtn'", Button.class);
    view2131296956 = view;
    // The debouncing listener drops repeat taps that arrive before the previous click has settled,
    // so a double tap reaches zhihui only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zhihui(p0);
      }
    });
    target.mBackFlow = Utils.findRequiredView(source, R.id.back_flow_rl, "field 'mBackFlow'");
    target.mZhihuiwo = Utils.findRequiredViewAsType(source, R.id.zhihuiwo_img, "field 'mZhihuiwo'", ImageView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    // This view only forwards clicks and is not exposed as a field on the activity.
    view = Utils.findRequiredView(source, R.id.entrust_rl_a, "method 'entrust'");
    view2131297223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entrust();
      }
    });
    view = Utils.findRequiredView(source, R.id.postal_rl_a, "method 'postal'");
    view2131298465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postal();
      }
    });
    view = Utils.findRequiredView(source, R.id.audit_rl_a, "method 'audit'");
    view2131296839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audit();
      }
    });
    // A second view also routes to zhihui. The clicked view is passed in, so the activity can tell
    // btn_zhihui and zhihui_rl_a apart.
    view = Utils.findRequiredView(source, R.id.zhihui_rl_a, "method 'zhihui'");
    view2131299975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zhihui(p0);
      }
    });
    // clickBackFlow receives the clicked view, unlike discuss, entrust, postal and audit, which
    // take no argument.
    view = Utils.findRequiredView(source, R.id.btn_back_flow, "method 'clickBackFlow'");
    view2131296898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackFlow(p0);
      }
    });
    // Both btn_discuss and discuss_rl_a call discuss() with no argument, so the method cannot tell
    // which one was tapped.
    view = Utils.findRequiredView(source, R.id.btn_discuss, "method 'discuss'");
    view2131296912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discuss();
      }
    });
    view = Utils.findRequiredView(source, R.id.discuss_rl_a, "method 'discuss'");
    view2131297165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discuss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local variable and the field is nulled before anything else is
    // cleared. A second unbind then hits the null check and throws instead of touching views
    // twice.
    ProcessDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field on the activity is nulled, so it holds no view references once unbinding
    // is done.
    target.mTitleBar = null;
    target.mLlProcess = null;
    target.mTvTitlePart1 = null;
    target.mTvSubTitle = null;
    target.mTvType = null;
    target.mTvTo = null;
    target.mTvDate = null;
    target.mTvFrom = null;
    target.mIvReply = null;
    target.mIvFile = null;
    target.mTvContentTitle = null;
    target.mWvContent = null;
    target.mTvCreateName = null;
    target.llSender = null;
    target.tvCompanyName = null;
    target.tvTime = null;
    target.llAnnex = null;
    target.mLlListAnnex = null;
    target.llFile = null;
    target.mLlListFile = null;
    target.mRvFlow = null;
    target.mAllBtns = null;
    target.mBtns = null;
    target.mVoiceReadButton = null;
    target.tvCall = null;
    target.tvMsg = null;
    target.tvChat = null;
    target.tvVideo = null;
    target.llContactType = null;
    target.mDiscussMsg = null;
    target.mDiscussMsg1 = null;
    target.mZhihuiren = null;
    target.mZhihuiBtn = null;
    target.mBackFlow = null;
    target.mZhihuiwo = null;
    target.mProgressDialog = null;

    // Listeners are removed before the references are dropped. Each anonymous listener captures
    // the activity, so a listener left on a view would keep the activity reachable from that view.
    view2131296956.setOnClickListener(null);
    view2131296956 = null;
    view2131297223.setOnClickListener(null);
    view2131297223 = null;
    view2131298465.setOnClickListener(null);
    view2131298465 = null;
    view2131296839.setOnClickListener(null);
    view2131296839 = null;
    view2131299975.setOnClickListener(null);
    view2131299975 = null;
    view2131296898.setOnClickListener(null);
    view2131296898 = null;
    view2131296912.setOnClickListener(null);
    view2131296912 = null;
    view2131297165.setOnClickListener(null);
    view2131297165 = null;
  }
}
