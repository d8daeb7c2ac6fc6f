/*
 * ButterKnife binding for ChatRecordMenuActivity. The constructor looks up the three option views
 * and the background view, assigns the three activity fields and wires debounced click listeners
 * to the matching handlers. It keeps its own reference to each view so that unbind can detach the
 * listeners and null every reference. unbind can succeed only once per binding.
 */
package com.quadebex.mtym.module.chat.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class ChatRecordMenuActivity_ViewBinding implements Unbinder {
  private ChatRecordMenuActivity target;

  /**
   * Kept only so that unbind can remove this view's listener.
   */
  private View view2131297096;

  private View view2131298795;

  private View view2131299873;

  private View view2131297083;

  @UiThread
  public ChatRecordMenuActivity_ViewBinding(ChatRecordMenuActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatRecordMenuActivity_ViewBinding(final ChatRecordMenuActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description text names the field and method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.copy_layout, "field 'mCopyLayout' and method 'copyClick'");
    target.mCopyLayout = view;
    view2131297096 = view;
    // Debounced listener, so rapid repeat taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_layout, "field 'mShareLayout' and method 'shareClick'");
    target.mShareLayout = view;
    view2131298795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_read_layout, "field 'mVoiceReadLayout' and method 'voiceReadClick'");
    target.mVoiceReadLayout = view;
    view2131299873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voiceReadClick(p0);
      }
    });
    // The background view has no activity field; only its listener is wired and kept.
    view = Utils.findRequiredView(source, R.id.contentView, "method 'backClick'");
    view2131297083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRecordMenuActivity target = this.target;
    // A second call throws because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's view fields releases its references to the bound views.
    target.mCopyLayout = null;
    target.mShareLayout = null;
    target.mVoiceReadLayout = null;

    view2131297096.setOnClickListener(null);
    view2131297096 = null;
    view2131298795.setOnClickListener(null);
    view2131298795 = null;
    view2131299873.setOnClickListener(null);
    view2131299873 = null;
    view2131297083.setOnClickListener(null);
    view2131297083 = null;
  }
}
