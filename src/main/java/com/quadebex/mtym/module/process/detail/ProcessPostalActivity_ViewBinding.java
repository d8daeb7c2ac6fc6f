/*
 * Binds the annotation screen's views to ProcessPostalActivity's fields and wires four click areas
 * (undo, clear, color, stroke) to its methods. The constructor looks up each view under the given
 * root, failing on a missing or wrongly typed one, and keeps the clickable views so unbind can
 * detach their listeners. unbind clears the activity's fields and listeners and may run once per
 * binding.
 */
package com.quadebex.mtym.module.process.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsavik.paintview.PaintView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class ProcessPostalActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already cleared.
   */
  private ProcessPostalActivity target;

  private View undoView;

  private View clearView;

  private View colorView;

  private View strokeView;

  @UiThread
  public ProcessPostalActivity_ViewBinding(ProcessPostalActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProcessPostalActivity_ViewBinding(final ProcessPostalActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mPaintView = Utils.findRequiredViewAsType(source, R.id.paint_view, "field 'mPaintView'", PaintView.class);
    target.mIvColor = Utils.findRequiredViewAsType(source, R.id.iv_paint_color, "field 'mIvColor'", ImageView.class);
    target.mIvStroke = Utils.findRequiredViewAsType(source, R.id.iv_paint_stroke, "field 'mIvStroke'", ImageView.class);
    target.mIvUndo = Utils.findRequiredViewAsType(source, R.id.iv_paint_undo, "field 'mIvUndo'", ImageView.class);
    target.mIvClear = Utils.findRequiredViewAsType(source, R.id.iv_paint_clear, "field 'mIvClear'", ImageView.class);
    // ll_paint_undo is both a field and a click target, so it is found once as a plain View and
    // then cast; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.ll_paint_undo, "field 'mLlPaintUndo' and method 'setUndo'");
    target.mLlPaintUndo = Utils.castView(view, R.id.ll_paint_undo, "field 'mLlPaintUndo'", LinearLayout.class);
    undoView = view;
    // Clicks arrive through doClick; the debouncing listener drops rapid repeats before they reach
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUndo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_paint_clear, "field 'mLlPaintClear' and method 'setClear'");
    target.mLlPaintClear = Utils.castView(view, R.id.ll_paint_clear, "field 'mLlPaintClear'", LinearLayout.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClear();
      }
    });
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    // The color and stroke areas have a method but no field, so the view is kept here only to
    // unhook its listener later.
    view = Utils.findRequiredView(source, R.id.ll_paint_color, "method 'setPaintColor'");
    colorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPaintColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_paint_stroke, "method 'setStroke'");
    strokeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setStroke();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessPostalActivity target = this.target;
    // A second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPaintView = null;
    target.mIvColor = null;
    target.mIvStroke = null;
    target.mIvUndo = null;
    target.mIvClear = null;
    target.mLlPaintUndo = null;
    target.mLlPaintClear = null;
    target.mProgressDialog = null;

    // Removing the listeners drops the views' references to the anonymous classes that hold the
    // activity.
    undoView.setOnClickListener(null);
    undoView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    colorView.setOnClickListener(null);
    colorView = null;
    strokeView.setOnClickListener(null);
    strokeView = null;
  }
}
