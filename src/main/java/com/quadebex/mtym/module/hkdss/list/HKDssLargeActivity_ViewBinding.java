/*
 * Connects HKDssLargeActivity's ten annotated view fields to its layout and releases them again.
 * The one-argument constructor takes the activity window's decor view as the search root and
 * delegates to the two-argument one, which resolves each id with a required lookup. unbind nulls
 * the same ten fields and drops the activity reference, so it can run only once.
 */
package com.quadebex.mtym.module.hkdss.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class HKDssLargeActivity_ViewBinding implements Unbinder {
  private HKDssLargeActivity target;

  @UiThread
  public HKDssLargeActivity_ViewBinding(HKDssLargeActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the content layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HKDssLargeActivity_ViewBinding(HKDssLargeActivity target, View source) {
    this.target = target;

    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'mTextureView'", TextureView.class);
    // mPbPlay and mRlPlay are declared as plain View, so they need no type check and use
    // findRequiredView.
    target.mPbPlay = Utils.findRequiredView(source, R.id.progress_bar_play, "field 'mPbPlay'");
    target.mTvResultHint = Utils.findRequiredViewAsType(source, R.id.result_hint_text, "field 'mTvResultHint'", TextView.class);
    target.mRlPlay = Utils.findRequiredView(source, R.id.rl_play, "field 'mRlPlay'");
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    target.mtvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'mtvChildName'", TextView.class);
    target.mIvAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'mIvAttention'", ImageView.class);
    target.mIvCut = Utils.findRequiredViewAsType(source, R.id.iv_cut, "field 'mIvCut'", ImageView.class);
    target.mIvLarge = Utils.findRequiredViewAsType(source, R.id.iv_large, "field 'mIvLarge'", ImageView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HKDssLargeActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextureView = null;
    target.mPbPlay = null;
    target.mTvResultHint = null;
    target.mRlPlay = null;
    target.mIvPlay = null;
    target.mtvChildName = null;
    target.mIvAttention = null;
    target.mIvCut = null;
    target.mIvLarge = null;
    target.mIvBack = null;
  }
}
