/*
 * Lists the friend groupings under one contact node and opens a grouping's members when it is
 * tapped. In pick mode (isBackId) the manage button is hidden. A friend ID chosen on the child
 * page is passed straight back to this page's own caller, and both pages close. The list reloads
 * on restart and when a friend-removed-from-grouping broadcast arrives, so counts changed on the
 * child page show on return.
 */
package com.telravo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.telravo.base.BABaseContactListActivity;
import com.telravo.data.BAContact;
import com.quadebex.mtym.R;

public class BAContactFriendListActivity extends BABaseContactListActivity {

    /**
     * Passed to the child's show, which starts it for a result only in pick mode.
     */
    private final static int REQUEST_SELECT_USER = 0x65;//请求选择一个用户

    private boolean isBackId;
    /**
     * Kept so the broadcast receiver can reload the children of the same node.
     */
    private String  currentContactID;//当前联系人ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {//初始动作
        super.onCreate (savedInstanceState);
        isBackId = getIntent ().getBooleanExtra ("isBackId", false);//获取意向：需要返回一个id
        initData (intentContactID, intentContactType);//初始化数据
        initUI (intentContactID, intentContactType);//初始化UI
    }

    @Override
    protected void onRestart() {//重新开始动作
        super.onRestart ();
        initData (intentContactID, intentContactType);//初始化数据
    }

    @Override
    protected void initUI(String contactID, int contactType) {//初始化UI
        super.initUI (contactID, contactType);
        this.currentContactID = contactID;
        mTitleBar.setTitle (getString (R.string.im_contact_friend_grouping));//设置标题
        mTitleBar.setRightText (getString (R.string.im_contact_friend_manage));//设置右边文本
        mTitleBar.setRightClickListener (v -> startActivity (new Intent (this, BAFriendGroupingsActivity.class)));

        if (isBackId) {//如果需要返回id
            mTitleBar.setRightVisibility (View.GONE);//设置右边按钮隐藏
        }
        mTitleBar.setLeftClickListener (v -> finish ());

        contactsListView.setPullToRefreshEnabled (false);
        // Only rows of view type 9, the groupings, react. A tap on any other row does nothing.
        swipeMenuListView.setOnItemClickListener((parent, view, position, id) -> {
            int viewType = adapter.getItemViewType (position);
            BAContact contact = adapter.getItem (position);
            if (viewType == 9) {//好友分组项
                BAContactFriendListUserActivity.show (BAContactFriendListActivity.this, contact.getName (), contact.getID (), contact.getItemType (), isBackId, REQUEST_SELECT_USER);
            }
        });

        IntentFilter intentFilter = new IntentFilter ();
        intentFilter.addAction ("com.bellelin.imm.OnDeleteFriendFromGroupingOK");
        // Paired with the unregister in onDestroy.
        registerReceiver (receiver, intentFilter);
    }

    @Override
    public void onNavigateClick(BAContact contact) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//子面板返回时执行
        super.onActivityResult (requestCode, resultCode, data);
        // All four checks must hold. Without pick mode the child was not started for a result, and
        // without data there is no ID to forward.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_USER && data != null && isBackId)//选择好友
        {
            // The chosen ID is stored on this page's own launch intent, which is then returned as
            // the result. The caller reads backId exactly as if this page had picked it.
            getIntent ().putExtra ("backId", data.getStringExtra ("backId"));//获取的好友ID
            setResult (RESULT_OK, getIntent ());
            finish ();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction ();//动作
            if ("com.bellelin.imm.OnDeleteFriendFromGroupingOK".equals (action)) {//好友从分组删除成功，刷新列表
                // Reloads the groupings this page shows, with their new counts.
                adapter.setContactList (presenter.getChildContacts (currentContactID, intentContactType));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy ();
        unregisterReceiver (receiver);//取消监听
    }
}
