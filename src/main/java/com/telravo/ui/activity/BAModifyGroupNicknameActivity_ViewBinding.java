/*
 * Binds the group nickname screen's edit field and title bar into the activity's fields, and
 * clears them again in unbind. The one-argument constructor looks the views up under the activity
 * window's decor view. unbind can run only once per binding: a second call finds the target
 * already null and throws.
 */
package com.telravo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ClearEditText;
import com.quadebex.mtym.common.widget.TitleBar;

public class BAModifyGroupNicknameActivity_ViewBinding implements Unbinder {
  private BAModifyGroupNicknameActivity target;

  @UiThread
  public BAModifyGroupNicknameActivity_ViewBinding(BAModifyGroupNicknameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BAModifyGroupNicknameActivity_ViewBinding(BAModifyGroupNicknameActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type, so the layout must hold both views.
    target.etGroupNickName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupNickName'", ClearEditText.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BAModifyGroupNicknameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etGroupNickName = null;
    target.mTitleBar = null;
  }
}
