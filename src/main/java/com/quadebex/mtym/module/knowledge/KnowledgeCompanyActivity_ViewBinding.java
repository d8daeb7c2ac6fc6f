/*
 * Attaches four views from an activity's layout to the KnowledgeCompanyActivity fields and
 * detaches them again. The one-argument constructor searches the window's decor view, so it must
 * run after the content view is set. Each lookup throws if its id is missing or the view has
 * another type, and unbind may be called only once per binding.
 */
package com.quadebex.mtym.module.knowledge;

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

public class KnowledgeCompanyActivity_ViewBinding implements Unbinder {
  private KnowledgeCompanyActivity target;

  @UiThread
  public KnowledgeCompanyActivity_ViewBinding(KnowledgeCompanyActivity target) {
    // Searching from the decor view lets the lookups reach any view in the window, including the
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KnowledgeCompanyActivity_ViewBinding(KnowledgeCompanyActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", SlowViewPager.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeCompanyActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target before clearing the fields is what makes a second unbind call fail the check
    // above.
    this.target = null;

    // Dropping these references leaves the activity holding no views after unbind.
    target.mTitleBar = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;
    target.mProgressDialog = null;
  }
}
