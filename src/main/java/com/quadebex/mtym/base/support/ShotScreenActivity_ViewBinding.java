/*
 * Finds the views of a ShotScreenActivity layout, stores them in the activity's fields and routes
 * clicks on seven views to activity methods, using ButterKnife helpers. The constructor does all
 * binding at once from a root view, which defaults to the window's decor view. Every view with a
 * click handler is also kept in a private field so unbind can detach its listener later. After
 * unbind the binding cannot be used again.
 */
package com.quadebex.mtym.base.support;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

public class ShotScreenActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it also marks whether the bindings have already been cleared.
   */
  private ShotScreenActivity target;

  /**
   * The seven view fields hold the click targets, including four with no activity field, so unbind
   * can remove their listeners.
   */
  private View viewPaintUndo;

  private View viewPaintClear;

  private View viewVoiceLayout;

  private View viewPaintColor;

  private View viewPaintStroke;

  private View viewVoice;

  private View viewDismissVoiceLayout;

  @UiThread
  public ShotScreenActivity_ViewBinding(ShotScreenActivity target) {
    // Searches the whole window content, so the activity's layout must already be set; otherwise
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShotScreenActivity_ViewBinding(final ShotScreenActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text is used in that error message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mPaintView = Utils.findRequiredViewAsType(source, R.id.paint_view, "field 'mPaintView'", PaintView.class);
    target.mIvColor = Utils.findRequiredViewAsType(source, R.id.iv_paint_color, "field 'mIvColor'", ImageView.class);
    target.mIvStroke = Utils.findRequiredViewAsType(source, R.id.iv_paint_stroke, "field 'mIvStroke'", ImageView.class);
    target.mIvUndo = Utils.findRequiredViewAsType(source, R.id.iv_paint_undo, "field 'mIvUndo'", ImageView.class);
    target.mIvClear = Utils.findRequiredViewAsType(source, R.id.iv_paint_clear, "field 'mIvClear'", ImageView.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_paint_undo, "field 'mLlPaintUndo' and method 'setUndo'");
    target.mLlPaintUndo = Utils.castView(view, R.id.ll_paint_undo, "field 'mLlPaintUndo'", LinearLayout.class);
    viewPaintUndo = view;
    // The debouncing listener ignores further clicks until the main thread re-enables clicks, so a
    // quick double tap calls setUndo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setUndo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_paint_clear, "field 'mLlPaintClear' and method 'setClear'");
    target.mLlPaintClear = Utils.castView(view, R.id.ll_paint_clear, "field 'mLlPaintClear'", LinearLayout.class);
    viewPaintClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setClear();
      }
    });
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    // Kept as a plain View, since only its click matters; the clicked view is passed on to
    // sendVoiceClick.
    view = Utils.findRequiredView(source, R.id.voiceLayout, "field 'voiceLayout' and method 'sendVoiceClick'");
    target.voiceLayout = view;
    viewVoiceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendVoiceClick(v);
      }
    });
    target.voiceBtn = Utils.findRequiredViewAsType(source, R.id.voiceBtn, "field 'voiceBtn'", ImageView.class);
    target.voiceRecyclerView = Utils.findRequiredViewAsType(source, R.id.voiceRecyclerView, "field 'voiceRecyclerView'", RecyclerView.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.progressLayout, "field 'progressLayout'");
    // Bound only for its click, so the error text names just the method.
    view = Utils.findRequiredView(source, R.id.ll_paint_color, "method 'setPaintColor'");
    viewPaintColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPaintColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_paint_stroke, "method 'setStroke'");
    viewPaintStroke = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setStroke();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_voice, "method 'voiceClick'");
    viewVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.voiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dismissVoiceLayoutBtn, "method 'dismissVoiceClick'");
    viewDismissVoiceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissVoiceClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShotScreenActivity target = this.target;
    // Checking and then nulling target makes a second unbind fail fast instead of touching fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these lets the activity drop its view references once the layout is torn down.
    target.mTitleBar = null;
    target.mPaintView = null;
    target.mIvColor = null;
    target.mIvStroke = null;
    target.mIvUndo = null;
    target.mIvClear = null;
    target.mLlPaintUndo = null;
    target.mLlPaintClear = null;
    target.mProgressDialog = null;
    target.voiceLayout = null;
    target.voiceBtn = null;
    target.voiceRecyclerView = null;
    target.progressLayout = null;

    // The anonymous listeners capture target, so they are removed before the views are released to
    // stop them referring to the activity.
    viewPaintUndo.setOnClickListener(null);
    viewPaintUndo = null;
    viewPaintClear.setOnClickListener(null);
    viewPaintClear = null;
    viewVoiceLayout.setOnClickListener(null);
    viewVoiceLayout = null;
    viewPaintColor.setOnClickListener(null);
    viewPaintColor = null;
    viewPaintStroke.setOnClickListener(null);
    viewPaintStroke = null;
    viewVoice.setOnClickListener(null);
    viewVoice = null;
    viewDismissVoiceLayout.setOnClickListener(null);
    viewDismissVoiceLayout = null;
  }
}
