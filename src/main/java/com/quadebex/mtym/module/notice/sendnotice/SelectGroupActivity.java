/*
 * Lets the user pick notice groups: it loads the user's groups from the network, pre-marks those
 * the caller already chose, and tracks ticks made in the list. The title bar's right button
 * returns the chosen groups as a Serializable list under "group_list", the same key the caller's
 * prior choice arrives under, so a round trip keeps it. Selection lives in mSelectedData and is
 * matched to fetched groups by id, while mGroupData is the list the adapter shows. Tapping a row
 * opens that group's details. The add button chains a member picker and group creation, and the
 * list reloads once creation succeeds.
 */
package com.quadebex.mtym.module.notice.sendnotice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.notice.bean.Group;
import com.quadebex.mtym.module.notice.bean.response.GroupResponse;
import com.quadebex.mtym.module.notice.mygroup.CreateGroupActivity;
import com.quadebex.mtym.module.notice.mygroup.GroupDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
* 选择通知的通知群
* */
public class SelectGroupActivity extends BaseBxyActivity {

    @BindView(R.id.list_view)
    ListView mListView;//列表
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    private SelectGroupAdapter mGroupAdapter;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    /**
     * Groups to hand back; seeded from the intent, then kept in step with ticks through
     * mSelectCallback, with entries unique by id rather than by object.
     */
    private List<Group> mSelectedData = new ArrayList<>();
    /**
     * The same list object is given to the adapter in initListView, and loadData refills it in
     * place rather than replacing it.
     */
    private List<Group> mGroupData = new ArrayList<>();
    @BindView(R.id.et_search)
    EditText mEditText;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.rl_search_fake)
    RelativeLayout mSearchBar;
    @BindView(R.id.tv_search_group_done)
    TextView mTvDone;
    @BindView(R.id.tv_group_num)
    TextView mTvGroupNum;
    private InputMethodManager mInputMethodManager;
    @BindView(R.id.not_data)
    View mNotData;
    /**
     * Members returned by the contact picker, forwarded to group creation.
     */
    private ArrayList<EaseUser> mGroupMembers = new ArrayList<>();

    /**
     * Runs after the adapter has already flipped the group's flag, so the group's current flag
     * decides whether it is added or removed.
     */
    private SelectGroupAdapter.SelectCallback mSelectCallback = new SelectGroupAdapter.SelectCallback() {
        @Override
        public void onSelectChanged(Group group) {
            mSelectedData = dealEntityToSelected(group, mSelectedData);
        }
    };

    @Override
    protected void initData() {
        loadData();
    }

    /**
     * Shows the loading dialog and requests the groups, hiding the dialog on either outcome; a
     * failure leaves the current list as it is and only shows a toast.
     */
    private void loadData() {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.show();
        }
        NetApi.group.getMyNoticeGroups(new NoHttpCallback<GroupResponse>() {
            @Override
            public void run(GroupResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                // Cleared and refilled rather than reassigned, so the list reference the adapter
                // holds stays valid.
                mGroupData.clear();
                mGroupData.addAll(response.data);

                if (mGroupData.isEmpty()) {
                    mNotData.setVisibility(View.VISIBLE);
                } else {
                    mNotData.setVisibility(View.GONE);
                }

                // Restores ticks from the caller's choice by comparing ids, since fetched groups
                // are new objects. For example, selected ids [a] and fetched [a, b] mark only a.
                // Groups are only ever set to selected here, never unset.
                if (!mSelectedData.isEmpty() && !mGroupData.isEmpty()) {
                    for (int i = 0; i < mGroupData.size(); i++) {
                        for (int j = 0; j < mSelectedData.size(); j++)
                            if (mGroupData.get(i).getId().equals(mSelectedData.get(j).getId())) {
                                mGroupData.get(i).setSelected(true);
                                MSLog.i("SelectGroupActivity", "当前群组下已选中的群组有：" + mGroupData.get(i).getTitle());
                            }
                    }

                }
                // mGroupAdapter must already exist when a response arrives; initListView creates
                // it.
                mGroupAdapter.setList(mGroupData);
            }

            @Override
            public void onFailed(GroupResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));
            }
        });

    }

    @Override
    protected void initView() {
        // initIntent runs first so the selection and the input method manager are ready before the
        // search bar and list use them.
        initIntent();
        initTitleBar();
        initSearchBar();

        initListView();
    }

    private void initListView() {
        mGroupAdapter = new SelectGroupAdapter(mContext, mGroupData);
        mGroupAdapter.setSelectCallback(mSelectCallback);

        mListView.setAdapter(mGroupAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mGroupData.size()) {
                    // The Group comes from the title view's tag rather than from mGroupData by
                    // position, and a row whose title has no tag is ignored.
                    Group entity;
                    if (view instanceof TextView) {
                        entity = (Group) view.getTag();
                    } else {
                        TextView title = (TextView) view.findViewById(R.id.item_tv_title);
                        entity = (Group) title.getTag();
                    }
                    if (entity == null) {
                        return;
                    }
                    Bundle params = new Bundle();
                    params.putString("group_id",entity.getId());
                    params.putBoolean("show_dismiss",false);
                    ActivitysManager.start(mContext, GroupDetailActivity.class, params);
                }
            }
        });
    }

    /**
     * Keeps the selection list in line with one group's flag, matching by id. A deselected group
     * removes its first id match, and a selected group is added only when no entry shares its id,
     * so duplicates cannot build up. For example, [a, b] with b deselected gives [a], and with c
     * selected gives [a, b, c]. A null group leaves the list unchanged. The list is changed in
     * place and the same object is returned.
     */
    private List<Group> dealEntityToSelected(Group entity, List<Group> data) {
        if (entity == null) {
            return data;
        }
        if (!entity.isSelected()) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId().equals(entity.getId())) {
                    // Breaking right after remove stops the index loop from running over the
                    // shifted list.
                    data.remove(data.get(i));
                    break;
                }
            }
        } else {
            boolean contains = false;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId().equals(entity.getId())) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                data.add(entity);
            }
        }
        return data;
    }

    private void initSearchBar() {
        // The fake search bar stands in until tapped; the tap hides it, focuses the real field and
        // asks for the keyboard.
        mSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchBar.setVisibility(View.GONE);
                mEditText.requestFocus();
                if (mInputMethodManager != null) {
                    mInputMethodManager.showSoftInput(mEditText, 0);
                }
            }
        });
        // Typing only toggles the clear icon: shown while there is text, hidden when empty.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (TextUtils.isEmpty(charSequence)) {
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher, which hides the clear icon, and the
                // fake bar comes back.
                mEditText.getText().clear();
                mSearchBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initTitleBar() {
        mTitleBar.setTitle("选择群组");
        mTitleBar.setRightVisibility(View.GONE);
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleBar.setRightText(getString(R.string.done));
        // Packages mSelectedData as the RESULT_OK result for the caller.
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle params = new Bundle();
                // The cast holds because mSelectedData is always an ArrayList: it starts as one
                // and dealEntityToSelected returns the same object.
                params.putSerializable("group_list", (Serializable) mSelectedData);

                Intent intent = new Intent();
                intent.putExtras(params);
                //设置返回数据
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initIntent() {
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Expects the launching intent to carry extras; a missing or empty group_list leaves the
        // selection empty.
        List<Group> group_list = (List<Group>) getIntent().getExtras().getSerializable("group_list");//反序列化
        if (group_list != null && !group_list.isEmpty()) {
            for (Group group : group_list) {
                MSLog.i("SelectGroupActivity", "传递过来的群组有：" + group.getTitle());
            }
            mSelectedData.clear();
            mSelectedData.addAll(group_list);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_select_group;
    }


    @OnClick(R.id.rl_add_group)
    public void addGroup() {
        // Creating a group starts with picking members. The current user is passed in the initial
        // list, and the result comes back as request SELECT_USER.
        Toast.makeText(mContext, "请先选择群成员", Toast.LENGTH_SHORT).show();
        ArrayList<EaseUser> users = new ArrayList<>();
        users.add(App.EASEUSER);
        SelectContactActivity.selectUserAndHideStartActivity(mContext, users, false, RequestCode.SELECT_USER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 1 is the CreateGroupActivity launch below; a successful creation reloads the
            // list so the new group appears.
            case 1:
                if (resultCode == RESULT_OK) {
                    loadData();
                }
                break;
            // Request SELECT_USER returns the picked members, which are handed on to CreateGroupActivity
            // under request 1.
            case RequestCode.SELECT_USER:
                if (resultCode == RESULT_OK && data != null) {
                    mGroupMembers = data.getParcelableArrayListExtra("user_list");
                    // A missing or empty member list stops here with a toast, and nothing is
                    // started.
                    if (mGroupMembers == null || mGroupMembers.isEmpty()) {
                        Toast.makeText(mContext, R.string.create_tips, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Bundle params = new Bundle();
                    params.putParcelableArrayList("user_list", mGroupMembers);
                    ActivitysManager.start(SelectGroupActivity.this, CreateGroupActivity.class, params, 1);
                }
                break;
        }
    }
}
