/*
 * Shows the current user's notice groups in a swipe list, where swiping a row reveals a delete
 * action that leaves the group and tapping a row opens its detail screen. Each resume calls
 * loadData, which refills mGroupData, the list the adapter renders. The progress dialog is shown
 * before each request and hidden in both callbacks. Creating a group takes two steps: addGroup
 * opens contact selection under RequestCode.SELECT_USER, then the picked members go to
 * CreateGroupActivity under request code 1, and a successful result there reloads the list. A fake
 * search bar gives way to a live text field with a clear button.
 */
package com.quadebex.mtym.module.notice.mygroup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.telravo.widget.swipemenulistview.SwipeMenu;
import com.telravo.widget.swipemenulistview.SwipeMenuCreator;
import com.telravo.widget.swipemenulistview.SwipeMenuItem;
import com.telravo.widget.swipemenulistview.SwipeMenuListView;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.notice.bean.Group;
import com.quadebex.mtym.module.notice.bean.response.GroupResponse;

import java.util.ArrayList;
import java.util.List;

public class MyGroupActivity extends BaseBxyActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.et_search)
    EditText mEditText;
    @BindView(R.id.tv_search_group_done)
    TextView mTvDone;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.rl_search_fake)
    RelativeLayout mSearchBar;
    @BindView(R.id.tv_group_num)
    TextView mTvGroupNum;
    @BindView(R.id.swipe_list_view)
    SwipeMenuListView mSwipeListView;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.load_empty_group)
    ImageView loadEmptyGroup;

    /**
     * Backing list handed to mGroupAdapter; it is only cleared and refilled in place, never
     * reassigned.
     */
    private List<Group> mGroupData = new ArrayList<>();
    private MyGroupAdapter mGroupAdapter;
    private InputMethodManager mInputMethodManager;
    /**
     * Members returned from contact selection and forwarded to CreateGroupActivity; replaced on
     * each SELECT_USER result.
     */
    private ArrayList<EaseUser> mGroupMembers = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the detail or create screens shows the
        // current groups.
        loadData();
    }


    /**
     * Fetches the user's groups from the server. The success callback writes to mGroupAdapter, so
     * initListView must have run first. A null data field counts as a network error, keeps the old
     * rows and shows the empty-state image. An empty list also shows that image, and any non-empty
     * list hides it.
     */
    private void loadData() {
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        NetApi.group.getMyNoticeGroups(new NoHttpCallback<GroupResponse>() {
            @Override
            public void run(GroupResponse response) {
                // Guards against a response arriving after unbind has set the bound views to null.
                if(mProgressDialog!=null) {
                    mProgressDialog.hide();
                }
                if (response.data == null) {
                    MSToast.show(getString(R.string.network_error));
                    loadEmptyGroup.setVisibility(View.VISIBLE);
                }else{
                    if(response.data.size()==0){
                        loadEmptyGroup.setVisibility(View.VISIBLE);
                    }else{
                        loadEmptyGroup.setVisibility(View.GONE);
                    }
                    mGroupData.clear();//需要执行清空操作，否则数据会被重复添加
                    mGroupData.addAll(response.data);
                    mGroupAdapter.setList(mGroupData);
                }

            }

            // On failure the previous rows and empty-state visibility stay as they were; only a
            // toast is shown.
            @Override
            public void onFailed(GroupResponse data) {
                if(mProgressDialog!=null) {
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));
            }
        });
    }


    /**
     * The list step creates mGroupAdapter, which loadData's callback depends on.
     */
    @Override
    protected void initView() {

        initTitleBar();
        initSearchBar();
        initListView();
    }


    private void initListView() {
        // Adds one item per row menu, so the only menu index is 0, which the click listener below
        // maps to deleteGroup.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                        0x6B, 0x6B)));
                // set item width
                deleteItem.setWidth(dp2px(65));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        mGroupAdapter = new MyGroupAdapter(mContext, mGroupData);
        mSwipeListView.setAdapter(mGroupAdapter);
        mSwipeListView.setMenuCreator(creator);
        mSwipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Positions past the end of mGroupData are ignored, so a stale position cannot
                // make get throw.
                if (position < mGroupData.size()) {
                    Group bean = mGroupData.get(position);
                    // Index 0 is the delete item, the only one the creator adds.
                    switch (index) {
                        case 0:
                            deleteGroup(position, bean);
                            break;
                    }
                }
                return false;
            }
        });
        mSwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mGroupData.size()) {
                    Group bean;
                    // The Group comes from the tag MyGroupAdapter.getView sets on the title view.
                    // A row that is itself a TextView is read directly; otherwise the title view
                    // is looked up inside the row.
                    if (view instanceof TextView)
                        bean = (Group) view.getTag();
                    else
                        bean = (Group) ((TextView) view.findViewById(R.id.item_tv_title)).getTag();
                    // A row whose title carries no Group is ignored instead of opening an empty
                    // detail screen.
                    if (bean == null)
                        return;
                    // 跳转至群详情界面
                    Bundle bundle = new Bundle();
                    bundle.putString("group_id", bean.getId());
                    bundle.putBoolean("show_dismiss", true);//true表示可以解散
                    ActivitysManager.start(mContext, GroupDetailActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Asks the server to remove the current user from the group, then reloads on success. A status
     * of 0 means success; any other status shows the server's msg. If App.EASEUSER is null, the
     * dialog shown just before is hidden again and no request is made.
     */
    private void deleteGroup(final int position, Group group) {
        mProgressDialog.setMessage(getString(R.string.dismissing_group));
        mProgressDialog.show();
        if(App.EASEUSER==null){
            mProgressDialog.hide();
            return;
        }
        NetApi.groupuser.leaveMyGroup(group.getId(), App.EASEUSER.getUserid(), new NoHttpCallback<BaseResponse>() {
           @Override
            public void run(BaseResponse response) {
                // Same null guard as in loadData, since the reply may arrive after the views are
                // unbound.
                if(mProgressDialog!=null){
                    mProgressDialog.hide();
                }
                if(response.status != 0){
                    MSToast.show(response.msg);
                }else{
                    loadData();//重新加载数据
                    mGroupAdapter.setList(mGroupData);//更新数据
                }
            }

            @Override
            public void onFailed(BaseResponse data) {
                if(mProgressDialog!=null){
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));

            }
        });
    }

    /**
     * Converts dp to pixels using the screen density, and the cast truncates the float result. For
     * example, 65 dp gives 130 px at density 2.0 and 97 px at density 1.5, where 97.5 is cut down.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * The fake bar covers the edit field until it is tapped. Tapping hides the bar, focuses the
     * field and asks for the soft keyboard when the input service is available.
     */
    private void initSearchBar() {
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchBar.setVisibility(View.GONE);
                mEditText.requestFocus();
                if (mInputMethodManager != null)
                    mInputMethodManager.showSoftInput(mEditText, 0);
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while there is text. Typing one character shows it,
                // and deleting that character hides it again.
                if (TextUtils.isEmpty(s)) {
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which hides the clear icon; the fake bar
                // is then shown over the field again.
                mEditText.getText().clear();
                mSearchBar.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Hides the right title action; the left action closes this screen.
     */
    private void initTitleBar() {
        mTitleBar.setTitle("我的群组");
        mTitleBar.setRightVisibility(View.GONE);
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * 此处开始创建群
     */
    @OnClick(R.id.rl_add_group)
    public void addGroup() {
        // The list holds the current user. Request code SELECT_USER routes the picked members back to
        // onActivityResult.
        Toast.makeText(mContext,"请先选择群成员",Toast.LENGTH_SHORT).show();
        ArrayList<EaseUser> data = new ArrayList<>();
        data.add(App.EASEUSER);
        SelectContactActivity.selectUserAndHideStartActivity(mContext,data,false,RequestCode.SELECT_USER);
    }

    /**
     * Handles two results: contact selection, which leads on to group creation, and group
     * creation, which triggers a reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code 1 passed when starting CreateGroupActivity below.
            case 1:
                if (resultCode == RESULT_OK) {//创建成功更新群列表
                    loadData();
                }
                break;
            case RequestCode.SELECT_USER://创建群选择成员请求码
                // A cancelled selection or a missing intent does nothing. A null or empty
                // user_list shows create_tips and stops before CreateGroupActivity is opened.
                if (resultCode == RESULT_OK && data != null) {
                        mGroupMembers = data.getParcelableArrayListExtra("user_list");
                        if (mGroupMembers==null || mGroupMembers.isEmpty()){
                            Toast.makeText(mContext, R.string.create_tips, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("user_list",mGroupMembers);
                        ActivitysManager.start(this, CreateGroupActivity.class,bundle,1);
                }
                break;
        }
    }

    /**
     * Supplies the layout that holds every view MyGroupActivity_ViewBinding looks up.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_my_group;
    }
}
