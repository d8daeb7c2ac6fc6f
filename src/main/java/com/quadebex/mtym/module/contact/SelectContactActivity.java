/*
 * Runs a contact picker that keeps one selection list in sync across an alphabetical list, a
 * department list and a search list. Static starters pack options into extras. onCreate reads
 * those options before initView builds the three adapters and two list views, because the adapters
 * take the flags when they are built. Each adapter's select callback goes through updateSelect,
 * which merges the change into mSelectedUser and then refreshes the other adapters and the
 * horizontal strip of selected avatars. Done either returns the list under "user_list" or, when
 * the activity was opened as a share target, sends the shared content to the first selected user's
 * chat.
 */
package com.quadebex.mtym.module.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.telravo.ui.activity.BAChatToPersonActivity;
import com.telravo.ui.fragment.BASendToFragment;
import com.leocardz.link.preview.library.LinkPreviewCallback;
import com.leocardz.link.preview.library.SourceContent;
import com.leocardz.link.preview.library.TextCrawler;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.toast.ToastCompat;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.tools.ContactManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.SearchTools;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.ShareDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.TelraVoUserBean;
import com.quadebex.mtym.model.bean.ContactByLetter;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.VideoContactWhiteListBean;
import com.quadebex.mtym.module.chat.db.UserDao;
import com.quadebex.mtym.module.contact.adapter.SelectContactDepartAdapter;
import com.quadebex.mtym.module.contact.adapter.SelectContactLetterAdapter;
import com.quadebex.mtym.module.contact.adapter.SelectSearchUserAdapter;
import com.quadebex.mtym.module.contact.adapter.UserImageAdapter;
import com.quadebex.mtym.module.contact.view.ContactDepartView;
import com.quadebex.mtym.module.contact.view.ContactLetterView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectContactActivity extends BaseActivity {

    /**
     * Request code for a follow-up screen. A RESULT_OK from it is passed straight back to this
     * activity's caller, and the picker then closes.
     */
    public final static int START_SELECT_GROUP = 201;
    /**
     * Launch intent, kept so that the share branch can read EXTRA_TEXT or EXTRA_STREAM later, when
     * Done is pressed.
     */
    private Intent intent;
    /**
     * Non-empty only when the activity was opened with an intent action, which marks share mode.
     * Share mode forces single selection and makes Done send the content instead of returning a
     * result.
     */
    private String action;
    /**
     * MIME type of the shared content. Share handling branches on whether it contains "text",
     * "image" or "video".
     */
    private String sharedType;
    private EditText mSearchEdit;
    private boolean mSingleSelection;
    /**
     * When false, Done refuses to close with no users selected. Only the starters that put
     * "can_empty" can turn it on.
     */
    private boolean mCanEmpty = false;
    private FrameLayout mContainerBox;
    private RecyclerView mRecyclerView;
    private TitleBar mTitleBar;
    private ContactLetterView mContactAllView;
    private ContactDepartView mContactGroupView;
    private TextCrawler mTextCrawler;
    private String url;
    private ProgressDialog mProgressDialog;
    private SelectContactLetterAdapter mSelectContactLetterAdapter;
    private SelectContactDepartAdapter mSelectContactDepartAdapter;
    private SelectSearchUserAdapter mSelectSearchUserAdapter;
    private UserImageAdapter mSelectedAdapter;
    /**
     * Zero means the width has not been worked out yet. computeRecyclerViewWidth fills it in on
     * first use from the screen width minus 100dp.
     */
    private int mRecyclerViewMaxWidth = 0;
    /**
     * 0 is the alphabetical tab and 1 is the department tab. onResume reads it to decide which
     * loading state drives the progress dialog.
     */
    private int mCurrentTab = 0;
    private ListView mSearchListView;
    /**
     * Shared selection list. The same reference is given to all three adapters, and it can be null
     * until the first selection when no starter list was passed.
     */
    private ArrayList<EaseUser> mSelectedUser;
    /**
     * Users passed to every adapter through setHideUser. The list is never changed here.
     */
    private ArrayList<EaseUser> mHideUser;

    /**
     * Full contact list from UserDao. Search and avatar filling use it, and it stays null until
     * the posted load or a contact broadcast runs.
     */
    private ArrayList<EaseUser> mContactAllData;
    private String sharedImage;
    private String sharedText;
    private String sharedVideo;
    /**
     * Video length in the units of the media store's DURATION column. It stays 0 when that column
     * is missing.
     */
    private int duration = 0;
    private boolean isAnnotation = false;//是否是批注操作标识

    private RadioButton mTitleRadioLeft;
    private RadioButton mTitleRadioRight;
    private ArrayList<VideoContactWhiteListBean.DataBean> mWhiteUserList;//视频会议白名单
    private boolean isFromVideo;//标记来自视频会议

    /**
     * Starts single selection with the group option turned off and no preset or hidden users.
     * onCreate reads "isAnnotation" and passes it to the alphabetical view.
     */
    public static void annotationStartActivity(Activity activity, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAnnotation", true);
        bundle.putBoolean("single_selection", true);
        bundle.putBoolean("isShowGroup", false);
        ActivitysManager.start(activity, SelectContactActivity.class, bundle, requestCode);
    }

    /**
     * The given users go only into the hidden list, so the picker starts with nothing selected and
     * "can_empty" is left false.
     */
    public static void atUserStartActivity(Activity activity, ArrayList<EaseUser> atUserList, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("user_list_hide", atUserList);
        bundle.putBoolean("isShowGroup", false);
        ActivitysManager.start(activity, SelectContactActivity.class, bundle, requestCode);
    }

    /**
     * The only list-based starter that sets "can_empty" explicitly. The other list-based starters
     * leave it false through the default in onCreate.
     */
    public static void selectUserStartActivity(Activity activity, ArrayList<EaseUser> selectedUserList, boolean canEmpty, boolean showGroup, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("can_empty", canEmpty);
        bundle.putBoolean("isShowGroup", showGroup);
        bundle.putParcelableArrayList("user_list", selectedUserList);
        ActivitysManager.start(activity, SelectContactActivity.class, bundle, requestCode);
    }

    /**
     * Copies every Config field into the extras. A fresh Config therefore gives multi-select, the
     * group option and an allowed empty result, which are the Config defaults.
     */
    public static void selectUserStartActivity(Activity activity, Config config, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("can_empty", config.isCanEmpty());
        bundle.putBoolean("isShowGroup", config.isShowGroup());
        bundle.putBoolean("single_selection", config.isSingleSelect());
        bundle.putParcelableArrayList("user_list", config.getSelectedUserList());
        bundle.putParcelableArrayList("user_list_hide", config.getHideUserList());
        ActivitysManager.start(activity, SelectContactActivity.class, bundle, requestCode);
    }

    /**
     * Same extras as the Activity overload, but the launch goes through the Fragment, so the
     * Fragment is the caller.
     */
    public static void selectUserStartActivity(Fragment fragment, Config config, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("can_empty", config.isCanEmpty());
        bundle.putBoolean("isShowGroup", config.isShowGroup());
        bundle.putBoolean("single_selection", config.isSingleSelect());
        bundle.putParcelableArrayList("user_list", config.getSelectedUserList());
        bundle.putParcelableArrayList("user_list_hide", config.getHideUserList());
        ActivitysManager.start(fragment, SelectContactActivity.class, bundle, requestCode);
    }

    /**
     * Preselects the given users and leaves "can_empty" unset, so Done needs at least one
     * selection.
     */
    public static void selectUserStartActivity(Activity activity, ArrayList<EaseUser> selectedUserList, boolean showGroup, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowGroup", showGroup);
        bundle.putParcelableArrayList("user_list", selectedUserList);
        ActivitysManager.start(activity, SelectContactActivity.class, bundle, requestCode);
    }

    public static void selectUserAndHideStartActivity(Activity activity, ArrayList<EaseUser> hideUserList, boolean showGroup, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowGroup", showGroup);
        bundle.putParcelableArrayList("user_list_hide", hideUserList);
        ActivitysManager.start(activity, SelectContactActivity.class, bundle, requestCode);
    }

    /**
     * The "isFromVideo" flag makes initView fetch the meeting whitelist and pass it to all three
     * adapters.
     */
    public static void videoConferenceStartActivity(Activity activity, ArrayList<EaseUser> hideUserList, boolean showGroup, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowGroup", showGroup);
        bundle.putBoolean("isFromVideo", true);
        bundle.putParcelableArrayList("user_list_hide", hideUserList);
        ActivitysManager.start(activity, SelectContactActivity.class, bundle, requestCode);
    }

    /**
     * 选择会议主持人
     *
     * @param activity
     * @param selectUser  点击头像选中用户
     * @param requestCode
     */
    public static void videoConferenceHostActivity(Activity activity, EaseUser selectUser, int requestCode) {
        // A null selectUser still produces an empty list rather than no extra, so mSelectedUser
        // starts non-null and single selection applies to any preset user.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowGroup", false);
        bundle.putBoolean("isFromVideo", true);
        bundle.putBoolean("single_selection", true);
        ArrayList<EaseUser> selectedUserList = new ArrayList<>();
        if (selectUser != null) {
            selectedUserList.add(selectUser);
        }
        bundle.putParcelableArrayList("user_list", selectedUserList);
        ActivitysManager.start(activity, SelectContactActivity.class, bundle, requestCode);
    }

    /**
     * The signSelected argument is stored as "single_selection".
     */
    public static void selectUserStartActivity(Activity activity, boolean showGroup, boolean signSelected, ArrayList<EaseUser> selectedUserList, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowGroup", showGroup);
        bundle.putBoolean("single_selection", signSelected);
        bundle.putParcelableArrayList("user_list", selectedUserList);
        ActivitysManager.start(activity, SelectContactActivity.class, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getAction and getType hold values only when another app launched this screen with a
        // share intent. The explicit starters set neither, so for them action stays empty.
        intent = getIntent();
        action = intent.getAction();
        sharedType = intent.getType();
        isAnnotation = intent.getBooleanExtra("isAnnotation", false);
        // 注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_action_load_contact_failed");
        intentFilter.addAction("broadcast_action_load_contact_success");
        intentFilter.addAction("broadcast_action_contact_update");
        registerReceiver(mBroadcastReceiver, intentFilter);

        // 是否未登录
        if (App.isUserNull(this)) {
            return;
        }
        // Either list is null when the starter did not put it. The adapters and the helpers below
        // check for that null.
        mSelectedUser = getIntent().getParcelableArrayListExtra("user_list");
        mHideUser = getIntent().getParcelableArrayListExtra("user_list_hide");
        mSingleSelection = getIntent().getBooleanExtra("single_selection", false);
        //分享只能单选
        if (!TextUtils.isEmpty(action)) {
            mSingleSelection = true;
        }
        mCanEmpty = getIntent().getBooleanExtra("can_empty", false);
        // Single selection keeps only the first preset user. For example, three preset users
        // become a list holding just the first one.
        if (mSingleSelection && mSelectedUser != null && mSelectedUser.size() > 1) {
            EaseUser temp = mSelectedUser.get(0);
            mSelectedUser.clear();
            mSelectedUser.add(temp);
        }
        // Read before initView because initView starts the whitelist fetch based on this flag.
        isFromVideo = intent.getBooleanExtra("isFromVideo", false);
        // Runs only after every option field is set, because the adapters copy the selection mode
        // and lists when they are built.
        initView();
    }

    /**
     * 初始化标题栏
     */
    @SuppressLint("InflateParams")
    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_select_contact_titlebar);
        RadioGroup titleCenterView = (RadioGroup) LayoutInflater.from(SelectContactActivity.this)
                .inflate(R.layout.view_radio_two_title, null);
        mTitleRadioLeft = (RadioButton) titleCenterView.findViewById(R.id.view_radio_two_title_left);
        mTitleRadioRight = (RadioButton) titleCenterView.findViewById(R.id.view_radio_two_title_right);
        mTitleRadioLeft.setText(getString(R.string.all));
        mTitleRadioRight.setText(getString(R.string.group));
        mTitleBar.setCenterTitleView(titleCenterView);
        mTitleBar.setRightText(getString(R.string.done));
        // Done is refused only when an empty result is not allowed and nothing is selected.
        // Otherwise selectComplete decides between returning a result and sharing.
        mTitleBar.setRightClickListener(v -> {
            if(!mCanEmpty && (mSelectedUser==null || mSelectedUser.isEmpty())){
                MSToast.show(SelectContactActivity.this.getString(R.string.no_selected_user));
                return;
            }
            selectComplete();
        });
        mTitleBar.setLeftClickListener(v -> finish());
        //切换
        titleCenterView.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.view_radio_two_title_left:
                    mCurrentTab = 0;
                    showAllContact();
                    break;
                case R.id.view_radio_two_title_right:
                    mCurrentTab = 1;
                    showGroupContact();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 最上面展示选择的人员条
     */
    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_select_contact_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSelectedAdapter = new UserImageAdapter();
        // Removing an avatar by its strip position also clears that user in all three adapters and
        // shrinks the strip, which keeps every view matched to the same list.
        mSelectedAdapter.setRemoveCallback(position -> {
            if (mSelectedUser != null && mSelectedUser.size() > position) {
                mSelectedUser.remove(position);
                mSelectedAdapter.updateData(mSelectedUser);
                mSelectSearchUserAdapter.updateSelectedData(mSelectedUser);
                mSelectContactLetterAdapter.updateSelectedData(mSelectedUser);
                mSelectContactDepartAdapter.updateSelectedData(mSelectedUser);
                computeRecyclerViewWidth();//调整布局
            }
        });
        mRecyclerView.setAdapter(mSelectedAdapter);
        if (mSelectedUser != null) {
            mSelectedAdapter.updateData(mSelectedUser);
        }
        // Called even with no selection so that the strip collapses to zero width.
        computeRecyclerViewWidth();
    }

    /**
     * 初始化搜索框
     */
    private void initSearchEdit() {
        mSearchEdit = (EditText) findViewById(R.id.activity_select_contact_edit);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query hides the search results and leaves the alphabetical or
                // department list visible underneath.
                if (TextUtils.isEmpty(s)) {
                    mSearchListView.setVisibility(View.GONE);
                    return;
                }
                if (!mSearchListView.isShown()) {
                    mSearchListView.setVisibility(View.VISIBLE);
                }
                // Searches the cached full contact list by the typed text. Results are only as
                // fresh as the last load of mContactAllData.
                mSelectSearchUserAdapter.updateData(SearchTools.searchUser(mContactAllData, s.toString(), null));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The contact query is posted, so it runs after onCreate has returned. Search typed before
        // that point sees no contact list.
        mSearchEdit.post(new Runnable() {
            @Override
            public void run() {
                mContactAllData = UserDao.getAllContact();
            }
        });
    }

    /**
     * 初始化联系人
     */
    private void initView() {
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_select_contact_progress);
        mProgressDialog.setMessage(getString(R.string.loading_contact));
        mContainerBox = (FrameLayout) findViewById(R.id.activity_select_contact_frame);
        // All three adapters get the same selection mode, selected list and hidden list, so
        // selection marks agree whichever view the user is in.
        mSelectContactLetterAdapter = new SelectContactLetterAdapter(SelectContactActivity.this, mContactLetterSelectCallback);
        mSelectContactLetterAdapter.setSingleSelection(mSingleSelection);
        mSelectContactLetterAdapter.setSelectedUser(mSelectedUser);
        mSelectContactLetterAdapter.setHideUser(mHideUser);
        mSelectContactDepartAdapter = new SelectContactDepartAdapter(SelectContactActivity.this, mContactDepartSelectCallback);
        mSelectContactDepartAdapter.setSingleSelection(mSingleSelection);
        mSelectContactDepartAdapter.setSelectedUser(mSelectedUser);
        mSelectContactDepartAdapter.setHideUser(mHideUser);
        mSelectSearchUserAdapter = new SelectSearchUserAdapter(SelectContactActivity.this, mContactSearchSelectCallback);
        mSelectSearchUserAdapter.setSingleSelection(mSingleSelection);
        mSelectSearchUserAdapter.setSelectedUser(mSelectedUser);
        mSelectSearchUserAdapter.setHideUser(mHideUser);
        mSearchListView = (ListView) findViewById(R.id.activity_select_contact_searchlist);
        mSearchListView.setAdapter(mSelectSearchUserAdapter);

        mContactAllView = new ContactLetterView(this, mSelectContactLetterAdapter);
        // The share-specific layout of the alphabetical view is set up only in share mode.
        if (!TextUtils.isEmpty(action)) {
            mContactAllView.setShareParams(intent);//展示分享界面
        }
        mContactAllView.setAnnotation(isAnnotation);
        mContactAllView.setShowGroup(getIntent().getBooleanExtra("isShowGroup",false));
        mContactGroupView = new ContactDepartView(this, mSelectContactDepartAdapter);//联系人分组展示

        initTitleBar();
        initRecyclerView();
        initSearchEdit();

        // The start tab comes from a cached preference. For tab 1 the group list appears through
        // the RadioGroup listener from initTitleBar when the right button becomes checked, while
        // tab 0 calls showAllContact directly.
        mCurrentTab = CacheManager.getContactDefaultTab();
        if (mCurrentTab == 0) {
            mTitleRadioLeft.setChecked(true);
            showAllContact();
        } else {
            mTitleRadioRight.setChecked(true);
        }
        // Posted so it runs later, when the posted contact load may have filled mContactAllData.
        // If that list is still null or empty, the avatar pass returns without changes.
        mProgressDialog.post(new Runnable() {
            @Override
            public void run() {
                replaceSelectUser();
            }
        });

        // The whitelist is fetched only for the video entry points. The adapters receive it only
        // when the server returns at least one entry, and the dialog is hidden on success or
        // failure.
        if (isFromVideo) {
            //如果是直接进入视频会议，则需要获取到白名单数据
            mProgressDialog.show();
            NetApi.viewMeeting.getWhiteList(new NoHttpCallback<VideoContactWhiteListBean>() {
                @Override
                public void run(VideoContactWhiteListBean contactWhiteListBean) {
                    mWhiteUserList = new ArrayList<>();
                    if (contactWhiteListBean.getData() != null && contactWhiteListBean.getData().size() != 0) {
                        mWhiteUserList.addAll(contactWhiteListBean.getData());
                        mSelectContactLetterAdapter.updateWhiteList(mWhiteUserList);
                        mSelectContactDepartAdapter.updateWhiteList(mWhiteUserList);
                        mSelectSearchUserAdapter.updateWhiteList(mWhiteUserList);
                    }
                    mProgressDialog.hide();
                }

                @Override
                public void onFailed(VideoContactWhiteListBean videoContactWhiteListBean) {
                    mProgressDialog.hide();
                }
            });
        }
    }

    /**
     * 显示全部联系人
     */
    private void showAllContact() {
        mProgressDialog.show();
        mContainerBox.removeAllViews();
        mContainerBox.addView(mContactAllView);//展示全部联系人
        // When bindView reports true, the data is ready, so the dialog is hidden and a background
        // contact update check starts. Otherwise the dialog stays up until a load broadcast hides
        // it.
        if (mContactAllView.bindView()) {
            if (mProgressDialog != null) {
                mProgressDialog.hide();
            }
            ContactManager.getInstance().checkUpdateContact();
        }
    }

    /**
     * 显示分组列表
     */
    private void showGroupContact() {
        mProgressDialog.show();
        mContainerBox.removeAllViews();
        mContainerBox.addView(mContactGroupView);
        // The department view loads its data and reports back. The dialog is hidden on either
        // outcome, so a failed load does not leave the screen blocked.
        mContactGroupView.bindView(new ContactDepartView.Callback() {
            @Override
            public void onFailed() {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }

            @Override
            public void onSuccess() {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    /**
     * Refreshes the two list adapters after updateSelect has already passed the new list to the
     * search adapter.
     */
    private SelectContactLetterAdapter.SelectCallback mContactLetterSelectCallback = new SelectContactLetterAdapter.SelectCallback() {
        @Override
        public void onSelectChanged(EaseUser user) {
            updateSelect(user);
            mSelectContactDepartAdapter.updateSelectedData(mSelectedUser);
            mSelectContactLetterAdapter.updateSelectedData(mSelectedUser);
        }
    };

    private SelectContactLetterAdapter.SelectCallback mContactDepartSelectCallback = new SelectContactLetterAdapter.SelectCallback() {
        @Override
        public void onSelectChanged(EaseUser user) {
            updateSelect(user);
            mSelectContactLetterAdapter.updateSelectedData(mSelectedUser);
            mSelectContactDepartAdapter.updateSelectedData(mSelectedUser);
        }
    };

    /**
     * After a pick from search results, clearing the text makes the text watcher hide the result
     * list and return to the normal list.
     */
    private SelectContactLetterAdapter.SelectCallback mContactSearchSelectCallback = new SelectContactLetterAdapter.SelectCallback() {
        @Override
        public void onSelectChanged(EaseUser user) {
            updateSelect(user);
            mSelectContactLetterAdapter.updateSelectedData(mSelectedUser);
            mSelectContactDepartAdapter.updateSelectedData(mSelectedUser);
            if (mSearchEdit != null)
                mSearchEdit.setText("");
        }
    };

    /**
     * joinUserToSelected can return a new list when the field was null, so the result is stored
     * back and handed to the search adapter again to keep the shared reference current.
     */
    private void updateSelect(EaseUser user) {
        mSelectedUser = joinUserToSelected(user, mSelectedUser, mSelectedAdapter);
        mSelectSearchUserAdapter.setSelectedUser(mSelectedUser);
        if (mSelectedAdapter != null) {
            mSelectedAdapter.updateData(mSelectedUser);//更新最上面选择的人员数量
        }
        computeRecyclerViewWidth();
        // Scrolls the strip to the end only after an addition, and only once it holds more than
        // one avatar.
        if (user.isSelected() && mSelectedAdapter.getItemCount() > 1) {//最上面展示选择的人员中展示选中布局
            mRecyclerView.smoothScrollToPosition(mSelectedAdapter.getItemCount());
        }
    }

    /**
     * 最上面选择人员布局
     */
    private void computeRecyclerViewWidth() {
        // With no selection the strip gets zero width, so it takes no room in the layout.
        if (mSelectedUser == null || mSelectedUser.isEmpty()) {
            mRecyclerView.getLayoutParams().width = 0;
            mRecyclerView.requestLayout();
            return;
        }
        if (mRecyclerViewMaxWidth == 0) {
            mRecyclerViewMaxWidth = (int) (AppInfo.SCREEN_WIDTH - 100 * AppInfo.SCREEN_DENSITY);
        }
        // Each avatar takes 45dp, capped at the screen width minus 100dp. At density 2 on a 1080px
        // screen the cap is 880px: 5 users give 450px, and 12 users give 1080px, which is cut to
        // 880px.
        int desireWidth = (int) (mSelectedUser.size() * 45 * AppInfo.SCREEN_DENSITY);
        desireWidth = mRecyclerViewMaxWidth < desireWidth ? mRecyclerViewMaxWidth : desireWidth;
        mRecyclerView.getLayoutParams().width = desireWidth;
        mRecyclerView.requestLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog is shown again while the visible tab's data is still loading. This covers a
        // load that finished or started while the activity was paused.
        if (mCurrentTab == 0 && ContactManager.getInstance().isLoading()) {
            mProgressDialog.show();
        } else if (mCurrentTab == 1 && mContactGroupView.isLoading()) {
            mProgressDialog.show();
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.hide();
            }
        }
        // The alphabetical view is refreshed on every resume so that contact changes made
        // elsewhere show up.
        if (mCurrentTab == 0) {
            mContactAllView.updateData();
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A failed contact load hides the dialog and shows a network error. The current list
            // stays on screen.
            if (intent.getAction().equals("broadcast_action_load_contact_failed")) {
                if(mProgressDialog!=null) {
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));
            }
            // On load or update the alphabetical view is redrawn, the contact list is reloaded for
            // search, and selected users missing an avatar get one from the new data.
            if (intent.getAction().equals("broadcast_action_load_contact_success") ||
                    intent.getAction().equals("broadcast_action_contact_update")) {
                if(mProgressDialog!=null) {
                    mProgressDialog.hide();
                }
                mContactAllView.updateData();
                mContactAllData = UserDao.getAllContact();
                replaceSelectUser();
            }
        }
    };

    @Override
    public void onDestroy() {
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        // The selection flags live on ContactByLetter objects cached by the ContactManager
        // singleton. Clearing them here stops the next picker from starting with these users still
        // marked.
        clearContactSelected();
        super.onDestroy();
    }

    /**
     * 退出时，清除缓存中的联系人选择状态
     */
    private void clearContactSelected() {
        ArrayList<ContactByLetter> mContactByLetterDatas = ContactManager.getInstance().getAllContactByLetter();
        if (mContactByLetterDatas == null || mContactByLetterDatas.isEmpty()) {
            return;
        }
        int size = 0;
        for (ContactByLetter contactByLetter : mContactByLetterDatas) {
            size = contactByLetter.users.size();
            for (int i = 0; i < size; i++) {
                contactByLetter.users.get(i).setSelected(false);
            }
        }
    }

    /**
     * 修改选择人员头像
     */
    private void replaceSelectUser() {
        // Needs both a selection and the full contact list. Otherwise there is nothing to match,
        // and the strip is left as it is.
        if (mSelectedUser == null || mSelectedUser.isEmpty() || mContactAllData == null || mContactAllData.isEmpty()) {
            return;
        }
        int size = 0;
        for (int i = 0; i < mSelectedUser.size(); i++) {
            // Only users without an image URL are looked up. Each takes the image of the first
            // contact with an equal user id.
            if (TextUtils.isEmpty(mSelectedUser.get(i).getImgurl())) {
                size = mContactAllData.size();
                for (int j = 0; j < size; j++) {
                    if (mSelectedUser.get(i).getUserid().equals(mContactAllData.get(j).getUserid())) {
                        mSelectedUser.get(i).setImgurl(mContactAllData.get(j).getImgurl());
                        break;
                    }
                }
            }
        }
        // The strip is redrawn once after all avatars are filled, not once per user.
        mSelectedAdapter.updateData(mSelectedUser);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request SELECT_USER returns a replacement selection list, which is pushed to every adapter. If
        // that result is RESULT_OK, the selection is also completed immediately.
        if (requestCode == RequestCode.SELECT_USER && data != null) {
            mSelectedUser = data.getParcelableArrayListExtra("user_list");
            if (mSelectedUser != null) {
                mSelectedAdapter.updateData(mSelectedUser);
                //更新已选择的人员
                mSelectContactLetterAdapter.updateSelectedData(mSelectedUser);
                mSelectContactDepartAdapter.updateSelectedData(mSelectedUser);
                mSelectSearchUserAdapter.setSelectedUser(mSelectedUser);
                computeRecyclerViewWidth();
            }
            if (resultCode == RESULT_OK) {
                selectComplete();
            }
        }

        // The follow-up screen's result data is passed back unchanged to whoever opened the
        // picker.
        if (resultCode == RESULT_OK && requestCode == START_SELECT_GROUP) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * 点击完成
     */
    private void selectComplete() {
        // Without a share action the selection is the result. A null list becomes an empty one, so
        // the caller always finds the "user_list" extra.
        if (TextUtils.isEmpty(action)) {
            if (mSelectedUser == null) {
                mSelectedUser = new ArrayList<>();
            }
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("user_list", mSelectedUser);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Among share actions only ACTION_SEND is handled. Any other action leaves Done doing
            // nothing.
            if (Intent.ACTION_SEND.equals(action)) {
                showNormalDialog();
            }
        }
    }

    String tempContent = "";
    
    private String url_title, url_image, url_content;
    
    private LinkPreviewCallback mLinkPreviewCallback = new LinkPreviewCallback() {
        @Override
        public void onPos(SourceContent sourceContent, boolean isNull) {
            // Stores the crawled title and description for the link preview. Descriptions over 60
            // characters are cut to their first 55: an 80-character text keeps 55 characters,
            // while a 50-character text is kept whole.
            url_title = sourceContent.getTitle();
            url_content = sourceContent.getDescription();
            if (url_content != null) {
                if (url_content.length() > 60) {
                    tempContent = url_content.substring(0, 55);
                } else {
                    tempContent = url_content;
                }
            }
            // Uses the first crawled image, or an empty string when the page had none.
            if (sourceContent.getImages().size() > 0) {
                url_image = sourceContent.getImages().get(0);
            } else {
                url_image = "";
            }
            // The chat is opened only after the crawl reports back, so the preview fields are
            // filled by the time the crawler returns.
            chatToPerson();
        }
        
        @Override
        public void onPre() {
        
        }
    };
    
    @Override
    protected int getContentView() {
        return R.layout.activity_select_contact;
    }

    /**
     * 分享 chatToPerson
     */
    private void showNormalDialog() {
        // The type is checked for "text" first, then "image", then "video". Any other type does
        // nothing, and no dialog is shown.
        if (sharedType.contains("text")) {
            sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (!TextUtils.isEmpty(sharedText)) {
                Pattern pattern = Pattern.compile("(https?)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]");
                Matcher matcher = pattern.matcher(sharedText);
                ArrayList<String> imgList = new ArrayList<String>();
                while (matcher.find()) {
                    imgList.add(matcher.group(0));
                }
                // 分享文本中没有链接
                if (imgList.isEmpty()) {
                    ToastCompat.makeText(SelectContactActivity.this,
                        getString(R.string.url_share_invalid), Toast.LENGTH_SHORT).show();
                    return;
                }
                url = imgList.get(0);
                mTextCrawler = new TextCrawler();
                
                // Two known mobile hosts are rewritten to one desktop host before crawling. Other
                // URLs are crawled as given.
                if (url.contains("m.toutiao.com")) {
                    url = url.replace("m.toutiao.com", "www.toutiao.com");
                }
                if (url.contains("m.toutiaoimg.cn")) {
                    url = url.replace("m.toutiaoimg.cn", "www.toutiao.com");
                }
                
                // chatToPerson is called from the preview callback once the crawl reports back.
                mTextCrawler.makePreview(mLinkPreviewCallback, url);
                // The dialog opens at once, while the crawl is still running. The chat opens later
                // from the preview callback.
                showDialog();
            } else {
                ToastCompat.makeText(SelectContactActivity.this,
                    getString(R.string.url_share_invalid), Toast.LENGTH_SHORT).show();
            }
        } else if (sharedType.contains("image")) {
            // The stream URI is turned into a file path, and that path is the content sent to the
            // chat.
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            sharedImage = Tools.getRealPathFromURI(this, uri);
            chatToPerson();
            showDialog();
        } else if (sharedType.contains("video")) {
            Uri sharedVideoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            ContentResolver cr = getContentResolver();
            // Asks the media store for only the file path and duration columns. Each column is
            // read only when it exists in the cursor, so a missing column leaves the path null or
            // the duration at 0.
            String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
            Cursor cursor = cr.query(sharedVideoUri, projection, null, null, null);
            // retrieve the path
            String path = null;
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                if (dataIndex >= 0) {
                    path = cursor.getString(dataIndex);
                }
                if (durationIndex >= 0) {
                    duration = cursor.getInt(durationIndex);
                }
            }
            // The cursor is closed whether or not it had a row, because the query can return an
            // open cursor with no rows.
            if (cursor != null) {
                cursor.close();
            }
            sharedVideo = path;
            chatToPerson();
            showDialog();
        }
    }
    
    /**
     * A non-cancelable dialog offers two choices: leaving the picker, or dismissing the dialog and
     * staying on the picker to pick again.
     */
    private void showDialog() {
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setCancleable(false);
        shareDialog.setTitle("已发送");
        shareDialog.setmOnClickListener(new ShareDialog.OnClickListener() {
            @Override
            public void back(Dialog dialog) {
                dialog.dismiss();
                finish();
            }
    
            @Override
            public void stay(Dialog dialog) {
                dialog.dismiss();
            }
        });
        shareDialog.show();
    }

    /**
     * 把选择的用户，添加到选择好了的列表
     */
    public static ArrayList<EaseUser> joinUserToSelected(final EaseUser user, ArrayList<EaseUser> selectList, final UserImageAdapter adapter) {
        // A null list is replaced by a new one, and callers must store the returned reference.
        if (selectList == null) {
            selectList = new ArrayList<>();
        }
        if (user == null) {
            return selectList;
        }
        // The user's selected flag has already been toggled by the adapter that reports it. A
        // cleared flag removes the first entry with the same user id, and an id that is not
        // present leaves the list unchanged.
        if (!user.isSelected()) {
            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i).getUserid().equals(user.getUserid())) {
                    selectList.remove(i);
                    adapter.updateData(selectList);
                    break;
                }
            }
        } else {
            // A set flag adds the user only when no entry shares that id, so a duplicate pick is
            // ignored. For example, [A, B] with A picked again stays [A, B], while C gives [A, B,
            // C].
            int size = selectList.size();
            for (int i = 0; i < size; i++) {
                if (selectList.get(i).getUserid().equals(user.getUserid())) {
                    return selectList;
                }
            }
            selectList.add(user);
            adapter.addItem(selectList);
        }
        return selectList;
    }
    
    /**
     * Options for the Config starters. The defaults are multi-select, the group option on and an
     * allowed empty result, with both lists null until they are set.
     */
    public static class Config {
        private boolean isSingleSelect = false;
        private boolean isShowGroup = true;
        private boolean isCanEmpty = true;
        private ArrayList<EaseUser> selectedUserList;
        private ArrayList<EaseUser> hideUserList;
        
        public boolean isSingleSelect() {
            return isSingleSelect;
        }
        
        public void setSingleSelect(boolean singleSelect) {
            isSingleSelect = singleSelect;
        }
        
        public boolean isShowGroup() {
            return isShowGroup;
        }
        
        public void setShowGroup(boolean showGroup) {
            isShowGroup = showGroup;
        }
        
        public boolean isCanEmpty() {
            return isCanEmpty;
        }
        
        public void setCanEmpty(boolean canEmpty) {
            isCanEmpty = canEmpty;
        }
        
        public ArrayList<EaseUser> getSelectedUserList() {
            return selectedUserList;
        }
        
        public void setSelectedUserList(ArrayList<EaseUser> selectedUserList) {
            this.selectedUserList = selectedUserList;
        }
        
        public ArrayList<EaseUser> getHideUserList() {
            return hideUserList;
        }
        
        public void setHideUserList(ArrayList<EaseUser> hideUserList) {
            this.hideUserList = hideUserList;
        }
    }
    
    /**
     * Requires at least one selected user, since only the first user's job number is looked up. A
     * share entry has "can_empty" unset, so Done refuses an empty selection before this point. The
     * first returned id becomes the chat contact. On failure a network error is shown and the
     * picker stays open.
     */
    public void chatToPerson(){
        //搜索大蚂蚁Id，跳转到聊天界面
        ApiClient.getTelraVoId(mSelectedUser.get(0).getJobnumber(), new NoHttpCallback<TelraVoUserBean>() {
            @Override
            public void run(TelraVoUserBean telraVoUserBean) {
                Intent intent = new Intent(SelectContactActivity.this,BAChatToPersonActivity.class);
                intent.putExtra("contactID", telraVoUserBean.data.get(0).getUserId());
                // The MIME type is tested in the same order as in showNormalDialog, so the content
                // attached matches the content that was prepared there.
                if (sharedType.contains("text")) {
                    intent.putExtra(BASendToFragment.SHARD_CONTENT, sharedText);
                } else if (sharedType.contains("image")) {
                    intent.putExtra(BASendToFragment.SHARD_CONTENT, sharedImage);
                } else if (sharedType.contains("video")) {
                    intent.putExtra(BASendToFragment.SHARD_CONTENT, sharedVideo);
                }
                startActivity(intent);
                // The picker closes once the chat screen has been started.
                finish();
            }
            
            @Override
            public void onFailed(TelraVoUserBean telraVoUserBean) {
                MSToast.show(getString(R.string.network_error));
            }
        });
    }
}
