/*
 * Binds the activity's view fields to views found by id, and clears them again. Each lookup is
 * required and cast to the field's type, so a missing or mistyped view fails at bind time and
 * names the field in the error.
 */
package com.quadebex.mtym.module.hkdss.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class HKDssPlayOnlineActivity_ViewBinding implements Unbinder {
  private HKDssPlayOnlineActivity target;

  /**
   * Uses the window's decor view as the search root, so it must run after the content view is set.
   */
  @UiThread public HKDssPlayOnlineActivity_ViewBinding(HKDssPlayOnlineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HKDssPlayOnlineActivity_ViewBinding(HKDssPlayOnlineActivity target, View source) {
    this.target = target;

    // The string argument names the field in any failure message, and the class argument checks
    // the found view's type.
    target.mTitleBar =
        Utils.findRequiredViewAsType(source, R.id.dss_title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mProgressDialog =
        Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressDialog'", ProgressDialog.class);
    target.mTextureView =
        Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'mTextureView'", TextureView.class);
    target.mPlayHintText =
        Utils.findRequiredViewAsType(source, R.id.result_hint_text, "field 'mPlayHintText'", TextView.class);
    target.mPlayProgressBar =
        Utils.findRequiredViewAsType(source, R.id.progress_bar_play, "field 'mPlayProgressBar'", ProgressBar.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", TextView.class);
    target.btnAttention = Utils.findRequiredViewAsType(source, R.id.btn_attention, "field 'btnAttention'", Button.class);
    target.btnCut = Utils.findRequiredViewAsType(source, R.id.btn_cut, "field 'btnCut'", Button.class);
    target.btnLarge = Utils.findRequiredViewAsType(source, R.id.btn_large, "field 'btnLarge'", Button.class);
    target.mPlayLayout = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'mPlayLayout'", RelativeLayout.class);
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mGroupName'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    HKDssPlayOnlineActivity target = this.target;
    // unbind may run only once. A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call hits the check above.
    this.target = null;

    // Nulls the same twelve fields bound in the constructor so the activity holds no view
    // references afterwards.
    target.mTitleBar = null;
    target.mProgressDialog = null;
    target.mTextureView = null;
    target.mPlayHintText = null;
    target.mPlayProgressBar = null;
    target.mIvPlay = null;
    target.tvChildName = null;
    target.btnAttention = null;
    target.btnCut = null;
    target.btnLarge = null;
    target.mPlayLayout = null;
    target.mGroupName = null;
  }
}
