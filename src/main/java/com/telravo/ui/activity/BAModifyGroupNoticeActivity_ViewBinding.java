/*
 * Binds the group notice screen's edit field, character counter and title bar into the activity,
 * and clears them in unbind. Binding must finish before unbind, and unbind can run only once per
 * binding.
 */
package com.telravo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class BAModifyGroupNoticeActivity_ViewBinding implements Unbinder {
  private BAModifyGroupNoticeActivity target;

  @UiThread
  public BAModifyGroupNoticeActivity_ViewBinding(BAModifyGroupNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BAModifyGroupNoticeActivity_ViewBinding(BAModifyGroupNoticeActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the layout or the view has another type, so
    // all three views must exist.
    target.etGroupNotice = Utils.findRequiredViewAsType(source, R.id.et_group_desc, "field 'etGroupNotice'", EditText.class);
    target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tvTextCount'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BAModifyGroupNoticeActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etGroupNotice = null;
    target.tvTextCount = null;
    target.mTitleBar = null;
  }
}
