/*
 * Screen for naming a new group and choosing its members, then submitting both to the server.
 * mMembers is the shared state: initIntent may seed it, the grid callbacks remove entries, and
 * onActivityResult appends the users picked in SelectContactActivity. After each change the grid
 * and the count label are redrawn from it. createGroup checks the name and the member list, sends
 * the members' user ids, and finishes with RESULT_OK only when the response status is 0.
 */
package com.quadebex.mtym.module.notice.mygroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.chat.view.UserGridLayout;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.contact.UserDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateGroupActivity extends BaseBxyActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.et_group_name)
    EditText mEtGroupName;
    @BindView(R.id.tv_member_num)
    TextView mTvMemberNum;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    @BindView(R.id.user_grid_layout)
    UserGridLayout mUserGrid;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    /**
     * initIntent replaces this list with the intent's user_list when the intent carries one.
     */
    private ArrayList<EaseUser> mMembers = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_create_group;
    }

    @Override
    protected void initData() {
        mUserGrid.bindView(mMembers);
        // The label is the member count followed by 人.
        mTvMemberNum.setText(mMembers.size() + "人");
    }

    @Override
    protected void initView() {
        initIntent();
        initTitleBar();

        mProgressDialog.setMessage(getString(R.string.loading));
        // Minimum height is the screen height minus 75 dp in pixels. For example, 1920 px at
        // density 3 gives 1920 - 225 = 1695.
        mLlContainer.setMinimumHeight((int) (AppInfo.SCREEN_HEIGHT
                - (75 * AppInfo.SCREEN_DENSITY)));
        mUserGrid.setCallback(new UserGridLayout.Callback() {
            @Override
            public void onAddUser() {
                Bundle bundle = new Bundle();
                // A new list is built, so mMembers itself is not placed in the bundle.
                ArrayList<EaseUser> list = new ArrayList<>();
                // Passes the current user and all current members under user_list_hide. Request
                // code SELECT_USER must match the check in onActivityResult.
                list.add(App.EASEUSER);
                list.addAll(mMembers);
                bundle.putParcelableArrayList("user_list_hide", list);
                ActivitysManager.start(mContext, SelectContactActivity.class, bundle, RequestCode.SELECT_USER);
            }

            @Override
            public void onDelUser(int which) {
                // Indices outside 0 to size-1 are ignored rather than removed.
                if (mMembers == null || which < 0 || which >= mMembers.size()) {
                    return;
                }

                // The grid and the count label are refreshed after the removal so they match
                // mMembers.
                mMembers.remove(which);
                mUserGrid.bindView(mMembers);
                mTvMemberNum.setText(mMembers.size() + "人");
            }

            @Override
            public void onUserAvatarClick(int which) {
                if (mMembers == null || which < 0 || which >= mMembers.size()) {
                    return;
                }

                Bundle bundle = new Bundle();
                // The tapped member is handed to UserDetailActivity under the key ease_user.
                bundle.putSerializable("ease_user", (Serializable) mMembers.get(which));
                ActivitysManager.start(mContext, UserDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker started with code SELECT_USER is handled. A cancelled or empty pick changes
        // nothing.
        if (requestCode == RequestCode.SELECT_USER && resultCode == RESULT_OK && data != null) {

            ArrayList<EaseUser> users = data.getParcelableArrayListExtra("user_list");
            if (users == null || users.isEmpty()) {
                return;
            }

            // Picked users are appended to the existing members. No duplicate check is done here.
            mMembers.addAll(users);
            mUserGrid.bindView(mMembers);
            mTvMemberNum.setText(mMembers.size() + "人");
        }
    }

    private void initIntent() {
        // The empty list is kept when the intent carries no user_list.
        ArrayList<EaseUser> list = getIntent().getParcelableArrayListExtra("user_list");
        if (list != null) {
            mMembers = list;
        }
    }

    private void initTitleBar() {
        mTitleBar.setTitle(getString(R.string.create_group));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleBar.setRightText(getString(R.string.submit));
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                createGroup();
            }
        });
    }

    private void createGroup() {
        // The name is trimmed, so a name of only spaces counts as empty and is rejected.
        final String groupName = mEtGroupName.getText().toString().trim();
        if (groupName.isEmpty()) {
            Toast.makeText(mContext, "请输入群组名称", Toast.LENGTH_SHORT).show();
            return;
        }

        // At least one member must be chosen before anything is sent.
        if (mMembers == null || mMembers.isEmpty()) {
            Toast.makeText(mContext, R.string.create_tips, Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the ids of mMembers are sent, in list order. App.EASEUSER is not added here.
        List<String> users = new ArrayList<>();
        for (int i = 0; i < mMembers.size(); i++) {
            users.add(mMembers.get(i).getUserid());
        }

        // The dialog is shown before the request and hidden again in both the success and the
        // failure callback.
        mProgressDialog.show();
        NetApi.group.createNoticeGroup(groupName, users, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                // The binding's unbind sets mProgressDialog to null, so it is checked before
                // hiding.
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }

                // A non-zero status counts as failure: the server's msg is shown and the screen
                // stays open for another try.
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }

                // RESULT_OK tells the caller that a group was created.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                // A failed request shows a generic network error, not the response's own message.
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While delete buttons are shown, back only hides them. A second back leaves the screen.
        if (mUserGrid.isDelBtnShown()) {
            mUserGrid.setDelEnable(false);
            return;
        }

        super.onBackPressed();
    }
}
