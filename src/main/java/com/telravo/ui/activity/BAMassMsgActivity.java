/*
 * Shows one stored mass message in a read-only chat view, with a reply strip that opens the
 * sender's profile and a multi-select mode for deleting or forwarding. onCreate loads the message
 * by the ID passed in the intent and finishes at once if none is stored. It then builds a one-item
 * list for the chat adapter and swaps the inherited chat bars for the reply strip. The more menu
 * switches selecteMode to 2, and setDeleteUI switches it back to 0. The delete and forward
 * buttons, and the back key, all act on that mode. A broadcast receiver, registered at the end of
 * onCreate and removed in onDestroy, shows toasts for collect results.
 */
package com.telravo.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.telravo.adapter.BAChatAdapter;
import com.telravo.base.BABaseChatActivity;
import com.telravo.config.BALoginInfos;
import com.telravo.util.BAUtil;
import com.telravo.widget.BABottomPushPopupWindow;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.chat.db.UserDao;
import com.quadebex.mtym.module.contact.UserDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发消息详情
 */
public class BAMassMsgActivity extends BABaseChatActivity {

    /**
     * Intent extra key for the mass message ID that onCreate looks up; BAMassMsgListActivity fills
     * it from the tapped list item.
     */
    public static final String KEY_MSG_ID = "msgID";
    private Context context;
    /**
     * Holds exactly the one loaded message; the chat adapter is given this list to display.
     */
    private List<BAMessage> msgList;
    private BAChatAdapter adapter;
    private BANormalMsg msg;
    /**
     * Logged-in user's ID, compared with the sender's ID so the reply strip refuses to open a chat
     * with oneself.
     */
    private String selfID;
    /**
     * True once the collect receiver is registered; register() checks it to avoid a second
     * registration, and unRegister() checks it so an unregistered receiver is never removed.
     */
    private boolean isRegister;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        msgList = new ArrayList<>();
        // When no message is stored for the ID, the activity finishes and returns before anything
        // dereferences msg; register() then never runs, isRegister stays false and onDestroy skips
        // unregistering.
        msg = BADataHelper.getMassMsgByID(this, getIntent().getStringExtra(KEY_MSG_ID));
        if (null == msg) {
            finish();
            return;
        }

        msgList.add(msg);
        selfID = BALoginInfos.getInstance().getUserID();

        // The title is the sender name of the single message at index 0.
        mTitleBar.setTitle(msgList.get(0).getFromName());

        adapter = new BAChatAdapter(this, listView);
        adapter.setMsgList(msgList);
        listView.getRefreshableView().setAdapter(adapter);

        // The inherited feature and input bars are hidden and the reply strip shown, so no new
        // message can be typed on this screen.
        rlChatFea.setVisibility(View.GONE);
        rlChatBottom.setVisibility(View.GONE);
        llMassMsgReply.setVisibility(View.VISIBLE);

        //设置多选图标
        mTitleBar.setRightIcon(R.drawable.im_mass_rightfun_bitmap);
        //设置聊天为已读
        if (msg.getDirection() == 0 && msg.getStatus() != 5) {
            // Skipped unless the direction is 0 and the status is not 5.
            BAIM.getInstance().setNormalMsgRead(msg);
        }
        //消息详情特殊UI设置
        llMassMsgReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the mass message was sent by the current user, a toast is shown instead of
                // opening a profile.
                if (selfID.equals(msg.getFromID())) {
                    BAUtil.showToast(BAMassMsgActivity.this, R.string.im_can_not_chat_to_self);
                    return;
                }
                // Resolves sender ID to its stored user record, then that record's login to a
                // contact through UserDao, and opens that contact's detail screen.
                EaseUser user = UserDao.getUserByJobNumber(
                        BADataHelper.getUserByID(context, msg.getFromID()).getLogin());
                UserDetailActivity.show(BAMassMsgActivity.this, user);

            }
        });

        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        adapter.setMoreClickListener(new BAChatAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(int position) {
                // Only menu position 2 enters multi-select (selecteMode 2): reply strip and input
                // bar hidden, feature bar and more-actions bar shown, the reverse of setDeleteUI.
                if (position == 2) {
                    selecteMode = 2;
                    rlChatBottom.setVisibility(View.GONE);
                    llMassMsgReply.setVisibility(View.GONE);
                    rlChatFea.setVisibility(View.VISIBLE);
                    llMsgMore.setVisibility(View.VISIBLE);
                }
            }
        });

        tvDeleteMsg.setOnClickListener(view -> {

            // Delete, like forward below, is a no-op unless the more menu has already set
            // selecteMode to 2.
            if (selecteMode != 2) {
                return;
            }

            selectDeleteDialog(adapter.getSelecteMsgs());
        });

        tvForwardMsg.setOnClickListener(view -> {
            if (selecteMode != 2) {
                return;
            }

            forwardMsg(adapter.getSelecteMsgs());
        });

        // Registered last, after the early finish above has been ruled out.
        register();
    }

    /**
     * Leaves multi-select mode (selecteMode 0): hides the more, feature and bottom bars and
     * shows the reply strip.
     */
    private void setDeleteUI() {
        selecteMode = 0;
        rlChatBottom.setVisibility(View.GONE);
        llMsgMore.setVisibility(View.GONE);
        llMassMsgReply.setVisibility(View.VISIBLE);
        rlChatFea.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back leaves multi-select as a cancel does, so the input bar stays hidden.
        if (selecteMode == 2) {
            setDeleteUI();
            adapter.setSelecteMode(selecteMode);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Asks for confirmation before deleting the selected messages; a null or empty selection only
     * shows a toast and no popup is built.
     */
    private void selectDeleteDialog(List<BAMessage> assets) {

        if (assets == null || assets.isEmpty()) {
            MSToast.show("未选择任何消息");
            return;
        }

        BABottomPushPopupWindow popupWindow = new BABottomPushPopupWindow(context);
        View popView = popupWindow.initView(R.layout.im_popup_menu_two_select_item);
        TextView tvOperationTitle = (TextView) popView
                .findViewById(R.id.tv_operation_item1);
        tvOperationTitle.setTextSize(16);
        TextView tvOperationItem1 = (TextView) popView
                .findViewById(R.id.tv_operation_item2);
        tvOperationItem1.setTextSize(18);
        TextView tvCancel = (TextView) popView.findViewById(R.id.tv_cancel_item);
        tvCancel.setTextSize(18);

        // The first popup row is a greyed title, the second the destructive delete action, the
        // third cancel.
        tvOperationTitle.setText(R.string.im_text_msg_delete);
        tvOperationTitle.setTextColor(
                context.getResources().getColor(R.color.colorPopupItemDisable));

        tvOperationItem1.setText(R.string.im_text_delete);
        tvOperationItem1.setTextColor(
                context.getResources().getColor(R.color.colorPopupItemConfirm));
        tvCancel.setText(R.string.im_text_cancel);
        tvCancel.setTextColor(
                context.getResources().getColor(R.color.colorPopupItemEnable));
        // Confirm leaves multi-select in the UI and the adapter first, then deletes the messages
        // through the IM SDK, removes the same objects from the adapter, and closes the popup.
        tvOperationItem1.setOnClickListener(v -> {
            setDeleteUI();
            adapter.setSelecteMode(selecteMode);
            BAIM.getInstance().deleteMsgs(assets);
            adapter.deleteMsgList(assets);
            popupWindow.dismiss();
        });
        // Cancel restores the reply strip and closes the popup without deleting anything.
        tvCancel.setOnClickListener(view -> {
            setDeleteUI();
            popupWindow.dismiss();
        });
        // context holds this activity, so the cast always succeeds.
        popupWindow.show((Activity) context);
    }

    /**
     * Turns the collect success or failure broadcast into a toast; any other action is ignored.
     * Its context parameter shadows the activity's context field.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //当收藏消息成功时
            if ("com.bellelin.imm.onCollectOK".equals(intent.getAction())) {
                BAUtil.showToast(context, getResources()
                        .getString(R.string.im_msg_collect_success));
            }
            //当收藏消息失败时
            else if ("com.bellelin.imm.onCollectFailed".equals(intent.getAction())) {
                BAUtil.showToast(context, R.string.im_msg_collect_failed);
            }
        }
    };

    /**
     * 注册广播
     */
    private void register() {
        // Repeated calls return here, so the receiver is registered at most once.
        if (isRegister) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.onCollectOK");
        intentFilter.addAction("com.bellelin.imm.onCollectFailed");
        this.registerReceiver(receiver, intentFilter);
        isRegister = true;
    }

    /**
     * 注销广播
     */
    private void unRegister() {
        if (isRegister) {
            this.unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy; a no-op when onCreate finished early and never registered.
        unRegister();
    }
}
