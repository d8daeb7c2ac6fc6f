/*
 * Binds a ProcessSendNoticeActivity to its layout. Each required view is found by id in the source
 * view, cast to its expected type and stored in the activity's field, and user actions are routed
 * back to activity methods. The select-all checkbox calls selectAll on every change to its checked
 * state. The department, person and group rows, the select-all label and the attachment row each
 * call their own method on a debounced click. Views that carry listeners are also kept in private
 * fields so that unbind can detach them after it nulls the activity's fields; unbind may run only
 * once.
 */
package com.quadebex.mtym.module.process.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.MyNoScrollWebView;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class ProcessSendNoticeActivity_ViewBinding implements Unbinder {
  private ProcessSendNoticeActivity target;

  /**
   * Held only so that unbind can clear the checked-change listener; the same view is also stored
   * as the activity's mCbSelectAll.
   */
  private View cbSelectAllView;

  private View rlDepartmentView;

  private View rlPersonView;

  private View rlGroupView;

  /**
   * The select-all label has no activity field, only a click handler, so this reference is the
   * only way to detach its listener later.
   */
  private View tvSelectAllView;

  private View rlAttachmentView;

  @UiThread
  public ProcessSendNoticeActivity_ViewBinding(ProcessSendNoticeActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProcessSendNoticeActivity_ViewBinding(final ProcessSendNoticeActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.mWebContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mWebContent'", MyNoScrollWebView.class);
    // Uses findRequiredView and then castView rather than findRequiredViewAsType, because the same
    // view is needed both as a typed field and as the listener host.
    view = Utils.findRequiredView(source, R.id.cb_select_all, "field 'mCbSelectAll' and method 'selectAll'");
    target.mCbSelectAll = Utils.castView(view, R.id.cb_select_all, "field 'mCbSelectAll'", CheckBox.class);
    cbSelectAllView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_department, "field 'mRlDepartment' and method 'selectDepartment'");
    target.mRlDepartment = Utils.castView(view, R.id.rl_department, "field 'mRlDepartment'", RelativeLayout.class);
    rlDepartmentView = view;
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so rapid
    // repeated taps on a row call selectDepartment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDepartment();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_person, "field 'mRlPerson' and method 'selectPerson'");
    target.mRlPerson = Utils.castView(view, R.id.rl_person, "field 'mRlPerson'", RelativeLayout.class);
    rlPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPerson();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_group, "field 'mRlGroup' and method 'selectGroup'");
    target.mRlGroup = Utils.castView(view, R.id.rl_group, "field 'mRlGroup'", RelativeLayout.class);
    rlGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectGroup();
      }
    });
    // The three summary text views, the containers, the dialog, the list and the file label get no
    // listeners; they are only found and stored.
    target.mTvSelectedDepart = Utils.findRequiredViewAsType(source, R.id.tv_selected_department, "field 'mTvSelectedDepart'", TextView.class);
    target.mTvSelectedPerson = Utils.findRequiredViewAsType(source, R.id.tv_selected_person, "field 'mTvSelectedPerson'", TextView.class);
    target.mTvSelectedGroup = Utils.findRequiredViewAsType(source, R.id.tv_selected_group, "field 'mTvSelectedGroup'", TextView.class);
    target.mLlImageAttachContainer = Utils.findRequiredViewAsType(source, R.id.ll_image_attachment_container, "field 'mLlImageAttachContainer'", LinearLayout.class);
    target.mLlDocAttachContainer = Utils.findRequiredViewAsType(source, R.id.ll_doc_attachment_container, "field 'mLlDocAttachContainer'", LinearLayout.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    target.mDocRecyclerView = Utils.findRequiredViewAsType(source, R.id.doc_rv, "field 'mDocRecyclerView'", RecyclerView.class);
    target.mSelectFileText = Utils.findRequiredViewAsType(source, R.id.select_file_tv, "field 'mSelectFileText'", TextView.class);
    // tv_select_all and rl_attachment bind methods only, so they get no activity field and are
    // reachable here only through tvSelectAllView and rlAttachmentView.
    view = Utils.findRequiredView(source, R.id.tv_select_all, "method 'changeCheckBoxState'");
    tvSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeCheckBoxState();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_attachment, "method 'selectAttachment'");
    rlAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAttachment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessSendNoticeActivity target = this.target;
    // Throws on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEtTitle = null;
    target.mWebContent = null;
    target.mCbSelectAll = null;
    target.mRlDepartment = null;
    target.mRlPerson = null;
    target.mRlGroup = null;
    target.mTvSelectedDepart = null;
    target.mTvSelectedPerson = null;
    target.mTvSelectedGroup = null;
    target.mLlImageAttachContainer = null;
    target.mLlDocAttachContainer = null;
    target.mProgressDialog = null;
    target.mDocRecyclerView = null;
    target.mSelectFileText = null;

    ((CompoundButton) cbSelectAllView).setOnCheckedChangeListener(null);
    cbSelectAllView = null;
    rlDepartmentView.setOnClickListener(null);
    rlDepartmentView = null;
    rlPersonView.setOnClickListener(null);
    rlPersonView = null;
    rlGroupView.setOnClickListener(null);
    rlGroupView = null;
    tvSelectAllView.setOnClickListener(null);
    tvSelectAllView = null;
    rlAttachmentView.setOnClickListener(null);
    rlAttachmentView = null;
  }
}
