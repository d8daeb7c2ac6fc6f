/*
 * Runs a live search over four categories each time the search text changes: saved contacts,
 * device phone contacts, groups and work entries. It shows at most three hits per category, with a
 * row that opens a full single-category search. search clears all four result lists, marks each
 * category it starts as busy and starts its lookup. Background threads named with the key, or a
 * network callback, hand results back on the UI thread, where they are kept only if the key still
 * equals the current text. updateUI then picks the initial view, empty view, loading overlay or
 * result sections, using the busy flags to hold back the empty view until every started search has
 * reported.
 */
package com.quadebex.mtym.module.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.telravo.data.BASearchInfo;
import com.telravo.ui.activity.BAChatToGroupActivity;
import com.telravo.ui.activity.BAChatToPersonActivity;
import com.telravo.util.BASearchUtil;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.SearchTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.common.widget.NoScrollLineayoutManager;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.model.bean.TabWorkListBean;
import com.quadebex.mtym.module.chat.db.UserDao;
import com.quadebex.mtym.module.contact.UserDetailActivity;
import com.quadebex.mtym.module.main.contact.LocalContactDetailActivity;
import com.quadebex.mtym.module.main.contact.bean.ContactUser;
import com.quadebex.mtym.module.main.contact.utils.ContactUtils;
import com.quadebex.mtym.module.main.work.WorkAppManager;
import com.quadebex.mtym.module.search.adapter.SearchContactAdapter;
import com.quadebex.mtym.module.search.adapter.SearchGroupAdapter;
import com.quadebex.mtym.module.search.adapter.SearchPhoneAdapter;
import com.quadebex.mtym.module.search.adapter.SearchWorkAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchAllActivity extends BaseBxyActivity {

    /**
     * Starts this screen with the given type stored under "type". initView falls back to 1 when
     * the extra is absent, and only type 1 searches work entries and shows llInit on empty text.
     */
    public static void show(Activity activity, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ActivitysManager.start(activity, SearchAllActivity.class, bundle, com.quadebex.mtym.R.anim.fade_in, com.quadebex.mtym.R.anim.fade_out);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // hideIM runs for every touch event, whether down, move or up, before the event is
        // dispatched as usual.
        hideIM();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Replaces the exit transition so this screen fades out with no enter animation for the
        // screen below.
        super.finish();
        overridePendingTransition(0, com.quadebex.mtym.R.anim.fade_out);
    }

    @Override
    protected int getContentView() {
        return com.quadebex.mtym.R.layout.activity_search_all;
    }

    @BindView(com.quadebex.mtym.R.id.et_search)
    EditText etSearch;

    @BindView(com.quadebex.mtym.R.id.ll_init)
    View llInit;

    @BindView(com.quadebex.mtym.R.id.sv_result)
    View svResult;

    @BindView(com.quadebex.mtym.R.id.ll_empty)
    View llEmpty;

    @BindView(com.quadebex.mtym.R.id.ll_contact_more)
    View llContactMore;

    @BindView(com.quadebex.mtym.R.id.ll_contact)
    View llContact;
    /**
     * Saved-contact hits for the current text. The contact adapter is built on this same list, so
     * it is cleared and filled in place and never reassigned, and it is only changed on the UI
     * thread.
     */
    List<EaseUser> listContact = new ArrayList<>();
    /**
     * True while a contact search is pending. isSearchComplete reads it together with isShPhone,
     * isShGroup and isShWork.
     */
    boolean isShContact;

    @BindView(com.quadebex.mtym.R.id.ll_phone_more)
    View llPhoneMore;

    @BindView(com.quadebex.mtym.R.id.ll_phone)
    View llPhone;
    List<ContactUser> listPhone = new ArrayList<>();
    private SearchPhoneAdapter adapterPhone;
    boolean isShPhone;

    @BindView(com.quadebex.mtym.R.id.ll_group_more)
    View llGroupMore;
    @BindView(com.quadebex.mtym.R.id.ll_group)
    View llGroup;
    List<BASearchInfo> listGroup = new ArrayList<>();
    private SearchGroupAdapter adapterGroup;
    boolean isShGroup;

    @BindView(com.quadebex.mtym.R.id.ll_work_more)
    View llWorkMore;

    @BindView(com.quadebex.mtym.R.id.ll_work)
    View llWork;
    private List<MainTab> listWork = new ArrayList<>();
    private SearchWorkAdapter adapterWork;
    private boolean isShWork;

    /**
     * Stays 1 when the intent carries no type. Any other value skips the work search and hides
     * llInit while the text is empty.
     */
    private int searchType = 1;
    private LoadingLayout loadingLayout;
    private SearchContactAdapter adapterContact;

    @Override
    public void initView() {
        if (getIntent() != null) {
            searchType = getIntent().getIntExtra("type", 1);
        }
        StatusBarManager.initImmersionBar(this, com.quadebex.mtym.R.color.color_ed);
        // The loading overlay covers ll_content while a search runs; showLoading and showContent
        // switch it.
        loadingLayout = LoadingLayout.wrap(findViewById(com.quadebex.mtym.R.id.ll_content));
        loadingLayout.setLoadingText("搜索中...");
        loadingLayout.setLoadingBackgroundColor(Color.WHITE);

        View iv_clear = findViewById(com.quadebex.mtym.R.id.iv_clear);
        iv_clear.setVisibility(View.INVISIBLE);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    iv_clear.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
                // Every edit starts a new search, including clearing the field through iv_clear.
                // An empty string takes search's early return back to the initial view.
                search(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSearch.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-up of Enter is consumed after hideIM. The key-down and all other keys
            // go on to the EditText.
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_UP) {
                hideIM();
                return true;
            }
            return false;
        });
        iv_clear.setOnClickListener(v -> etSearch.setText(""));
        etSearch.requestFocus();
        // Runs while the field is still empty, so it sets up the initial view before any search.
        updateUI();
    }

    public void onClick(View v) {
        // Header taps (tv_*) open the single-category search with an empty key, while the "more"
        // rows pass the current text. The codes pair with the views as 2 contact, 3 phone, 1 group
        // and 4 work.
        switch (v.getId()) {
            case com.quadebex.mtym.R.id.tv_cancel:
                finish();
                break;
            case com.quadebex.mtym.R.id.tv_contact:
                SearchSingleActivity.show(this, "", 2, false);
                break;
            case com.quadebex.mtym.R.id.ll_contact_more:
                SearchSingleActivity.show(this, etSearch.getText().toString(), 2, false);
                break;
            case com.quadebex.mtym.R.id.tv_phone:
                SearchSingleActivity.show(this, "", 3, false);
                break;
            case com.quadebex.mtym.R.id.ll_phone_more:
                SearchSingleActivity.show(this, etSearch.getText().toString(), 3, false);
                break;
            case com.quadebex.mtym.R.id.tv_group:
                SearchSingleActivity.show(this, "", 1, false);
                break;
            case com.quadebex.mtym.R.id.ll_group_more:
                SearchSingleActivity.show(this, etSearch.getText().toString(), 1, false);
                break;
            case com.quadebex.mtym.R.id.tv_work:
                SearchSingleActivity.show(this, "", 4, false);
                break;
            case com.quadebex.mtym.R.id.ll_work_more:
                SearchSingleActivity.show(this, etSearch.getText().toString(), 4, false);
                break;
        }
    }

    /**
     * Rows shown per category. A category with more hits than this shows its "more" row: 5
     * contacts show 3 rows plus ll_contact_more, while 3 contacts show no "more" row.
     */
    private static final int MAX_COUNT = 3;

    private void search(final String key) {
        // Old hits are dropped first so results for the previous text never mix with the new ones,
        // even when the new text is empty.
        listContact.clear();
        listPhone.clear();
        listGroup.clear();
        listWork.clear();

        if (TextUtils.isEmpty(key)) {
            updateUI();
            return;
        }

        // The overlay stays up until updateUI calls showContent. That happens at the first
        // non-empty category result, or once every started search has finished with no hits.
        showLoading();

        searchContact(key);

        // Phone contacts are searched only after the permission is granted. On denial no phone
        // search starts for this text and isShPhone is not set here.
        ContactUtils.getContactPermission(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                searchPhone(key);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        });

        searchGroup(key);

        // For types other than 1, searchWork is never called, so isShWork never holds back the
        // empty view.
        if (searchType == 1)
            searchWork(key);

    }

    /**
     * Loads every saved contact off the UI thread, filters it by the key and posts the hits to the
     * UI thread. If the text has changed by the time the contacts are loaded, the thread returns
     * without touching listContact or isShContact.
     */
    private void searchContact(final String key) {
        isShContact = true;
        Thread thread = new Thread() {
            @Override
            public void run() {
                // All saved contacts are loaded before the key check, so a stale thread still pays
                // for the full load.
                ArrayList<EaseUser> contactList = UserDao.getAllContact();
                String theKey = this.getName();
                EditText field = SearchAllActivity.this.etSearch;
                if (field == null) return;
                if (TextUtils.isEmpty(theKey) || !theKey.equals(field.getText().toString())) {
                    return;
                }
                List<EaseUser> found = new ArrayList<>();
                if (contactList != null) {
                    found.addAll(SearchTools.searchUser(contactList, theKey, null));
                }

                // The key is checked again on the UI thread because the text can change between
                // filtering and this post. A stale result is dropped here without clearing
                // isShContact.
                runOnUiThread(() -> {
                    if (etSearch == null || !theKey.equals(etSearch.getText().toString())) return;
                    listContact.addAll(found);
                    isShContact = false;
                    updateUI();
                });
            }
        };
        // The thread name carries the key into run(), where it is compared with the field's text.
        thread.setName(key);
        thread.start();
    }


    /**
     * Follows the same pattern as searchContact, but over the device contact list read through
     * mContext and with the two-argument SearchTools.searchUser.
     */
    private void searchPhone(final String key) {
        isShPhone = true;

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<ContactUser> contactList = ContactUtils.getContactList(mContext);
                String theKey = this.getName();
                if (etSearch == null) return;

                if (TextUtils.isEmpty(theKey) || !theKey.equals(etSearch.getText().toString())) {
                    return;
                }
                List<ContactUser> found = new ArrayList<>();
                if (contactList != null) {
                    found.addAll(SearchTools.searchUser(contactList, theKey));
                }
                runOnUiThread(() -> {
                    if (etSearch == null || !theKey.equals(etSearch.getText().toString())) return;
                    listPhone.addAll(found);
                    isShPhone = false;
                    updateUI();
                });
            }
        };
        thread.setName(key);
        thread.start();
    }

    /**
     * Unlike the other two threads, this one does not check the key before searching, so a stale
     * group search runs to the end and only the UI-thread check discards it.
     */
    private void searchGroup(final String key) {
        isShGroup = true;

        Thread thread = new Thread() {
            @Override
            public void run() {
                // Results are appended and the flag is cleared only if the key still matches the
                // current text.
                List<BASearchInfo> found = new ArrayList<>();
                found.addAll(BASearchUtil.searchGroup(mContext, key));
                runOnUiThread(() -> {
                    if (etSearch == null || !key.equals(etSearch.getText().toString())) return;
                    listGroup.addAll(found);
                    isShGroup = false;
                    updateUI();
                });
            }
        };
        thread.setName(key);
        thread.start();
    }

    /**
     * run only collects data into listWork. The screen is refreshed in onFinish, which clears
     * isShWork and calls updateUI when the key still matches.
     */
    private void searchWork(String key) {
        isShWork = true;

        NetApi.index.searchIndex(key, new NoHttpCallback<TabWorkListBean>() {

            @Override
            public void run(TabWorkListBean tabWorkListBean) {
                // A null response, null data or a key that no longer matches the text adds
                // nothing. isShWork is still cleared in onFinish for the current text.
                if (etSearch == null || !key.equals(etSearch.getText().toString()))
                    return;
                if (tabWorkListBean == null || tabWorkListBean.getData() == null)
                    return;
                listWork.addAll(tabWorkListBean.getData());
            }

            @Override
            public void onFinish(int what) {
                if (etSearch == null || !key.equals(etSearch.getText().toString()))
                    return;
                isShWork = false;
                updateUI();
            }

            @Override
            public void onFailed(TabWorkListBean tabWorkListBean) {
            }
        });
    }

    /**
     * Picks the view state from the current text, the four lists and the busy flags. Empty text
     * shows llInit (type 1 only). No hits yet keeps the overlay until isSearchComplete, no hits at
     * the end shows llEmpty, and any hit shows svResult with only the non-empty sections, even
     * while other categories are still loading.
     */
    final void updateUI() {
        // etSearch is null after unbind, so callbacks arriving after that do nothing.
        if (etSearch == null) return;
        String key = etSearch.getText().toString();
        if (TextUtils.isEmpty(key)) {
            showContent();
            svResult.setVisibility(View.GONE);
            llEmpty.setVisibility(View.GONE);
            if (searchType == 1)
                llInit.setVisibility(View.VISIBLE);
            else llInit.setVisibility(View.GONE);
            return;
        }

        if (listContact.size() <= 0 && listPhone.size() <= 0 && listGroup.size() <= 0 && listWork.size() <= 0) {

            // Keeps the overlay while any started category is pending. For example, contacts done
            // with 0 hits but groups still pending leaves the overlay up instead of showing
            // llEmpty.
            if (!isSearchComplete()) {
                return;
            }
            showContent();
            svResult.setVisibility(View.GONE);
            llInit.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            return;
        }

        // showContent only switches when the overlay is currently showing.
        showContent();
        llInit.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
        svResult.setVisibility(View.VISIBLE);

        if (listContact.size() <= 0) {
            llContact.setVisibility(View.GONE);
        } else {
            llContact.setVisibility(View.VISIBLE);
            llContactMore.setVisibility(listContact.size() <= MAX_COUNT ? View.GONE : View.VISIBLE);
            // Each adapter is built once, the first time its category has hits, and keeps a
            // reference to its list. Later calls only pass the new key and notify, which relies on
            // the list being filled in place.
            if (adapterContact == null) {
                adapterContact = new SearchContactAdapter(listContact);
                adapterContact.setShowCount(MAX_COUNT);
                adapterContact.setKey(key);
                adapterContact.setOnItemClickListener((v, position) -> {

                    EaseUser user = listContact.get(position);
                    try {
                        if (user == null) {
                            MSToast.show("用户不存在");
                            return;
                        }

                        // The contact's job number is looked up as a login. A missing user, a user
                        // with no ID, or the signed-in user (App.EASEUSER) opens the detail screen
                        // instead of a one-to-one chat.
                        BAUser baUser = BADataHelper.getUserByLogin(mContext, user.getJobnumber());
                        if (baUser == null || baUser.getID() == null || TextUtils.equals(user.getJobnumber(), App.EASEUSER.getJobnumber())) {
                            UserDetailActivity.show(mContext, user);
                            return;
                        }
                        Intent intent = new Intent(mContext, BAChatToPersonActivity.class);
                        intent.putExtra("contactID", baUser.getID());
                        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance
                        // of the chat screen in the task and brings that instance forward.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } catch (Exception e) {
                        UserDetailActivity.show(mContext, user);
                    }
                });
                RecyclerView rvContact = findViewById(com.quadebex.mtym.R.id.rv_contact);
                rvContact.setLayoutManager(new NoScrollLineayoutManager(this));
                rvContact.setAdapter(adapterContact);
            } else {
                adapterContact.setKey(key);
                adapterContact.notifyDataSetChanged();
            }
        }


        if (listPhone.size() <= 0) {
            llPhone.setVisibility(View.GONE);
        } else {
            llPhone.setVisibility(View.VISIBLE);
            llPhoneMore.setVisibility(listPhone.size() <= MAX_COUNT ? View.GONE : View.VISIBLE);
            if (adapterPhone == null) {
                adapterPhone = new SearchPhoneAdapter(listPhone);
                adapterPhone.setShowCount(MAX_COUNT);
                adapterPhone.setKey(key);
                adapterPhone.setOnItemClickListener((v, position) -> {

                    // position indexes listPhone, the list this adapter was built on.
                    LocalContactDetailActivity.startActivity(this, listPhone.get(position));
                });
                RecyclerView rvPhone = findViewById(com.quadebex.mtym.R.id.rv_phone);
                rvPhone.setLayoutManager(new NoScrollLineayoutManager(this));
                rvPhone.setAdapter(adapterPhone);
            } else {
                adapterPhone.setKey(key);
                adapterPhone.notifyDataSetChanged();
            }
        }


        if (listGroup.size() <= 0) {
            llGroup.setVisibility(View.GONE);
        } else {
            llGroup.setVisibility(View.VISIBLE);
            llGroupMore.setVisibility(listGroup.size() <= MAX_COUNT ? View.GONE : View.VISIBLE);
            if (adapterGroup == null) {
                adapterGroup = new SearchGroupAdapter(this, listGroup);
                adapterGroup.setShowCount(MAX_COUNT);
                adapterGroup.setKey(key);
                adapterGroup.setOnItemClickListener((v, position) -> {

                    Intent intent = new Intent(mContext, BAChatToGroupActivity.class);
                    // The group's id from listGroup is passed as "contactID" to the group chat
                    // screen.
                    intent.putExtra("contactID", listGroup.get(position).getId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                });
                RecyclerView rvGroup = findViewById(com.quadebex.mtym.R.id.rv_group);
                rvGroup.setLayoutManager(new NoScrollLineayoutManager(this));
                rvGroup.setAdapter(adapterGroup);
            } else {
                adapterGroup.setKey(key);
                adapterGroup.notifyDataSetChanged();
            }
        }

        if (listWork.size() <= 0) {
            llWork.setVisibility(View.GONE);
        } else {
            llWork.setVisibility(View.VISIBLE);
            llWorkMore.setVisibility(listWork.size() <= MAX_COUNT ? View.GONE : View.VISIBLE);
            if (adapterWork == null) {
                adapterWork = new SearchWorkAdapter(listWork);
                adapterWork.setShowCount(MAX_COUNT);
                adapterWork.setKey(key);
                adapterWork.setOnItemClickListener((v, position) -> {
                    // A null work entry shows a toast instead of being opened.
                    if (listWork.get(position) == null) {
                        MSToast.show(com.quadebex.mtym.R.string.empty_work_null);
                        return;
                    }
                    WorkAppManager.getInstance().openWorkApp(this, listWork.get(position));
                });

                RecyclerView rvWork = findViewById(com.quadebex.mtym.R.id.rv_work);
                rvWork.setLayoutManager(new NoScrollLineayoutManager(this));
                rvWork.setAdapter(adapterWork);
            } else {
                adapterWork.setKey(key);
                adapterWork.notifyDataSetChanged();
            }
        }
    }

    private void showLoading() {
        // loadingLayout is null until initView creates it, so calls before that are ignored.
        if (loadingLayout == null) return;
        loadingLayout.showLoading();
    }

    private void showContent() {
        if (loadingLayout == null) return;
        if (loadingLayout.isShowLoading()) {
            loadingLayout.showContent();
        }
    }

    /**
     * True only when all four busy flags are false.
     */
    private boolean isSearchComplete() {
        return !isShContact && !isShPhone && !isShGroup && !isShWork;
    }
}
