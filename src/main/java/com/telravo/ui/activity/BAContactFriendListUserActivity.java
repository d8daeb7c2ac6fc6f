/*
 * Shows the members of one friend grouping and lets the user drill from it into departments,
 * keeping a breadcrumb. The navigation list holds the departments entered, newest last, and
 * decides what onRestart and the breadcrumb redraw: when empty, the grouping itself; otherwise,
 * the last department. When the client flag allows it, a swipe on a member sends a
 * remove-from-grouping request and drops the row locally at once. The grouping list page refreshes
 * its counts from the resulting broadcast.
 */
package com.telravo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.telravo.base.BABaseContactListActivity;
import com.telravo.config.BALoginInfos;
import com.telravo.data.BAContact;
import com.telravo.util.BAUtil;
import com.telravo.widget.swipemenulistview.SwipeMenu;
import com.telravo.widget.swipemenulistview.SwipeMenuCreator;
import com.telravo.widget.swipemenulistview.SwipeMenuItem;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.chat.db.UserDao;
import com.quadebex.mtym.module.contact.UserDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the friends in one grouping. With isBackId, a tapped friend's ID is returned to the
 * caller; otherwise the friend's detail page opens. Over the organisation (contactType 2, a pick
 * in select mode 2 or 3) a department row opens that department, and the breadcrumb leads back.
 */
public class BAContactFriendListUserActivity extends BABaseContactListActivity {

    private boolean isBackId;
    private String  currentContactID;//当前联系人Id

    /**
     * 打开界面 BAContactFriendListUserActivity
     *
     * @param activity    调用的界面
     * @param groupName   组名
     * @param contactID   联系人ID
     * @param contactType 联系人类型
     * @param isBackId    结束时是否返回一个Id
     * @param requestCode 需要返回Id时使用的请求码
     */
    public static void show(Activity activity, String groupName, String contactID, int contactType, boolean isBackId, int requestCode) {
        Intent intent = new Intent (activity, BAContactFriendListUserActivity.class);
        Bundle bundle = new Bundle ();
        bundle.putString ("groupName", groupName);
        bundle.putString ("contactID", contactID);
        bundle.putInt ("contactType", contactType);
        bundle.putBoolean ("isBackId", isBackId);
        intent.putExtras (bundle);
        // requestCode matters only in pick mode. Otherwise the page is started without a result
        // and the code is ignored.
        if (isBackId) {
            activity.startActivityForResult (intent, requestCode);
        } else {
            activity.startActivity (intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        isBackId = getIntent ().getBooleanExtra ("isBackId", false);//是否需要向调用界面返回一个Id
        initData (intentContactID, intentContactType);//初始化数据
        initUI (intentContactID, intentContactType);
        initNavigation ();//部门导航，首级为通讯录
    }

    @Override
    protected void onRestart() {
        super.onRestart ();
        if (navigation.isEmpty ()) {
            initData (intentContactID, intentContactType);
        } else {
            showOrg (navigation.getLast ());//停留在当前部门
        }
    }

    /**
     * Lists a department's sub-departments and members, with their selection marks.
     */
    private void showOrg(BAContact org) {
        // Always asks the presenter with type 3 for the department's children, whatever type this
        // page was opened with.
        adapter.setContactList (presenter.getChildContacts (org.getID (), 3));
    }

    @Override
    protected void initUI(String contactID, int contactType) {//初始化界面
        super.initUI (contactID, contactType);
        // Kept as the grouping that swipe deletes remove members from.
        this.currentContactID = contactID;
        // Falls back to the generic grouping title when no name was passed or the name is empty.
        String GroupName = getIntent () != null ? getIntent ().getStringExtra ("groupName") : null;
        String title = TextUtils.isEmpty (GroupName) ? getString (R.string.im_contact_friend_grouping) : GroupName;
        mTitleBar.setTitle (title);//设置界面标题头
        mTitleBar.setLeftClickListener (v -> finish ());

        contactsListView.setPullToRefreshEnabled (false);//关闭下拉刷新

        // Swipe delete is set up only while bit 0x400 of the client flag is clear. With the bit
        // set, rows get no swipe menu and no menu click listener.
        if ((BALoginInfos.getInstance ().getClientFlag () & 0x400) == 0) {//客户端标志未设置0x400位时允许滑动删除
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    // Only member rows (type 13) get a delete item; department rows get none.
                    if (menu.getViewType () == 13) {//好友项
                        createMenu (menu, getString (R.string.im_text_delete));
                    }
                }

                private void createMenu(SwipeMenu menu, String title) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem (BAContactFriendListUserActivity.this);
                    deleteItem.setBackground (new ColorDrawable (Color.RED));
                    deleteItem.setWidth (BAUtil.dp2px (BAContactFriendListUserActivity.this, 60));
                    deleteItem.setTitle (title);
                    deleteItem.setTitleSize (18);
                    deleteItem.setTitleColor (Color.WHITE);
                    menu.addMenuItem (deleteItem);
                }
            };
            swipeMenuListView.setMenuCreator (creator);

            swipeMenuListView.setOnMenuItemClickListener((position, menu, index) -> {
                BAContact contact = adapter.getItem (position);
                if (contact.getItemType () == 13) {
                    List < String > IDs = new ArrayList <> (1);
                    IDs.add (contact.getID ());
                    // The request names this page's grouping and a one-element ID list.
                    // BAContactFriendListActivity listens for OnDeleteFriendFromGroupingOK to
                    // reload its counts.
                    BAIM.getInstance ().removeFriendFromGrouping (currentContactID, IDs);
                    // The row is dropped locally right away, without waiting for any reply.
                    adapter.getContactList ().remove (contact);
                    adapter.notifyDataSetChanged ();
                }
                return false;
            });
        }

        // Clearing the breadcrumb first makes a later onRestart reload the grouping rather than a
        // department.
        tvRootNavigation.setOnClickListener (v -> {//回到通讯录首级
            clearNavigation ();
            initData (intentContactID, intentContactType);
        });

        swipeMenuListView.setOnItemClickListener((parent, view, position, id) -> {
            int viewType = adapter.getItemViewType (position);
            BAContact contact = adapter.getItem (position);
            if (viewType == 8) {//部门项：进入该部门
                // The department must join navigation before showOrg, because onRestart reads
                // navigation.getLast to know which department to redraw.
                setLastNavigationToNormal ();
                navigation.add (contact);
                addNavigationToLast (contact);
                scrollToRight ();
                showOrg (contact);
            } else if (viewType == 13) {
                if (isBackId) {
                    getIntent ().putExtra ("backId", contact.getID ());
                    setResult (RESULT_OK, getIntent ());
                    finish ();
                } else {
                    // The detail page is found in two steps: the local database gives the login
                    // for this contact ID, and that login is looked up as a job number in UserDao.
                    UserDetailActivity.show (this, UserDao.getUserByJobNumber (BADataHelper.getUserByID (context, contact.getID ()).getLogin ()));
                }
            }
        });
    }

    @Override
    public void onNavigateClick(BAContact contact) {
        // After the base handling, the list is redrawn with the tapped department's children.
        super.onNavigateClick (contact);//回到该部门
        showOrg (contact);
    }
}
