/*
 * Shows one group's name and member grid and lets the user add members, remove members and rename
 * the group, each through a network call. The group id and a flag come from the starting intent;
 * initIntent reads them from initView, and initData then fetches the group detail to fill
 * mMembers. A change is applied locally only when the server replies with status 0, and then
 * mMembers, the grid and the member count are updated together, so the list reflects what the
 * server confirmed. Each request is preceded by showing mProgressDialog, and each success or
 * failure callback hides it again.
 */
package com.quadebex.mtym.module.notice.mygroup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.chat.view.UserGridLayout;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.contact.UserDetailActivity;
import com.quadebex.mtym.module.metting.util.TextUtil;
import com.quadebex.mtym.module.notice.bean.Group;
import com.quadebex.mtym.module.notice.bean.response.GroupDetailResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupDetailActivity extends BaseBxyActivity {
    @BindView(R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.rl_container) RelativeLayout mRlContainer;
    @BindView(R.id.tv_group_name) TextView mTvGroupName;
    @BindView(R.id.iv_arrow) ImageView mIvArrow;
    @BindView(R.id.tv_member_num) TextView mTvMemberNum;
    @BindView(R.id.ll_container) LinearLayout mLlContainer;
    @BindView(R.id.user_grid_layout) UserGridLayout mUserGrid;
    @BindView(R.id.progress_dialog) ProgressDialog mProgressDialog;

    /**
     * Read from the extra "show_dismiss", which defaults to true when absent. When true, the name
     * row is made clickable with a visible arrow, and tapping it opens the rename dialog.
     */
    private Boolean isShowDismiss;
    /**
     * Members as last confirmed by the server. Grid positions passed to the callbacks index into
     * this list, and the count label always shows its size followed by "人".
     */
    private ArrayList<EaseUser> mMembers = new ArrayList<>();
    private String mGroupId;
    /**
     * Current group title, used to prefill the rename dialog and to reject a new name that equals
     * it.
     */
    private String mGroupName;

    @Override protected void initData() {
        // mGroupId is set only by initIntent, which runs from initView. Without an id no request
        // is made, so the screen stays empty after the toast.
        if (mGroupId == null || mGroupId.isEmpty()) {
            Toast.makeText(mContext, "群组id有误", Toast.LENGTH_LONG).show();
            return;
        }
        loadData();
    }

    /**
     * Fetches the group detail. A non-zero status shows the server's message and leaves every view
     * unchanged.
     */
    private void loadData() {
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        NetApi.group.getMyGroupDetail(mGroupId, new NoHttpCallback<GroupDetailResponse>() {
            @Override public void run(GroupDetailResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }
                // The title is only updated when the response carries a group, so mGroupName can
                // stay null.
                Group group = response.data.getGroup();
                if (group != null) {
                    mGroupName = group.getTitle();
                    mTvGroupName.setText(group.getTitle());
                }
                // A null member list keeps the previous members. Otherwise the list is replaced
                // rather than merged, so repeated loads do not duplicate entries.
                if (response.data.getGroupusers() != null) {
                    mMembers.clear();
                    mMembers.addAll(response.data.getGroupusers());
                    mUserGrid.bindView(mMembers);
                    mTvMemberNum.setText(mMembers.size() + "人");
                }
            }

            @Override public void onFailed(GroupDetailResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @Override protected void initView() {
        initIntent();
        initTitleBar();
        if (isShowDismiss) {
            mRlContainer.setClickable(true);
            mIvArrow.setVisibility(View.VISIBLE);
        }
        // The container is kept at least 75 density-scaled units shorter than the screen. For
        // example, a height of 1920 at density 3 gives 1920 − 225 = 1695 pixels.
        mLlContainer.setMinimumHeight((int) (AppInfo.SCREEN_HEIGHT - AppInfo.SCREEN_DENSITY * 75));
        mUserGrid.setCallback(new UserGridLayout.Callback() {
            // The current user is put first, then the existing members. The selector receives this
            // list together with request code SELECT_USER, which onActivityResult matches.
            @Override public void onAddUser() {
                ArrayList<EaseUser> list = new ArrayList<>();
                list.add(App.EASEUSER);
                list.addAll(mMembers);
                SelectContactActivity.selectUserAndHideStartActivity(mContext, list, false, RequestCode.SELECT_USER);
            }

            @Override public void onDelUser(int position) {
                MSLog.i(GroupDetailActivity.class.getSimpleName(), "onDelUser pos:" + position);
                // deleteMember indexes mMembers directly, so a stale or out-of-range grid position
                // must be dropped here.
                if (mMembers == null || position < 0 || position >= mMembers.size()) {
                    return;
                }
                deleteMember(position);
            }

            @Override public void onUserAvatarClick(int position) {
                if (mMembers == null || position < 0 || position >= mMembers.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The user is passed to UserDetailActivity under the key "ease_user", so EaseUser
                // must be Serializable for this cast to succeed.
                bundle.putSerializable("ease_user", (Serializable) mMembers.get(position));
                ActivitysManager.start(mContext, UserDetailActivity.class, bundle);
            }
        });
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK reply to request SELECT_USER with a non-empty "user_list" leads to an add.
        if (requestCode == RequestCode.SELECT_USER && resultCode == RESULT_OK && intent != null) {
            ArrayList<EaseUser> list = intent.getParcelableArrayListExtra("user_list");
            if (list == null || list.isEmpty()) {
                return;
            }
            addMembers(list);
        }
    }

    /**
     * Sends all selected ids in one request, then appends the users locally without reloading. The
     * grid and count therefore reflect the local list and not a fresh server read.
     */
    private void addMembers(final ArrayList<EaseUser> selectedUser) {
        if (selectedUser == null || selectedUser.isEmpty()) {
            return;
        }
        mProgressDialog.setMessage(getString(R.string.adding_group));
        mProgressDialog.show();

        // The toast names at most three users. For example, users A, B, C, D and E give
        // "邀请A,B,C,等加入了群组", while userIds becomes "idA,idB,idC,idD,idE". With exactly three users
        // no "等" is added.
        StringBuffer sb = new StringBuffer();
        sb.append("邀请");

        StringBuilder userIds = new StringBuilder();
        int size = selectedUser.size();
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                userIds.append(",");
                // Separators go into the message only up to index 3, so the comma before "等"
                // appears but later users add nothing.
                if (i <= 3) {
                    sb.append(",");
                }
            }
            userIds.append(selectedUser.get(i).getUserid());

            if (i < 3) {
                sb.append(selectedUser.get(i).getName());
            } else if (3 == i && size > 3) {
                sb.append("等");
            }
        }
        sb.append("加入了群组");

        // The anonymous callback needs a final reference to the message built above.
        final StringBuffer finalSb = sb;
        NetApi.groupuser.joinMyGroup(mGroupId, userIds.toString(), new NoHttpCallback<BaseResponse>() {
            @Override public void run(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }
                Toast.makeText(mContext, finalSb.toString(), Toast.LENGTH_LONG).show();
                // Added after success only. Users already in the group are not filtered out before
                // this append.
                mMembers.addAll(selectedUser);
                mUserGrid.bindView(mMembers);
                mTvMemberNum.setText(mMembers.size() + "人");
            }

            @Override public void onFailed(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * The index is resolved to a user id when the request is sent. On success the same index is
     * removed from mMembers.
     */
    private void deleteMember(final int pos) {
        mProgressDialog.setMessage(getString(R.string.deleting_group));
        mProgressDialog.show();

        NetApi.groupuser.leaveMyGroup(mGroupId, mMembers.get(pos).getUserid(), new NoHttpCallback<BaseResponse>() {
            @Override public void run(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }
                mMembers.remove(pos);
                mUserGrid.bindView(mMembers);
                mTvMemberNum.setText(mMembers.size() + "人");
            }

            @Override public void onFailed(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * Bound to taps on the name row. The rename dialog opens only when isShowDismiss is true.
     */
    @OnClick(R.id.rl_container) public void groupName() {
        if (isShowDismiss) {
            showModifyDialog();
        }
    }

    /**
     * Builds a rename dialog prefilled with the current title. The positive button validates the
     * trimmed input before calling modifyGroupName.
     */
    private void showModifyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("新的群组名称");
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_modify_group_name, null);
        final EditText etGroupName = (EditText) view.findViewById(R.id.et_group_name);
        builder.setView(view);
        etGroupName.setText(mGroupName);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                String newGroupName = etGroupName.getText().toString().trim();
                if (TextUtil.isEmpty(newGroupName)) {
                    Toast.makeText(mContext, "群组名称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The comparison uses the trimmed text, so adding only spaces around the old name
                // also counts as unchanged.
                if (newGroupName.equals(mGroupName)) {
                    Toast.makeText(mContext, "不能与原群组名称相同", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                modifyGroupName(newGroupName);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog modifyDialog = builder.create();
        // With cancelable set to false, the back key and outside taps do not close the dialog;
        // only its buttons do.
        modifyDialog.setCancelable(false);
        modifyDialog.show();
    }

    /**
     * Sends the new title. mGroupName and the label change only on status 0, so a rejected rename
     * keeps the old name for the next dialog.
     */
    private void modifyGroupName(final String newGroupName) {
        mProgressDialog.setMessage(getString(R.string.modifying_group));
        mProgressDialog.show();
        NetApi.group.editMyGroup(mGroupId, newGroupName, new NoHttpCallback<BaseResponse>() {
            @Override public void run(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (response.status == 0) {
                    mGroupName = newGroupName;
                    mTvGroupName.setText(mGroupName);
                } else {
                    MSToast.show(response.msg);
                }
            }

            @Override public void onFailed(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @Override protected int getContentView() {
        return R.layout.activity_group_detail;
    }

    private void initIntent() {
        // Assumes the intent carries extras. A missing "group_id" leaves mGroupId null, which
        // initData reports with a toast.
        mGroupId = getIntent().getExtras().getString("group_id");
        isShowDismiss = getIntent().getExtras().getBoolean("show_dismiss", true);
    }

    private void initTitleBar() {
        mTitleBar.setTitle(getString(R.string.group_detail));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        if (isShowDismiss) {
            mTitleBar.setRightVisibility(View.GONE);
        } else {
            mTitleBar.setRightVisibility(View.GONE);
        }
    }

    /**
     * Removes the current user from the group through the same leave call used for members, and
     * closes the screen on success.
     */
    private void dismissGroup() {
        mProgressDialog.setMessage(getString(R.string.dismissing_group));
        mProgressDialog.show();
        if (App.EASEUSER == null) {
            return;
        }
        NetApi.groupuser.leaveMyGroup(mGroupId, App.EASEUSER.getUserid(), new NoHttpCallback<BaseResponse>() {
            @Override public void run(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }
                finish();
            }

            @Override public void onFailed(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * While the grid shows its delete buttons, back only hides them; a second back press leaves
     * the screen.
     */
    @Override public void onBackPressed() {
        if (mUserGrid.isDelBtnShown()) {
            mUserGrid.setDelEnable(false);
        } else {
            super.onBackPressed();
        }
    }
}
