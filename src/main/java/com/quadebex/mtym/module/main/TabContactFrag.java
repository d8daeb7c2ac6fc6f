/*
 * Shows contacts grouped by initial letter with a touch letter index, a list header leading to
 * company groups, the user's department, phone contacts, IM groups and friends, and a title bar
 * with search and help. Letter groups come from ContactManager. initView builds the title bar and
 * the list, then initData asks bindView for cached groups; bindView either fills the adapter or
 * starts ContactManager.loadContact. The receiver registered in onCreateView hides the progress
 * view on each of its actions and refills the adapter on success or update, and pull to refresh
 * starts another load. The view is kept across view recreation, while the receiver and the
 * bindings last from onCreateView to onDestroyView.
 */
package com.quadebex.mtym.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telravo.data.BAContact;
import com.telravo.ui.activity.BAContactFriendListActivity;
import com.telravo.ui.activity.BAContactGroupListActivity;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.fragment.BaseFragment;
import com.quadebex.mtym.common.tools.ContactManager;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.AppTitleBar;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.SideBar;
import com.quadebex.mtym.model.bean.ContactByLetter;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.chat.DemoHelper;
import com.quadebex.mtym.module.chat.db.InviteMessgeDao;
import com.quadebex.mtym.module.contact.ContactDepartUserActivity;
import com.quadebex.mtym.module.contact.view.CustomSwipeRefreshLayout;
import com.quadebex.mtym.module.main.contact.CompanyGroupActivity;
import com.quadebex.mtym.module.main.contact.PhoneContactActivity;
import com.quadebex.mtym.module.main.contact.adapter.AllContactAdapter;
import com.quadebex.mtym.module.search.SearchAllActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class TabContactFrag extends BaseFragment {

    /**
     * These six fields are set by TabContactFrag_ViewBinding when ButterKnife.bind runs and reset
     * to null by unbind, so they hold views only between onCreateView and onDestroyView.
     */
    @BindView(R.id.view_contact_by_letter_text_dialog)
    TextView mLetterBox;
    @BindView(R.id.view_contact_by_letter_side_bar)
    SideBar mSideBar;
    @BindView(R.id.view_contact_by_letter_listview)
    ListView mListView;
    @BindView(R.id.fragment_contact_progress)
    ProgressDialog mProgressDialog;
    @BindView(R.id.swipe_refresh_layout)
    CustomSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_contact_titlebar)
    AppTitleBar mTitleBar;

    private AllContactAdapter mAdapter;
    private View mView;
    private Unbinder mUnbinder;
    /**
     * Set only through setContactsMap, which refresh calls; while it is null, getContactList
     * leaves contactList empty.
     */
    private Map<String, EaseUser> contactsMap;
    private List<EaseUser> contactList;
    private InviteMessgeDao inviteMessgeDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // On recreation the cached view is reused. A view can have only one parent, so mView is
        // removed from its old parent before returning it. Binding is
        // redone because onDestroyView unbinds.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null)
                parent.removeView(mView);
            mUnbinder = ButterKnife.bind(this, mView);
        } else {
            // Only the first call inflates and runs initView, so the header, adapter and listeners
            // are set up once per mView and carry over to later recreations.
            mView = inflater.inflate(R.layout.fragment_contact_replace, null);
            mUnbinder = ButterKnife.bind(this, mView);
            initView();
        }
        // The receiver is registered on every onCreateView and unregistered in onDestroyView,
        // which keeps one registration per view lifetime; removing either call unbalances the
        // pair.
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_action_load_contact_failed");
        filter.addAction("broadcast_action_load_contact_success");
        filter.addAction("broadcast_action_contact_update");
        getActivity().registerReceiver(mBroadcastReceiver, filter);
        return mView;
    }

    /**
     * initListView must run before initData because it creates mAdapter, which bindView uses;
     * initTitleBar needs mView to be set already.
     */
    protected void initView() {
        initTitleBar();
        initListView();
        initData();
    }

    private void initListView() {
        // Skipping when a header exists stops a second initListView call on the same ListView from
        // adding the header twice.
        if (mListView.getHeaderViewsCount() == 0) {
            View headView = LayoutInflater.from(getContext()).inflate(R.layout.view_contact_by_letter_head_view, null);
            ((RelativeLayout) headView.findViewById(R.id.rl_contact_header_group)).setOnClickListener(v -> {
                if (getActivity() == null)
                    return;
                CompanyGroupActivity.show(getActivity());
            });
            headView.findViewById(R.id.rl_contact_header_my_group).setOnClickListener(v -> {
                // App.EASEUSER supplies the department id and name; with no user, or once
                // detached, the tap does nothing.
                if (getActivity() == null || App.EASEUSER == null)
                    return;
                ContactDepartUserActivity.show(getActivity(), App.EASEUSER.getDeptid(), App.EASEUSER.getDeptname());
            });
            ((RelativeLayout) headView.findViewById(R.id.rl_contact_header_phone)).setOnClickListener(v -> {
                ActivitysManager.start(this, PhoneContactActivity.class);
            });
            ((RelativeLayout) headView.findViewById(R.id.rl_contact_header_chat)).setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), BAContactGroupListActivity.class);
                intent.putExtra("contactID", "");
                intent.putExtra("contactType", 5);
                intent.putExtra("isBackId", false);
                startActivity(intent);
            });
            ((RelativeLayout) headView.findViewById(R.id.rl_contact_header_friend)).setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), BAContactFriendListActivity.class);
                intent.putExtra("contactType", new BAContact(7).getItemType());
                startActivity(intent);
            });
            mListView.addHeaderView(headView);
        }
        mAdapter = new AllContactAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mSideBar.setListView(mListView);
        mSideBar.setOnLetterTouchListener(new SideBar.OnLetterTouchListener() {
            @Override
            public void onLetterTouch(char word, int position) {
                mLetterBox.setVisibility(View.VISIBLE);
                mLetterBox.setText(String.valueOf(word));
            }

            @Override
            public void onActionUp() {
                mLetterBox.setVisibility(View.GONE);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean isFirstItem = false;
                boolean isLocationTop = false;
                if (view != null && view.getChildCount() > 0) {
                    isFirstItem = view.getFirstVisiblePosition() == 0;
                    isLocationTop = view.getChildAt(0).getTop() == 0;
                }
                mSwipeRefreshLayout.setEnabled(isFirstItem && isLocationTop);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_orange_light,
                R.color.green, android.R.color.holo_blue_light);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            refreshData();
            // The spinner is stopped on the next posted message, right after the load starts; the
            // progress view shown by refreshData stays until a broadcast hides it.
            mSwipeRefreshLayout.post(() -> {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        });
        // contactList is created here, before the first getContactList call, which clears it.
        contactList = new ArrayList<>();
        getContactList();
    }

    private void initTitleBar() {
        View mStatusBar = mView.findViewById(R.id.v_status);
        ViewGroup.LayoutParams params = mStatusBar.getLayoutParams();
        // The spacer view takes its height from AppInfo.STATUS_BAR_HEIGHT.
        params.height = AppInfo.STATUS_BAR_HEIGHT;
        mStatusBar.setLayoutParams(params);
        mTitleBar.setTitle(getString(R.string.tab_contact));
        mTitleBar.setBackgroundResource(R.color.color_ed);
        mTitleBar.setLeftView(null);
        mTitleBar.getCenterLayout().setGravity(Gravity.START);
        ImageView mPostilImg = mTitleBar.getPostilView();
        // The right side gets the postil image first, then the search icon, then the help icon.
        mTitleBar.setRightView(mPostilImg);
        ImageView mHelpImg = mTitleBar.getHelpView();
        mHelpImg.setOnClickListener(v -> {
            UIHelper.showHelp(getActivity(), "tongxunlu");
        });
        mTitleBar.addRightImage(R.drawable.icon_search_black, v -> searchClick());
        mTitleBar.addRightView(mHelpImg);
    }

    /**
     * With cached groups, bindView fills the adapter, the progress view is hidden and
     * checkUpdateContact is called. Otherwise bindView has started loadContact, and the progress
     * view stays until the receiver hides it.
     */
    protected void initData() {
        mProgressDialog.show();
        mProgressDialog.setMessage(getString(R.string.loading_contact));
        if (bindView()) {
            if (mProgressDialog != null) {
                mProgressDialog.hide();
            }
            ContactManager.getInstance().checkUpdateContact();
            return;
        }
    }

    private void refreshData() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
            mProgressDialog.setMessage(getString(R.string.loading_contact));
        }
        loadDataFromNetwork();
    }

    /**
     * Returns true only when ContactManager has a non-null, non-empty list of letter groups, which
     * goes to the adapter. A null or empty list starts loadContact and returns false, leaving the
     * adapter as it was.
     */
    public boolean bindView() {
        mAdapter.offMenu();
        ArrayList<ContactByLetter> contactByLetterList = ContactManager.getInstance().getAllContactByLetter();
        if (contactByLetterList != null && !contactByLetterList.isEmpty()) {
            mAdapter.updateData(contactByLetterList);
            return true;
        } else {
            ContactManager.getInstance().loadContact();
            return false;
        }
    }

    /**
     * Unlike bindView, it never starts a load: a null or empty list leaves the adapter as it was,
     * so a success broadcast with no groups keeps the old rows.
     */
    public void updateData() {
        ArrayList<ContactByLetter> contactByLetterList = ContactManager.getInstance().getAllContactByLetter();
        if (contactByLetterList != null && !contactByLetterList.isEmpty()) {
            mAdapter.updateData(contactByLetterList);
            return;
        }
    }

    public void loadDataFromNetwork() {
        mAdapter.offMenu();
        ContactManager.getInstance().loadContact();
    }

    /**
     * A Hashtable is cloned so that the map walked later by getContactList doesn't change under
     * it; any other Map is stored as it is. The DAO is created once, on the first call.
     */
    public void refresh() {
        Map<String, EaseUser> m = DemoHelper.getInstance().getContactList();
        if (m instanceof Hashtable<?, ?>) {
            m = (Map<String, EaseUser>) ((Hashtable<String, EaseUser>) m).clone();
        }
        setContactsMap(m);
        getContactList();
        if (inviteMessgeDao == null)
            inviteMessgeDao = new InviteMessgeDao(getActivity());
    }

    public void setContactsMap(Map<String, EaseUser> contactsMap) {
        this.contactsMap = contactsMap;
    }

    /**
     * Clears contactList first, so a null contactsMap leaves it empty. The loop holds the map's
     * monitor, which Hashtable's own methods also lock, so they can't change the map during the
     * walk.
     */
    protected void getContactList() {
        contactList.clear();
        if (contactsMap == null) {
            return;
        }

        synchronized (contactsMap) {
            for (Map.Entry<String, EaseUser> entry : contactsMap.entrySet()) {
                if (!entry.getKey().equals("item_new_friends")
                        && !entry.getKey().equals("item_groups")
                        && !entry.getKey().equals("item_chatroom")
                        && !entry.getKey().equals("item_robots")
                        ) {

                }
            }
        }

    }

    public void searchClick() {
        mAdapter.offMenu();
        if (getActivity() == null)
            return;
        SearchAllActivity.show(getActivity(), 2);
    }

    /**
     * Any of the three actions hides the progress view; success and update also refill the adapter
     * through updateData, while a failure leaves the old rows.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mProgressDialog != null)
                mProgressDialog.hide();
            if (intent.getAction().equals("broadcast_action_load_contact_success")
                    || intent.getAction().equals("broadcast_action_contact_update")) {
                updateData();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters before unbind, so no broadcast can run updateData or hide the progress view
        // after the bound views are cleared.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        if (mUnbinder != null)
            mUnbinder.unbind();
    }
}
