/*
 * Wires the image-to-text activity's view fields to views found by resource id, and clears them
 * again on unbind. Either constructor does all lookups at once, and the single-argument form
 * searches the activity's whole window. The binding keeps the activity until unbind() runs, and
 * unbind() may run only once per binding.
 */
package com.quadebex.mtym.module.image2text;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.CenterDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class Image2TextActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null afterwards marks the bindings as cleared.
   */
  private Image2TextActivity target;

  @UiThread
  public Image2TextActivity_ViewBinding(Image2TextActivity target) {
    // The decor view is the window's root, so every id in the activity's layout is reachable from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Image2TextActivity_ViewBinding(Image2TextActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when source lacks the id or the view has another type,
    // so layout changes surface here.
    target.activityGraphicTitlebar = Utils.findRequiredViewAsType(source, R.id.activity_graphic_titlebar, "field 'activityGraphicTitlebar'", TitleBar.class);
    target.activityGraphicClose = Utils.findRequiredViewAsType(source, R.id.activity_graphic_close, "field 'activityGraphicClose'", ImageView.class);
    target.activityGraphicResult = Utils.findRequiredViewAsType(source, R.id.activity_graphic_result, "field 'activityGraphicResult'", EditText.class);
    target.activityGraphicDialog = Utils.findRequiredViewAsType(source, R.id.activity_graphic_dialog, "field 'activityGraphicDialog'", CenterDialog.class);
    target.activityGraphicBottom = Utils.findRequiredViewAsType(source, R.id.activity_graphic_bottom, "field 'activityGraphicBottom'", LinearLayout.class);
    target.RLAlbum = Utils.findRequiredViewAsType(source, R.id.RL_album, "field 'RLAlbum'", RelativeLayout.class);
    target.RLTakephone = Utils.findRequiredViewAsType(source, R.id.RL_takephone, "field 'RLTakephone'", RelativeLayout.class);
    target.activityGraphicContent = Utils.findRequiredViewAsType(source, R.id.activity_graphic_content, "field 'activityGraphicContent'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Image2TextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, so the activity keeps no view references.
    target.activityGraphicTitlebar = null;
    target.activityGraphicClose = null;
    target.activityGraphicResult = null;
    target.activityGraphicDialog = null;
    target.activityGraphicBottom = null;
    target.RLAlbum = null;
    target.RLTakephone = null;
    target.activityGraphicContent = null;
  }
}
