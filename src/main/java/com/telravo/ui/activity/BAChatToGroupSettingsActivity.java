/*
 * Shows and edits the settings of one group chat: members, name, notice, description, own
 * nickname, pinning, muting, message history and leaving. Each onResume calls initUI, which
 * reloads the group, its members, managers and nicknames from BADataHelper through initData and
 * then rebuilds every row, so the other init methods depend on the fields initData sets. Edits
 * made in child screens come back through onActivityResult, which writes them to the local store,
 * calls BAIM where needed, and redraws. A broadcast receiver registered in onCreate and removed in
 * onDestroy redraws on info updates for this group and closes the screen on the other registered
 * actions for it. Renaming, leaving and deleting are reported to the caller through the shared
 * backIntent, returned as RESULT_OK.
 */
package com.telravo.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telravo.base.BABaseActivity;
import com.telravo.config.BALoginInfos;
import com.telravo.util.BAImageUtil;
import com.telravo.util.BAUtil;
import com.telravo.viewholder.BAItemBaseInfoHolder;
import com.blankj.utilcode.util.ToastUtils;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.UIUtil;
import com.quadebex.mtym.common.widget.ConfirmDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.TelraVoUserBean;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.chat.db.UserDao;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.contact.UserDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BAChatToGroupSettingsActivity extends BABaseActivity implements View.OnClickListener {
    /**
     * Key of the boolean extra the caller reads; finishChatView and the exit dialog write the same
     * "isExit" key as a literal.
     */
    public static final String INTENT_KEY_IS_EXIT_GROUP = "isExit";
    public static final String IS_CALL = "0";
    public static final String IS_NOT_CALL = "1";
    /**
     * Request codes for child screens; onActivityResult acts only on the delete, name, description
     * and notice codes.
     */
    public static final int REQUEST_FOR_ADD_MEMBERS = 1;
    public static final int REQUEST_FOR_CHANGE_OWNERS = 3;
    public static final int REQUEST_FOR_DELETE_MEMBERS = 2;
    public static final int REQUEST_FOR_MODIFY_GROUP_DESC = 5;
    public static final int REQUEST_FOR_MODIFY_GROUP_NAME = 4;
    public static final int REQUEST_FOR_MODIFY_GROUP_NICKNAME = 6;
    public static final int REQUEST_FOR_MODIFY_GROUP_NOTICE = 7;
    /**
     * Result intent shared by the rename and exit paths and created lazily, so a rename followed
     * by an exit returns both extras in one intent.
     */
    private Intent backIntent;
    private ConfirmDialog clearDialog;
    private ConfirmDialog exitDialog;
    private BAGroup group;
    private TextView groupDesc;
    private TextView groupName;
    /**
     * Set in initData by a case-insensitive compare of the logged-in ID with the group's owner ID;
     * decides which rows are editable and whether the exit button deletes the group.
     */
    private boolean isOwner;
    @BindView(R.id.ll_group_member_photos)
    LinearLayout llGroupMemberPhotos;
    @BindView(R.id.ll_group_members)
    LinearLayout llGroupMembers;
    @BindView(R.id.ll_owner_fun)
    LinearLayout llOwnerFun;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    /**
     * Manager IDs filled by loadGroupMembers; together with isOwner, decides whether the add and
     * delete tiles appear.
     */
    private List<String> mgrList;
    private ImageView noCallButton;
    /**
     * Recent-conversation record used for pinning; when it is null the pin toggle creates one.
     */
    private BARecent recent;
    private String selfID;
    private String selfNickName;
    private ImageView topRecent;
    @BindView(R.id.tv_all_members_title)
    TextView tvAllMemberTitle;
    @BindView(R.id.tv_exit_group)
    TextView tvExitGroup;
    @BindView(R.id.tv_group_member_count)
    TextView tvGroupMemberCount;
    /**
     * Rebuilt by each initData; its order decides which members get the first photo slots.
     */
    private List<BAUser> users;
    /**
     * True means notifications are on; seeded from the SDK's shield state in initNoCall.
     */
    private boolean isCall = true;
    /**
     * Maps member ID to in-group nickname; createUserPhotoView falls back to the user's name when
     * the entry is missing or empty.
     */
    private Map<String, String> userNickMap = new HashMap<>();

    /**
     * Group IDs are compared case-insensitively, so "AB12" and "ab12" count as the same group. The
     * info-updated action reloads only this group and reruns initUI; every other registered action
     * closes the screen through finishChatView.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.bellelin.imm.onGroupInfoUpdated")) {
                String tempGroupID = intent.getStringExtra("groupID");
                // A broadcast without a groupID gives equalsIgnoreCase(null), which is false, so
                // it is ignored.
                if (group.getID().equalsIgnoreCase(tempGroupID)) {
                    group = BADataHelper.getGroupByID(context, tempGroupID);
                    initUI();
                }
            } else {
                String tempGroupID = intent.getStringExtra("groupID");
                // The isEmpty check runs first, so a broadcast without an ID is ignored instead of
                // being compared against the group.
                if (!TextUtils.isEmpty(tempGroupID) && tempGroupID.equalsIgnoreCase(group.getID())) {
                    finishChatView();
                }
            }
        }
    };
    /**
     * Keeps registration and unregistration to once each; Android throws when unregistering a
     * receiver that is not registered.
     */
    private boolean isRegister = false;

    /**
     * Posted 500 ms after the mute toggle in initNoCall. It joins every local group's ID with "|"
     * and adds no trailing separator, so IDs g1, g2 and g3 give "g1|g2|g3", then passes the string
     * to getShield. With no groups the string is empty.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StringBuffer gids = new StringBuffer();
            List<BAGroup> groups = BADataHelper.getGroups(BAChatToGroupSettingsActivity.this);
            for (int i = 0; i < groups.size(); i++) {
                if (i == groups.size() - 1) {
                    gids.append(groups.get(i).getID());
                } else {
                    gids.append(groups.get(i).getID() + "|");
                }
            }
            BAIM.getInstance().getShield(gids.toString());
        }
    };

    /**
     * A resultCode of -1 is Activity.RESULT_OK; any other result, including a cancelled child
     * screen, returns early before data is read.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            default:
                break;
            // SELECT_USER is the request code passed to SelectContactActivity by the add-member button,
            // not one of the REQUEST_FOR_* constants.
            case RequestCode.SELECT_USER: {
                // The selector returns EaseUser objects; a null or empty list ends the case before
                // the waiting dialog is shown.
                List<EaseUser> userList = data.getParcelableArrayListExtra("user_list");
                if (userList == null || userList.isEmpty()) {
                    break;
                }
                getWaitingDialog().show();
                // Builds a comma-separated job-number list. The separator goes before each entry
                // except the first, so job numbers 101 and 102 give "101,102".
                StringBuilder JobNumbers = new StringBuilder();
                for (EaseUser easeUser : userList) {
                    if (!TextUtils.isEmpty(JobNumbers.toString())) {
                        JobNumbers.append(",");
                    }
                    JobNumbers.append(easeUser.getJobnumber());
                }
                // The job numbers are resolved to IM user IDs on the server before the group is
                // touched.
                ApiClient.getTelraVoId(JobNumbers.toString(), new NoHttpCallback<TelraVoUserBean>() {
                    @Override
                    public void run(TelraVoUserBean response) {
                        // The response is used only when data is present and status is 0;
                        // otherwise the server's message is shown as a toast.
                        if (response.data != null && response.status == 0) {
                            List<String> keys = new ArrayList<>();
                            for (TelraVoUserBean.TelraVoUser user : response.data) {
                                keys.add(user.getUserId());
                            }
                            // The capacity check counts current members plus all resolved IDs: 48
                            // members plus 3 new against a limit of 50 gives 51, so nothing is
                            // added.
                            if (users.size() + keys.size() > group.getUserCount()) {
                                BAUtil.showToast(BAChatToGroupSettingsActivity.this, R.string.im_group_usercount_error);
                                getWaitingDialog().dismiss();
                                return;
                            }
                            // The local store is updated first, so the initUI that follows, which
                            // reloads from BADataHelper, already lists the new members.
                            BADataHelper.addGroupMembers(BAChatToGroupSettingsActivity.this, group, keys);
                            BAIM.getInstance().addUsersToGroup(group.getID(), keys);
                            initUI();
                        } else {
                            ToastUtils.showShort(response.msg);
                        }
                        // Reached on both the success path and the non-zero status path; the
                        // over-capacity path dismisses the dialog itself and returns early.
                        getWaitingDialog().dismiss();
                    }

                    @Override
                    public void onFailed(TelraVoUserBean response) {
                        // A failed request adds nobody and only shows a network error.
                        BAUtil.showToast(BAChatToGroupSettingsActivity.this, R.string.network_error);
                        getWaitingDialog().dismiss();
                    }
                });
            }
                break;
            case REQUEST_FOR_DELETE_MEMBERS: {
                // selectResult is a comma-separated ID list; "u1,u2,<own ID>" becomes [u1, u2]
                // once the own ID is removed.
                String[] keyValues = data.getStringExtra("selectResult").split(",");
                List<String> keys = new ArrayList<>();
                keys.addAll(Arrays.asList(keyValues));
                // The own ID is dropped so this path never removes the current user; if no IDs
                // remain, the method returns without any store or SDK call.
                if (keys.contains(selfID)) {
                    keys.remove(selfID);
                }
                if (keys.size() == 0) {
                    return;
                }
                // Same order as adding: local store, then SDK, then a redraw from the store.
                BADataHelper.removeGroupMembers(this, group, keys);
                BAIM.getInstance().removeUsersFromGroup(group.getID(), keys);
                initUI();
                break;
            }
            case REQUEST_FOR_MODIFY_GROUP_NAME: {
                String newName = data.getStringExtra("groupName");
                // The visible text is updated at once, then the name is saved to the store and the
                // name row is redrawn.
                groupName.setText(newName);
                group.setName(newName);
                BADataHelper.updateGroupInfo(this, group);
                initGroupName();
                if (backIntent == null) {
                    backIntent = new Intent();
                }
                // The new name is passed back with RESULT_OK under "groupName", so the caller gets
                // it when this screen closes.
                backIntent.putExtra("groupName", newName);
                setResult(-1, backIntent);
                break;
            }
            case REQUEST_FOR_MODIFY_GROUP_DESC: {
                // The description and the notice are saved only to the local store, and only their
                // own row is redrawn; no BAIM call is made for them.
                String desc = data.getStringExtra("groupDesc");
                group.setDesc(desc);
                BADataHelper.updateGroupInfo(this, group);
                initGroupDesc();
                break;
            }
            case REQUEST_FOR_MODIFY_GROUP_NOTICE: {
                String note = data.getStringExtra("groupNotice");
                group.setNote(note);
                BADataHelper.updateGroupInfo(this, group);
                initGroupNotice();
                break;
            }
        }

    }

    /**
     * Only binds views and registers the receiver; data loading waits for onResume, so fields such
     * as group are first set there.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_chat_to_group_settings);
        ButterKnife.bind(this);
        mTitleBar.setTitle(R.string.im_chat_info);
        mTitleBar.setLeftClickListener(v -> finish());
        registerReceiver();
    }

    protected void onStop() {
        super.onStop();
        // The dialogs are cached for reuse, so they are dismissed here rather than released.
        if (clearDialog != null) {
            clearDialog.dismiss();
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes from child screens whose results
        // onActivityResult does not handle.
        initUI();
    }

    /**
     * initData must run first, because every later init reads group, users, mgrList, isOwner or
     * selfNickName. Each call rebuilds all rows from scratch.
     */
    private void initUI() {
        initData();
        initGroupMem();
        initPopupWindow();
        initGroupName();
        initGroupNotice();
        initGroupDesc();
        initGroupNickName();
        initGroupFile();
        initMsgHistory();
        initTop();
        initNoCall();
        initSetManager();
        initChangeOwner();
        initClearHistory();
        initExitBtn();
    }

    private void initPopupWindow() {
    }

    private void initGroupFile() {
        // The resource row is shown for every group type except 2.
        if (group.getType() != 2) {
            findViewById(R.id.ll_group_resource).setVisibility(View.VISIBLE);
            BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(findViewById(R.id.view_group_resource));
            holder.itemName.setText(R.string.im_group_resource);
            holder.itemIcon.setVisibility(View.VISIBLE);
            holder.parent.setOnClickListener(this);
        } else {
            findViewById(R.id.ll_group_resource).setVisibility(View.GONE);
        }
    }

    private void initGroupMem() {
        // The count is the size of the member list initData just loaded.
        tvGroupMemberCount.setText(String.valueOf(users.size()));
        initUserPhotos();
        llGroupMembers.setOnClickListener(this);
    }

    private void initData() {
        String userId = getIntent().getStringExtra("contactID");
        // Fresh lists on every call keep repeated resumes from piling up duplicate members.
        users = new ArrayList();
        mgrList = new ArrayList();
        // The contactID extra carries the group's ID; it is used to look up the group, its recent
        // record and its members.
        group = BADataHelper.getGroupByID(this, userId);
        if (group != null) {
            int type;
            // The recent type is 3 for group type 2 and 2 for any other type; the pin toggle in
            // initTop uses the same mapping when it creates a record.
            if (group.getType() == 2) {
                type = 3;
            } else {
                type = 2;
            }
            recent = BADataHelper.getRecentByID(this, userId, type);
            BADataHelper.loadGroupMembers(this, userId, users, mgrList, userNickMap);
            selfID = BALoginInfos.getInstance().getUserID();
            isOwner = selfID.equalsIgnoreCase(group.getOwnerID());
            selfNickName = BADataHelper.getGroupUserNickname(this, userId, selfID);
        }
    }

    private void initExitBtn() {
        tvExitGroup = (TextView) findViewById(R.id.tv_exit_group);
        // Type 1 hides the button, but the text and the listener below are still set.
        if (group.getType() == 1) {
            tvExitGroup.setVisibility(View.GONE);
        }
        // Label rule: type 2 gives the exit-discussion text, a non-owner gets the exit-group text,
        // and the owner of any other type gets delete. showExitDialog uses the same conditions to
        // pick its title and action.
        if (!isOwner || group.getType() == 2) {
            if (group.getType() == 2) {
                tvExitGroup.setText(R.string.im_text_exit_discuss);
            } else {
                tvExitGroup.setText(R.string.im_text_exit_group);
            }
        } else {
            tvExitGroup.setText(R.string.im_text_delete_group);
        }
        tvExitGroup.setOnClickListener(this);
    }

    private void initClearHistory() {
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(findViewById(R.id.view_clear_local_msg));
        holder.itemName.setText(R.string.im_clear_msg_history);
        holder.itemIcon.setVisibility(View.VISIBLE);
        holder.parent.setOnClickListener(this);
    }

    private void initSetManager() {
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(findViewById(R.id.view_group_set_manager));
        holder.itemIcon.setVisibility(View.VISIBLE);
        holder.itemName.setText(R.string.im_text_set_manager);
        holder.parent.setOnClickListener(this);
        // llOwnerFun is shown only to the owner of a group whose type is not 2; initChangeOwner
        // applies the same rule to the same layout.
        if (!isOwner || group.getType() == 2) {
            llOwnerFun.setVisibility(View.GONE);
        } else {
            llOwnerFun.setVisibility(View.VISIBLE);
        }
    }

    private void initChangeOwner() {
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(findViewById(R.id.view_trans_group_owner));
        holder.itemIcon.setVisibility(View.VISIBLE);
        holder.itemName.setText(R.string.im_text_trans_owner);
        holder.parent.setOnClickListener(this);
        if (!isOwner || group.getType() == 2) {
            llOwnerFun.setVisibility(View.GONE);
        } else {
            llOwnerFun.setVisibility(View.VISIBLE);
        }
    }

    private void initTop() {
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(findViewById(R.id.view_group_top_recent));
        topRecent = holder.itemIcon;
        topRecent.setVisibility(View.VISIBLE);
        // The value of dip2px for 1 dp is used as the pixels-per-dp factor; the switch becomes
        // 42x22 dp, which is 126x66 px at density 3.
        float scale = UIUtil.dip2px(this, 1.0d);
        ViewGroup.LayoutParams lp = topRecent.getLayoutParams();
        lp.width = (int) (((float) 42) * scale);
        lp.height = (int) (((float) 22) * scale);
        topRecent.setLayoutParams(lp);
        holder.itemName.setText(R.string.im_top_this_conversion);
        updateRecent();
        topRecent.setOnClickListener(v -> {
            // With no recent record yet, one is created for this group with the same type mapping
            // as initData, so a conversation can be pinned before it has a recent entry.
            if (recent == null) {
                recent = new BARecent();
                recent.setId(group.getID());
                int type = 2;
                if (group.getType() == 2) {
                    type = 3;
                }
                recent.setType(type);
            }
            // Toggles pinning: a topDate of 0 becomes the current time in milliseconds, and any
            // non-zero value goes back to 0.
            recent.setTopDate(recent.getTopDate() == 0 ? System.currentTimeMillis() : 0);
            updateRecent();
            // The icon is updated before saving, so the switch reflects the tap even before the
            // store write.
            BADataHelper.updateRecentTop(BAChatToGroupSettingsActivity.this, recent);
        });

    }

    private void initNoCall() {
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(findViewById(R.id.view_group_msg_no_call));
        noCallButton = holder.itemIcon;
        noCallButton.setVisibility(View.VISIBLE);
        float scale = UIUtil.dip2px(this, 1.0d);
        ViewGroup.LayoutParams lp = noCallButton.getLayoutParams();
        lp.width = (int) (((float) 42) * scale);
        lp.height = (int) (((float) 22) * scale);
        noCallButton.setLayoutParams(lp);
        holder.itemName.setText(R.string.im_msg_no_call);
        // A shielded group counts as muted, so isCall starts false and the switch shows open.
        if (com.bellelin.basdk.utilites.BAUtil.isGroupShield(group.getID())) {
            isCall = false;
        } else {
            isCall = true;
        }
        updateNoCall();
        noCallButton.setOnClickListener(v -> {
            isCall = !isCall;
            updateNoCall();
            // An isCall of true sends 0 to clear the shield; false sends 1 to set it.
            if (isCall) {
                BAIM.getInstance().setGMsgShield(group.getID(), 0);
            } else {
                BAIM.getInstance().setGMsgShield(group.getID(), 1);
            }
            // The delayed message makes mHandler request the shield state of all local groups.
            mHandler.sendEmptyMessageDelayed(1, 500);
            group.setIsCall(isCall);
        });
    }

    private void initMsgHistory() {
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(findViewById(R.id.view_group_online_msg_history));
        holder.itemName.setText(R.string.im_text_online_msg_history);
        holder.itemIcon.setVisibility(View.VISIBLE);
        holder.parent.setOnClickListener(this);
    }

    private void initGroupName() {
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(findViewById(R.id.view_group_name));
        groupName = holder.itemInfo;
        if (group.getType() == 2) {
            tvAllMemberTitle.setText(R.string.im_all_member);
            holder.itemName.setText(R.string.im_text_discuss_name);
        } else {
            tvAllMemberTitle.setText(R.string.im_all_group_member);
            holder.itemName.setText(R.string.im_text_group_name);
        }
        if (group != null) {
            groupName.setText(group.getName());
        }
        // The name is editable by the owner, or by any member when the type is 2; otherwise the
        // arrow is hidden and no click listener is set.
        if (!isOwner && group.getType() != 2) {
            holder.itemIcon.setVisibility(View.GONE);
        } else {
            holder.itemIcon.setVisibility(View.VISIBLE);
            holder.parent.setOnClickListener(this);
        }
    }

    private void initGroupNotice() {
        ImageView divide = (ImageView) findViewById(R.id.iv_group_info_divide_0);
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(findViewById(R.id.view_group_notice));
        groupDesc = holder.itemInfo;
        holder.itemName.setText(R.string.im_text_group_notice);
        if (group != null) {
            groupDesc.setText(group.getNote());
        }
        // Only the owner gets the arrow and a click listener for the notice.
        if (isOwner) {
            holder.itemIcon.setVisibility(View.VISIBLE);
            holder.parent.setOnClickListener(this);
        } else {
            holder.itemIcon.setVisibility(View.GONE);
        }
        // For type 2 the notice row and its divider are hidden altogether.
        if (group.getType() == 2) {
            divide.setVisibility(View.GONE);
            holder.parent.setVisibility(View.GONE);
        }
    }

    private void initGroupDesc() {
        ImageView divide = (ImageView) findViewById(R.id.iv_group_info_divide);
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(findViewById(R.id.view_group_description));
        groupDesc = holder.itemInfo;
        holder.itemName.setText(R.string.im_text_group_desc);
        if (group != null) {
            groupDesc.setText(group.getDesc());
        }
        // The description follows the same owner-only rule as the notice.
        if (isOwner) {
            holder.itemIcon.setVisibility(View.VISIBLE);
            holder.parent.setOnClickListener(this);
        } else {
            holder.itemIcon.setVisibility(View.GONE);
        }
        if (group.getType() == 2) {
            divide.setVisibility(View.GONE);
            holder.parent.setVisibility(View.GONE);
        }
    }

    private void initGroupNickName() {
        ImageView divide = (ImageView) findViewById(R.id.iv_group_info_divide_1);
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(findViewById(R.id.view_group_nickname));
        groupDesc = holder.itemInfo;
        holder.itemName.setText(R.string.im_text_group_nickname);
        // The own nickname comes from initData; this row is clickable for every member but hidden
        // for type 2.
        holder.itemInfo.setText(selfNickName);
        holder.itemIcon.setVisibility(View.VISIBLE);
        holder.parent.setOnClickListener(this);
        if (group.getType() == 2) {
            divide.setVisibility(View.GONE);
            holder.parent.setVisibility(View.GONE);
        }
    }

    /**
     * Used when a broadcast says this group is gone: reports isExit as true with RESULT_OK, then
     * closes.
     */
    private void finishChatView() {
        if (backIntent == null) {
            backIntent = new Intent();
        }
        backIntent.putExtra("isExit", true);
        setResult(-1, backIntent);
        finish();
    }

    private void showClearDialog() {
        // Built once and reused on later taps.
        if (clearDialog == null) {
            clearDialog = new ConfirmDialog(this)
                    .setSingleCenterContent(getString(R.string.im_msg_history_clear_confirm_group))
                    .setConfirmBtnText("清空")
                    .setConfirmBtnTextColor(getResources().getColor(R.color.red))
                    .canCancelable(true)
                    .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                        @Override
                        public void back(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void stay(Dialog dialog) {
                            dialog.dismiss();
                            // Confirming clears this group's local history, shows a toast, then
                            // broadcasts the clear action so receivers of that action can react.
                            BADataHelper.clearGroupMsgHistory(BAChatToGroupSettingsActivity.this, group.getID());
                            BAUtil.showToast(BAChatToGroupSettingsActivity.this, R.string.im_clear_success);
                            Intent intent = new Intent("com.bellelin.imm.clearMsgHistory");
                            sendBroadcast(intent);
                        }
                    });
        }
        clearDialog.show();
    }

    private void showExitDialog() {
        // The dialog is cached, so the title picked here is the one for the first show.
        if (exitDialog == null) {
            String title;
            if (group.getType() == 2) {
                title = getString(R.string.im_exit_discuss_confirm);
            } else if (isOwner) {
                title = getString(R.string.im_delete_group_confirm);
            } else {
                title = getString(R.string.im_exit_group_confirm);
            }
            exitDialog = new ConfirmDialog(this)
                    .setSingleCenterContent(title)
                    .setConfirmBtnText("确定")
                    .setConfirmBtnTextColor(getResources().getColor(R.color.red))
                    .canCancelable(true)
                    .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                        @Override
                        public void back(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void stay(Dialog dialog) {
                            dialog.dismiss();
                            // Leaves the group when the user is not the owner or the type is 2,
                            // and deletes it otherwise, matching the exit button's label.
                            if (!isOwner || group.getType() == 2) {
                                BAIM.getInstance().exitGroup(group.getID());
                            } else {
                                BAIM.getInstance().deleteGroup(group.getID());
                            }
                            if (backIntent == null) {
                                backIntent = new Intent();
                            }
                            // Reports the exit to the caller through the shared backIntent before
                            // finishing.
                            backIntent.putExtra("isExit", true);
                            setResult(-1, backIntent);
                            finish();
                        }
                    });
        }
        exitDialog.show();
    }

    private void updateRecent() {
        // A missing record or a topDate of 0 shows the closed switch.
        if (recent == null || recent.getTopDate() == 0) {
            topRecent.setImageResource(R.drawable.im_switcher_close);
        } else {
            topRecent.setImageResource(R.drawable.im_switcher_open);
        }
    }

    private void updateNoCall() {
        // The open switch means muted, so it is shown when isCall is false.
        if (isCall) {
            noCallButton.setImageResource(R.drawable.im_switcher_close);
        } else {
            noCallButton.setImageResource(R.drawable.im_switcher_open);
        }
    }

    /**
     * Fills one row of equal-width slots. With 5 slots, an owner of a non-type-2 group and 10
     * members gets 3 photos, an add tile and a delete tile. With 2 members it gets 2 photos, both
     * tiles and 1 blank placeholder. For type 2 it gets 4 photos and the add tile.
     */
    private void initUserPhotos() {
        llGroupMemberPhotos.removeAllViews();
        if (users != null && users.size() != 0) {
            int displayCount = calculateDisplayCount();
            int photoCount = displayCount;
            boolean isManagerOrOwner = (isOwner || mgrList.contains(selfID));
            if (group.getType() == 2) {
                // Type 2 reserves one slot for the add tile; an owner or manager of any other type
                // reserves two, for the add and delete tiles.
                photoCount--;
            } else if (isManagerOrOwner) {
                photoCount -= 2;
            }
            // Capped so no index past the member list is read.
            if (photoCount > users.size()) {
                photoCount = users.size();
            }
            for (int i = 0; i < photoCount; i++) {
                llGroupMemberPhotos.addView(createUserPhotoView(users.get(i)));
            }
            // The add tile appears for type 2 groups and for owners or managers of any type.
            if (group.getType() == 2 || isManagerOrOwner) {
                llGroupMemberPhotos.addView(createAddMemberView());
                photoCount++;
            }
            // The delete tile appears only for owners or managers of a group whose type is not 2.
            if (isManagerOrOwner && group.getType() != 2) {
                llGroupMemberPhotos.addView(createDeleteMemberView());
                photoCount++;
            }
            // Fill the remaining slots with empty placeholders
            for (int j = 0; j < displayCount - photoCount; j++) {
                llGroupMemberPhotos.addView(createUserPhotoView(null));
            }
        }
    }

    private View createUserPhotoView(BAUser user) {
        View userPhotoView = LayoutInflater.from(this).inflate(R.layout.im_user_photo_item, null);
        // A width of 0 with weight 1 makes every slot share the row equally; -2 is WRAP_CONTENT
        // for the height.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, -2);
        param.weight = 1.0f;
        userPhotoView.setLayoutParams(param);
        ImageView iv_user_photo = (ImageView) userPhotoView.findViewById(R.id.iv_user_photo);
        TextView tv_user_name = (TextView) userPhotoView.findViewById(R.id.tv_user_name);
        // A null user leaves a blank placeholder with no click listener.
        if (user != null) {
            BAImageUtil.getInstance().setMemberItemPhoto(this, user, iv_user_photo);

            String userNick = userNickMap.get(user.getID());
            tv_user_name.setText(TextUtils.isEmpty(userNick) ? user.getName() : userNick);
            userPhotoView.setOnClickListener(view -> {
                // Tapping the own tile shows a toast; any other member is looked up locally by
                // login, used as the job number, and opened in the detail screen.
                if (selfID.equals(user.getID())) {
                    BAUtil.showToast(this, R.string.im_can_not_chat_to_self);
                } else {
                    UserDetailActivity.show(this, UserDao.getUserByJobNumber(user.getLogin()));
                }

            });
        }
        return userPhotoView;
    }

    private View createAddMemberView() {
        View addMemberView = LayoutInflater.from(this).inflate(R.layout.im_user_photo_item, null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, -2);
        param.weight = 1.0f;
        addMemberView.setLayoutParams(param);
        ((ImageView) addMemberView.findViewById(R.id.iv_user_photo)).setImageResource(R.drawable.icon_chat_info_user_add);
        addMemberView.setOnClickListener(v -> {
            // Once the member count has reached the group's limit, the selector is not opened.
            if (group.getUserCount() <= users.size()) {
                BAUtil.showToast(this, R.string.im_group_usercount_top);
            } else {
                ArrayList<EaseUser> userList = new ArrayList<>();
                // Converts the current members to EaseUser objects, looked up by login, for the
                // selector.
                for (BAUser baUser : users) {
                    userList.add(UserDao.getUserByJobNumber(baUser.getLogin()));
                }
                // The request code SELECT_USER must match the case in onActivityResult.
                SelectContactActivity.selectUserAndHideStartActivity(this, userList, false, RequestCode.SELECT_USER);
            }

        });
        return addMemberView;
    }

    private View createDeleteMemberView() {
        View deleteMemberView = LayoutInflater.from(this).inflate(R.layout.im_user_photo_item, null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, -2);
        param.weight = 1.0f;
        deleteMemberView.setLayoutParams(param);
        ((ImageView) deleteMemberView.findViewById(R.id.iv_user_photo)).setImageResource(R.drawable.icon_chat_info_user_delete);
        deleteMemberView.setOnClickListener(v -> {
            // Opens the member list in delete mode with the own ID excluded; the selection returns
            // to the REQUEST_FOR_DELETE_MEMBERS case.
            Intent intent = new Intent(this, BAGroupMembersActivity.class);
            intent.putExtra("selectMode", REQUEST_FOR_DELETE_MEMBERS);
            intent.putExtra("contactID", group.getID());
            intent.putExtra("excludedIDs", selfID);
            startActivityForResult(intent, REQUEST_FOR_DELETE_MEMBERS);
        });
        return deleteMemberView;
    }

    private int calculateDisplayCount() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Slots are 60 dp wide after 24 dp of padding, rounded down: a 1080 px wide screen at
        // density 3 gives (1080 - 72) / 180 = 5.6, so 5 slots.
        return (int) (((float) ((dm.widthPixels - ((int) (24.0f * dm.density))) + 0)) / (((float) 60) * dm.density));
    }

    /**
     * Dispatches by view id through the nested checks first, then the switch for the remaining
     * rows; an id that matches nothing does nothing.
     */
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        if (id != R.id.ll_group_members) {
            if (id != R.id.tv_exit_group) {
                if (id != R.id.view_clear_local_msg) {
                    if (id != R.id.view_group_description) {
                        if (id != R.id.view_group_set_manager) {
                            if (id != R.id.view_trans_group_owner) {
                                switch (id) {
                                    case R.id.view_group_name:
                                        intent = new Intent(this, BAModifyGroupNameActivity.class);
                                        intent.putExtra("contactID", group.getID());
                                        startActivityForResult(intent, REQUEST_FOR_MODIFY_GROUP_NAME);
                                        break;
                                    case R.id.view_group_nickname:
                                        intent = new Intent(this, BAModifyGroupNicknameActivity.class);
                                        intent.putExtra("contactID", group.getID());
                                        intent.putExtra("groupNickname", selfNickName);
                                        startActivityForResult(intent, REQUEST_FOR_MODIFY_GROUP_NICKNAME);
                                        break;
                                    case R.id.view_group_notice:
                                        intent = new Intent(this, BAModifyGroupNoticeActivity.class);
                                        intent.putExtra("contactID", group.getID());
                                        startActivityForResult(intent, REQUEST_FOR_MODIFY_GROUP_NOTICE);
                                        break;
                                    case R.id.view_group_online_msg_history:
                                        intent = new Intent(this, BAWebActivity.class);
                                        // Bracketed placeholders are filled by
                                        // BAUtil.replaceUrlParams, and the group ID and the
                                        // name, with the characters that would break the query
                                        // escaped, are appended.
                                        String msgHistoryFormat = "[webserver]/index.php/Addin/roam/m_list?uid=[uid]&ssid=[ssid]&token=[token]&clientid=[uid]&uname=[uname]&loginname=[loginname]&type=group";
                                        String url = BAUtil.replaceUrlParams(msgHistoryFormat);
                                        // The percent sign is escaped first, so escapes added
                                        // afterwards are not encoded twice: the name "A&B 1"
                                        // becomes "A%26B%201". String.valueOf turns a null name
                                        // into "null".
                                        url = url + "&chater_id=" + group.getID() + "&chater_name=" + String.valueOf(group.getName()).replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B").replace(" ", "%20");
                                        intent.setData(Uri.parse(url));
                                        startActivity(intent);
                                        break;
                                    case R.id.view_group_resource:
                                        intent = new Intent(this, BAGroupResourceActivity.class);
                                        intent.putExtra("contactID", group.getID());
                                        startActivity(intent);
                                        break;
                                }
                            } else {
                                intent = new Intent(this, BAGroupMembersActivity.class);
                                intent.putExtra("contactID", group.getID());
                                // Transferring the owner uses selectMode 10001 and expects a
                                // result under REQUEST_FOR_CHANGE_OWNERS.
                                intent.putExtra("selectMode", 10001);
                                startActivityForResult(intent, REQUEST_FOR_CHANGE_OWNERS);
                            }
                        } else {
                            intent = new Intent(this, BAGroupMembersActivity.class);
                            intent.putExtra("contactID", group.getID());
                            // Setting managers uses selectMode 10002 and expects no result.
                            intent.putExtra("selectMode", 10002);
                            startActivity(intent);
                        }
                    } else {
                        intent = new Intent(this, BAModifyGroupDescActivity.class);
                        intent.putExtra("contactID", group.getID());
                        startActivityForResult(intent, REQUEST_FOR_MODIFY_GROUP_DESC);
                    }
                } else {
                    showClearDialog();
                }
            } else {
                showExitDialog();
            }
        } else {
            intent = new Intent(this, BAGroupMembersActivity.class);
            intent.putExtra("contactID", group.getID());
            // The plain member list opens with selectMode 0 and expects no result.
            intent.putExtra("selectMode", 0);
            startActivity(intent);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the isRegister flag makes a second call
        // harmless.
        unregisterReceiver();
    }

    private void registerReceiver() {
        // Registers for the delete, exit, exited and group-info-updated actions, which the
        // receiver splits into redraw and close cases.
        if (!isRegister) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bellelin.imm.onDeleteGroup");
            filter.addAction("com.bellelin.imm.onExitGroup");
            filter.addAction("com.bellelin.imm.onExitedGroup");
            filter.addAction("com.bellelin.imm.onGroupInfoUpdated");
            registerReceiver(receiver, filter);
            isRegister = true;
        }
    }

    private void unregisterReceiver() {
        if (isRegister) {
            unregisterReceiver(receiver);
            isRegister = false;
        }
    }
}
