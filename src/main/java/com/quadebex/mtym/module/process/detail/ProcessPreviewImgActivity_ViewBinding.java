/*
 * Connects a ProcessPreviewImgActivity to its layout. The constructor finds the title bar and the
 * preview container by id and stores them in the activity's fields. It also sends clicks on the
 * postal button to the activity's postal method through a debouncing listener. unbind undoes this
 * by nulling the fields and removing the listener, and it may run only once.
 */
package com.quadebex.mtym.module.process.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class ProcessPreviewImgActivity_ViewBinding implements Unbinder {
  private ProcessPreviewImgActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same button it was attached to.
   */
  private View btnPostalView;

  @UiThread
  public ProcessPreviewImgActivity_ViewBinding(ProcessPreviewImgActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProcessPreviewImgActivity_ViewBinding(final ProcessPreviewImgActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLlPreviewContainer = Utils.findRequiredViewAsType(source, R.id.ll_process_img_preview_container, "field 'mLlPreviewContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_postal, "method 'postal'");
    btnPostalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postal();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessPreviewImgActivity target = this.target;
    // The first unbind sets target to null, so a second call throws; callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mLlPreviewContainer = null;

    btnPostalView.setOnClickListener(null);
    btnPostalView = null;
  }
}
