/*
 * Lets the user choose who can see a discussion. ProcessDiscussSelectPermissionAdapter lists a
 * public row at index 0 and user-restricted rows from index 1 up. initView reads the current show
 * type and users from the launching intent and preselects the matching row. Tapping a restricted
 * row opens ProcessDiscussSelectUserActivity with request code 1, and onActivityResult records the
 * confirmed users, the row and that row's title. finish always returns RESULT_OK with the show
 * type and user list, so leaving the screen in any way reports the current choice.
 */
package com.quadebex.mtym.module.process.discuss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.process.discuss.adapter.ProcessDiscussSelectPermissionAdapter;
import com.quadebex.mtym.module.process.model.bean.AutoUser;

import java.util.ArrayList;

/**
 * 选择谁可以看
 */
public class ProcessDiscussSelectPermissionActivity extends BxySwipeBackActivity {

    @BindView(R.id.content_view_rv)
    RecyclerView mContentView;

    private ProcessDiscussSelectPermissionAdapter adapter;
    @BindView(R.id.title)
    TitleBar mTitleBar;
    private String mShowType = "公开";
    private ArrayList<AutoUser> mSelectAutoUser;
    /**
     * Row whose users mSelectAutoUser holds. Stays -1 until initView preselects a row with users or a
     * row is confirmed.
     */
    private int mClickIndex = -1;
    /**
     * Row whose user picker is open. onActivityResult uses it as the adapter row index.
     */
    private int mPickIndex = -1;

    @Override
    protected int getContentView() {
        return R.layout.activity_process_discuss_select_permission;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        mShowType = intent.getStringExtra("showType");
        // A missing selectUser extra becomes an empty list, so getUserNames, the click handler and
        // finish never iterate or return null.
        mSelectAutoUser = intent.getParcelableArrayListExtra("selectUser");
        if (mSelectAutoUser == null) {
            mSelectAutoUser = new ArrayList<>();
        }
        initTitleBar();
        adapter = new ProcessDiscussSelectPermissionAdapter(ProcessDiscussSelectPermissionActivity.this);
        // Maps the incoming label to a row. The two restricted labels also write the stored user
        // names onto their row and mark that row as owning mSelectAutoUser, and any other label
        // falls back to row 0. The showType extra must be non-null, since switching on a null
        // String throws NullPointerException.
        switch (mShowType) {
            case "公开":
                adapter.setSelect(0);
                break;
            case "部分可见":
                adapter.setNameList(1, getUserNames());
                adapter.setSelect(1);
                mClickIndex = 1;
                break;
            case "不给谁看":
                adapter.setNameList(2, getUserNames());
                adapter.setSelect(2);
                mClickIndex = 2;
                break;
            default:
                adapter.setSelect(0);
                break;
        }
        adapter.setOnItemClickListener((view, i) -> {
            // Picking a different row starts with no users; the previous row's users are replaced
            // only once that pick is confirmed. Tapping the same row again keeps them as the
            // starting selection.
            ArrayList<AutoUser> startUsers = i != mClickIndex ? new ArrayList<AutoUser>() : mSelectAutoUser;
            // Row 0 needs no user pick and applies at once. Any other row only opens the picker
            // and remembers which row asked, and its choice takes effect only in onActivityResult.
            if (i > 0) {
                mPickIndex = i;
                ProcessDiscussSelectPermissionAdapter.Permission permission = adapter.getPermission(i);
                Bundle bundle = new Bundle();
                bundle.putString("title", permission.getTitle());
                bundle.putParcelableArrayList("selectUser", startUsers);
                // Forwards the same candidate list this screen was launched with, so the picker
                // offers the users the caller supplied.
                bundle.putParcelableArrayList("users", getIntent().getParcelableArrayListExtra("users"));
                ActivitysManager.start(ProcessDiscussSelectPermissionActivity.this, ProcessDiscussSelectUserActivity.class, bundle, 1);
            } else {
                // Coming from a restricted row, for example mClickIndex 1, startUsers is a fresh
                // empty list. Choosing public therefore drops the earlier users.
                mSelectAutoUser = startUsers;
                mClickIndex = i;
                mShowType = "公开";
                adapter.setSelect(i);
            }

        });
        mContentView.setLayoutManager(new LinearLayoutManager(this));
        mContentView.setAdapter(adapter);
    }

    private ArrayList<String> getUserNames() {
        ArrayList<String> nameList = new ArrayList<>();
        for (AutoUser autoUser : mSelectAutoUser) {
            nameList.add(autoUser.getUsername());
        }
        return nameList;
    }

    private void initTitleBar() {
        mTitleBar.setTitle("谁可以看");
        // Back calls the overridden finish, so leaving through the title bar still returns a
        // RESULT_OK with the current choice.
        mTitleBar.setLeftClickListener(view -> ProcessDiscussSelectPermissionActivity.this.finish());
        mTitleBar.setRightVisibility(View.GONE);
        mTitleBar.setRightVisibility2(View.GONE);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("showType", mShowType);
        intent.putExtra("selectUser", mSelectAutoUser);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a confirmed pick changes state; on cancel the earlier row and users stay. In
            // its non-video mode the picker refuses to confirm an empty selection, so this list
            // holds at least one user. mPickIndex becomes the confirmed row, and that row's title
            // becomes mShowType; for example, confirming from row 2 makes row 2's title the show
            // type.
            mSelectAutoUser = data.getParcelableArrayListExtra("selectUser");
            mClickIndex = mPickIndex;
            adapter.setNameList(mClickIndex, getUserNames());
            mShowType = adapter.getPermission(mClickIndex).getTitle();
        }
    }

    @Override
    public int getTypeRes() {
        return R.string.process_discuss_select_permission_title;
    }


}
