/*
 * Looks up the views of PersonalSearchFragment's layout inside a given root view, stores them in
 * the fragment's fields, and wires five clickable views to the fragment's handlers through
 * Butterknife's debouncing click listener. The constructor does all the binding in one pass and
 * must run on the UI thread. unbind reverses it by nulling the fragment's view fields and
 * detaching every listener, and it may be called only once per binding.
 */
package com.quadebex.mtym.module.knowledge.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PersonalSearchFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so it also tells unbind whether the bindings are
   * still live.
   */
  private PersonalSearchFragment target;

  /**
   * Kept only so unbind can detach the listener; the fragment's own mIvSearchClear field points to
   * the same view.
   */
  private View ivSearchClear;

  /**
   * These views have no matching fragment field and are held here only so unbind can clear their
   * listeners.
   */
  private View tvSearchCancel;

  private View btnLeft;

  private View btnMiddle;

  private View btnRight;

  @UiThread
  public PersonalSearchFragment_ViewBinding(final PersonalSearchFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws with the quoted field or method name if the id is missing or
    // the view has another type, so a layout change shows up at bind time rather than on first
    // use.
    target.mEtSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
    // This view is both a field and a click target, so it is looked up once untyped and then cast,
    // instead of being found twice.
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'clearEdit'");
    target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
    ivSearchClear = view;
    // After one debounced click fires, further debounced clicks are ignored until a re-enable
    // posted to the main thread runs, so a fast double tap calls clearEdit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearEdit();
      }
    });
    target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
    target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    target.mLlOperation = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'mLlOperation'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'cancelSearch'");
    tvSearchCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSearch();
      }
    });
    // The three operation buttons map to leaving edit mode, deleting the selection and moving the
    // selection; the sub-folder binding wires the same ids to the same handlers.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'cancelEditMode'");
    btnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelEditMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_middle, "method 'multiDelete'");
    btnMiddle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.multiDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'multiMove'");
    btnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.multiMove();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalSearchFragment target = this.target;
    // A second unbind throws instead of silently running again, because the first call already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to its views so they are not held past unbind.
    target.mEtSearchContent = null;
    target.mIvSearchClear = null;
    target.mTvStatistics = null;
    target.mUltraRefreshView = null;
    target.mListView = null;
    target.mProgressDialog = null;
    target.mLlOperation = null;

    // Each anonymous listener captures target, so clearing it removes the last view-to-fragment
    // reference left by this binding.
    ivSearchClear.setOnClickListener(null);
    ivSearchClear = null;
    tvSearchCancel.setOnClickListener(null);
    tvSearchCancel = null;
    btnLeft.setOnClickListener(null);
    btnLeft = null;
    btnMiddle.setOnClickListener(null);
    btnMiddle = null;
    btnRight.setOnClickListener(null);
    btnRight = null;
  }
}
