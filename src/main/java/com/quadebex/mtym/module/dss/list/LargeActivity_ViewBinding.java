/*
 * Connects LargeActivity's view fields to the views with matching ids and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view, and the two-argument
 * one searches any root it is given. Each lookup fails if the view is missing or, for typed
 * fields, has the wrong type.
 */
package com.quadebex.mtym.module.dss.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.uc.PlayWindow;
import com.quadebex.mtym.R;

public class LargeActivity_ViewBinding implements Unbinder {
    private LargeActivity target;

    @UiThread
    public LargeActivity_ViewBinding(LargeActivity target) {
        // Uses the whole window as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LargeActivity_ViewBinding(LargeActivity target, View source) {
        this.target = target;

        target.playWindow = Utils.findRequiredViewAsType(source, R.id.play_window, "field 'playWindow'", PlayWindow.class);
        target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
        target.iv_attention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'iv_attention'", ImageView.class);
        target.iv_cut = Utils.findRequiredViewAsType(source, R.id.iv_cut, "field 'iv_cut'", ImageView.class);
        target.iv_large = Utils.findRequiredViewAsType(source, R.id.iv_large, "field 'iv_large'", ImageView.class);
        target.rl_play = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rl_play'", RelativeLayout.class);
        target.rldown = Utils.findRequiredViewAsType(source, R.id.rl_down, "field 'rldown'", RelativeLayout.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.iv_moren = Utils.findRequiredViewAsType(source, R.id.iv_moren, "field 'iv_moren'", ImageView.class);
        // Kept as a plain View, so no type check is done for this field.
        target.frame_layout = Utils.findRequiredView(source, R.id.frame_layout, "field 'frame_layout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LargeActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so the guard above catches any repeat call.
        this.target = null;

        target.playWindow = null;
        target.iv_play = null;
        target.iv_attention = null;
        target.iv_cut = null;
        target.iv_large = null;
        target.rl_play = null;
        target.rldown = null;
        target.iv_back = null;
        target.iv_moren = null;
        target.frame_layout=null;
    }
}
