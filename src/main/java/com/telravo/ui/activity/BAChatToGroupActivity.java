/*
 * Runs the chat screen for one group, loaded by the "contactID" extra. onCreate loads the group,
 * its members and nicknames, the stored messages and any saved draft, then sends whatever content
 * or forwarded messages the launching intent carried. A single broadcast receiver keeps the
 * adapter in step with the messaging SDK as messages arrive, sends finish or fail, messages are
 * revoked and members change; it is registered only after adapter and memberList exist, because
 * its handlers use both. Text, files and @-all messages go out through the SDK and are added to
 * the adapter at once. memberList and userNickMap are shared by onCreate, the receiver and
 * getUserNameStrByIDs.
 */
package com.telravo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.telravo.adapter.BAChatAdapter;
import com.telravo.base.BABaseChatActivity;
import com.telravo.config.BALoginInfos;
import com.telravo.data.BANoticeMsg;
import com.telravo.presenter.BAMsgPresenter;
import com.telravo.ui.fragment.BASendToFragment;
import com.telravo.util.BAFileUtil;
import com.telravo.util.BAUtil;
import com.telravo.util.MediaFile;
import com.blankj.utilcode.util.ToastUtils;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.client.BAIMClient;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.filetransfer.upload.BAFileULManager;
import com.bellelin.basdk.filetransfer.upload.BIFileULDListener;
import com.bellelin.basdk.utilites.BALog;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.model.bean.MessageEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 群聊天界面。
 */

public class BAChatToGroupActivity extends BABaseChatActivity {

    /**
     * Group members filled in place by BADataHelper.loadGroupMembers, in onCreate and again when a
     * member or nickname broadcast arrives; it is the second name source in getUserNameStrByIDs.
     */
    private List<BAUser> memberList;
    /**
     * Maps a user ID to that user's group nickname; it is filled by loadGroupMembers and by
     * nickname broadcasts, and handed to the adapter for display.
     */
    private Map<String, String> userNickMap = new HashMap<>();

    /**
     * Set by onScroll; onNewMessageReceiver reads it to decide whether to show the new-message
     * banner. It starts true so the banner stays hidden until the user scrolls away from the end.
     */
    private boolean isListScollToBottom = true;

    /**
     * Picks a branch by comparing the intent action with each known string in turn. Most
     * group-event branches first compare the intent's groupID with chatTo and drop events for
     * other groups, so one receiver can serve all group broadcasts.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bellelin.imm.GMsgReceived".equals(intent.getAction())) {
                BAGroupMsg msg = intent.getParcelableExtra("msg");
                // Only messages for the open group are shown; they are marked read at once because
                // the user is looking at them.
                if (msg != null && msg.getGroupID().equalsIgnoreCase(chatTo.getID())) {
                    BAIM.getInstance().setGroupMsgRead(msg);
                    chatShowMode();
                    adapter.addMsg(msg);
                    adapter.notifyDataSetChanged();
                    // Runs after the list refresh so the banner reflects the scroll state at the
                    // moment the message came in.
                    onNewMessageReceiver();
                }
            } else if ("com.bellelin.imm.onGMsgSendOK".equals(intent.getAction())) {
                String msgID = intent.getStringExtra("msgID");
                // Defaults to 0 when the extra is missing, and 0 means no server date to apply.
                long msgDate = intent.getLongExtra("msgDate", 0);
                BAMessage msg = adapter.getMsg(msgID);
                if (msg != null) {
                    // The message is already on screen, so only its date changes.
                    if (msgDate != 0) {
                        msg.setDate(msgDate);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Not in the adapter, so it is read from the database and added only if it
                    // belongs to this group and a server date came with it.
                    BAGroupMsg gMsg = BADataHelper.getGMsgByID(context, msgID);
                    if (gMsg != null && gMsg.getGroupID().equals(chatTo.getID())) {
                        if (msgDate != 0) {
                            gMsg.setDate(msgDate);
                            adapter.addMsg(gMsg);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if ("com.bellelin.imm.onGMsgSendFailed".equals(intent.getAction())) {
                String msgID = intent.getStringExtra("msgID");
                BAMessage msg = adapter.getMsg(msgID);
                if (msg != null) {
                    // Marks the message failed with status 2, the same value the upload-failure
                    // callback writes.
                    msg.setStatus(2);
                    adapter.notifyDataSetChanged();
                }
            } else if ("com.bellelin.imm.clearMsgHistory".equals(intent.getAction())) {
                // Clears the adapter without touching the presenter's list.
                adapter.setMsgList(null);
                adapter.notifyDataSetChanged();
            } else if ("com.bellelin.imm.onGroupAddMembers".equals(intent.getAction())) {
                String gID = intent.getStringExtra("groupID");
                if (!chatTo.getID().equals(gID)) {
                    return;
                }
                ArrayList<String> userNames = intent.getStringArrayListExtra("userNameList");
                StringBuilder sb = new StringBuilder();
                // Member names come straight from the extra, not from IDs, and each is followed by
                // a space before the joined or entered text.
                for (String s : userNames) {
                    sb.append(s);
                    sb.append(" ");
                }
                // A group type of 2 selects the "discuss" wording; any other type uses the "group"
                // wording.
                if (((BAGroup) chatTo).getType() == 2) {
                    sb.append(getString(R.string.im_text_join_discuss));
                } else {
                    sb.append(getString(R.string.im_text_join_group));
                }
                adapter.addMsg(new BANoticeMsg(sb.toString()));
                adapter.notifyDataSetChanged();
            } else if ("com.bellelin.imm.onGroupChangeManagers".equals(intent.getAction())) {
                String gID = intent.getStringExtra("groupID");
                if (!chatTo.getID().equals(gID)) {
                    return;
                }
                // Defaults to true, so an intent without the flag is shown as promotion to admin.
                boolean isSetMgr = intent.getBooleanExtra("isSetMgr", true);
                ArrayList<String> userIDList = intent.getStringArrayListExtra("userIDList");
                StringBuilder sb = new StringBuilder();
                // Resolves IDs to names; if none can be resolved the builder stays empty and no
                // notice is added.
                getUserNameStrByIDs(sb, userIDList);
                if (sb.length() == 0) {
                    return;
                }
                if (isSetMgr) {
                    sb.append(getString(R.string.im_text_become_admin));
                } else {
                    sb.append(getString(R.string.im_text_remove_admin));
                }
                adapter.addMsg(new BANoticeMsg(sb.toString()));
                adapter.notifyDataSetChanged();
            } else if ("com.bellelin.imm.onGroupChangeOwner".equals(intent.getAction())) {
                String gID = intent.getStringExtra("groupID");
                if (!chatTo.getID().equals(gID)) {
                    return;
                }
                String newOwnerID = intent.getStringExtra("childID");
                // Wraps the single new owner ID in a list so the shared name lookup can be reused.
                ArrayList<String> userIDList = new ArrayList<>();
                userIDList.add(newOwnerID);
                StringBuilder sb = new StringBuilder();
                getUserNameStrByIDs(sb, userIDList);
                if (sb.length() == 0) {
                    return;
                }
                sb.append(getString(R.string.im_text_become_owner));
                adapter.addMsg(new BANoticeMsg(sb.toString()));
                adapter.notifyDataSetChanged();
            } else if ("com.bellelin.imm.onChangeGroupNotice".equals(intent.getAction())) {
                // 群公告变更在此无需处理
            } else if ("com.bellelin.imm.onGroupRemoveMembers".equals(intent.getAction())) {
                String gID = intent.getStringExtra("groupID");
                if (!chatTo.getID().equals(gID)) {
                    return;
                }
                ArrayList<String> userIDList = intent.getStringArrayListExtra("userIDList");
                StringBuilder sb = new StringBuilder();
                getUserNameStrByIDs(sb, userIDList);
                if (sb.length() == 0) {
                    return;
                }
                if (((BAGroup) chatTo).getType() == 2) {
                    sb.append(getString(R.string.im_text_exit_discuss));
                } else {
                    sb.append(getString(R.string.im_text_exit_group));
                }
                adapter.addMsg(new BANoticeMsg(sb.toString()));
                adapter.notifyDataSetChanged();
            } else if ("com.bellelin.imm.OnRevoke".equals(intent.getAction())) {//撤回
                String revokeErrCode = intent.getStringExtra("RevokeErrCode");
                // Error code "912" shows the revoke-overtime text and ends the branch without
                // changing any message.
                if ("912".equals(revokeErrCode)) {
                    BAUtil.showToast(context, context.getString(R.string.im_msg_revoke_overtime));
                    return;
                }
                // Only status 0 changes the list; a missing status defaults to 1 and does nothing.
                int revokeType = intent.getIntExtra("com.bellelin.imm.RevokeStatus", 1);
                if (revokeType == 0) {
                    // The adapter records which message the user asked to revoke; without that ID
                    // there is nothing to replace.
                    if (adapter.getRevokeMsgId() == null) {
                        return;
                    }
                    // The text first becomes the "click to edit" form; the loop below switches it
                    // to the plain revoked text if any attachment has a type other than 10003, so
                    // only messages whose attachments are all 10003 keep the edit prompt.
                    adapter.replaceMsgList(adapter.getRevokeMsgId(), getString(R.string.im_msg_revoke_self_click_edit));
                    for (BAAttach attach : BADataHelper.getAttachs(context, adapter.getRevokeMsgId())) {
                        if (attach.getType() != 10003) {
                            adapter.replaceMsgList(adapter.getRevokeMsgId(), getString(R.string.im_msg_revoke_self));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The database always gets the plain revoked text as subject, even when the
                    // screen shows the edit prompt.
                    BADataHelper.updateGroupMsgStatus(context, adapter.getRevokeMsgId(), 100);
                    BADataHelper.updateGroupMsgSubject(context, adapter.getRevokeMsgId(), getString(R.string.im_msg_revoke_self));
                }
            } else if ("com.bellelin.imm.OnRevokeNotice".equals(intent.getAction())) {//被撤回
                revokeGroupMsg(intent);
            } else if ("com.bellelin.imm.onGetGroupMembers".equals(intent.getAction())) {
                // Refills memberList and userNickMap once the member fetch started in onCreate has
                // finished.
                BADataHelper.loadGroupMembers(context, chatTo.getID(), memberList, null, userNickMap);
            } else if ("com.bellelin.imm.onCollectOK".equals(intent.getAction())) {
                BAUtil.showToast(context, getResources().getString(R.string.im_msg_collect_success));
            } else if ("com.bellelin.imm.onCollectFailed".equals(intent.getAction())) {
                BAUtil.showToast(context, getResources().getString(R.string.im_msg_collect_failed));
            } else if ("com.bellelin.imm.onDeleteGroup".equals(intent.getAction())) {
                // Finishes only if the group is really gone from the database, so a broadcast for
                // a group that still exists is ignored.
                if (BADataHelper.getGroupByID(context, chatTo.getID()) == null) {
                    if (((BAGroup) chatTo).getType() == 2) {
                        BAUtil.showToast(context, context.getResources().getString(R.string.im_discuss_deleted));
                    } else {
                        BAUtil.showToast(context, context.getResources().getString(R.string.im_group_deleted));
                    }
                    finish();
                }
            } else if ("com.bellelin.imm.onExitedGroup".equals(intent.getAction())) {
                if (BADataHelper.getGroupByID(context, chatTo.getID()) == null) {
                    if (((BAGroup) chatTo).getType() == 2) {
                        BAUtil.showToast(context, context.getResources().getString(R.string.im_text_exit_discuss));
                    } else {
                        BAUtil.showToast(context, context.getResources().getString(R.string.im_text_exit_group));
                    }
                    finish();
                }
            } else if ("com.bellelin.imm.OnSetGroupNickName".equals(intent.getAction())) {
                String chatID = intent.getStringExtra("childID");
                String nickName = intent.getStringExtra("nickName");
                // Stores the new nickname before reloading, then hands the map to the adapter
                // again so rows pick up the change.
                userNickMap.put(chatID, nickName);
                BADataHelper.loadGroupMembers(context, chatTo.getID(), memberList, null, userNickMap);
                adapter.setUserNickMap(userNickMap);
            } else if ("com.bellelin.imm.onUserInfosChanged".equals(intent.getAction())) {
                adapter.notifyDataSetChanged();
            } else if ("com.bellelin.imm.onGetGroupNoticeFail".equals(intent.getAction())) {//再次获取群公告
                // The group manager can be null, so the retry is skipped rather than risking a
                // crash.
                if (BAIMClient.getInstance().getGroupManager() != null) {
                    BAIMClient.getInstance().getGroupManager().getGroupNotice(chatTo.getID());
                }
            } else {
                // Any other registered action, such as "com.bellelin.imm.onExitGroup", has no own
                // branch and lands here; the screen closes if the action names this group.
                String id = intent.getStringExtra("groupID");
                if (!TextUtils.isEmpty(id) && id.equals(chatTo.getID())) {
                    finish();
                }
            }
        }
    };

    /**
     * Handles a revoke made by another device or user. The text shown depends on the sender: other
     * senders give their name plus the friend-revoked text; the current user gets the edit prompt,
     * or the plain revoked text when any attachment type differs from 10003. Any exception, such
     * as a missing bundle, is swallowed so the receiver keeps running.
     */
    private void revokeGroupMsg(Intent intent) {
        try {
            Bundle bundle = intent.getBundleExtra("com.bellelin.imm.RevokeMsgId");
            BARevokeMsg revokeMsg = bundle.getParcelable("revoke");
            if (revokeMsg == null) {
                return;
            }
            String currentUserID = BALoginInfos.getInstance().getUserID();
            BAUser user = BADataHelper.getUserByID(context, revokeMsg.getSenderID());
            // The replacement text needs the sender's name, so an unknown sender leaves the
            // message untouched.
            if (user == null) {
                return;
            }
            String replaceMsg = user.getName() + getString(R.string.im_msg_revoke_friend);
            if (currentUserID.equals(revokeMsg.getSenderID())) {
                replaceMsg = getString(R.string.im_msg_revoke_self_click_edit);
                for (BAAttach attach : BADataHelper.getAttachs(context, revokeMsg.getMsgId())) {
                    if (attach.getType() != 10003) {
                        replaceMsg = getString(R.string.im_msg_revoke_self);
                    }
                }
            }
            adapter.replaceMsgList(revokeMsg.getMsgId(), replaceMsg);
            adapter.notifyDataSetChanged();
            BADataHelper.updateGroupMsgStatus(context, revokeMsg.getMsgId(), 100);
            // The edit prompt is only for the screen; the stored subject becomes the plain revoked
            // text, while other texts are stored as shown.
            if (getString(R.string.im_msg_revoke_self_click_edit).equals(replaceMsg)) {
                BADataHelper.updateGroupMsgSubject(context, revokeMsg.getMsgId(), getString(R.string.im_msg_revoke_self));
            } else {
                BADataHelper.updateGroupMsgSubject(context, revokeMsg.getMsgId(), replaceMsg);
            }
        } catch (Exception e) {
            //接收撤回消息异常
        }
    }

    /**
     * 根据id获取用户名称
     *
     * @param builder      用户名称依次添加到build内部
     * @param userIDLisit：用户Id的集合
     */
    private void getUserNameStrByIDs(StringBuilder builder, ArrayList<String> userIDLisit) {
        // For each ID the name comes from the first source that has one: group nickname, then
        // memberList (the last matching member wins), then the user table. For example, IDs [a, b]
        // where a has nickname "Ann" and b is found nowhere give "Ann ", so b is silently left
        // out.
        for (String tempUserId : userIDLisit) {
            String userName = "";
            userName = userNickMap.get(tempUserId);
            if (TextUtils.isEmpty(userName)) {
                for (BAUser user : memberList) {
                    if (user.getID().equals(tempUserId)) {
                        userName = user.getName();
                    }
                }
                if (TextUtils.isEmpty(userName)) {
                    BAUser u = BADataHelper.getUserByID(context, tempUserId);
                    if (u != null) {
                        userName = u.getName();
                    }
                }
            }
            if (!TextUtils.isEmpty(userName)) {
                builder.append(userName);
                builder.append(" ");
            }
        }
    }

    /**
     * Order matters below: chatTo must be loaded before the title, adapter and member list use it,
     * and the receiver is registered only after the adapter and memberList exist.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the null-group check, so onDestroy must unregister it even when the
        // screen closes early.
        EventBus.getDefault().register(this);
        StatusBarManager.initImmersionBar(this, true);
        context = this;
        String chatId = getIntent().getStringExtra("contactID");
        this.chatTo = BADataHelper.getGroupByID(context, chatId);
        initFunc(initFunIds());
        // Member and notice fetches are started by ID before the group is checked; their results
        // come back as broadcasts.
        BAIM.getInstance().fetchGroupMembers(chatId);
        if (BAIMClient.getInstance().getGroupManager() != null) {
            BAIMClient.getInstance().getGroupManager().getGroupNotice(chatId);
        }
        if (chatTo != null) {
            mTitleBar.setTitle(this.chatTo.getName());
        } else {
            // No group with that ID exists locally, so the screen closes before any adapter or
            // receiver is set up.
            finish();
            return;
        }

        presenter = new BAMsgPresenter(this);
        adapter = new BAChatAdapter(this, listView);
        memberList = new ArrayList<>();
        BADataHelper.loadGroupMembers(context, chatTo.getID(), memberList, null, userNickMap);
        adapter.setUserNickMap(userNickMap);
        listView.getRefreshableView().setAdapter(adapter);
        setListeners();
        registerReceiver();
        updateMsgList();
        // Moves the list to its last row so the newest message is visible on open.
        onMsgListDataChanged();
        initGif();
        String msgID = getIntent().getStringExtra("anchorMsgID");
        // Scrolls to the message named by "anchorMsgID" when the screen was opened from a message
        // link.
        locateMsgItem(msgID);

        // Drafts are stored in one file as a map keyed by chat ID; this group's entry is restored
        // into the input with smileys rendered and the cursor placed at its end.
        if (!TextUtils.isEmpty(BAUtil.readDraftFile())) {
            map = BAUtil.stringToMap(BAUtil.readDraftFile());
            String msg = map.get(chatTo.getID());
            if (!TextUtils.isEmpty(msg)) {
                etChatInput.setText(chatSmiley.strToSmiley(msg));
                etChatInput.setSelection(chatSmiley.strToSmiley(msg).length());
            }
        }
        String shardContent = getIntent().getStringExtra(BASendToFragment.SHARD_CONTENT);
        if (!TextUtils.isEmpty(shardContent) && shardContent.contains("&mengtai")){
            String[] strings = shardContent.split("&mengtai");
            for (String string : strings) {
                String uri = context.getPackageName()+".fileprovider";
                uri = "content://"+ uri +string;
                if (!TextUtils.isEmpty(string)){
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(uri));
                    doSendImageFile(BAFileUtil.handleImageOnKitKat(context,intent));
                }
            }
        }else if(!TextUtils.isEmpty(shardContent) && ( shardContent.contains("content://") || shardContent.contains("file://"))){
            Intent intent = new Intent();
            intent.setData(Uri.parse(shardContent));
            // A single content or file URI is sent as a plain file with type 0; doSendNormalFile
            // may still turn it into a tiny video.
            doSendNormalFile(BAFileUtil.handleImageOnKitKat(context,intent), 0);
        }else if(!TextUtils.isEmpty(shardContent)){
            if (!checkStatus()) {
                return;
            }
            BAMessage msg = BAIM.getInstance().sendGroupOriginalMessageForFun(shardContent, (BAGroup) chatTo, originalMsg, atSharpHelper);
            etChatInput.setText("");
            originalMsg = null;
            if (msg != null) {
                adapter.addMsg(msg);
                adapter.notifyDataSetChanged();
            }
        }
        // Forwarded messages are sent one by one; a failed status check stops the rest of the
        // list.
        ArrayList<BAMessage> forwardMsgList = getIntent().getParcelableArrayListExtra("forwardMsg");
        if (forwardMsgList != null) {
            for (BAMessage temp : forwardMsgList) {
                if (temp != null) {
                    if (!checkStatus()) {
                        return;
                    }
                    BAIM.getInstance().forwardGMsg(temp, chatTo.getID());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Called when the screen stops, with null and false passed to the SDK.
        BAIM.getInstance().setDontRemind(null, false);
    }

    @Override
    protected void updateMsgList() {
        // The presenter loads this group's history and marks it read before the adapter gets the
        // list, so the list shown matches the read state.
        presenter.initGroupChat(chatTo.getID());
        presenter.setAllMsgRead();
        adapter.setMsgList(presenter.getMsgList());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void doSendRecordFile(String filePath) {
        super.doSendRecordFile(filePath);
        // Voice recordings are sent with file type 3.
        doSendNormalFile(filePath, 3);
    }

    @Override
    protected void doSendCapture(String filePath) {
        super.doSendCapture(filePath);
        // A camera capture goes through the image path and ends up as type 2.
        doSendImageFile(filePath);
    }

    @Override
    protected void doSendImageFile(String filePath) {
        super.doSendImageFile(filePath);
        doSendNormalFile(filePath, 2);
    }

    @Override
    protected void doSendNormalFile(String filePath, int type) {
        super.doSendNormalFile(filePath, type);
        if (!checkStatus()) {
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            BAUtil.showToast(this, R.string.im_file_path_error);
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            BAUtil.showToast(this, R.string.im_file_path_error);
            return;
        }
        // A limit of -1 means no limit; otherwise it is in megabytes. With a limit of 20, files
        // over 20 × 1024 × 1024 = 20,971,520 bytes are refused.
        long limitSize = BALoginInfos.getInstance().getFileSendLimit();
        if (limitSize != -1 && file.length() > limitSize * 1024 * 1024) {
            BAUtil.showToast(this, R.string.im_file_size_bigger_than_limit);
            return;
        }
        // 视频文件按小视频发送
        if (type != 4 && MediaFile.getFileType(filePath) != null
                && MediaFile.isVideoFileType(MediaFile.getFileType(filePath).fileType)) {
            // Any video file becomes type 4, even if it arrived as a file or image; for example a
            // shared .mp4 sent with type 0 is sent as a tiny video.
            type = 4;
        }
        BAMessage message = BAFileULManager.getInstance().addUploadFile(chatTo, filePath, type, isBurnOpen, new BIFileULDListener() {
            @Override
            public void onUploading(BAAttach att, int percent) {
                BALog.i("onUploading", "percent = " + percent + "%");
            }

            @Override
            public void onUploadOk(BAAttach att) {
            }

            @Override
            public void onUploadFailed(BAAttach att, int ulResult) {
                // Looks the message up in the adapter by attachment message ID; if it is no longer
                // listed, nothing is marked or saved.
                BAMessage msg = adapter.getMsg(att.getMsgID());
                if (msg != null) {
                    msg.setStatus(2);
                    BADataHelper.updateGroupMsgStatus(context, msg.getId(), msg.getStatus());
                }

                // The list refresh goes through mHandler, so it runs on the thread that handler
                // serves and not on the upload callback's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // The subject is the list preview text for each file type; types not listed here leave the
        // subject as the upload manager set it.
        switch (type) {
            case 0:
                message.setSubject(getString(R.string.im_text_file));
                break;
            case 1:
                message.setSubject(getString(R.string.im_text_folder));
                break;
            case 2:
                message.setSubject(getString(R.string.im_text_image));
                break;
            case 3:
                message.setSubject(getString(R.string.im_text_voice));
                break;
            case 4:
                message.setSubject(getString(R.string.im_text_tiny_video));
                break;
            case 7:
                message.setSubject("[Custom]");
                break;
        }
        // Saved before it is added to the adapter, so the message is in the database even if the
        // screen closes.
        BAIM.getInstance().saveMessage(message);
        adapter.addMsg(message);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Sends the input as group text, replying to originalMsg when set, then clears the input
        // and the reply. Once sent, this group's draft is removed from the map and the draft file
        // is rewritten, so an old draft does not return on reopen.
        btnChatSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (chatTo == null) {
                        return;
                    }
                    if (!checkStatus()) {
                        return;
                    }
                    BAMessage message = BAIM.getInstance().sendGroupOriginalMessageForFun(etChatInput.getText().toString(), (BAGroup) chatTo, originalMsg, atSharpHelper);
                    etChatInput.setText("");
                    clearOriginal();
                    if (message != null) {
                        adapter.addMsg(message);
                        adapter.notifyDataSetChanged();
                    }
                    if (!TextUtils.isEmpty(map.get(chatTo.getID()))) {
                        map.remove(chatTo.getID());
                        BAUtil.writeDraftFile(BAUtil.mapToString(map));
                    }
                } catch (Exception e) {
                    ToastUtils.showShort(getString(R.string.im_user_not_login_or_network_unavailable));
                }
            }
        });

        mTitleBar.setRightIcon(R.drawable.icon_im_chat_more_info);
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setRightClickListener(v -> {
            Intent i = new Intent(BAChatToGroupActivity.this, BAChatToGroupSettingsActivity.class);
            i.putExtra("contactID", BAChatToGroupActivity.this.chatTo.getID());
            // Request code 108 is matched in onActivityResult, which picks up a renamed group
            // title.
            startActivityForResult(i, 108);
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused during a fling and resumed in every other state, so the
                // list scrolls fast without decoding images.
                if (scrollState == SCROLL_STATE_FLING) {
                    ImageLoader.pauseMsgImageLoad(BAChatToGroupActivity.this);
                } else {
                    ImageLoader.resumeMsgImageLoad(BAChatToGroupActivity.this);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last item is visible when first + visible equals total; for example 50 rows,
                // first 42 and 8 visible gives 50, so the list counts as at the bottom and the
                // banner hides.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isListScollToBottom = true;
                    newMessageComeView.setVisibility(View.GONE);
                } else {
                    isListScollToBottom = false;
                }
            }
        });

        // Selecting reply shows the quoted subject, keeps the message in originalMsg for the next
        // send and opens the keyboard.
        adapter.setReplyListener(msg -> {
            llMsgOriginal.setVisibility(View.VISIBLE);
            tvMsgOriginal.setText(msg.getSubject());
            originalMsg = msg;
            etChatInput.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        });

        adapter.setReplyReferenceClickListener(msgId -> locateMsgItem(msgId));
    }

    /**
     * Shows the new-message banner only when the user is not at the bottom; otherwise the new row
     * is already in view.
     */
    public void onNewMessageReceiver() {
        if (!isListScollToBottom) {
            newMessageComeView.setVisibility(View.VISIBLE);
        } else {
            newMessageComeView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before the list and adapter exist.
     */
    private void onMsgListDataChanged() {
        if (listView == null || adapter == null) {
            return;
        }
        listView.getRefreshableView().setSelection(adapter.getCount() - 1);
    }

    /**
     * Keeps a second registration from happening and lets unRegisterReceiver skip a receiver that
     * never got registered.
     */
    private boolean isRegistered = false;

    /**
     * Every action named here must also be matched in the receiver or it falls into the final
     * branch, which may close the screen.
     */
    private void registerReceiver() {
        if (isRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.GMsgReceived");
        filter.addAction("com.bellelin.imm.onGMsgSendOK");
        filter.addAction("com.bellelin.imm.onGMsgSendFailed");
        filter.addAction("com.bellelin.imm.onDeleteGroup");
        filter.addAction("com.bellelin.imm.onExitGroup");
        filter.addAction("com.bellelin.imm.onExitedGroup");
        filter.addAction("com.bellelin.imm.clearMsgHistory");
        filter.addAction("com.bellelin.imm.onGroupAddMembers");
        filter.addAction("com.bellelin.imm.onGroupChangeManagers");
        filter.addAction("com.bellelin.imm.onGroupChangeOwner");
        filter.addAction("com.bellelin.imm.onGroupRemoveMembers");
        filter.addAction("com.bellelin.imm.onGetGroupMembers");
        filter.addAction("com.bellelin.imm.OnRevoke");
        filter.addAction("com.bellelin.imm.OnRevokeNotice");
        filter.addAction("com.bellelin.imm.onCollectOK");
        filter.addAction("com.bellelin.imm.onCollectFailed");
        filter.addAction("com.bellelin.imm.OnSetGroupNickName");
        filter.addAction("com.bellelin.imm.onUserInfosChanged");
        filter.addAction("com.bellelin.imm.onChangeGroupNotice");
        filter.addAction("com.bellelin.imm.onGetGroupNoticeFail");
        // API 33 and later registers the receiver as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 仅接收本应用发出的广播
            this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 the call without export flags is used.
            this.registerReceiver(receiver, filter);
        }
        isRegistered = true;
    }

    /**
     * Skipped when onCreate ended early on a missing group, because Android's unregisterReceiver
     * throws IllegalArgumentException for a receiver that was never registered.
     */
    private void unRegisterReceiver() {
        if (!isRegistered) {
            return;
        }
        this.unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unRegisterReceiver();
    }

    /**
     * Delivered on the main thread, since sendtoAll changes the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event != null && event.getMessage() != null) {
            sendtoAll(event.getMessage());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // count 1 means one character was typed or pasted; both the ASCII '@' and the full-width
        // '＠' open the member picker.
        if (count == 1) {
            if (s.charAt(start) == '@' || s.charAt(start) == '＠')
                if (isAtToUser) {
                    Intent intent = new Intent(BAChatToGroupActivity.this, BAGroupMembersActivity.class);
                    intent.putExtra("contactID", chatTo.getID());
                    intent.putExtra("selectMode", 1);
                    intent.putExtra("fromAt", true);
                    // Request code 106 is not handled in this class's onActivityResult; only 108
                    // is.
                    startActivityForResult(intent, 106);
                }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
    }

    /**
     * Builds an @-all group message by hand: the body is formatted text with a fixed at-all tag
     * and label, followed by the given text. The message and its parsed attachments are stored,
     * the recent-chat entry is updated, and the message is sent. It appears in the list only when
     * sendGroupMessage returns 0, though it stays in the database either way.
     */
    public void sendtoAll(String atToString) {
        BAGroupMsg gMsg = BAIM.getInstance().createGroupMsg(atToString, (BAGroup) chatTo);
        String body = "<BTF><Font name=\"宋体\" size=\"15\" clr=\"0\" flags=\"1\" /><at>00000000;" + "全体成员" + "</at><Text>" + atToString + "</Text></BTF>";

        if (gMsg != null) {
            gMsg.setBody(body);
            gMsg.setSubject("@" + "全体成员" + atToString);
            BADataHelper.insertGMsg(this, gMsg);

            for (BAAttach attach : com.bellelin.basdk.utilites.BAUtil.parseAttachFromMsg(gMsg)) {
                BADataHelper.insertAttach(context, attach);
            }

            BARecent recent = new BARecent();
            recent.setId(gMsg.getGroupID());
            recent.setDate(gMsg.getDate(true));

            if (((BAGroup) chatTo).getType() == 2) {
                // The recent entry gets type 3 for a group of type 2 and type 2 for any other
                // group.
                recent.setType(3);
            } else {
                recent.setType(2);
            }
            BADataHelper.updateRecent(context, recent);
            int retCode = BAIM.getInstance().sendGroupMessage(gMsg.getId());
            if (retCode == 0) {
                adapter.addMsg(gMsg);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is ignored, including one with request code 108.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 108:
                if (data == null) {
                    return;
                }
                // The settings screen may return a new group name; an empty name leaves the title
                // as it was.
                String gName = data.getStringExtra("groupName");
                if (!TextUtils.isEmpty(gName) && mTitleBar != null) {
                    mTitleBar.setTitle(gName);
                }
                break;
            default:
                break;
        }
    }
}
