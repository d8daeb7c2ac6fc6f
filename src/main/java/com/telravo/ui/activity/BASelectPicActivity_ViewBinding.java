/*
 * Binds BASelectPicActivity's views and clicks. The constructor looks up each required view in a
 * source view and stores it in the activity's package-private fields. It gives the eight tiles and
 * the ensure button listeners that forward to the activity's onClick, and keeps those views in its
 * own fields so unbind can remove the listeners. unbind clears the activity's fields and the
 * listeners; it may run once, and a second call throws.
 */
package com.telravo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class BASelectPicActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which makes a second unbind fail.
   */
  private BASelectPicActivity target;

  /**
   * Views holding a listener, kept only so unbind can detach them.
   */
  private View clickPic1;
  private View clickPic2;
  private View clickPic3;
  private View clickPic4;
  private View clickPic5;
  private View clickPic6;
  private View clickPic7;
  private View clickPic8;
  private View clickEnsure;

  @UiThread
  public BASelectPicActivity_ViewBinding(BASelectPicActivity target) {
    // Uses the window's decor view as the source. The activity binds right after setContentView,
    // so the layout is already inside it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BASelectPicActivity_ViewBinding(final BASelectPicActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.ivSelectedPic = Utils.findRequiredViewAsType(source, R.id.iv_selected_pic, "field 'ivSelectedPic'", ImageView.class);
    View clickPic1ed;
    // The same view is both the ivDefaultPic1 field and a click source, so it is looked up once
    // and then cast to ImageView.
    clickPic1ed = Utils.findRequiredView(source, R.id.iv_default_pic_1, "field 'ivDefaultPic1' and method 'onClick'");
    target.ivDefaultPic1 = Utils.castView(clickPic1ed, R.id.iv_default_pic_1, "field 'ivDefaultPic1'", ImageView.class);
    this.clickPic1 = clickPic1ed;
    // DebouncingOnClickListener ignores a second click that arrives before the main thread
    // re-enables it, so a double tap does not call onClick twice.
    clickPic1ed.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor parameter, not this.target, so clearing the field
        // does not stop it; unbind removes the listener instead.
        target.onClick(v);
      }
    });
    View clickPic2ed;
    clickPic2ed = Utils.findRequiredView(source, R.id.iv_default_pic_2, "field 'ivDefaultPic2' and method 'onClick'");
    target.ivDefaultPic2 = Utils.castView(clickPic2ed, R.id.iv_default_pic_2, "field 'ivDefaultPic2'", ImageView.class);
    this.clickPic2 = clickPic2ed;
    clickPic2ed.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View clickPic3ed;
    clickPic3ed = Utils.findRequiredView(source, R.id.iv_default_pic_3, "field 'ivDefaultPic3' and method 'onClick'");
    target.ivDefaultPic3 = Utils.castView(clickPic3ed, R.id.iv_default_pic_3, "field 'ivDefaultPic3'", ImageView.class);
    this.clickPic3 = clickPic3ed;
    clickPic3ed.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View clickPic4ed;
    clickPic4ed = Utils.findRequiredView(source, R.id.iv_default_pic_4, "field 'ivDefaultPic4' and method 'onClick'");
    target.ivDefaultPic4 = Utils.castView(clickPic4ed, R.id.iv_default_pic_4, "field 'ivDefaultPic4'", ImageView.class);
    this.clickPic4 = clickPic4ed;
    clickPic4ed.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View clickPic5ed;
    clickPic5ed = Utils.findRequiredView(source, R.id.iv_default_pic_5, "field 'ivDefaultPic5' and method 'onClick'");
    target.ivDefaultPic5 = Utils.castView(clickPic5ed, R.id.iv_default_pic_5, "field 'ivDefaultPic5'", ImageView.class);
    this.clickPic5 = clickPic5ed;
    clickPic5ed.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View clickPic6ed;
    clickPic6ed = Utils.findRequiredView(source, R.id.iv_default_pic_6, "field 'ivDefaultPic6' and method 'onClick'");
    target.ivDefaultPic6 = Utils.castView(clickPic6ed, R.id.iv_default_pic_6, "field 'ivDefaultPic6'", ImageView.class);
    this.clickPic6 = clickPic6ed;
    clickPic6ed.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View clickPic7ed;
    clickPic7ed = Utils.findRequiredView(source, R.id.iv_default_pic_7, "field 'ivDefaultPic7' and method 'onClick'");
    target.ivDefaultPic7 = Utils.castView(clickPic7ed, R.id.iv_default_pic_7, "field 'ivDefaultPic7'", ImageView.class);
    this.clickPic7 = clickPic7ed;
    clickPic7ed.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View clickPic8ed;
    clickPic8ed = Utils.findRequiredView(source, R.id.iv_default_pic_8, "field 'ivDefaultPic8' and method 'onClick'");
    target.ivDefaultPic8 = Utils.castView(clickPic8ed, R.id.iv_default_pic_8, "field 'ivDefaultPic8'", ImageView.class);
    this.clickPic8 = clickPic8ed;
    clickPic8ed.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title bar is bound as a field only and gets no listener.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    View clickEnsured;
    // The ensure button has no field in the activity; only its click is bound.
    clickEnsured = Utils.findRequiredView(source, R.id.btn_ensure_btn, "method 'onClick'");
    this.clickEnsure = clickEnsured;
    clickEnsured.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field and nulls it first, so a repeated unbind throws IllegalStateException
    // instead of clearing twice.
    BASelectPicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound view in the activity, so the activity no longer holds them after
    // unbinding.
    target.ivSelectedPic = null;
    target.ivDefaultPic1 = null;
    target.ivDefaultPic2 = null;
    target.ivDefaultPic3 = null;
    target.ivDefaultPic4 = null;
    target.ivDefaultPic5 = null;
    target.ivDefaultPic6 = null;
    target.ivDefaultPic7 = null;
    target.ivDefaultPic8 = null;
    target.mTitleBar = null;

    // Each listener holds the activity, so it is detached before the view reference is dropped.
    this.clickPic1.setOnClickListener(null);
    this.clickPic1 = null;
    this.clickPic2.setOnClickListener(null);
    this.clickPic2 = null;
    this.clickPic3.setOnClickListener(null);
    this.clickPic3 = null;
    this.clickPic4.setOnClickListener(null);
    this.clickPic4 = null;
    this.clickPic5.setOnClickListener(null);
    this.clickPic5 = null;
    this.clickPic6.setOnClickListener(null);
    this.clickPic6 = null;
    this.clickPic7.setOnClickListener(null);
    this.clickPic7 = null;
    this.clickPic8.setOnClickListener(null);
    this.clickPic8 = null;
    this.clickEnsure.setOnClickListener(null);
    this.clickEnsure = null;
  }
}
