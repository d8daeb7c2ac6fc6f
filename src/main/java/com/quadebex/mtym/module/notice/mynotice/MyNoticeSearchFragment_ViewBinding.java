package com.quadebex.mtym.module.notice.mynotice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds the views and the cancel and clear clicks of MyNoticeSearchFragment.
 */
public class MyNoticeSearchFragment_ViewBinding implements Unbinder {
  private MyNoticeSearchFragment target;

  private View viewClear;

  private View viewCancel;

  @UiThread
  public MyNoticeSearchFragment_ViewBinding(final MyNoticeSearchFragment target, View source) {
    this.target = target;

    View view;
    target.mEtSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'clearEdit'");
    target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearEdit();
      }
    });
    target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancelSearch'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNoticeSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearchContent = null;
    target.mIvSearchClear = null;
    target.mUltraRefreshView = null;
    target.mListView = null;
    target.mProgressDialog = null;

    viewClear.setOnClickListener(null);
    viewClear = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
