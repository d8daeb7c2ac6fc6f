/*
 * Shows one phone contact, passed as a Serializable ContactUser under the key "data": the full
 * name, its first character in a separate view, and the contact's phone numbers in a vertical
 * list. The two startActivity overloads build the same bundle and differ only in whether a
 * fragment or an activity starts the screen. initView closes the screen when no contact arrives.
 */
package com.quadebex.mtym.module.main.contact;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.main.contact.adapter.LocalContactDetailAdapter;
import com.quadebex.mtym.module.main.contact.bean.ContactUser;

public class LocalContactDetailActivity extends BxySwipeBackActivity {
    @BindView(R.id.name)
    TextView mUserName;
    @BindView(R.id.name_one)
    TextView nameOne;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    private ContactUser mContactUser;
    private LocalContactDetailAdapter mAdapter;

    public static void startActivity(Fragment fragment, ContactUser contactUser) {
        Bundle bundle = new Bundle();
        // The key "data" must match the one read in initView.
        bundle.putSerializable("data", contactUser);
        ActivitysManager.start(fragment, LocalContactDetailActivity.class, bundle);
    }

    public static void startActivity(Activity activity, ContactUser contactUser) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", contactUser);
        ActivitysManager.start(activity, LocalContactDetailActivity.class, bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_local_contact_detail;
    }

    @Override
    protected void initView() {
        mContactUser = (ContactUser) getIntent().getSerializableExtra("data");
        // With no contact, the screen finishes and returns before any view or adapter is touched.
        if (mContactUser == null) {
            finish();
            return;
        }
        mUserName.setText(mContactUser.getUserName());
        // Takes the first character for the initial view; "Ann" gives "A". This needs a non-empty
        // name, because substring(0, 1) on an empty string throws StringIndexOutOfBoundsException.
        String substring = mContactUser.getUserName().substring(0, 1);
        nameOne.setText(substring);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LocalContactDetailAdapter(this, mContactUser.getPhoneNumList());
        mRecyclerView.setAdapter(mAdapter);


        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar.setLeftClickListener(view -> finish());
        mTitleBar.setTitle("手机联系人详情");
        // Both right-hand title bar actions are hidden, leaving only the back button.
        mTitleBar.setRightVisibility(View.GONE);
        mTitleBar.setRightVisibility2(View.GONE);
    }
}
