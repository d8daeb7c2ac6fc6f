/*
 * Binds the group-chat settings activity's title bar, member-list containers and text views to its
 * fields, and clears them on unbind. The same generated-binding pattern is used: a constructor
 * finds every view under one root, and unbind() reverses it exactly once.
 */
package com.telravo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class BAChatToGroupSettingsActivity_ViewBinding implements Unbinder {
  private BAChatToGroupSettingsActivity target;

  @UiThread
  public BAChatToGroupSettingsActivity_ViewBinding(BAChatToGroupSettingsActivity target) {
    // Passing the decor view makes every ID below resolve against the full activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BAChatToGroupSettingsActivity_ViewBinding(BAChatToGroupSettingsActivity target,
      View source) {
    this.target = target;

    // The layout ID is plural while the field name is singular; both must stay as written for the
    // lookup and its error text to match.
    target.tvAllMemberTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_members_title, "field 'tvAllMemberTitle'", TextView.class);
    target.tvGroupMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_group_member_count, "field 'tvGroupMemberCount'", TextView.class);
    target.tvExitGroup = Utils.findRequiredViewAsType(source, R.id.tv_exit_group, "field 'tvExitGroup'", TextView.class);
    target.llGroupMemberPhotos = Utils.findRequiredViewAsType(source, R.id.ll_group_member_photos, "field 'llGroupMemberPhotos'", LinearLayout.class);
    target.llGroupMembers = Utils.findRequiredViewAsType(source, R.id.ll_group_members, "field 'llGroupMembers'", LinearLayout.class);
    // Each required lookup throws, with the quoted field name in the message, when the view is
    // absent or of the wrong class.
    target.llOwnerFun = Utils.findRequiredViewAsType(source, R.id.ll_owner_fun, "field 'llOwnerFun'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BAChatToGroupSettingsActivity target = this.target;
    // The null check makes unbinding one-shot, and a repeated call is reported instead of ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAllMemberTitle = null;
    target.tvGroupMemberCount = null;
    target.tvExitGroup = null;
    target.llGroupMemberPhotos = null;
    target.llGroupMembers = null;
    target.llOwnerFun = null;
    target.mTitleBar = null;
  }
}
