/*
 * Shows the members of one group in a list and, depending on the integer mode in the launching
 * intent, returns picked member IDs to the caller, asks the IM SDK to transfer ownership or toggle
 * a manager, or opens a member's detail page. onCreate loads data, sets up the UI, wires the
 * listeners and registers the receiver, in that order, since each later step reads state the
 * earlier ones set. The mode, the selection and the manager list are shared by the click handlers,
 * by the adapter through the BISelectModeChecker callbacks, and by the broadcast receiver that
 * finishes or refreshes the screen when the SDK reports success.
 */
package com.telravo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telravo.adapter.BAGroupMemberAdapter;
import com.telravo.base.BABaseActivity;
import com.telravo.config.BALoginInfos;
import com.telravo.interfaces.BISelectModeChecker;
import com.telravo.util.BAUtil;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.chat.db.UserDao;
import com.quadebex.mtym.module.contact.UserDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description：选择群组内人员
 * @PackageName：com.telravo.ui.activity
 */
public class BAGroupMembersActivity extends BABaseActivity implements BISelectModeChecker {
    /**
     * These are compared against the "selectMode" extra next to the plain values 1 (single pick)
     * and 2 (multi pick); any other value takes the default click branch that opens a detail page,
     * which, as the handlers stand, includes MODE_DELETE_MANAGER.
     */
    public final static int MODE_CHANGE_OWNER = 10001;
    public final static int MODE_SET_MANAGER = 10002;
    public final static int MODE_DELETE_MANAGER = 10003;

    @BindView(R.id.lv_member_list)
    ListView lvMemberList;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    private Context mContext;
    /**
     * 进入模式
     * 1：单选， 点击列表项返回该人员ID
     * 2：复选， 点击确定返回选中结果
     * MODE_CHANGE_OWNER：群主转让
     * MODE_SET_MANAGER：设置/取消管理员
     * 其他：点击列表项进入个人详情
     */
    private int selectMode;
    /**
     * IDs toggled in multi-pick mode, kept in click order; the adapter queries it through
     * isUserSelected, and the confirm button joins it into the result.
     */
    private List<String> selectedUsers;
    /**
     * Starts empty and nothing adds to it, so isInExcludedList returns false for every ID.
     */
    private List<String> excludedUsers;

    /**
     * Read once at start and used to stop the user from transferring ownership to, or opening a
     * chat detail for, themselves.
     */
    private String selfID;

    private BAGroup group;
    private BAGroupMemberAdapter adapter;
    private List<BAUser> userList;
    /**
     * Manager IDs; the broadcast receiver adds or removes entries in place, then re-sorts and
     * notifies the adapter.
     */
    private List<String> mgrList;
    private Map<String, String> userNickMap = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_group_members);
        ButterKnife.bind(this);

        initData();

        initUI();

        setListeners();

        registerBC();
    }

    /**
     * Must run before initUI and setListeners, which read selectMode, group and adapter. A missing
     * "selectMode" extra gives 0, which selects the detail-page branch; "contactID" carries the
     * group ID.
     */
    private void initData() {
        mContext = this;
        selectedUsers = new ArrayList<>();
        excludedUsers = new ArrayList<>();
        selfID = BALoginInfos.getInstance().getUserID();
        selectMode = getIntent().getIntExtra("selectMode", 0);

        String groupID = getIntent().getStringExtra("contactID");
        group = BADataHelper.getGroupByID(this, groupID);

        adapter = new BAGroupMemberAdapter(this, this);
        adapter.setGroup(group);

        userList = new ArrayList<>();
        mgrList = new ArrayList<>();
        // Fills the three empty containers in place, so they are created just above rather than
        // returned.
        BADataHelper.loadGroupMembers(this, groupID, userList, mgrList, userNickMap);
        adapter.setMgrList(mgrList);
        adapter.setUserList(userList);
        adapter.setUserNickMap(userNickMap);

        // Sorted after loading so the list shows the owner first, then managers, then everyone
        // else by ID.
        sortUserList();
    }

    private void initUI() {
        lvMemberList.setAdapter(adapter);

        // Type 2 groups keep the title bar's right button; for other types it is hidden unless the
        // screen was opened for an @ mention in single-pick mode, where it becomes the @everyone
        // action.
        if (group != null && group.getType() == 2) {
            mTitleBar.setTitle(R.string.im_all_member);
        } else {
            mTitleBar.setTitle(R.string.im_all_group_member);

            // fromAt参数为true且为单选模式时，按钮文字才会变成@全体
            if (getIntent().getBooleanExtra("fromAt", false) && selectMode == 1) {
                mTitleBar.setRightText("@全体");
            } else {
                mTitleBar.setRightVisibility(View.GONE);
            }
        }
        // Mode titles are set last so they replace the group-type title chosen above.
        if (selectMode == MODE_CHANGE_OWNER) {
            mTitleBar.setTitle(R.string.im_click_change_owner);
        } else if (selectMode == MODE_SET_MANAGER) {
            mTitleBar.setTitle(R.string.im_click_set_manager);
        }
        // In multi-pick mode the button only gets its confirm text here; the click handler then
        // shows or hides it according to how many users are selected.
        if (selectMode == 2) {
            mTitleBar.setRightText(getString(R.string.im_text_ensure));
        }
    }

    private void setListeners() {
        BAGroupMembersActivity activity = this;
        /* 列表item点击事件 */
        lvMemberList.setOnItemClickListener((parent, clickedView, position, id) -> {
            BAUser item = adapter.getItem(position);
            if (selectMode == 2) {// 复选人员
                // Outside type 2 groups the owner can never be picked, and managers can be picked
                // only when the logged-in user is the owner; such clicks return without touching
                // the selection.
                if (group != null && group.getType() != 2) {
                    // 群主不能被选择
                    if (item.getID().equals(group.getOwnerID())) {
                        return;
                    }
                    // 当前登录用户不是群主时，不能选择群管理员
                    if (!BAIM.getInstance().getLoginInfo().getUserID().equals(group.getOwnerID())) {
                        if (mgrList.contains(item.getID())) {
                            return;
                        }
                    }
                }

                // A second click on the same member removes it: clicking A, B, then A leaves only
                // B selected.
                if (isUserSelected(item.getID())) {
                    selectedUsers.remove(item.getID());
                } else {
                    selectedUsers.add(item.getID());
                }

                adapter.notifyDataSetChanged();
                // INVISIBLE rather than GONE keeps the button's space in the title bar while
                // nothing is selected.
                if (selectedUsers.size() > 0) {
                    mTitleBar.setRightVisibility(View.VISIBLE);
                } else {
                    mTitleBar.setRightVisibility(View.INVISIBLE);
                }
            } else if (selectMode == 1) {
                Intent intent = new Intent();
                intent.putExtra("selectResult", item.getID());
                setResult(RESULT_OK, intent);
                finish();
            } else if (selectMode == MODE_CHANGE_OWNER) {// 群主转让
                if (selfID.equals(item.getID())) {
                    BAUtil.showToast(activity, R.string.im_group_owner_forbid_change_to_self);
                    return;
                }
                // 群主转让
                BAIM.getInstance().changeOwner(group.getID(), item.getID());
                getWaitingDialog().show();
            } else if (selectMode == MODE_SET_MANAGER) {
                if (item.getID().equals(group.getOwnerID())) {
                    BAUtil.showToast(mContext, R.string.im_set_manager_error);
                    return;
                }
                List<String> list = new ArrayList<>();
                list.add(item.getID());
                // True means "make manager": a clicked non-manager is promoted, and a clicked
                // current manager is demoted. If mgrList holds u1, clicking u1 sends false.
                boolean b = false;
                if (mgrList == null) {
                    b = true;
                } else {
                    b = !mgrList.contains(item.getID());
                }
                BAIM.getInstance().setGroupManager(group.getID(), list, b);
                // 设置或取消管理员
                getWaitingDialog().show();
            } else {
                if (selfID.equals(item.getID())) {
                    BAUtil.showToast(mContext, R.string.im_can_not_chat_to_self);
                } else {
                    // 个人详情页面
                    UserDetailActivity.show(activity,UserDao.getUserByJobNumber(item.getLogin()));
                }
            }
        });

        mTitleBar.setLeftClickListener(v -> finish());

        // Only the two pick modes get a right-button action; other modes leave it without a
        // listener.
        if (selectMode == 1 || selectMode == 2) {// 这两种情况下会有右键动作
            mTitleBar.setRightClickListener(v -> {
                if (selectMode == 1) {
                    Intent intent = new Intent();
                    // The literal string "all" is returned in place of a member ID.
                    intent.putExtra("selectResult", "all");
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (selectMode == 2) {
                    // Every ID is followed by a comma, so a selection of u1 and u2 yields
                    // "u1,u2,".
                    StringBuilder builder = new StringBuilder();
                    for (String userID : selectedUsers) {
                        builder.append(userID).append(",");
                    }

                    Intent intent = new Intent();
                    intent.putExtra("selectResult", builder.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;

    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver is active for the
     * activity's whole life.
     */
    private void registerBC() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.onChangeOwner");
        intentFilter.addAction("com.bellelin.imm.OnSetGroupManagerOK");
        registerReceiver(receiver, intentFilter);
    }

    private void unRegisterBC() {
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unRegisterBC();
    }

    /* 广播接收者 */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions are ignored unless the broadcast's group ID matches this screen's
            // group.
            if ("com.bellelin.imm.onChangeOwner".equals(intent.getAction())) {
                String groupID = intent.getStringExtra("groupID");
                if (groupID != null && groupID.equals(group.getID())) {
                    getWaitingDialog().dismiss();
                    finish();
                }
            } else if ("com.bellelin.imm.OnSetGroupManagerOK".equals(intent.getAction())) {
                String groupID = intent.getStringExtra("groupID");
                ArrayList<String> userIDList = intent.getStringArrayListExtra("userIDList");
                boolean isManager = intent.getBooleanExtra("isManager", false);
                if (groupID != null && groupID.equals(group.getID())) {
                    getWaitingDialog().dismiss();
                    // A missing "isManager" extra defaults to false, which removes the listed IDs.
                    // The list is then re-sorted so a promoted member moves up among the managers.
                    if (isManager) {
                        mgrList.addAll(userIDList);
                    } else {
                        mgrList.removeAll(userIDList);
                    }
                    sortUserList();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };


    @Override
    public int getSelectMode() {
        return selectMode;
    }

    @Override
    public boolean isInExcludedList(String userID) {
        return excludedUsers.contains(userID);
    }

    @Override
    public boolean isUserSelected(String userID) {
        return selectedUsers.contains(userID);
    }

    /**
     * There are no organisation nodes in a member list, so this is always false.
     */
    @Override
    public boolean isOrgSelected(String nodeID) {
        return false;
    }

    /**
     * Does nothing when there are no users or no group. Otherwise it orders the owner first, then
     * managers, then the rest by ID string: owner o, manager m and others z and a sort as o, m, a,
     * z.
     */
    private void sortUserList() {
        if (userList == null || userList.size() == 0 || group == null) {
            return;
        }

        Collections.sort(userList, new Comparator<BAUser>() {
            @Override
            public int compare(BAUser user1, BAUser user2) {
                String id1 = user1.getID();
                String id2 = user2.getID();
                // The owner check comes before the manager checks, so the owner stays first even
                // when its ID is also in mgrList.
                if (id1.equals(group.getOwnerID())) {
                    return -1;
                }
                if (id2.equals(group.getOwnerID())) {
                    return 1;
                }
                if (mgrList == null) {
                    return id1.compareTo(id2);
                }
                if (mgrList.contains(id1) && !mgrList.contains(id2)) {
                    return -1;
                }
                if (mgrList.contains(id2) && !mgrList.contains(id1)) {
                    return 1;
                }
                return id1.compareTo(id2);
            }
        });
    }
}
