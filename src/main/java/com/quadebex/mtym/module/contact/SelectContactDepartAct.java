/*
 * Lets the user pick contacts while browsing one department, and reports the choice back through
 * finish(). The department's subdepartments and members are loaded from the server. One selection
 * list, mSelectedUser, is kept in step across three adapters: the department list, the local
 * search results and a horizontal strip of selected avatars. Search filters all local contacts by
 * the loaded department ids. A clickable breadcrumb, or a result from a child screen, can end this
 * screen with code 1 and a DEPARTMENT_ID, so a caller can jump to an ancestor department.
 */
package com.quadebex.mtym.module.contact;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.SearchTools;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.DepartAndUser;
import com.quadebex.mtym.model.bean.Department;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.VideoContactWhiteListBean;
import com.quadebex.mtym.model.response.DepartAndUserResponse;
import com.quadebex.mtym.module.chat.db.UserDao;
import com.quadebex.mtym.module.contact.adapter.SelectContactDepartAdapter;
import com.quadebex.mtym.module.contact.adapter.SelectContactLetterAdapter;
import com.quadebex.mtym.module.contact.adapter.SelectSearchUserAdapter;
import com.quadebex.mtym.module.contact.adapter.UserImageAdapter;

import java.util.ArrayList;

public class SelectContactDepartAct extends BaseActivity {

    /**
     * The same key is read from a child's result and written into this screen's own result, so
     * department jumps can pass up through several nested screens.
     */
    private static final String DEPARTMENT_ID = "DEPARTMENT_ID";
    private Department mParentDepart;
    private TextView tvNavigation;
    private ListView mListView;
    private ProgressDialog mProgressDialog;
    private ArrayList<EaseUser> mSelectedUser;
    private ArrayList<EaseUser> mHideUser;
    private RecyclerView mRecyclerView;
    private boolean mSingleSelection;

    private SelectSearchUserAdapter mSelectSearchUserAdapter;
    private SelectContactDepartAdapter mAdapter;
    private UserImageAdapter mSelectedAdapter;
    private DepartAndUser mDepartAndUserData;
    private ArrayList<EaseUser> mContactAllData;
    private String mDepartmentIds;
    /**
     * Computed lazily on the first non-empty resize, then reused.
     */
    private int mRecyclerViewMaxWidth;
    /**
     * 获取结果
     * 0 取消
     * -1 完成
     * 1 返回父级部门
     */
    private int mResultCode = 0;
    //返回部门的选择使用  此处只有id  父级部门时使用
    private String backDepartmentId;

    private ArrayList<VideoContactWhiteListBean.DataBean> mWhiteUserList;
    @Override
    protected int getContentView() {
        return R.layout.activity_select_contact_depart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a department the screen finishes immediately. finish() still returns code 0 with
        // an empty "user_list".
        mParentDepart = (Department) getIntent().getSerializableExtra("department");
        if (mParentDepart == null) {
            MSToast.show("未找到部门信息");
            finish();
            return;
        }
        // This can be null, so every use below checks for null, and finish() substitutes an empty
        // list.
        mSelectedUser = getIntent().getParcelableArrayListExtra("user_list");
        mHideUser = getIntent().getParcelableArrayListExtra("user_list_hide");
        mSingleSelection = getIntent().getBooleanExtra("single_selection", false);
        //视频获取白名单列表
        if (getIntent().getSerializableExtra("whiteList") != null) {
            mWhiteUserList = (ArrayList<VideoContactWhiteListBean.DataBean>) getIntent().getSerializableExtra("whiteList");
        }
        initView();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.toolbar);
        titleBar.setTitle(mParentDepart.name);
        titleBar.setLeftClickListener(view -> {
            finish();
        });
        titleBar.setRightText(getString(R.string.done));
        titleBar.setRightClickListener(view -> {
            // Done needs at least one selected user. It sets code -1, which equals RESULT_OK, and
            // finish() attaches the list.
            if (mSelectedUser == null || mSelectedUser.isEmpty()) {
                MSToast.show(getString(R.string.no_selected_user));
            } else {
                mResultCode = -1;
                finish();
            }
        });
    }

    private void initRecyclerView() {

        mRecyclerView = (RecyclerView) findViewById(R.id.activity_select_contact_depart_recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mSelectedAdapter = new UserImageAdapter();
        // The bounds check ignores positions that are out of range. After removing a user, all
        // three adapters and the strip width are refreshed so that they show the same selection.
        mSelectedAdapter.setRemoveCallback(position -> {
            if (mSelectedUser == null || mSelectedUser.size() <= position) {
                return;
            }
            mSelectedUser.remove(position);
            mSelectSearchUserAdapter.updateSelectedData(mSelectedUser);
            mAdapter.updateSelectedData(mSelectedUser);
            mSelectedAdapter.updateData(mSelectedUser);
            computeRecyclerViewWidth();
        });
        mRecyclerView.setAdapter(mSelectedAdapter);
        if (mSelectedUser != null) {
            mSelectedAdapter.updateData(mSelectedUser);
        }
        computeRecyclerViewWidth();
    }

    private void initSearchEdit() {
        // mContactSearchSelectCallback is a field initializer, so it is already set when onCreate
        // reaches this point.
        mSelectSearchUserAdapter = new SelectSearchUserAdapter(this, mContactSearchSelectCallback);
        mSelectSearchUserAdapter.setSelectedUser(mSelectedUser);
        mSelectSearchUserAdapter.setSingleSelection(mSingleSelection);
        if (getIntent().getBooleanExtra("fromVideo", false) && mWhiteUserList != null) {
            mSelectSearchUserAdapter.updateWhiteList(mWhiteUserList);
        }
        EditText searchEdit = (EditText) findViewById(R.id.activity_select_contact_depart_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text switches the list back to the department adapter without
                // touching the search results.
                if (TextUtils.isEmpty(s)) {
                    mListView.setAdapter(mAdapter);
                    return;
                }

                // The adapter is swapped only when needed, so typing more characters keeps the
                // list's adapter and only refreshes its data.
                if (mSelectSearchUserAdapter != mListView.getAdapter()) {
                    mListView.setAdapter(mSelectSearchUserAdapter);
                }

                // Both filter inputs are filled asynchronously: mContactAllData by the posted task
                // below, and mDepartmentIds when loadData's response arrives.
                ArrayList<EaseUser> data = SearchTools.searchUser(mContactAllData, s.toString(), mDepartmentIds);
                mSelectSearchUserAdapter.updateData(data);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // post() defers the database read until the main thread's queue runs it, after the current
        // setup has finished.
        searchEdit.post(() -> {
            mContactAllData = UserDao.getAllContact();
        });
    }

    private void initView() {
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_select_contact_depart_progress);
        mProgressDialog.setMessage(getString(R.string.loading));

        tvNavigation = (TextView) findViewById(R.id.tv_navigation);
        tvNavigation.setVisibility(View.GONE);
        // mAdapter must exist before the title bar, strip and search setup, because their
        // callbacks update it. loadData runs last so that its response has an adapter to fill.
        mAdapter = new SelectContactDepartAdapter(this, mContactDepartSelectCallback);
        mAdapter.setDepartmentName(mParentDepart.name);
        mAdapter.setHideUser(mHideUser);
        mAdapter.setSingleSelection(mSingleSelection);
        if (getIntent().getBooleanExtra("fromVideo", false) && mWhiteUserList != null) {
            mAdapter.updateWhiteList(mWhiteUserList);
        }
        mListView = (ListView) findViewById(R.id.activity_select_contact_depart_list);
        mListView.setAdapter(mAdapter);

        initTitleBar();
        initRecyclerView();
        initSearchEdit();
        loadData();
    }

    //选中联系人的回调
    private SelectContactLetterAdapter.SelectCallback mContactSearchSelectCallback = new SelectContactLetterAdapter.SelectCallback() {
        @Override
        public void onSelectChanged(EaseUser user) {
            updateSelect(user);
            mAdapter.updateSelectedData(mSelectedUser);
        }
    };

    /**
     * Department-list selections go through the same updateSelect path, so the strip and the
     * search adapter stay in step as well.
     */
    private SelectContactLetterAdapter.SelectCallback mContactDepartSelectCallback = new SelectContactLetterAdapter.SelectCallback() {
        @Override
        public void onSelectChanged(EaseUser user) {
            updateSelect(user);
            mAdapter.setSelectedUser(mSelectedUser);
        }
    };

    /**
     * 更新选中人的列表
     */
    private void updateSelect(EaseUser user) {
        // The returned list replaces the field, so later reads and finish() use whatever
        // joinUserToSelected produced.
        mSelectedUser = SelectContactActivity.joinUserToSelected(user, mSelectedUser, mSelectedAdapter);
        //更新搜索界面
        mSelectSearchUserAdapter.setSelectedUser(mSelectedUser);

        if (mSelectedAdapter != null) {
            mSelectedAdapter.updateData(mSelectedUser);
        }
        computeRecyclerViewWidth();

        // When a user has just been added and the strip holds more than one, it scrolls toward the
        // end so the newest avatar is visible.
        if (user.isSelected() && mSelectedAdapter.getItemCount() > 1) {
            mRecyclerView.smoothScrollToPosition(mSelectedAdapter.getItemCount());
        }
    }

    private void loadData() {
        mProgressDialog.show();
        NetApi.dept.getSubDeptAndMemberUser(mParentDepart.id, "1", new NoHttpCallback<DepartAndUserResponse>() {
            @Override
            public void run(DepartAndUserResponse response) {
                if (response.data == null) {
                    MSToast.show(R.string.server_error);
                } else {
                    // The response replaces the department data, and the current selection is
                    // reapplied to the new rows.
                    mDepartAndUserData = response.data;
                    mAdapter.updateSelectedData(mDepartAndUserData, mSelectedUser);
                    // The parent id is followed by each returned subdepartment id. For example,
                    // parent "10" with subdepts "11" and "12" gives "10,11,12", which SearchTools
                    // uses to limit search results.
                    StringBuilder builder = new StringBuilder();
                    builder.append(mParentDepart.id);
                    if (mDepartAndUserData != null && mDepartAndUserData.subdepts != null && !mDepartAndUserData.subdepts.isEmpty()) {
                        for (Department department : mDepartAndUserData.subdepts) {
                            builder.append(",").append(department.id);
                        }
                    }
                    mDepartmentIds = builder.toString();

                    //更新导航条
                    updateNavigation(response.data1);
                }
            }

            @Override
            public void onFailed(DepartAndUserResponse response) {
                MSToast.show(getString(R.string.network_error));
            }

            @Override
            public void onFinish(int what) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    /**
     * 更新导航条目
     */
    private void updateNavigation(final ArrayList<Department> departments) {
        // With no path the breadcrumb stays hidden, so no jump is offered.
        if (departments == null || departments.isEmpty()) {
            tvNavigation.setVisibility(View.GONE);
            return;
        }
        tvNavigation.setVisibility(View.VISIBLE);
        tvNavigation.setHighlightColor(Color.TRANSPARENT);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // After each name is appended, the span runs from length minus the name's length to
        // length, so it covers exactly that name. For example, after "A > " (length 4), appending
        // "Bc" gives a span from 4 to 6.
        for (int i = 0; i < departments.size(); i++) {
            final Department department = departments.get(i);
            if (department != null && !TextUtils.isEmpty(department.name)) {
                builder.append(department.name);
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // Tapping the current department does nothing. Any other department ends
                        // this screen with code 1 and that id.
                        if (department.id.equals(mParentDepart.id)) {
                            return;
                        }

                        mResultCode = 1;
                        backDepartmentId = department.id;
                        finish();

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        // The current department is drawn in color_8 and the links in
                        // main_red_color, with no underline.
                        if (department.id.equals(mParentDepart.id)) {
                            ds.setColor(getResources().getColor(R.color.color_8));
                        } else {
                            ds.setColor(getResources().getColor(R.color.main_red_color));
                        }
                    }
                }, builder.length() - department.name.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (i < departments.size() - 1) {
                    builder.append(" > ");
                }
            }
        }

        // ClickableSpan only receives taps when LinkMovementMethod is set. The transparent
        // highlight color set earlier hides the pressed background.
        tvNavigation.setMovementMethod(LinkMovementMethod.getInstance());
        tvNavigation.setText(builder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SELECT_USER is this screen's child request. The selection it returns replaces the local one
        // before the result code is handled.
        if (requestCode == RequestCode.SELECT_USER && data != null) {
            mSelectedUser = data.getParcelableArrayListExtra("user_list");
            // If the child returns no list, mSelectedUser stays null and the adapters are not
            // refreshed. finish() later sends an empty list.
            if (mSelectedUser != null) {
                mSelectedAdapter.updateData(mSelectedUser);
                mAdapter.updateSelectedData(mSelectedUser);
                mSelectSearchUserAdapter.setSelectedUser(mSelectedUser);
                computeRecyclerViewWidth();
            }

            // A child that completed (RESULT_OK, -1) makes this screen finish with -1 too, so
            // "done" passes up through every nested department.
            if (resultCode == RESULT_OK) {
                mResultCode = RESULT_OK;
                finish();
            } else if (resultCode == 1) {
                String departmentId = data.getStringExtra(DEPARTMENT_ID);
                // A jump aimed at this department stops here. Any other target is passed further
                // up with code 1.
                if (TextUtils.isEmpty(departmentId) || departmentId.equals(mParentDepart.id)) {
                    return;
                }
                mResultCode = 1;
                backDepartmentId = departmentId;
                finish();
            }
        }
    }

    @Override
    public void finish() {
        // The caller always receives a non-null "user_list", whatever the result code.
        if (mSelectedUser == null) {
            mSelectedUser = new ArrayList<>();
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("user_list", mSelectedUser);

        // DEPARTMENT_ID is attached only for code 1, which is the only case the receiver reads it.
        if (mResultCode == 1) {
            intent.putExtra(DEPARTMENT_ID, backDepartmentId);
        }

        setResult(mResultCode, intent);
        super.finish();
    }

    /**
     * 设置显示选中联系人的RecyclerView的宽度。
     */
    private void computeRecyclerViewWidth() {
        if (mSelectedUser == null || mSelectedUser.isEmpty()) {
            // A width of zero hides the strip while nothing is selected.
            mRecyclerView.getLayoutParams().width = 0;
            mRecyclerView.requestLayout();
            return;
        }
        if (mRecyclerViewMaxWidth == 0) {
            // The cap is the screen width minus 100 dp. For example, 1080 px at density 3 gives
            // 1080 - 300 = 780 px.
            mRecyclerViewMaxWidth = (int) (AppInfo.SCREEN_WIDTH - AppInfo.SCREEN_DENSITY * 100);
        }
        // Each avatar takes 45 dp. At density 3, four users need 540 px, while six need 810 px and
        // are capped at 780 px, after which the strip scrolls.
        int width = (int) (mSelectedUser.size() * 45 * AppInfo.SCREEN_DENSITY);

        if (mRecyclerViewMaxWidth < width) {
            width = mRecyclerViewMaxWidth;
        }
        mRecyclerView.getLayoutParams().width = width;
        mRecyclerView.requestLayout();
    }

}
