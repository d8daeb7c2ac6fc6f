/*
 * Connects TabMyFrag to its layout: the constructor looks up five views into the fragment's fields
 * and attaches listeners to ten clickable views that forward to the fragment's click methods, and
 * unbind reverses all of this. Each lookup throws if the id is missing from source or the view has
 * the wrong type, so the layout must contain every id listed here. Because this class assigns the
 * target's fields and calls its methods directly, those fields and methods in TabMyFrag cannot be
 * private.
 */
package com.quadebex.mtym.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.AppTitleBar;

public class TabMyFrag_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind. A null value marks the bindings as cleared.
   */
  private TabMyFrag target;

  /**
   * Each clickable view is kept so that unbind can detach its listener, which would otherwise keep
   * a reference to the fragment.
   */
  private View view2131298148;
  private View view2131298059;
  private View view2131298061;
  private View view2131297949;
  private View view2131297971;
  private View view2131297982;
  private View view2131298009;
  private View view2131297947;
  private View view2131298024;
  private View view2131299296;

  @UiThread
  public TabMyFrag_ViewBinding(final TabMyFrag target, View source) {
    this.target = target;

    View view;
    // The description string only labels the error raised when the view is missing or has the
    // wrong type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", AppTitleBar.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_info_name, "field 'mTvName'", TextView.class);
    target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.tv_info_position, "field 'mTvPosition'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_info_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.cacheSize, "field 'mTvCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_user_info, "method 'showPersonInfo'");
    view2131298148 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap opens
    // one screen instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPersonInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_msg_notify, "method 'showMsgNotify'");
    view2131298059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMsgNotify();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_notify, "method 'showMyNotify'");
    view2131298061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMyNotify();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account_secure, "method 'accountSecureNew'");
    view2131297949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountSecureNew();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bottom_menu, "method 'bottomMenu'");
    view2131297971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'clearCache'");
    view2131297982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'showFeedbackNew'");
    view2131298009 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFeedbackNew();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_us, "method 'showAbouUs'");
    view2131297947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAbouUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "method 'showHelp'");
    view2131298024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'logout'");
    view2131299296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TabMyFrag target = this.target;
    // A second unbind call fails here instead of silently passing. TabMyFrag therefore unbinds
    // once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields are nulled, so the state already counts as
    // cleared while the rest of the teardown runs.
    this.target = null;

    // Nulling the fragment's fields stops them from pointing at views of a destroyed layout.
    target.mTitleBar = null;
    target.mTvName = null;
    target.mTvPosition = null;
    target.mIvAvatar = null;
    target.mTvCacheSize = null;

    // Each listener captures the fragment, so it is removed from the view before the reference is
    // dropped.
    view2131298148.setOnClickListener(null);
    view2131298148 = null;
    view2131298059.setOnClickListener(null);
    view2131298059 = null;
    view2131298061.setOnClickListener(null);
    view2131298061 = null;
    view2131297949.setOnClickListener(null);
    view2131297949 = null;
    view2131297971.setOnClickListener(null);
    view2131297971 = null;
    view2131297982.setOnClickListener(null);
    view2131297982 = null;
    view2131298009.setOnClickListener(null);
    view2131298009 = null;
    view2131297947.setOnClickListener(null);
    view2131297947 = null;
    view2131298024.setOnClickListener(null);
    view2131298024 = null;
    view2131299296.setOnClickListener(null);
    view2131299296 = null;
  }
}
