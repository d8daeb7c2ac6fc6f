/*
 * Binds the approval host fragment's title bar, tab indicator, pager and progress dialog from its
 * root view, and clears them on unbind. The views must exist with these ids and types. A binding
 * can be unbound only once.
 */
package com.quadebex.mtym.module.showroom.judge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.common.widget.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ExhibitionJudgeFragment_ViewBinding implements Unbinder {
  private ExhibitionJudgeFragment target;

  @UiThread
  public ExhibitionJudgeFragment_ViewBinding(ExhibitionJudgeFragment target, View source) {
    // The target is stored first so that unbind() can clear the same fragment's fields.
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", SlowViewPager.class);
    // The progress dialog is bound here as well, because child fragments read it from this
    // fragment.
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibitionJudgeFragment target = this.target;
    // Throws on a repeated unbind instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;
    target.mProgressDialog = null;
  }
}
