/*
 * Wires the chat activity's view fields to the views in its layout, and clears them again. The
 * one-argument constructor searches from the activity's window decor view. The two-argument
 * constructor searches any given root and assigns each field by resource ID in turn, so a binding
 * can be built only after the layout is in place. unbind nulls the same fields and the target
 * reference, and it can run only once per binding.
 */
package com.telravo.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telravo.widget.BAEditText;
import com.telravo.widget.BARecordButton;
import com.pulltorefresh.PullToRefreshListView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class BABaseChatActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  private BABaseChatActivity target;

  @UiThread
  public BABaseChatActivity_ViewBinding(BABaseChatActivity target) {
    // The decor view is the root of the whole window, so every ID below is looked up across all
    // the content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BABaseChatActivity_ViewBinding(BABaseChatActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the ID is absent from the root
    // or the view is not of the given class. A layout missing one of these views stops
    // construction partway, with the earlier fields already assigned.
    target.llChatErrorTip = Utils.findRequiredViewAsType(source, R.id.ll_chat_error_tip, "field 'llChatErrorTip'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.chat_list_view, "field 'listView'", PullToRefreshListView.class);
    // These fields receive a plain View, so only the view's presence is checked, not its class.
    target.rlChatFea = Utils.findRequiredView(source, R.id.rl_chat_features, "field 'rlChatFea'");
    target.ivInputFunBtn = Utils.findRequiredViewAsType(source, R.id.iv_input_fun_btn, "field 'ivInputFunBtn'", ImageView.class);
    target.rbPressToRecord = Utils.findRequiredViewAsType(source, R.id.rb_press_to_record, "field 'rbPressToRecord'", BARecordButton.class);
    target.etChatInput = Utils.findRequiredViewAsType(source, R.id.et_chat_input, "field 'etChatInput'", BAEditText.class);
    target.llMsgOriginal = Utils.findRequiredViewAsType(source, R.id.ll_msg_original, "field 'llMsgOriginal'", LinearLayout.class);
    target.tvMsgOriginal = Utils.findRequiredViewAsType(source, R.id.tv_msg_origin, "field 'tvMsgOriginal'", TextView.class);
    target.ivSmileyBtn = Utils.findRequiredViewAsType(source, R.id.iv_smiley_btn, "field 'ivSmileyBtn'", ImageView.class);
    target.viChatFunBtn = Utils.findRequiredViewAsType(source, R.id.vi_chat_fun_btn, "field 'viChatFunBtn'", ImageView.class);
    target.llMsgMore = Utils.findRequiredView(source, R.id.ll_msg_more, "field 'llMsgMore'");
    target.tvDeleteMsg = Utils.findRequiredView(source, R.id.btn_chat_delete, "field 'tvDeleteMsg'");
    target.tvForwardMsg = Utils.findRequiredView(source, R.id.btn_chat_forward, "field 'tvForwardMsg'");
    target.rlChatBottom = Utils.findRequiredViewAsType(source, R.id.rl_chat_bottom, "field 'rlChatBottom'", LinearLayout.class);
    target.llSmileyAndFunction = Utils.findRequiredViewAsType(source, R.id.ll_smiley_and_function, "field 'llSmileyAndFunction'", LinearLayout.class);
    target.btnChatSend = Utils.findRequiredViewAsType(source, R.id.btn_chat_send, "field 'btnChatSend'", TextView.class);
    target.rlChatInput = Utils.findRequiredViewAsType(source, R.id.rl_chat_input, "field 'rlChatInput'", RelativeLayout.class);
    target.llMassMsgReply = Utils.findRequiredViewAsType(source, R.id.ll_mass_msg_reply, "field 'llMassMsgReply'", LinearLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.chat_list_layout, "field 'layout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.newMessageComeView = Utils.findRequiredViewAsType(source, R.id.newMessageComeView, "field 'newMessageComeView'", ImageView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  /**
   * Subclasses that override this must call it, as CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    BABaseChatActivity target = this.target;
    // A second call throws instead of clearing an already cleared target again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so this binding holds no reference to
    // the activity once the call returns.
    this.target = null;

    // After this the activity no longer refers to these views, and any later use of one of these
    // fields throws NullPointerException.
    target.llChatErrorTip = null;
    target.listView = null;
    target.rlChatFea = null;
    target.ivInputFunBtn = null;
    target.rbPressToRecord = null;
    target.etChatInput = null;
    target.llMsgOriginal = null;
    target.tvMsgOriginal = null;
    target.ivSmileyBtn = null;
    target.viChatFunBtn = null;
    target.llMsgMore = null;
    target.tvDeleteMsg = null;
    target.tvForwardMsg = null;
    target.rlChatBottom = null;
    target.llSmileyAndFunction = null;
    target.btnChatSend = null;
    target.rlChatInput = null;
    target.llMassMsgReply = null;
    target.layout = null;
    target.recyclerView = null;
    target.newMessageComeView = null;
    target.mTitleBar = null;
  }
}
