/*
 * Connects SendNoticeActivity's fields to the views of its layout and routes six views' events to
 * activity methods. The constructor looks up every view. For views that trigger methods it also
 * keeps the view in a private field, so that unbind can later detach their listeners. Five clicks
 * go through DebouncingOnClickListener, which ignores clicks arriving right after another one. The
 * select-all checkbox uses a checked-change listener instead. unbind nulls every activity field
 * and removes every listener, and it may run only once.
 */
package com.quadebex.mtym.module.notice.sendnotice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class SendNoticeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is null after unbind, and unbind uses that to reject a
   * repeat call.
   */
  private SendNoticeActivity target;

  /**
   * These six view fields exist only so unbind can remove the listeners set on them.
   */
  private View cbSelectAllView;

  private View llDepartmentView;

  private View llPersonView;

  private View llGroupView;

  private View tvSelectAllView;

  private View llAttachmentView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs.
   */
  @UiThread
  public SendNoticeActivity_ViewBinding(SendNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendNoticeActivity_ViewBinding(final SendNoticeActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the layout lacks the ID or the view has
    // the wrong type.
    target.cbAddSender = Utils.findRequiredViewAsType(source, R.id.cb_add_sender, "field 'cbAddSender'", CheckBox.class);
    target.etCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'etCompany'", EditText.class);
    target.tvCompanyTime = Utils.findRequiredViewAsType(source, R.id.tv_company_time, "field 'tvCompanyTime'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    // Kept as a plain View because no cast is requested.
    target.llCompany = Utils.findRequiredView(source, R.id.ll_company, "field 'llCompany'");
    View view;
    // The description names both the field and the method, so a missing view's error mentions
    // both.
    view = Utils.findRequiredView(source, R.id.cb_select_all, "field 'mCbSelectAll' and method 'selectAll'");
    target.mCbSelectAll = Utils.castView(view, R.id.cb_select_all, "field 'mCbSelectAll'", CheckBox.class);
    cbSelectAllView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // Fires on every change of checked state, both checking and unchecking, including changes
      // made from code through setChecked. selectAll gets no state argument.
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.selectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_department, "field 'mLlDepartment' and method 'selectDepartment'");
    target.mLlDepartment = Utils.castView(view, R.id.ll_department, "field 'mLlDepartment'", LinearLayout.class);
    llDepartmentView = view;
    // Department, person and group rows each open their own selection method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectDepartment();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_person, "field 'mLlPerson' and method 'selectPerson'");
    target.mLlPerson = Utils.castView(view, R.id.ll_person, "field 'mLlPerson'", LinearLayout.class);
    llPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectPerson();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group, "field 'mLlGroup' and method 'selectGroup'");
    target.mLlGroup = Utils.castView(view, R.id.ll_group, "field 'mLlGroup'", LinearLayout.class);
    llGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectGroup();
      }
    });
    // These three text views are only looked up here. Writing into them happens elsewhere.
    target.mTvSelectedDepart = Utils.findRequiredViewAsType(source, R.id.tv_selected_department, "field 'mTvSelectedDepart'", TextView.class);
    target.mTvSelectedPerson = Utils.findRequiredViewAsType(source, R.id.tv_selected_person, "field 'mTvSelectedPerson'", TextView.class);
    target.mTvSelectedGroup = Utils.findRequiredViewAsType(source, R.id.tv_selected_group, "field 'mTvSelectedGroup'", TextView.class);
    target.mLlImageAttachContainer = Utils.findRequiredViewAsType(source, R.id.ll_image_attachment_container, "field 'mLlImageAttachContainer'", LinearLayout.class);
    target.mLlDocAttachContainer = Utils.findRequiredViewAsType(source, R.id.ll_doc_attachment_container, "field 'mLlDocAttachContainer'", LinearLayout.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    // Kept as a plain View, like llCompany.
    target.mAttachmentLine = Utils.findRequiredView(source, R.id.v_attachment_line, "field 'mAttachmentLine'");
    target.rgLevel = Utils.findRequiredViewAsType(source, R.id.rg_level, "field 'rgLevel'", RadioGroup.class);
    // Bound only to a method, with no activity field, so the view is held solely in
    // tvSelectAllView.
    view = Utils.findRequiredView(source, R.id.tv_select_all, "method 'changeCheckBoxState'");
    tvSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeCheckBoxState();
      }
    });
    // Also bound only to a method; the attachment row triggers selectAttachment.
    view = Utils.findRequiredView(source, R.id.ll_attachment, "method 'selectAttachment'");
    llAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectAttachment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendNoticeActivity target = this.target;
    // Reading and nulling target before clearing the fields makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbAddSender = null;
    target.etCompany = null;
    target.tvCompanyTime = null;
    target.mTitleBar = null;
    target.mEtTitle = null;
    target.mEtContent = null;
    target.llCompany = null;
    target.mCbSelectAll = null;
    target.mLlDepartment = null;
    target.mLlPerson = null;
    target.mLlGroup = null;
    target.mTvSelectedDepart = null;
    target.mTvSelectedPerson = null;
    target.mTvSelectedGroup = null;
    target.mLlImageAttachContainer = null;
    target.mLlDocAttachContainer = null;
    target.mProgressDialog = null;
    target.mAttachmentLine = null;
    target.rgLevel = null;

    ((CompoundButton) cbSelectAllView).setOnCheckedChangeListener(null);
    cbSelectAllView = null;
    // Removing the listeners stops these views from keeping the activity reachable after unbind.
    llDepartmentView.setOnClickListener(null);
    llDepartmentView = null;
    llPersonView.setOnClickListener(null);
    llPersonView = null;
    llGroupView.setOnClickListener(null);
    llGroupView = null;
    tvSelectAllView.setOnClickListener(null);
    tvSelectAllView = null;
    llAttachmentView.setOnClickListener(null);
    llAttachmentView = null;
  }
}
