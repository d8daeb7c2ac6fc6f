/*
 * Shows a one-to-one chat with a single contact, loading its history through the presenter into
 * the chat adapter and keeping that list current from SDK broadcasts. onCreate gets the contact ID
 * from a deep-link URI or the "contactID" extra and looks up the user. It then builds the title
 * bar and list, registers the receiver and loads messages. After that it restores a saved draft
 * and sends any shared images, file, text or forwarded messages passed in the intent. Text, image,
 * voice and file sends each pass checkStatus first, and file sends go through the upload manager
 * with a listener that marks failed uploads. The receiver and the scroll listener share
 * isListScollToBottom, which decides whether new messages auto-scroll or raise the new-message
 * view.
 */
package com.telravo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.telravo.adapter.BAChatAdapter;
import com.telravo.base.BABaseChatActivity;
import com.telravo.config.BALoginInfos;
import com.telravo.presenter.BAMsgPresenter;
import com.telravo.ui.fragment.BASendToFragment;
import com.telravo.util.BAFileUtil;
import com.telravo.util.BAR;
import com.telravo.util.BAUtil;
import com.telravo.util.MediaFile;
import com.blankj.utilcode.util.ToastUtils;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.filetransfer.upload.BAFileULManager;
import com.bellelin.basdk.filetransfer.upload.BIFileULDListener;
import com.bellelin.basdk.utilites.BALog;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.module.chat.RobotManager;
import com.quadebex.mtym.module.login.LoginActivity;
import com.quadebex.mtym.module.login.StartActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BAChatToPersonActivity extends BABaseChatActivity {
    /**
     * Set once in onCreate from getContactId and may be an empty string when the launching URI is
     * rejected. It is compared with the logged-in user ID to detect a chat with oneself.
     */
    private String contactID;
    /**
     * Only set when chatTo has a non-null ID. When true, updateUserStatus shows the bare name with
     * no status and hides the settings icon.
     */
    private boolean isRobot;
    /**
     * 列表是否滑动到底部
     */
    private boolean isListScollToBottom = true;
    /**
     * Runs for every action added in registerReceiver and dispatches on the action string. Each
     * branch edits the shared adapter and then notifies it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            // 收到指定类型消息，更新列表
            if ("com.bellelin.imm.msgReceived".equals(intent.getAction())) {
                // A message is shown only if it belongs to this conversation: an incoming one
                // (direction 0) whose sender is chatTo, or an outgoing one (direction 1) whose
                // receivers string equals chatTo's ID.
                BANormalMsg message = intent.getParcelableExtra("msg");
                if (message != null
                        && ((message.getDirection() == 0 && message.getFromID().equals(
                                chatTo.getID())) || (message.getDirection() == 1 && message
                                .getReceivers().equals(chatTo.getID())))) {
                    // The bottom flag is copied before the list changes, so the scroll decision
                    // uses the position the user was at when the message arrived.
                    boolean isListOnScollToBottom = isListScollToBottom;
                    // Messages carrying bit 0x1000000 are not marked read here. The same bit makes
                    // the ack branch below delete them.
                    if ((message.getFlag() & 0x1000000) == 0) {
                        BAIM.getInstance().setNormalMsgRead(message);
                    }
                    chatShowMode();
                    adapter.addMsg(message);
                    adapter.notifyDataSetInvalidated();
                    if (isListOnScollToBottom && listView != null && listView.getRefreshableView() != null) {
                        // Jumps to the new last row only if the user was already at the bottom.
                        // Otherwise onNewMessageReceiver shows the new-message view instead.
                        listView.getRefreshableView().setSelection(adapter.getCount() - 1);
                    }
                    onNewMessageReceiver();
                }
                // 发送消息成功,更新列表
            } else if ("com.bellelin.imm.onMessageSendOK".equals(intent.getAction())) {
                String msgID = intent.getStringExtra("msgID");
                long msgDate = intent.getLongExtra("msgDate", 0);
                // A message already in the adapter only has its date updated. An unknown ID is
                // loaded from the database and added if it is addressed to chatTo. This is the
                // path that can show sends not added here, such as the forwarded messages in
                // onCreate.
                BAMessage message = adapter.getMsg(msgID);
                if (message != null) {
                    // A date of 0 is the getLongExtra default for a missing extra, so the existing
                    // date is kept. In the database branch the message is not added at all in that
                    // case.
                    if (msgDate != 0) {
                        message.setDate(msgDate);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    BANormalMsg msg = BADataHelper.getNormalMsgByID(context, msgID);
                    if (msg != null && msg.getReceivers().equals(chatTo.getID())) {
                        if (msgDate != 0) {
                            msg.setDate(msgDate);
                            adapter.addMsg(msg);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                // 发送消息失败，更新列表
            } else if ("com.bellelin.imm.onMessageSendFailed".equals(intent.getAction())) {
                String msgID = intent.getStringExtra("msgID");
                BAMessage message = adapter.getMsg(msgID);
                if (message != null) {
                    // Status 2 is the same value onUploadFailed writes for a failed upload.
                    message.setStatus(2);
                    adapter.notifyDataSetChanged();
                }

                // 消息已送达，更新列表
            } else if ("com.bellelin.imm.onMessageSendAcked".equals(intent.getAction())) {
                String msgID = intent.getStringExtra("msgID");
                BAMessage message = adapter.getMsg(msgID);
                if (message != null) {
                    // On delivery, a message with bit 0x1000000 is removed from the list, the
                    // database and its attachments. Any other message gets status 3 and stays.
                    if ((message.getFlag() & 0x1000000) != 0) {
                        List<BAMessage> list = new ArrayList<BAMessage>();
                        list.add(message);
                        adapter.deleteMsgList(list);
                        adapter.notifyDataSetInvalidated();
                        BADataHelper.deleteMsg(context, msgID);
                        deleteAttachByMsg(msgID, BALoginInfos.getInstance().getUserID());
                    } else {
                        message.setStatus(3);
                        adapter.notifyDataSetInvalidated();
                    }
                }

                // 收到清空历史记录命令，清空历史记录
            } else if ("com.bellelin.imm.clearMsgHistory".equals(intent.getAction())) {
                // Only the displayed list is emptied. The database is not touched in this branch.
                adapter.setMsgList(null);
                adapter.notifyDataSetChanged();

                // 用户（特定|全部）状态改变，更新列表
            } else if ("com.bellelin.imm.onUserStatusChanged".equals(intent.getAction())) {
                String id = intent.getStringExtra("childID");
                if (chatTo != null && id.equals(chatTo.getID())) {
                    updateUserStatus();
                }
                // 消息撤回回调
            } else if ("com.bellelin.imm.OnRevoke".equals(intent.getAction())) {
                // 撤回超时，给出提示
                if ("912".equals(intent.getStringExtra("RevokeErrCode"))) {
                    BAUtil.showToast(context, context.getString(R.string.im_msg_revoke_overtime));
                } else {
                    // A missing status extra defaults to 1, so only an explicit 0 counts as a
                    // successful revoke.
                    int status = intent.getIntExtra("com.bellelin.imm.RevokeStatus", 1);
                    // 状态等于0时，撤回消息成功,更新本地消息
                    if (status == 0) {

                        // The pending revoke ID is stored in the adapter. Without one there is
                        // nothing to update.
                        if (adapter.getRevokeMsgId() == null) {
                            return;
                        }
                        // The "burnMsg" marker is stripped first so the deletes use the real ID,
                        // for example "burnMsgabc" becomes "abc". The message is then removed from
                        // the list, the database and its attachments rather than replaced.
                        if (adapter.getRevokeMsgId().contains("burnMsg")) {
                            adapter.setRevokeMsgId(adapter.getRevokeMsgId().replace("burnMsg", ""));
                            // delete burn msg
                            adapter.deleteMsg(adapter.getRevokeMsgId());
                            adapter.notifyDataSetInvalidated();
                            BADataHelper.deleteMsg(context, adapter.getRevokeMsgId());
                            deleteAttachByMsg(adapter.getRevokeMsgId(), BALoginInfos.getInstance().getUserID());
                        } else {
                            // The text first becomes the click-to-edit string, then is overwritten
                            // by the plain revoked string for each attachment whose type is not
                            // 10003. So the editable text survives only when there are no
                            // attachments or all are type 10003. The database always gets status
                            // 100 and the plain subject.
                            adapter.replaceMsgList(adapter.getRevokeMsgId(),
                                    getString(R.string.im_msg_revoke_self_click_edit));
                            List<BAAttach> list = BADataHelper.getAttachs(context, adapter.getRevokeMsgId());
                            for (BAAttach attach : list) {
                                if (attach.getType() == 10003) {
                                    continue;
                                }
                                adapter.replaceMsgList(adapter.getRevokeMsgId(), getString(R.string.im_msg_revoke_self));
                            }
                            adapter.notifyDataSetChanged();
                            BADataHelper.updateNormalMsgStatus(context, adapter.getRevokeMsgId(),
                                    100);
                            BADataHelper.updateNormalMsgSubject(context, adapter.getRevokeMsgId(),
                                    getString(R.string.im_msg_revoke_self));
                        }

                        // Clearing the pending ID keeps a later OnRevoke broadcast from acting on
                        // the same message again.
                        adapter.setRevokeMsgId(null);
                    }
                }

            } else if ("com.bellelin.imm.OnRevokeNotice".equals(intent.getAction())) {
                // Revocations reported by the server, including ones made by the contact, go
                // through revokeMsg. They do not use the pending ID.
                revokeMsg(intent);

            } else if ("com.bellelin.imm.onCollectOK".equals(intent.getAction())) {
                // The collect object prepared in the adapter is completed with the server ID and
                // creation time before it is saved. The time is stored as a millisecond string,
                // "0" if the extra is missing.
                BACollect collect = adapter.getCollect();
                collect.setId(intent.getStringExtra("collectID"));
                collect.setCreateDate(String.valueOf(intent.getLongExtra("collectCreatedate", 0)));
                BADataHelper.insertCollect(context, collect);
                BAUtil.showToast(context, getResources().getString(R.string.im_msg_collect_success));
            } else if ("com.bellelin.imm.onCollectFailed".equals(intent.getAction())) {
                BAUtil.showToast(context, R.string.im_msg_collect_failed);
            } else if (intent.getAction().equals("com.bellelin.imm.loginOKII")) {
                // After a re-login the contact's status is requested again and the title
                // refreshed.
                if (chatTo == null) {
                    ToastUtils.showShort("用户信息有误");
                    return;
                }
                BAIM.getInstance().fetchUserStatus(chatTo.getID());
                updateUserStatus();
            }
        }

    };
    private Handler handler = new Handler();

    /**
     * Reads the BARevokeMsg from the "revoke" entry of the bundle extra. If that message is in the
     * list, it replaces its text and subject and sets database status 100. Any exception, for
     * example from a missing bundle, ends the method.
     */
    private void revokeMsg(Intent intent) {
        try {
            Bundle bundle = intent.getBundleExtra("com.bellelin.imm.RevokeMsgId");
            BARevokeMsg msg = bundle.getParcelable("revoke");
            if (msg != null) {
                String userID = BALoginInfos.getInstance().getUserID();
                // The sender is looked up in the local database only to build the "<name> revoked"
                // text used when the sender is not the current user.
                BAUser user = BADataHelper.getUserByID(context, msg.getSenderID());
                String name = user.getName();
                BAMessage baMessage = adapter.getMsg(msg.getMsgId());
                // 列表中没有该消息时，无需处理
                if (baMessage == null) {
                    return;
                }
                // Own revocations, which may come from another session, use the self text. The
                // contact's use the sender name followed by the friend text.
                if (userID.equals(msg.getSenderID())) {
                    adapter.replaceMsgList(msg.getMsgId(), getString(R.string.im_msg_revoke_self));
                    BADataHelper.updateNormalMsgSubject(context, msg.getMsgId(),
                            getString(R.string.im_msg_revoke_self));
                } else {
                    adapter.replaceMsgList(msg.getMsgId(), name + getString(R.string.im_msg_revoke_friend));
                    BADataHelper.updateNormalMsgSubject(context, msg.getMsgId(),
                            name + getString(R.string.im_msg_revoke_friend));
                }
                adapter.notifyDataSetChanged();
                BADataHelper.updateNormalMsgStatus(context, msg.getMsgId(), 100);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Keeps registerReceiver from registering the same receiver twice.
     */
    private boolean isRegistered = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarManager.initImmersionBar(this, true);
        // The base-class context field is used later by the receiver, revokeMsg and
        // updateUserStatus.
        context = this;
        contactID = getContactId();
        // chatTo is null when the ID is empty or not in the local database. The back listener is
        // set before this check, so that early return leaves a screen that can still be closed but
        // has no list or receiver.
        chatTo = BADataHelper.getUserByID(this, contactID);
        mTitleBar.setLeftClickListener(v -> finish());
        if (chatTo == null) {
            ToastUtils.showShort(getString(R.string.no_permission_toast));
            return;
        }


        if (chatTo.getID() != null) {
            isRobot = RobotManager.isRobot(chatTo.getID());
        }

        // The adapter is created and attached before the receiver is registered and history is
        // loaded, because both write into it. onMsgListDataChanged then jumps to the last row.
        initFunc(initFunIds());
        initGif();
        initTitleBar();
        presenter = new BAMsgPresenter(this);
        adapter = new BAChatAdapter(this, listView);
        listView.getRefreshableView().setAdapter(adapter);
        setListeners();
        registerReceiver();
        updateMsgList();
        onMsgListDataChanged();
        String anchorMsgID = getIntent().getStringExtra("anchorMsgID");
        locateMsgItem(anchorMsgID);
        // 读草稿
        if (!TextUtils.isEmpty(BAUtil.readDraftFile())) {
            map = BAUtil.stringToMap(BAUtil.readDraftFile());
            if (chatTo == null) {
                etChatInput.setText("");
            } else {
                String draftStr = map.get(chatTo.getID());
                if (!TextUtils.isEmpty(draftStr)) {
                    etChatInput.setText(chatSmiley.strToSmiley(draftStr));
                }
            }
        }
        // 是否是分享画像，发送画像
        String outPath = getIntent().getStringExtra(BASendToFragment.SHARD_CONTENT);
        // Several shared images arrive joined by "&mengtai". For example
        // "/x/a.jpg&mengtai/x/b.jpg" splits into "/x/a.jpg" and "/x/b.jpg", and empty pieces are
        // skipped.
        if (!TextUtils.isEmpty(outPath) && outPath.contains("&mengtai")) {
            String[] splitImages = outPath.split("&mengtai");
            for (String path : splitImages) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String fileProDir = "content://" + context.getPackageName() + ".fileprovider" + path;
                Intent intent = new Intent();
                intent.setData(Uri.parse(fileProDir));
                doSendImageFile(BAFileUtil.handleImageOnKitKat(context, intent));
            }
            // 是否是文件分享
        } else if (!TextUtils.isEmpty(outPath) && (outPath.contains("content://") || outPath.contains("file://"))) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(outPath));
            doSendNormalFile(BAFileUtil.handleImageOnKitKat(context, intent), 0);
            // 是否是文字分享
        } else if (!TextUtils.isEmpty(outPath)) {
            if (!checkStatus()) {
                return;
            }
            String hint = getResources().getStringArray(R.array.im_chat_function_item_info)[0];
            BAMessage message = BAIM.getInstance()
                    .sendNormalMessage(outPath, (BAUser) chatTo, isSignOpen, isBurnOpen, "[" + hint + "]");
            etChatInput.setText("");
            if (message != null) {
                adapter.addMsg(message);
                adapter.notifyDataSetChanged();
            }
        }
        // Each forwarded message needs checkStatus. The first failure returns and skips the rest.
        // The forwarded copies are not added to the adapter here.
        ArrayList<BAMessage> mForwardMsgList = getIntent().getParcelableArrayListExtra("forwardMsg");
        if (mForwardMsgList != null) {
            for (BAMessage baMessage : mForwardMsgList) {
                if (baMessage != null) {
                    if (!checkStatus()) {
                        return;
                    }
                    BAIM.getInstance().forwardMsg(baMessage, (BAUser) chatTo);
                }
            }
        }
    }

    /**
     * The settings screen is opened for a result. onActivityResult closes this chat when it
     * returns RESULT_OK. In a chat with oneself the title becomes the "my PC" string and the
     * settings icon is hidden.
     */
    private void initTitleBar() {
        if (chatTo != null) {
            mTitleBar.setTitle(chatTo.getName());
            mTitleBar.setRightIcon(R.drawable.icon_im_chat_more_info);
            mTitleBar.setRightClickListener(v -> {
                Intent intent = new Intent(BAChatToPersonActivity.this, BAChatToPersonSettingActivity.class);
                intent.putExtra("contactID", chatTo.getID());
                startActivityForResult(intent, REQUEST_SETTING_CODE);
            });
            if (contactID.equals(BALoginInfos.getInstance().getUserID())) {
                mTitleBar.setTitle(R.string.im_text_my_pc);
                mTitleBar.setRightVisibility(View.GONE);
            }
        }
    }

    /**
     * The status is an int mapped to a resource named "im_user_status_<n>", so status 1 looks up
     * "im_user_status_1". The title becomes "Name（text）". Robots get the bare name. A self chat
     * keeps the title from initTitleBar.
     */
    private void updateUserStatus() {
        if (chatTo == null) {
            return;
        }
        if (isRobot) {
            mTitleBar.setTitle(chatTo.getName());
            mTitleBar.setRightVisibility(View.GONE);
            return;
        }
        if (contactID.equals(BALoginInfos.getInstance().getUserID())) {
            return;
        }
        int status = BAIM.getInstance().getUserStatus(chatTo.getID());
        int strRes = BAR.getStringRes(context, "im_user_status_" + status);
        mTitleBar.setTitle(chatTo.getName() + "（" + getString(strRes) + "）");
    }

    /**
     * Without URI data the ID comes from the "contactID" extra. A URI with the deep-link prefix
     * yields its "userid" query value. A logged-out user is sent to LoginActivity and gets "".
     * When offline, StartActivity gets the ID while this activity finishes, but the ID is still
     * returned. Any other URI finishes the activity and returns "".
     */
    private String getContactId() {
        String uID = "";
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            String strUri = data.toString();
            if (strUri.contains("telravo5://com.aipu.telravo5?userid=")) {
                if (BAIM.getInstance().isLogout()) {
                    Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(loginIntent);
                    finish();
                    return uID;
                }
                uID = data.getQueryParameter("userid");
                if (!BAIM.getInstance().isOnline()) {
                    finish();
                    Intent intment = new Intent(getApplicationContext(), StartActivity.class);
                    intment.putExtra("contactID", uID);
                    intment.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intment);
                }
            } else {
                finish();
                return uID;
            }
            return uID;
        } else {
            uID = getIntent().getStringExtra("contactID");
        }

        return uID;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != chatTo) {
            // The status is requested on every resume and the title is refreshed at once from the
            // current value. It is refreshed again when an onUserStatusChanged broadcast names
            // this contact.
            List<String> childIDs = new ArrayList<String>(1);
            childIDs.add(chatTo.getID());
            BAIM.getInstance().fetchUserStatus(childIDs);
            updateUserStatus();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        BAIM.getInstance().setDontRemind(null, false);
    }

    @Override
    protected void updateMsgList() {
        try {
            // A chat with oneself loads through initSelfChat. Everything else, including a null
            // chatTo, uses initPersonChat. Either way all messages are marked read before the list
            // is handed to the adapter.
            if (chatTo != null) {
                if (chatTo.getID().equals(BALoginInfos.getInstance().getUserID())) {
                    presenter.initSelfChat(contactID);
                    presenter.setAllMsgRead();
                } else {
                    presenter.initPersonChat(contactID);
                    presenter.setAllMsgRead();
                }
            } else {
                presenter.initPersonChat(contactID);
                presenter.setAllMsgRead();
            }
            adapter.setMsgList(presenter.getMsgList());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void doSendImageFile(String filePath) {
        // Images go image, then capture, then normal file with type 2. Each level calls super and
        // checkStatus, so one image runs checkStatus up to three times.
        super.doSendImageFile(filePath);
        if (!checkStatus()) {
            return;
        }
        doSendCapture(filePath);
    }

    @Override
    protected void doSendCapture(String filePath) {
        super.doSendCapture(filePath);
        if (!checkStatus()) {
            return;
        }
        doSendNormalFile(filePath, 2);
    }

    /**
     * Sends an attachment of the given type through the upload manager and then shows it. Paths
     * starting with "file" skip the existence, size-limit and zero-size checks. Other paths must
     * exist, be non-empty and fit the limit.
     */
    @Override
    protected void doSendNormalFile(String filePath, int type) {
        super.doSendNormalFile(filePath, type);
        if (!checkStatus()) {
            return;
        }
        // 文件不存在，提示不发送
        if (TextUtils.isEmpty(filePath)) {
            BAUtil.showToast(this, R.string.im_file_path_error);
            return;
        }
        if (!filePath.startsWith("file")) {
            File file = new File(filePath);
            if (!file.exists()) {
                BAUtil.showToast(this, R.string.im_file_path_error);
                return;
            }
            // send filter
            long size = BALoginInfos.getInstance().getFileSendLimit();
            // The limit is in megabytes, and -1 means no limit. With a limit of 10, a file over 10
            // × 1024 × 1024 = 10485760 bytes is refused.
            if (size != -1 && file.length() > size * 1024 * 1024) {
                BAUtil.showToast(this, R.string.im_file_size_bigger_than_limit);
                return;
            }
        }
        // 文件大小为0，提示不发送
        if (!filePath.startsWith("file")) {
            File file = new File(filePath);
            if (file.length() == 0) {
                BAUtil.showToast(this, R.string.im_file_size_zero);
                return;
            }
        }
        // 视频文件按视频类型发送
        if (type != 4 && MediaFile.getFileType(filePath) != null
                && MediaFile.isVideoFileType(MediaFile.getFileType(filePath).fileType)) {
            type = 4;
        }
        try {
            // addUploadFile returns the message right away while the upload proceeds. On failure
            // the listener sets status 2 in memory and in the database, and the refresh is posted
            // through mHandler rather than run in the callback.
            BAMessage message = BAFileULManager.getInstance().addUploadFile(chatTo, filePath, type, isBurnOpen,
                    new BIFileULDListener() {
                        @Override
                        public void onUploading(BAAttach attach, int percent) {
                            BALog.i("onUploading", "percent = " + percent + "%");
                        }

                        @Override
                        public void onUploadFailed(BAAttach attach, int errorCode) {
                            BAMessage msg = adapter.getMsg(attach.getMsgID());
                            if (msg != null) {
                                msg.setStatus(2);
                                BADataHelper.updateNormalMsgStatus(context, msg.getId(), msg.getStatus());
                            }
                            mHandler.post(() -> adapter.notifyDataSetChanged());
                        }

                        @Override
                        public void onUploadOk(BAAttach attach) {
                        }
                    });
            // The subject is a localized label per type. Types with no case keep whatever subject
            // the upload manager set. The message is saved and then added to the list.
            switch (type) {
                case 0:
                    message.setSubject(getString(R.string.im_text_file));
                    break;
                case 1:
                    message.setSubject(getString(R.string.im_text_folder));
                    break;
                case 3:
                    message.setSubject(getString(R.string.im_text_voice));
                    break;
                case 2:
                    message.setSubject(getString(R.string.im_text_image));
                    break;
                case 4:
                    message.setSubject(getString(R.string.im_text_tiny_video));
                    break;
                case 7:
                    message.setSubject("[Custom]");
                    break;
            }
            BAIM.getInstance().saveMessage(message);

            // 把文件消息对象加入到适配器中
            adapter.addMsg(message);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void doSendRecordFile(String filePath) {
        super.doSendRecordFile(filePath);
        if (!checkStatus()) {
            return;
        }
        // Voice recordings are sent as type 3 file messages.
        doSendNormalFile(filePath, 3);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Sends the input text, clears the field and shows the returned message. This contact's
        // draft entry is removed and the draft file rewritten, so the text is not restored next
        // time. Any exception shows the not-logged-in or network toast.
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
                    String content = etChatInput.getText().toString();
                    String hint = getResources().getStringArray(R.array.im_chat_function_item_info)[0];
                    BAMessage message = BAIM.getInstance()
                            .sendNormalMessage(content, (BAUser) chatTo, isSignOpen, isBurnOpen, "[" + hint + "]");
                    etChatInput.setText("");

                    // 把文本消息对象加入到适配器中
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
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Message images stop loading while the list is dragged or flung and resume
                    // once it is idle.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        // 停止图片加载
                        ImageLoader.pauseMsgImageLoad(BAChatToPersonActivity.this);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 停止滚动
                        // 显示图片加载
                        ImageLoader.resumeMsgImageLoad(BAChatToPersonActivity.this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The list is at the bottom when the visible rows reach the last one. For example,
                // first 10 plus 5 visible equals 15 total. Reaching the bottom also hides the
                // new-message view.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isListScollToBottom = true;
                    newMessageComeView.setVisibility(View.GONE);
                } else {
                    isListScollToBottom = false;
                }
            }
        });
    }

    private void registerReceiver() {
        if (isRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.msgReceived");
        filter.addAction("com.bellelin.imm.onMessageSendOK");
        filter.addAction("com.bellelin.imm.onMessageSendAcked");
        filter.addAction("com.bellelin.imm.clearMsgHistory");
        filter.addAction("com.bellelin.imm.onUserStatusChanged");
        filter.addAction("com.bellelin.imm.OnRevoke");
        filter.addAction("com.bellelin.imm.OnRevokeNotice");
        filter.addAction("com.bellelin.imm.onCollectOK");
        filter.addAction("com.bellelin.imm.onMessageSendFailed");
        filter.addAction("com.bellelin.imm.onCollectFailed");
        filter.addAction("com.bellelin.imm.loginOKII");
        // From Android 13 the receiver is registered as not exported, so only broadcasts from this
        // app reach it. Earlier versions use the plain registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        isRegistered = true;
    }

    private void unRegisterReceiver() {
        if (!isRegistered) {
            return;
        }

        unregisterReceiver(receiver);
    }

    public static final int REQUEST_SETTING_CODE = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the settings screen closes this chat as well.
        if (requestCode == REQUEST_SETTING_CODE && resultCode == RESULT_OK) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // The receiver stays registered from onCreate to onDestroy, so the list keeps updating
        // while the screen is paused or stopped.
        super.onDestroy();
        unRegisterReceiver();
    }

    private void onMsgListDataChanged() {
        if (listView != null && adapter != null) {
            // Jumps to the last row after the history is loaded.
            listView.getRefreshableView().setSelection(adapter.getCount() - 1);
        }
    }

    /**
     * 新消息到达texiView显示与隐藏
     **/
    public void onNewMessageReceiver() {
        // While the user is scrolled up, the view stays visible until onScroll sees the bottom
        // again.
        if (!isListScollToBottom) {
            newMessageComeView.setVisibility(View.VISIBLE);
        } else {
            newMessageComeView.setVisibility(View.GONE);
        }
    }
}
