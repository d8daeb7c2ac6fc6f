/*
 * Base screen for browsing a contact tree one level at a time, with a breadcrumb trail and
 * optional picking of users and departments to hand back to the caller. onCreate reads the intent
 * extras (select mode, excluded IDs, preselected users, starting contact ID and type) and
 * registers a receiver that turns user status broadcasts into a delayed list redraw. initData
 * creates the presenter and adapter that initUI and initNavigation use, so it must run before
 * both. navigation and navigateMap must stay in step, because the trail methods find each crumb
 * view through its contact.
 */
package com.telravo.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telravo.adapter.BAContactsAdapter;
import com.telravo.data.BAContact;
import com.telravo.interfaces.BISelectModeChecker;
import com.telravo.presenter.BAContactListPresenter;
import com.telravo.util.BAContactHelper;
import com.telravo.util.BAUtil;
import com.telravo.widget.BANavigateView;
import com.telravo.widget.swipemenulistview.SwipeMenuListView;
import com.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.BAThreadPool;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class BABaseContactListActivity extends BABaseActivity implements BANavigateView.onNavigateItemClickListener, BISelectModeChecker {

    @BindView(R.id.ll_navigation_container)
    public LinearLayout llNavigationContainer;
    @BindView(R.id.hsv_navigation_view)
    public HorizontalScrollView hsvNavigationView;
    @BindView(R.id.contacts_list_view)
    public PullToRefreshSwipeMenuListView contactsListView;
    @BindView(R.id.tv_root_navigation)
    public TextView tvRootNavigation;

    @BindView(R.id.tv_contact_null)
    public TextView tvContactNull;
    @BindView(R.id.img_contact_null)
    public ImageView ivContactNull;

    @BindView(R.id.contact_layout)
    public LinearLayout layout;

    @BindView(R.id.title_bar)
    public TitleBar mTitleBar;

    /**
     * The list inside the pull-to-refresh view; set in initUI and given the shared adapter there.
     */
    protected SwipeMenuListView swipeMenuListView;

    protected BAContactsAdapter adapter;

    /**
     * Trail of contacts from the root to the level shown, with the current level last; each entry
     * has a view in navigateMap and in llNavigationContainer.
     */
    protected LinkedList<BAContact> navigation;

    /**
     * Crumb view for each contact in navigation, so that removal can find the view to take out of
     * the container.
     */
    protected Map<BAContact, BANavigateView> navigateMap;

    /**
     * Created along with the activity, so it posts to the main looper; used for the debounced
     * redraw and the delayed scroll.
     */
    protected Handler handler = new Handler();

    /**
     * Set once initNavigation has built the trail and never reset, so the trail is built only once
     * per activity.
     */
    private boolean isNavigationInited;

    protected BAContactListPresenter presenter;

    protected String intentContactID;

    /**
     * Defaults to 2 when the caller sends no contactType extra.
     */
    protected int intentContactType;

    protected Context context;

    // 当前选择模式
    protected int selectMode = 0;

    /**
     * Null unless the caller passed a non-empty excludedIDs extra; isInExcludedList treats null as
     * an empty list.
     */
    protected List<String> excludedIDs;//不可选的用户

    /**
     * Never null after onCreate, even with no extras, so the confirm handlers can read its size
     * directly.
     */
    protected List<String> selectedUserIDs;//选择的用户
    protected List<String> selectedOrgIDs;//选择的部门

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_contact_list);
        context = this;
        // Binding must follow setContentView so the views exist; mTitleBar and layout are used
        // just below.
        ButterKnife.bind(this);
        selectMode = getIntent().getIntExtra("selectMode", 0);

        String excludedIDsString = getIntent().getStringExtra("excludedIDs");

        if (!TextUtils.isEmpty(excludedIDsString)) {
            excludedIDs = new ArrayList<>();
            // String.split drops trailing empty pieces, so a value such as "a,b," yields exactly a
            // and b.
            excludedIDs.addAll(Arrays.asList(excludedIDsString.split(",")));
        }

        selectedUserIDs = new ArrayList<>();
        selectedOrgIDs = new ArrayList<>();
        String selectedUserIDsString = getIntent().getStringExtra("selectedUserIDs");

        if (!TextUtils.isEmpty(selectedUserIDsString)) {
            // Same comma format as the selectResult this screen returns, so "u1,u2," splits back
            // into u1 and u2.
            selectedUserIDs.addAll(Arrays.asList(selectedUserIDsString.split(",")));
        }

        // The left title button closes the screen without setting a result.
        mTitleBar.setLeftClickListener(view -> finish());

        intentContactID = getIntent().getStringExtra("contactID");
        intentContactType = getIntent().getIntExtra("contactType", 2);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.onUserStatusChanged");
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(baseReceiver, intentFilter);
        layout.setBackgroundColor(Color.WHITE);
    }

    private BroadcastReceiver baseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the user status action is acted on; any other action reaching this receiver is
            // ignored.
            if ("com.bellelin.imm.onUserStatusChanged".equals(intent.getAction())) {
                // Removing the pending runnable before posting again debounces bursts: broadcasts
                // arriving 100 ms apart keep pushing the refresh back, so one redraw happens 500
                // ms after the last of them.
                handler.removeCallbacks(RefreshRunnable);
                handler.postDelayed(RefreshRunnable, 500);
            }
        }
    };

    private Runnable RefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Redraws the rows from the adapter's current data; the contact list itself is not
            // reloaded.
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Loads the children of contact id of the given type into the adapter. The presenter and
     * adapter are created only on the first call, so the click listener and selection lists carry
     * over between levels.
     */
    protected void initData(String id, int type) {
        if (presenter == null) {
            presenter = new BAContactListPresenter(this);
        }

        if (adapter == null) {
            adapter = new BAContactsAdapter(this, this);
            // a row's selection mark (select modes 2 and 3) picks or drops its user or department
            adapter.setItemFunClickListener((contact, isSelected) -> {
                if (contact.getItemType() == 8) {
                    if (isSelected) {
                        BAContactHelper.selectOrg(context, contact.getID(), selectedOrgIDs, selectedUserIDs);
                    } else {
                        BAContactHelper.unselectOrg(context, contact.getID(), selectedOrgIDs, selectedUserIDs);
                    }
                } else if (isSelected) {
                    BAContactHelper.selectUser(context, contact.getID(), selectedOrgIDs, selectedUserIDs);
                } else {
                    BAContactHelper.unselectUser(context, contact.getID(), selectedOrgIDs, selectedUserIDs);
                }
                updateTitleRightFun1();
                adapter.notifyDataSetChanged();
            });
        }

        List<BAContact> contacts = presenter.getChildContacts(id, type);

        // 只有类型 5、6 在无数据时显示空提示
        if ((contacts == null || contacts.size() < 1) && (type == 5 || type == 6)) {
            ivContactNull.setVisibility(View.VISIBLE);
            tvContactNull.setVisibility(View.VISIBLE);
        } else {
            // A type-2 contact whose only child is of item type 8 skips that level: for such a
            // child with ID X, the list shows getChildContacts(X, 8), and the trail is scrolled to
            // its right end.
            if (type == 2 && contacts.size() == 1 && contacts.get(0).getItemType() == 8) {
                BAContact contact = contacts.get(0);
                adapter.setContactList(presenter.getChildContacts(contact.getID(), contact.getItemType()));
                scrollToRight();
            } else if (type == 8) {
                // Type 8 ignores the presenter's result and lists the child departments that the
                // helper returns for this ID.
                adapter.setContactList(BAContactHelper.getChildOrgContactListByOrgID(this, id));
            } else {
                adapter.setContactList(contacts);
            }
            // This branch is also reached when the list is empty for types other than 5 and 6, so
            // those show an empty list with no hint.
            ivContactNull.setVisibility(View.GONE);
            tvContactNull.setVisibility(View.GONE);
        }

        // Runs on every call, so each level change starts another background count load.
        initChildUserCount();
    }


    /**
     * 加载通讯录部门内人员总数
     */
    protected void initChildUserCount() {
        new BADataHelper(context);
        // getAllMapUsers runs on a pooled thread, off the main thread; only the adapter redraw is
        // posted back with runOnUiThread, because views may be touched only on the main thread.
        BAThreadPool.getInstance().addCachedThread(new Runnable() {
            @Override
            public void run() {
                BADataHelper.getAllMapUsers(context);
                // Checked on the worker thread; no redraw is posted when no adapter exists yet.
                if (adapter != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets up the confirm button for select modes 2 and 3 and attaches the adapter; the id and
     * type arguments are not read in this body.
     */
    protected void initUI(String id, int type) {
        if (selectMode == 2) {
            updateTitleRightFun1();
            mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode 2 returns users only, so confirming with none picked shows a toast and
                    // keeps the screen open.
                    if (selectedUserIDs.size() == 0) {
                        BAUtil.showToast(getBaseContext(), R.string.im_no_user_selected);
                        return;
                    }

                    Intent intent = new Intent();
                    StringBuilder result = new StringBuilder();
                    // Every ID gets a trailing comma, so [u1, u2] becomes "u1,u2,"; a String.split
                    // on commas gives back exactly the two IDs.
                    for (String tempID : selectedUserIDs) {
                        result.append(tempID);
                        result.append(",");
                    }

                    intent.putExtra("selectResult", result.toString());
                    // The caller that started this screen for a result receives RESULT_OK along
                    // with the ID string.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        } else if (3 == selectMode) {
            updateTitleRightFun1();
            mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode 3 accepts users, departments or both; it rejects the press only when
                    // both lists are empty.
                    if (selectedUserIDs.size() == 0 && selectedOrgIDs.size() == 0) {
                        BAUtil.showToast(getBaseContext(), R.string.im_no_user_selected);
                        return;
                    }

                    Intent intent = new Intent();

                    StringBuilder userResult = new StringBuilder();
                    StringBuilder orgResult = new StringBuilder();
                    for (String tempID : selectedUserIDs) {
                        userResult.append(tempID);
                        userResult.append(",");
                    }

                    for (String tempID : selectedOrgIDs) {
                        orgResult.append(tempID);
                        orgResult.append(",");
                    }

                    // Either string may be empty when only one kind was picked, but both keys are
                    // always set.
                    intent.putExtra("selectResult", userResult.toString());
                    intent.putExtra("selectOrgResult", orgResult.toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }

        // Relies on the adapter built by initData; if this runs first, the list gets a null
        // adapter.
        swipeMenuListView = contactsListView.getRefreshableView();
        swipeMenuListView.setAdapter(adapter);
        tvRootNavigation.setBackgroundResource(R.drawable.im_recent_click);
    }

    /**
     * Updates the confirm text after each selection change. In mode 2 it shows the user count, so
     * three picked users give the ensure text followed by "(3)"; mode 3 shows the text alone, and
     * other modes leave the title untouched.
     */
    protected void updateTitleRightFun1() {
        if (selectMode == 2) {
            String tip = getString(R.string.im_text_ensure) + "(" + selectedUserIDs.size() + ")";
            mTitleBar.setRightText(tip);
        } else if (selectMode == 3) {
            mTitleBar.setRightText(getString(R.string.im_text_ensure));
        }
    }

    /**
     * Builds the trail from the intent's starting contact, once per activity; the presenter must
     * already exist from initData.
     */
    protected void initNavigation() {
        if (isNavigationInited) {
            return;
        }
        navigation = presenter.initNavigation(intentContactID, intentContactType);
        navigateMap = new HashMap<>(10);
        if (navigation.size() > 0) {
            // Every entry except the last gets a normal crumb: for a trail [A, B, C] this loop
            // adds A and B, and C is added below as the end crumb.
            for (int i = 0; i < navigation.size() - 1; i++) {
                BAContact contact;
                contact = navigation.get(i);
                BANavigateView view = new BANavigateView(this);
                view.setContact(contact);
                view.setNavigateItemClickListener(this);
                navigateMap.put(contact, view);

                llNavigationContainer.addView(view);
            }

            // The last contact is already in navigation, so addNavigationToLast only adds its
            // view.
            BAContact lastContact = navigation.getLast();
            addNavigationToLast(lastContact);
        }
        isNavigationInited = true;
    }

    /**
     * Removes every crumb view and empties both the trail and the map; isNavigationInited stays
     * true, so initNavigation will not rebuild the trail afterwards.
     */
    protected void clearNavigation() {
        Iterator<BAContact> iterator = navigation.iterator();
        BAContact contact;
        while (iterator.hasNext()) {
            contact = iterator.next();
            BANavigateView view = navigateMap.get(contact);
            llNavigationContainer.removeView(view);
        }
        navigation.clear();
        navigateMap.clear();
    }

    /**
     * Creates only the end-styled crumb view and its map entry; the contact is not appended to
     * navigation here. Unless the caller appends it, removeLastNavigationItem and clearNavigation
     * will never reach this view.
     */
    protected void addNavigationToLast(BAContact contact) {
        BANavigateView view = new BANavigateView(this);
        view.setContact(contact);
        view.setEnd(true);
        view.setNavigateItemClickListener(this);
        navigateMap.put(contact, view);
        llNavigationContainer.addView(view);
    }

    /**
     * Drops the newest crumb from the list, the map and the container; an empty trail is a no-op.
     */
    protected void removeLastNavigationItem() {
        if (navigation.isEmpty()) {
            return;
        }
        BAContact lastContact = navigation.removeLast();
        BANavigateView view = navigateMap.get(lastContact);
        navigateMap.remove(lastContact);
        llNavigationContainer.removeView(view);
    }

    /**
     * Turns the current end crumb back into a normal one; calling it again changes nothing.
     */
    protected void setLastNavigationToNormal() {
        if (navigation.isEmpty()) {
            return;
        }

        BAContact contact = navigation.getLast();
        BANavigateView view = navigateMap.get(contact);
        if (view != null && view.isEnd()) {
            view.setEnd(false);
        }
    }

    protected void setLastNavigationToEnd() {
        if (navigation.isEmpty()) {
            return;
        }

        BAContact contact = navigation.getLast();
        BANavigateView view = navigateMap.get(contact);
        if (view != null && !view.isEnd()) {
            view.setEnd(true);
        }
    }

    /**
     * Cuts the trail after the clicked crumb. With [A, B, C, D] and B clicked, index 1 and count 4
     * run the loop for 2 and 3, removing D and then C, and B becomes the end. Clicking the end
     * crumb removes nothing, and a contact not in the trail gives index -1, which empties the
     * trail.
     */
    @Override
    public void onNavigateClick(BAContact contact) {
        int index = navigation.indexOf(contact);
        int count = navigation.size();
        while (++index < count) {
            removeLastNavigationItem();
        }
        setLastNavigationToEnd();
    }

    /**
     * Posting with a 50 ms delay makes fullScroll run on the handler's looper after the code that
     * changed the trail has returned.
     */
    protected void scrollToRight() {
        handler.postDelayed(scrollRunnable, 50L);
    }

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            hsvNavigationView.fullScroll(View.FOCUS_RIGHT);
        }
    };

    @Override
    public int getSelectMode() {
        return selectMode;
    }

    @Override
    public boolean isInExcludedList(String contactID) {
        if (excludedIDs == null) {
            return false;
        }
        return excludedIDs.contains(contactID);
    }

    /**
     * Both lists are passed, so the helper decides whether a user counts as selected, not
     * selectedUserIDs alone.
     */
    @Override
    public boolean isUserSelected(String userId) {
        return BAContactHelper.isUserSelect(context, userId, selectedOrgIDs, selectedUserIDs);
    }

    @Override
    public boolean isOrgSelected(String userId) {
        return BAContactHelper.isOrgSelect(context, userId, selectedOrgIDs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterReceiver(baseReceiver);
    }
}
