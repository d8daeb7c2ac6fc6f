package com.quadebex.mtym.module.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class NoticeMainActivity_ViewBinding implements Unbinder {
  private NoticeMainActivity target;

  @UiThread
  public NoticeMainActivity_ViewBinding(NoticeMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeMainActivity_ViewBinding(NoticeMainActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.llTab = Utils.findRequiredView(source, R.id.ll_tab, "field 'llTab'");
    target.llNotice = Utils.findRequiredView(source, R.id.ll_notice, "field 'llNotice'");
    target.llApproval = Utils.findRequiredView(source, R.id.ll_approval, "field 'llApproval'");
    target.tvNoticeNum = Utils.findRequiredViewAsType(source, R.id.tv_notice_num, "field 'tvNoticeNum'", TextView.class);
    target.tvApprovalNum = Utils.findRequiredViewAsType(source, R.id.tv_approval_num, "field 'tvApprovalNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mViewPager = null;
    target.llTab = null;
    target.llNotice = null;
    target.llApproval = null;
    target.tvNoticeNum = null;
    target.tvApprovalNum = null;
  }
}
