/*
 * Runs a single-category search screen: the text in the search box is matched against one of four
 * sources, chosen by an integer type passed in the launch bundle, and the matches are shown in one
 * list. Types 1 to 3 search on background threads: type 1 uses BASearchUtil.searchGroup, type 2
 * the contact table from UserDao, and type 3 the device contacts after a permission request. Type
 * 4 sends a network request. Each non-empty text change clears the list of the current type and
 * starts a new search. A finished search adds its results and calls updateUI only if the box still
 * holds the key it searched for, so results from older keystrokes are dropped. updateUI builds the
 * matching adapter once over the shared list field and afterwards only refreshes it.
 */
package com.quadebex.mtym.module.search;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.TextView;

import butterknife.BindView;

import com.telravo.data.BASearchInfo;
import com.telravo.ui.activity.BAChatToGroupActivity;
import com.telravo.ui.activity.BAChatToPersonActivity;
import com.telravo.util.BASearchUtil;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.SearchTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.LoadingLayout;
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

public class SearchSingleActivity extends BaseBxyActivity {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_content)
    View llContent;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Result lists for types 2, 3, 1 and 4, in that order. Each is handed to its adapter once, so
     * the adapter shows whatever these same list objects hold after each clear and addAll.
     */
    List<EaseUser> listContact = new ArrayList<>();
    List<ContactUser> listPhone = new ArrayList<>();
    List<BASearchInfo> listGroup = new ArrayList<>();
    private List<MainTab> listWork = new ArrayList<>();
    private LoadingLayout loadingLayout;
    private SearchContactAdapter adapterContact;
    private SearchPhoneAdapter adapterPhone;
    private SearchGroupAdapter adapterGroup;
    private SearchWorkAdapter adapterWork;
    /**
     * Selects the source: 1 group search, 2 UserDao contacts, 3 device contacts, 4 network search.
     * Any other value gets the generic hint, and search shows an error state. The value stays 4
     * when the bundle omits it.
     */
    private int searchType = 4;
    /**
     * Kept so finish can play a fade-out exit that matches the fade used when opening.
     */
    private boolean isFadeAnim;

    /**
     * Packs the initial text, search type and fade flag under the keys that initView reads back.
     * When isFadeAnim is false, both animation ids are 0, so no custom transition is requested.
     */
    public static void show(Activity activity, String key, int searchType, boolean isFadeAnim) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putInt("searchType", searchType);
        bundle.putBoolean("isFadeAnim", isFadeAnim);
        int enterAnim = isFadeAnim ? R.anim.fade_in : 0;
        int exitAnim = isFadeAnim ? R.anim.fade_out : 0;
        ActivitysManager.start(activity, SearchSingleActivity.class, bundle, enterAnim, exitAnim);
    }

    @Override
    public void initView() {
        StatusBarManager.initImmersionBar(this, R.color.color_ed);
        // Wraps the list so that search and updateUI can switch it between the loading, empty,
        // error and content states.
        loadingLayout = LoadingLayout.wrap(findViewById(R.id.recycler_view));
        loadingLayout.setLoadingText("搜索中...");
        loadingLayout.setEmpty(R.layout.layout_search_empty);

        View iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setVisibility(View.INVISIBLE);
        // Each edit toggles the clear icon and starts a search with the full current text. An
        // empty text goes straight to updateUI, which hides the results area.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
                if (TextUtils.isEmpty(cs)) {
                    iv_clear.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
                search(String.valueOf(cs));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Enter only hides the input method, on key release, and consumes the event. All other
        // keys are left to default handling.
        etSearch.setOnKeyListener((view, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                hideIM();
                return true;
            }
            return false;
        });
        // Bundle values are read before setText below, so the search triggered by that setText
        // already uses the right searchType.
        String key = "";
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                key = bundle.getString("key", "");
                searchType = bundle.getInt("searchType", 4);
                isFadeAnim = bundle.getBoolean("isFadeAnim", false);
            }
        }
        // Picks the input hint and the results caption by type. Unknown types get the generic hint
        // and no caption.
        TextView tvSearchHint = findViewById(R.id.tv_search_hint);
        switch (searchType) {
            case 1:
                etSearch.setHint(R.string.search_group_hint);
                tvSearchHint.setText(R.string.search_result_group);
                break;
            case 2:
                etSearch.setHint(R.string.search_contact_hint);
                tvSearchHint.setText(R.string.search_result_contact);
                break;
            case 3:
                etSearch.setHint(R.string.search_phone_hint);
                tvSearchHint.setText(R.string.search_result_phone);
                break;
            case 4:
                etSearch.setHint(R.string.search_work_hint);
                tvSearchHint.setText(R.string.search_result_work);
                break;
            default:
                etSearch.setHint(R.string.search_search);
                tvSearchHint.setVisibility(View.GONE);
                break;
        }
        // The watcher is attached above, so setting a non-empty key starts its search at once.
        // With an empty key, the box only gets focus.
        etSearch.setText(key);
        if (TextUtils.isEmpty(key)) {
            etSearch.requestFocus();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search_single;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            // Clearing the text goes through the watcher, which hides the clear icon and, through
            // updateUI, the results area.
            case R.id.iv_clear:
                etSearch.setText("");
                break;
        }
    }

    /**
     * Clears only the list of the active type before starting its search, then shows the loading
     * state. The results arrive later through updateUI. A searchType outside 1 to 4 shows the
     * error state instead.
     */
    private void search(String key) {
        if (TextUtils.isEmpty(key)) {
            updateUI();
            return;
        }
        llContent.setVisibility(View.VISIBLE);
        loadingLayout.showLoading();
        switch (searchType) {
            case 2:
                listContact.clear();
                searchContact(key);
                break;
            case 3:
                listPhone.clear();
                // Device contacts are read only after the permission is granted. On denial,
                // updateUI replaces the loading state with the list that was just cleared and is
                // therefore empty.
                ContactUtils.getContactPermission(this, new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        searchPhone(key);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        updateUI();
                    }
                });
                break;
            case 1:
                listGroup.clear();
                searchGroup(key);
                break;
            case 4:
                listWork.clear();
                searchWork(key);
                break;
            default:
                loadingLayout.showError();
                loadingLayout.setErrorText("未设置搜索类型");
                break;
        }
    }

    private void searchContact(String key) {
        // 实例化子线程
        Thread thread = new Thread() {
            @Override
            public void run() {
                ArrayList<EaseUser> contactList = UserDao.getAllContact();
                // getName returns the key given to setName below, before start. This is how run
                // learns which text it searches for.
                String name = getName();
                // Skip stale results when the search text has changed meanwhile
                if (etSearch == null || TextUtils.isEmpty(name) || !name.equals(etSearch.getText().toString())) {
                    return;
                }
                List<EaseUser> result = new ArrayList<>();
                if (contactList != null) {
                    // A null contact table leaves result empty. That empty result still reaches
                    // updateUI, which ends the loading state.
                    result.addAll(SearchTools.searchUser(contactList, name, null));
                }

                runOnUiThread(() -> {
                    // Checked again on the UI thread, because the text can change while the match
                    // runs. A stale result is dropped, and the newer search fills the list
                    // instead.
                    if (etSearch == null || !name.equals(etSearch.getText().toString())) {
                        return;
                    }
                    listContact.addAll(result);
                    updateUI();
                });
            }
        };
        thread.setName(key);
        thread.start();
    }

    private void searchPhone(String key) {
        // 实例化子线程
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Device contacts are read before the staleness check, so a stale key skips only
                // the matching step.
                List<ContactUser> contactList = ContactUtils.getContactList(mContext);
                String name = getName();
                if (etSearch == null || TextUtils.isEmpty(name) || !name.equals(etSearch.getText().toString())) {
                    return;
                }
                List<ContactUser> result = new ArrayList<>();
                if (contactList != null) {
                    result.addAll(SearchTools.searchUser(contactList, name));
                }

                runOnUiThread(() -> {
                    if (etSearch == null || !name.equals(etSearch.getText().toString())) {
                        return;
                    }
                    listPhone.addAll(result);
                    updateUI();
                });
            }
        };
        thread.setName(key);
        thread.start();
    }

    private void searchGroup(String key) {
        // 实例化子线程
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Uses the captured key directly rather than the thread name. Staleness is checked
                // only on the UI thread, before listGroup is filled.
                List<BASearchInfo> result = new ArrayList<>();
                result.addAll(BASearchUtil.searchGroup(mContext, key));

                runOnUiThread(() -> {
                    if (etSearch == null || !key.equals(etSearch.getText().toString())) {
                        return;
                    }
                    listGroup.addAll(result);
                    updateUI();
                });
            }
        };
        thread.setName(key);
        thread.start();
    }

    private void searchWork(String key) {
        // run adds the returned items only when they belong to the current text, and onFinish then
        // refreshes the UI.
        NoHttpCallback<TabWorkListBean> callback = new NoHttpCallback<TabWorkListBean>() {
            @Override
            public void onFailed(TabWorkListBean response) {
            }

            @Override
            public void run(TabWorkListBean response) {
                // A null response or null data adds nothing, so onFinish shows an empty list.
                if (response != null && response.getData() != null && etSearch != null
                        && key.equals(etSearch.getText().toString())) {
                    listWork.addAll(response.getData());
                }
            }

            @Override
            public void onFinish(int responseCode) {
                // Runs after both success and failure, so the loading state is replaced, and a
                // failed request shows an empty list. A stale key leaves it to the newer request.
                if (etSearch != null && !key.equals(etSearch.getText().toString())) {
                    return;
                }
                updateUI();
            }
        };
        // The key is sent as typed. The answer is matched against the box again in run and
        // onFinish.
        NetApi.index.searchIndex(key, callback);
    }

    /**
     * An empty box hides the results area. Otherwise the loading state is replaced. On the first
     * call, the adapter for searchType is created with the current key and click handler. On later
     * calls, the adapter only gets the new key and is told its data changed.
     */
    final void updateUI() {
        // etSearch becomes null once the bindings are cleared, so late callbacks stop here.
        if (etSearch == null) {
            return;
        }
        String key = etSearch.getText().toString();
        if (TextUtils.isEmpty(key)) {
            llContent.setVisibility(View.GONE);
            return;
        }
        llContent.setVisibility(View.VISIBLE);
        loadingLayout.showContent();
        switch (searchType) {
            case 1:
                if (adapterGroup == null) {
                    adapterGroup = new SearchGroupAdapter(this, listGroup);
                    adapterGroup.setKey(key);
                    adapterGroup.setOnItemClickListener((view, position) -> {
                        Intent intent = new Intent(mContext, BAChatToGroupActivity.class);
                        // The position indexes listGroup, the same list object that the adapter
                        // displays.
                        intent.putExtra("contactID", listGroup.get(position).getId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    });
                    recyclerView.setAdapter(adapterGroup);
                } else {
                    adapterGroup.setKey(key);
                    adapterGroup.notifyDataSetChanged();
                }
                break;
            case 2:
                if (adapterContact == null) {
                    adapterContact = new SearchContactAdapter(listContact);
                    adapterContact.setKey(key);
                    adapterContact.setOnItemClickListener((view, position) -> {
                        // Opens a one-to-one chat when the lookup by job number yields a user with
                        // an id and the entry is not the signed-in user in App.EASEUSER.
                        // Otherwise, and on any exception during the lookup, the user detail page
                        // opens instead.
                        EaseUser user = listContact.get(position);
                        try {
                            if (user == null) {
                                MSToast.show("用户不存在");
                                return;
                            }
                            BAUser baUser = BADataHelper.getUserByLogin(mContext,
                                    user.getJobnumber());
                            if (baUser != null && baUser.getID() != null && !TextUtils.equals(user
                                    .getJobnumber(), App.EASEUSER.getJobnumber())) {
                                Intent intent = new Intent(mContext, BAChatToPersonActivity.class);
                                intent.putExtra("contactID", baUser.getID());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                UserDetailActivity.show(mContext, user);
                            }
                        } catch (Exception e) {
                            UserDetailActivity.show(mContext, user);
                        }
                    });
                    recyclerView.setAdapter(adapterContact);
                } else {
                    adapterContact.setKey(key);
                    adapterContact.notifyDataSetChanged();
                }
                break;
            case 3:
                if (adapterPhone == null) {
                    adapterPhone = new SearchPhoneAdapter(listPhone);
                    adapterPhone.setKey(key);
                    // Opens the detail page for the device contact at the same index of listPhone.
                    adapterPhone.setOnItemClickListener((view, position) -> LocalContactDetailActivity.startActivity(SearchSingleActivity.this, listPhone.get(position)));
                    recyclerView.setAdapter(adapterPhone);
                } else {
                    adapterPhone.setKey(key);
                    adapterPhone.notifyDataSetChanged();
                }
                break;
            case 4:
                if (adapterWork == null) {
                    adapterWork = new SearchWorkAdapter(listWork);
                    adapterWork.setKey(key);
                    adapterWork.setOnItemClickListener((view, position) -> {
                        MainTab item = listWork.get(position);
                        if (item == null) {
                            MSToast.show(R.string.empty_work_null);
                            return;
                        }
                        // The item is looked up again at the same position after the null check.
                        WorkAppManager.getInstance().openWorkApp(this, listWork.get(position));
                    });
                    recyclerView.setAdapter(adapterWork);
                } else {
                    adapterWork.setKey(key);
                    adapterWork.notifyDataSetChanged();
                }
                break;
            default:
                // Unknown types show the empty layout instead of a list.
                loadingLayout.showEmpty();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        hideIM();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // The exit animation is overridden after super.finish, so the screen fades out when it was
        // opened with a fade. Otherwise the default transition applies.
        super.finish();
        if (isFadeAnim) {
            overridePendingTransition(0, R.anim.fade_out);
        }
    }
}
