/*
 * Shows the device's contacts in a letter-indexed list with a side bar and pull-to-refresh, plus a
 * dial pad that slides over the list. initData asks for contact permission and, once it is
 * granted, getLoadContact reads contacts and call records on a background thread and hands them to
 * both adapters on the UI thread. Key presses build up mPhoneNum, and every edit goes through
 * updateNumPhone, which redraws the number and feeds it to the number-search adapter. The dial pad
 * and the search panel are shown and hidden by animating translationY; visibility becomes GONE
 * only when a hide animation ends.
 */
package com.quadebex.mtym.module.main.contact;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.fragment.BxyFragment;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.ListUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.contact.view.CustomSwipeRefreshLayout;
import com.quadebex.mtym.module.main.contact.adapter.LocalContactAdapter;
import com.quadebex.mtym.module.main.contact.adapter.NumSearchContactAdapter;
import com.quadebex.mtym.module.main.contact.bean.CallRecord;
import com.quadebex.mtym.module.main.contact.bean.ContactUser;
import com.quadebex.mtym.module.main.contact.utils.ContactUtils;
import com.quadebex.mtym.module.main.contact.view.LocalContactSideBar;
import com.quadebex.mtym.module.main.contact.view.PhoneKeyboardView;

import java.util.List;

public class LocalContactFragment extends BxyFragment {
    @BindView(R.id.view_contact_by_letter_text_dialog)
    TextView mLetterBox;
    @BindView(R.id.view_contact_by_letter_side_bar)
    LocalContactSideBar mSideBar;
    @BindView(R.id.view_contact_by_letter_listview)
    ListView mListView;
    @BindView(R.id.fragment_contact_progress)
    ProgressDialog mProgressDialog;
    @BindView(R.id.swipe_refresh_layout)
    CustomSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.content)
    View mContent;
    @BindView(R.id.phone_num_tv)
    TextView mPhoneNumTv;
    @BindView(R.id.phone_keyboard)
    PhoneKeyboardView mPhoneKeyboardView;
    @BindView(R.id.search_layout)
    View mSearchLayout;
    @BindView(R.id.show_phone_keyboard_img)
    ImageView mShowPhoneKeyboard;
    @BindView(R.id.search_recycler_view)
    RecyclerView mSearchRecyclerView;
    @BindView(R.id.delete_layout)
    View mDeleteLayout;
    @BindView(R.id.call_keyboard_layout)
    View mCallKeyboardLayout;
    @BindView(R.id.phone_num_scroll_view)
    ScrollView mPhoneNumScrollView;
    @BindView(R.id.phone_num_layout)
    View mPhoneNumLayout;
    @BindView(R.id.not_permission_hint_layout)
    View mNotPermissionHint;

    private LocalContactAdapter mLocalContactAdapter;
    private NumSearchContactAdapter mNumSearchContactAdapter;
    /**
     * Digits typed so far. This one buffer is the shown number, the search filter and the number
     * dialed. It is created in initView, so initView must run before any key, delete or
     * result-click handler fires.
     */
    private StringBuffer mPhoneNum;
    /**
     * Built on the first hide and reused afterwards, so its end value stays the layout height
     * measured at that first hide.
     */
    private ValueAnimator hidePhoneKeyboardAnimator;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_local_contact;
    }

    @Override
    public void initData() {
        // Runs on first setup and again each time the no-permission hint is tapped, so a user who
        // denied access can retry. The two callbacks switch between showing the content and
        // showing the hint.
        ContactUtils.getContactPermission(getActivity(), new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                mContent.setVisibility(View.VISIBLE);
                mNotPermissionHint.setVisibility(View.GONE);
                // Skips the reload when the list already holds contacts, so granting again after a
                // successful load does not read everything a second time.
                if (mLocalContactAdapter == null || ListUtils.isEmpty(mLocalContactAdapter.getData())) {
                    getLoadContact();
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                mContent.setVisibility(View.GONE);
                mNotPermissionHint.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initView() {
        mPhoneNum = new StringBuffer();
        // Each key is appended at the end, e.g. pressing 1 then 3 gives "13", and updateNumPhone
        // then redraws the number and re-filters the results.
        mPhoneKeyboardView.setOnKeyClickListener((view, key) -> {
            mPhoneNum.append(key);
            updateNumPhone();
        });
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mNumSearchContactAdapter = new NumSearchContactAdapter(getContext());
        // A tapped search result replaces the typed digits with a full number, then the dial pad
        // slides back into view.
        mNumSearchContactAdapter.setOnItemClickListener((view, adapter, position) -> {
            Object serializable = mNumSearchContactAdapter.getData().get(position);
            if (serializable instanceof ContactUser) {
                ContactUser contactUser = (ContactUser) serializable;
                List<String> phoneNums = contactUser.getPhoneNumList();
                // Takes the first of the contact's numbers that contains the typed digits
                // anywhere, e.g. typing "23" against "5512345" and "999" picks "5512345". If none
                // contains them, mPhoneNum keeps what was typed.
                for (String num : phoneNums) {
                    if (num.indexOf(mPhoneNum.toString()) != -1) {
                        mPhoneNum.setLength(0);
                        mPhoneNum.append(num);
                        updateNumPhone();
                        break;
                    }
                }
            } else if (serializable instanceof CallRecord) {
                CallRecord callRecord = (CallRecord) serializable;
                mPhoneNum.setLength(0);
                mPhoneNum.append(callRecord.getPhoneNum());
                updateNumPhone();
            }
            showPhoneKeyboard(view);
        });
        mSearchRecyclerView.setAdapter(mNumSearchContactAdapter);
        mLocalContactAdapter = new LocalContactAdapter(getContext());
        mListView.setAdapter(mLocalContactAdapter);
        // The side bar needs both the list it scrolls and the adapter as its section indexer. The
        // indexer is passed again after each load in getLoadContact.
        mSideBar.setRecyclerView(mListView);
        mSideBar.setSectionIndexer(mLocalContactAdapter);
        mSideBar.setOnLetterTouchListener(new LocalContactSideBar.OnLetterTouchListener() {
            @Override
            public void onLetterTouch(char letter, int position) {
                mLetterBox.setVisibility(View.VISIBLE);
                mLetterBox.setText(String.valueOf(letter));
            }

            @Override
            public void onActionUp() {
                mLetterBox.setVisibility(View.GONE);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_orange_light, R.color.green, android.R.color.holo_blue_light);
        // The refresh spinner is stopped at once because getLoadContact shows its own progress
        // dialog while loading.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mSwipeRefreshLayout.setRefreshing(false);
            getLoadContact();
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only while the list is scrolled fully to the top,
                // meaning the first row is at position 0 with its top edge at 0. An empty list
                // keeps it disabled.
                boolean enable = false;
                if (absListView != null && absListView.getChildCount() > 0) {
                    boolean firstItemVisible = absListView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = absListView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mSwipeRefreshLayout.setEnabled(enable);
            }
        });
        // Opens the detail screen for the contact at the tapped position. This relies on list rows
        // matching the adapter's data one to one.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            LocalContactDetailActivity.startActivity(LocalContactFragment.this, mLocalContactAdapter.getData().get(position));
        });
        // A long press on delete clears the whole number. Returning true consumes the event, so
        // the ordinary click handler does not also delete one digit.
        mDeleteLayout.setOnLongClickListener(v -> {
            mPhoneKeyboardView.vibrate();
            mPhoneNum.setLength(0);
            updateNumPhone();
            return true;
        });
        mCallKeyboardLayout.setOnClickListener(v -> {
            //拦截点击事件，防止点击穿透
        });
        mSearchLayout.setOnClickListener(v -> {
            //拦截点击事件，防止点击穿透
        });
        mSearchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the start of a drag hides the dial pad; settling and idle states leave it
                // alone.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hidePhoneKeyboard(recyclerView);
                }
            }
        });
    }

    @OnClick(R.id.call_img)
    void callClick(View view) {
        // Nothing is dialed when no digits have been entered.
        if (!TextUtils.isEmpty(mPhoneNum)) {
            ContactUtils.callPhone(getActivity(), mPhoneNum.toString());
        }
    }

    @OnClick(R.id.phone_keyboard_btn)
    void showPhoneKeyboard(View view) {
        // Animates translationY from its current value back to 0, so a pad hidden by
        // hidePhoneKeyboard, which is offset by its height, slides back up. Calling this while the
        // pad is already visible does nothing.
        if (mCallKeyboardLayout.getVisibility() != View.VISIBLE) {
            mCallKeyboardLayout.setVisibility(View.VISIBLE);
            ValueAnimator animator = ValueAnimator.ofFloat(mCallKeyboardLayout.getTranslationY(), 0);
            animator.addUpdateListener(animation -> {
                mCallKeyboardLayout.setTranslationY((float) animation.getAnimatedValue());
            });
            animator.start();
        }
    }

    @OnClick(R.id.hide_keyboard_tv)
    void hidePhoneKeyboard(View view) {
        // The isStarted check stops a second hide, e.g. from repeated drag events, from restarting
        // a running animation.
        if (mCallKeyboardLayout.getVisibility() != View.GONE) {
            if (hidePhoneKeyboardAnimator == null) {
                // Slides the pad down by its own height. For example, a 600px-tall pad ends at
                // translationY 600, and the end listener then sets it GONE.
                hidePhoneKeyboardAnimator = ValueAnimator.ofFloat(0, mCallKeyboardLayout.getHeight());
                hidePhoneKeyboardAnimator.addUpdateListener(animation -> {
                    mCallKeyboardLayout.setTranslationY((float) animation.getAnimatedValue());
                });
                hidePhoneKeyboardAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mCallKeyboardLayout.setVisibility(View.GONE);
                    }
                });
            }
            if (!hidePhoneKeyboardAnimator.isStarted()) {
                hidePhoneKeyboardAnimator.start();
            }
        }
    }

    @OnClick(R.id.delete_layout)
    void phoneNumDeleteClick(View view) {
        // With an empty number the tap is ignored and there is no vibration.
        if (mPhoneNum.length() <= 0) {
            return;
        }
        mPhoneKeyboardView.vibrate();
        // Removes only the last character, e.g. "1234" becomes "123".
        mPhoneNum.delete(mPhoneNum.length() - 1, mPhoneNum.length());
        updateNumPhone();
    }

    @OnClick(R.id.show_phone_keyboard_img)
    void showCallRecords(View view) {
        // Both panels are made visible and the dial pad's offset is reset to 0 at once. The pad
        // appears already in place while the search panel slides up from its own height.
        mSearchLayout.setVisibility(View.VISIBLE);
        mCallKeyboardLayout.setVisibility(View.VISIBLE);
        mCallKeyboardLayout.setTranslationY(0);
        ValueAnimator animator = ValueAnimator.ofFloat(mSearchLayout.getHeight(), 0);
        animator.addUpdateListener(animation -> {
            mSearchLayout.setTranslationY((float) animation.getAnimatedValue());
        });
        animator.start();
    }

    @OnClick({R.id.show_local_contact, R.id.contact_btn})
    void hideCallRecords(View view) {
        // The reverse of showCallRecords: it slides the search panel down by its height and sets
        // it GONE only at the end, so the panel stays drawn during the motion.
        ValueAnimator animator = ValueAnimator.ofFloat(0, mSearchLayout.getHeight());
        animator.addUpdateListener(animation -> {
            mSearchLayout.setTranslationY((float) animation.getAnimatedValue());
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mSearchLayout.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    @OnClick(R.id.not_permission_hint_layout)
    void showPermissionDialog(View view) {
        // Repeats the permission request and, on success, the load.
        initData();
    }

    private void updateNumPhone() {
        // The number area is hidden when empty. The text, the search filter and the scroll are
        // updated in both cases.
        if (TextUtils.isEmpty(mPhoneNum)) {
            mPhoneNumLayout.setVisibility(View.GONE);
        } else {
            mPhoneNumLayout.setVisibility(View.VISIBLE);
        }
        mPhoneNumTv.setText(mPhoneNum.toString());
        mNumSearchContactAdapter.setSearchNum(mPhoneNum.toString());
        // Posted so the scroll runs after the new text has been laid out, which keeps the newest
        // digits in view.
        mPhoneNumTv.post(() -> mPhoneNumScrollView.fullScroll(ScrollView.FOCUS_DOWN));
    }

    public void searchClick(View view) {
        // Unlike initData, this opens the search screen only when permission is granted and
        // otherwise shows a toast.
        ContactUtils.getContactPermission(getActivity(), new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                ActivitysManager.start(LocalContactFragment.this.getActivity(), LocalContactSearchActivity.class);
                LocalContactFragment.this.getActivity().overridePendingTransition(R.anim.fade_in, 0);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                MSToast.show("权限获取失败，搜索功能暂时无法使用，请授权后重试");
            }
        });
    }

    /**
     * Returns fixed text that does not depend on any state.
     */
    public String searchString() {
        return "请输入姓名(汉字、拼音)/手机号";
    }

    private void getLoadContact() {
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        // Contacts and call records are read off the main thread. Every view access is sent back
        // to the UI thread through the activity.
        new Thread(() -> {
            List<ContactUser> contactUsers = ContactUtils.getContactList(getContext());
            List<CallRecord> callRecords = ContactUtils.getCallRecords(getActivity());
            // If either read returns null, only the progress dialog is hidden and the list keeps
            // its existing data.
            if (contactUsers == null || callRecords == null) {
                Activity failedActivity = getActivity();
                if (failedActivity != null) {
                    failedActivity.runOnUiThread(() -> {
                        if (isAdded() && mProgressDialog != null) {
                            mProgressDialog.hide();
                        }
                    });
                }
                return;
            }
            // the fragment may have been detached while loading
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                // Checked again on the UI thread because the fragment can be detached between
                // posting and running. The field null checks below cover views cleared by
                // unbinding.
                if (!isAdded() || isDetached()) {
                    return;
                }
                if (mLocalContactAdapter != null) {
                    mLocalContactAdapter.setData(contactUsers);
                }
                if (mNumSearchContactAdapter != null) {
                    mNumSearchContactAdapter.setContactUsers(contactUsers);
                    mNumSearchContactAdapter.setCallRecords(callRecords);
                }
                if (mSideBar != null) {
                    mSideBar.setSectionIndexer(mLocalContactAdapter);
                }
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            });
        }).start();
    }
}
