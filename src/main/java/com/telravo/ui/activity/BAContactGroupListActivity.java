/*
 * Lists the user's groups and lets them open a group chat, return a chosen group id to the caller,
 * forward a message to a group, or create a new group. onResume reloads data and UI each time, and
 * initUI picks one of three click behaviours from the launching intent's "isBackId" flag and
 * "forwardMsg" extra. Creation runs as a chain: the contact picker result is handled in
 * onActivityResult, job numbers are resolved to user ids over HTTP, then doCreateGroup saves a
 * random avatar, optionally uploads it, and asks BAIM to create the group. The broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, refreshes the list on group events, and
 * the groupID field links the create-OK event to the fetch-info event that opens the new chat.
 */
package com.telravo.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.telravo.base.BABaseContactListActivity;
import com.telravo.config.BALoginInfos;
import com.telravo.data.BAContact;
import com.telravo.util.BAImageUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.model.bean.TelraVoUserBean;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.contact.SelectContactActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 群组列表页面逻辑
 */

public class BAContactGroupListActivity extends BABaseContactListActivity {
    /**
     * Set once in onCreate from the "isBackId" extra; when true, tapping a group returns its id as
     * the activity result instead of opening a chat.
     */
    private boolean isBackId;
    /**
     * Id of the group just reported by OnCreateGroupOK; OnFetchGroupInfo opens a chat only for
     * this id, then clears it so the chat is launched once.
     */
    private String groupID;
    @Override
    protected void onResume() {
        super.onResume();
        // Both calls run on every resume, so the list reflects groups changed while this screen
        // was in the background.
        initData(intentContactID, intentContactType);
        initUI(intentContactID, intentContactType);
    }
    @Override
    protected void initUI(String contactID, int type) {
        super.initUI(contactID, type);
        mTitleBar.setTitle(R.string.im_contact_item_group);
        mTitleBar.setRightText(getString(R.string.im_text_create));
        ivContactNull.setImageResource(R.drawable.im_group_list_null);
        tvContactNull.setText(R.string.im_contact_group_list_null);

        // A non-null "forwardMsg" extra puts the screen in forward mode: the create button is
        // hidden and a tap asks to forward instead of opening the chat.
        BAMessage forwardMsg = getIntent().getParcelableExtra("forwardMsg");
        if (forwardMsg != null) {
            mTitleBar.setRightVisibility(View.GONE);
        } else {
            mTitleBar.setRightVisibility(View.VISIBLE);
        }

        // Bit 0x20 of getMsgAce hides the create button even outside forward mode; this check runs
        // after the forward check, so it wins.
        if ((BALoginInfos.getInstance().getMsgAce() & 0x20) != 0) {
            mTitleBar.setRightVisibility(View.GONE);
        }

        mTitleBar.setRightClickListener((v) ->{
            // The current user is passed as already selected to the picker; the picked users come
            // back in onActivityResult under RequestCode.SELECT_USER.
            ArrayList<EaseUser> selectedUsers = new ArrayList<>();
            selectedUsers.add(App.EASEUSER);
            SelectContactActivity.selectUserAndHideStartActivity(this, selectedUsers, false, RequestCode.SELECT_USER);
        });
        contactsListView.setPullToRefreshEnabled(false);
        swipeMenuListView.setOnItemClickListener((parent, view, position, id) ->{
            // Only rows whose view type is 10 or 11 respond to taps; any other row type is
            // ignored.
            int itemViewType = adapter.getItemViewType(position);
            BAContact info = adapter.getItem(position);
            if (itemViewType == 10 || itemViewType == 11) {
                // Precedence is isBackId, then forward mode, then opening the chat, so a back-id
                // caller never triggers a forward even if forwardMsg is set.
                if (isBackId) {
                    Intent intent = new Intent();
                    intent.putExtra("backId", info.getID());
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (forwardMsg != null) {
                    showForwardDialog(forwardMsg, info.getID());
                } else {
                    Intent intent = new Intent(context, BAChatToGroupActivity.class);
                    intent.putExtra("contactID", info.getID());
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing chat activity on the back stack
                    // instead of stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.onDeleteGroup");
        intentFilter.addAction("com.bellelin.imm.onExitGroup");
        intentFilter.addAction("com.bellelin.imm.onExitedGroup");
        intentFilter.addAction("com.bellelin.imm.clearMsgHistory");
        intentFilter.addAction("com.bellelin.imm.OnCreateGroupOK");
        intentFilter.addAction("com.bellelin.imm.OnFetchGroupInfo");
        // The receiver stays registered from here until onDestroy, so list refreshes and group
        // creation events are handled only while this activity exists.
        registerReceiver(receiver, intentFilter);

        isBackId = getIntent().getBooleanExtra("isBackId", false);
    }
    private void showForwardDialog(BAMessage baMessage, String chatTo) {
        // The positive button gets a null listener here and is given its own listener after
        // show(), because getButton returns the button only once the dialog is shown.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.im_forward_msg).setMessage(R.string.im_forward_msg_confirm)
                .setPositiveButton(R.string.im_text_ensure, null).setNegativeButton(R.string.im_text_cancel, null).create();
        dialog.show();
        Button button = dialog.getButton(Dialog.BUTTON_POSITIVE);
        // Replacing the button's listener stops the default auto-dismiss, so each path dismisses
        // explicitly; a null message or empty target id just closes the dialog without forwarding.
        button.setOnClickListener((v) ->{
            if (baMessage == null || TextUtils.isEmpty(chatTo)) {
                dialog.dismiss();
                return;
            }

            BAIM.getInstance().forwardGMsg(baMessage, chatTo);
            dialog.dismiss();
            // After forwarding, the activity finishes, so the user returns to wherever the forward
            // started.
            finish();
        });
    }
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every registered action first reloads the child contacts and toggles the empty-state
            // views; a null or empty list shows the empty image and text.
            List<BAContact> contacts = presenter.getChildContacts(intentContactID, intentContactType);
            if (contacts != null && contacts.size() >= 1) {
                ivContactNull.setVisibility(View.GONE);
                tvContactNull.setVisibility(View.GONE);
                adapter.setContactList(contacts);
            } else {
                ivContactNull.setVisibility(View.VISIBLE);
                tvContactNull.setVisibility(View.VISIBLE);
                adapter.setContactList(contacts);
            }

            String action = intent.getAction();
            // After a group is created, it is stored as a recent entry of type 2 with the current
            // time, and a follow-up broadcast is sent for other listeners.
            if ("com.bellelin.imm.OnCreateGroupOK".equals(action)) {
                groupID = intent.getStringExtra("groupingID");
                BARecent recent = new BARecent();
                recent.setId(groupID);
                recent.setDate(System.currentTimeMillis());
                recent.setType(2);
                BADataHelper.updateRecent(getBaseContext(), recent);
                Intent resultIntent = new Intent("com.bellelin.imm.OnCreateGroupOKRecent");
                sendBroadcast(resultIntent);
            } else if ("com.bellelin.imm.OnFetchGroupInfo".equals(action)) {
                String groupingID = intent.getStringExtra("groupingID");
                // Fetch-info events for other groups, or arriving before any create, are ignored,
                // so the chat opens only for the group this screen created.
                if (TextUtils.isEmpty(groupingID) || !groupingID.equals(groupID)) {
                    return;
                }
                groupID = null;
                //启动聊天窗口activity
                Intent i = new Intent(getBaseContext(), BAChatToGroupActivity.class);
                i.putExtra("contactID", groupingID);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; only RESULT_OK from the contact picker starts
        // group creation.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RequestCode.SELECT_USER: { //选择成员
                List<EaseUser> selectedUsers = data.getParcelableArrayListExtra("user_list");
                if (selectedUsers != null && !selectedUsers.isEmpty()) {
                    getWaitingDialog().show();
                    StringBuilder memberJobNumbers = new StringBuilder();
                    // Job numbers are joined with commas, e.g. users with job numbers A and B give
                    // "A,B"; the comma is added only once the builder is non-empty.
                    for (EaseUser user : selectedUsers) {
                        //拼接工号list
                        if (!TextUtils.isEmpty(memberJobNumbers.toString())) {
                            memberJobNumbers.append(",");
                        }
                        memberJobNumbers.append(user.getJobnumber());
                    }
                    // The waiting dialog shown above stays up until the lookup fails, returns an
                    // error, or doCreateGroup finishes.
                    ApiClient.getTelraVoId(memberJobNumbers.toString(), new NoHttpCallback<TelraVoUserBean>() {
                        @Override
                        public void run(TelraVoUserBean telraVoIdBean) {
                            // A missing data list or a non-zero status counts as failure: the
                            // server message is toasted and creation stops.
                            if (telraVoIdBean.data == null || telraVoIdBean.status != 0) {
                                ToastUtils.showShort(telraVoIdBean.msg);
                                getWaitingDialog().dismiss();
                                return;
                            }

                            List<String> arrIDs = new ArrayList<>();
                            StringBuilder groupName = new StringBuilder();
                            // The group name starts with the current user's name if set, then each
                            // member name joined by "、", e.g. own name X with members Y and Z
                            // gives "X、Y、Z".
                            if (!TextUtils.isEmpty(App.EASEUSER.getName()))
                                groupName.append(App.EASEUSER.getName());
                            for (TelraVoUserBean.TelraVoUser telraVoId : telraVoIdBean.data) {
                                arrIDs.add(telraVoId.getUserId());
                                if (TextUtils.isEmpty(groupName.toString())) {
                                    groupName.append(telraVoId.getUserName());
                                } else {
                                    groupName.append("、" + telraVoId.getUserName());
                                }
                            }
                            //把自己添加新建群成员列表
                            String userID = BALoginInfos.getInstance().getUserID();
                            // The current user's id is put first if the lookup did not already
                            // return it, so the creator is always a member.
                            if (arrIDs.contains(userID) == false) {
                                arrIDs.add(0, userID);
                            }
                            doCreateGroup(arrIDs, groupName.toString());
                            //拉群(临时群暂时默认群名字是群成员名字)
                        }

                        @Override
                        public void onFailed(TelraVoUserBean telraVoIdBean) {
                            // Network failure only dismisses the dialog and toasts; no group is
                            // created.
                            getWaitingDialog().dismiss();
                            MSToast.show(R.string.network_error);
                        }
                    });
                }
                break;
            }
            default:
                break;
        }
    }
    private void doCreateGroup(List<String> arrIDs, String groupName) {
        //生成群组随机头像
        int random = new Random().nextInt(5);
        Bitmap bitmap;
        switch (random) {
            case 1:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_im_recent_group_1);
                break;
            case 2:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_im_recent_group_2);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_im_recent_group_3);
                break;
            case 4:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_im_recent_group_4);
                break;
            case 5:
            default:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_im_recent_group_5);
                break;
        }
        //临时文件图片路径
        String tempPicPath = null;
        // If saving the bitmap throws, the path stays null and the group is created without an
        // avatar below.
        try {
            tempPicPath = BAImageUtil.saveImage(bitmap);
        } catch (Exception e) {
            tempPicPath = null;
            Log.e("BAMsgFragment", "创建群组图片保存失败");
        }
        // With no saved image or no web server configured, the group is created at once with an
        // empty avatar URL.
        if (TextUtils.isEmpty(tempPicPath) || TextUtils.isEmpty(BALoginInfos.getInstance().getWebServer())) {
            //不用上传头像
            BAIM.getInstance().createGroup(arrIDs, groupName, "", "");

            getWaitingDialog().dismiss();
        } else {
            final String finalTempPicPath = tempPicPath;
            //上传头像
            BAImageUtil.uploadPic(finalTempPicPath, new BAImageUtil.PicUploadListener() {
                @Override
                public void onPicUploadOK(String picUrl) {
                    BAIM.getInstance().createGroup(arrIDs, groupName, "", picUrl);
                    getWaitingDialog().dismiss();
                }

                @Override
                public void onPicUploadFailed() {
                    BAIM.getInstance().createGroup(arrIDs, groupName, "", "");
                    getWaitingDialog().dismiss();
                }
            });

        }
    }
    @Override
    public void onNavigateClick(BAContact info) {
    }
}
