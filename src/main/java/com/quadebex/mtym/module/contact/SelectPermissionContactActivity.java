/*
 * Lets the user pick contacts from an all-contacts letter view, a department view or a server
 * search list, then either returns the picks to the caller or, when started with an action, runs a
 * share flow. The picks live in one list, mSelectedUser. Every selection callback goes through
 * updateSelect and joinUserToSelected, then pushes the list to the other adapters so the three
 * lists and the horizontal strip of chosen users agree. onCreate reads the extras before initView,
 * because the adapters are configured from them. initView builds the adapters before the title
 * bar, strip and search box, whose listeners call those adapters.
 */
package com.quadebex.mtym.module.contact;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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

import com.leocardz.link.preview.library.LinkPreviewCallback;
import com.leocardz.link.preview.library.SourceContent;
import com.leocardz.link.preview.library.TextCrawler;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.toast.ToastCompat;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.tools.ContactManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.ShareDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.ContactByLetter;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.ContactUserResponse;
import com.quadebex.mtym.module.contact.adapter.SelectContactDepartAdapter;
import com.quadebex.mtym.module.contact.adapter.SelectContactLetterAdapter;
import com.quadebex.mtym.module.contact.adapter.SelectSearchUserAdapter;
import com.quadebex.mtym.module.contact.adapter.UserImageAdapter;
import com.quadebex.mtym.module.contact.view.ContactPermissionDepartView;
import com.quadebex.mtym.module.contact.view.ContactPermissionLetterView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择联系人
 */

public class SelectPermissionContactActivity extends BaseActivity {

    /**
     * Set to the first selected user when a share starts in showNormalDialog.
     */
    private EaseUser EaseUser;
    /**
     * Request code for a group pick; a RESULT_OK result for it is forwarded unchanged to this
     * screen's caller.
     */
    public static final int START_SELECT_GROUP = 201;

    private ContactPermissionLetterView mContactAllView;
    private ContactPermissionDepartView mContactGroupView;
    /**
     * 0 shows the letter view and 1 the department view; the starting value comes from
     * CacheManager.
     */
    private int mCurrentTab; // 当前页
    private FrameLayout mContainerBox;
    private EditText mSearchEdit;
    private ListView mSearchListView;
    private RadioButton mTitleRadioLeft, mTitleRadioRight;
    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private UserImageAdapter mSelectedAdapter;

    /**
     * Can be null when the "user_list" extra is absent; joinUserToSelected then creates a list,
     * and updateSelect stores it back here.
     */
    private ArrayList<EaseUser> mSelectedUser; // 已经选中用户
    /**
     * Given to each of the three list adapters; this class reads it nowhere else.
     */
    private ArrayList<EaseUser> mHideUser; // 屏蔽用户
    /**
     * Forced to true whenever the intent carries any action, whatever the "single_selection" extra
     * says.
     */
    private boolean mSingleSelection; // 单选
    /**
     * Filled from the shared video's DURATION column; stays 0 if that column is missing.
     */
    private int duration = 0;
    private Intent intent;
    private String action;
    private String sharedType;

    /**
     * When false, Done with nothing selected shows a toast and keeps the screen open.
     */
    private boolean mCanEmpty = false; // 是否可以为空
    private boolean isAnnotation = false; // 是否为注释

    private SelectContactDepartAdapter mSelectContactDepartAdapter;
    private SelectContactLetterAdapter mSelectContactLetterAdapter;
    private SelectSearchUserAdapter mSelectSearchUserAdapter;
    private ProgressDialog mProgressDialog;


    @Override
    protected int getContentView() {
        return R.layout.activity_select_contact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        action = intent.getAction();
        sharedType = intent.getType();
        isAnnotation = getIntent().getBooleanExtra("isAnnotation", false);
        // With no logged-in user this returns before initView, so no views, adapters or listeners
        // are set up.
        if (App.isUserNull(this)) {
            return;
        }
        mSelectedUser = getIntent().getParcelableArrayListExtra("user_list");
        mHideUser = getIntent().getParcelableArrayListExtra("user_list_hide");
        mSingleSelection = getIntent().getBooleanExtra("single_selection", false);
        // Any action, such as a share intent, makes the picker single-select.
        if (!TextUtils.isEmpty(action)) {
            mSingleSelection = true;
        }
        mCanEmpty = getIntent().getBooleanExtra("can_empty", false);
        // A preset list longer than one is cut down in place to its first user. For example, [A,
        // B, C] becomes [A].
        if (mSingleSelection && mSelectedUser != null && mSelectedUser.size() > 1) {
            EaseUser EaseUser = mSelectedUser.get(0);
            mSelectedUser.clear();
            mSelectedUser.add(EaseUser);
        }
        initView();
    }

    @SuppressLint("InflateParams")
    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_select_contact_titlebar);
        // Inflated with no parent, because the group becomes the title bar's center view rather
        // than part of this layout.
        RadioGroup radioGroup = (RadioGroup) LayoutInflater.from(this).inflate(R.layout.view_radio_two_title, null);
        mTitleRadioLeft = (RadioButton) radioGroup.findViewById(R.id.view_radio_two_title_left);
        mTitleRadioRight = (RadioButton) radioGroup.findViewById(R.id.view_radio_two_title_right);
        mTitleRadioLeft.setText(getString(R.string.all));
        mTitleRadioRight.setText(getString(R.string.group));
        mTitleBar.setCenterTitleView(radioGroup);
        mTitleBar.setRightText(getString(R.string.done));
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs before selectComplete. An empty selection is allowed only when
                // "can_empty" was passed.
                if (!mCanEmpty && (mSelectedUser == null || mSelectedUser.isEmpty())) {
                    MSToast.show(getString(R.string.no_selected_user));
                    return;
                }
                selectComplete();
            }
        });
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each switch rebuilds the frame's content and reloads that view. mCurrentTab only
                // records which one is showing.
                switch (checkedId) {
                    case R.id.view_radio_two_title_left:
                        mCurrentTab = 0;
                        showAllContact();
                        break;
                    case R.id.view_radio_two_title_right:
                        mCurrentTab = 1;
                        showGroupContact();
                        break;
                }
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_select_contact_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSelectedAdapter = new UserImageAdapter();
        // The index comes from the strip. An index past the end of the list is ignored.
        mSelectedAdapter.setRemoveCallback(new UserImageAdapter.RemoveCallback() {
            @Override
            public void onRemove(int index) {
                if (mSelectedUser == null || mSelectedUser.size() <= index) {
                    return;
                }
                mSelectedUser.remove(index);
                mSelectedAdapter.updateData(mSelectedUser);
                // The strip has its own adapter, so a removal there must be pushed to all three
                // list adapters by hand. All three exist because initView creates them before
                // calling this method.
                mSelectSearchUserAdapter.updateSelectedData(mSelectedUser);
                mSelectContactLetterAdapter.updateSelectedData(mSelectedUser);
                mSelectContactDepartAdapter.updateSelectedData(mSelectedUser);
                computeRecyclerViewWidth();
            }
        });
        mRecyclerView.setAdapter(mSelectedAdapter);
        if (mSelectedUser != null) {
            mSelectedAdapter.updateData(mSelectedUser);
        }
        // Runs even with no preset users, which collapses the strip to zero width.
        computeRecyclerViewWidth();
    }

    private void initSearchEdit() {
        mSearchEdit = (EditText) findViewById(R.id.activity_select_contact_edit);
        mSearchEdit.setHint(getString(R.string.edit_hint));
        mSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text hides the results list. Every non-empty change sends a new
                // search; a failure for the current text empties the results and says so.
                if (TextUtils.isEmpty(s)) {
                    mSearchListView.setVisibility(View.GONE);
                    return;
                }
                // The results list is only switched to visible when it is not already shown.
                if (!mSearchListView.isShown()) {
                    mSearchListView.setVisibility(View.VISIBLE);
                }
                // Captured so that each callback can compare it with the text typed at that
                // moment.
                final String query = s.toString();
                // The search is keyed by the logged-in user's job number plus the typed text.
                NetApi.attendanceHr.searchHrUser(App.EASEUSER.getJobnumber(), query, new NoHttpCallback<ContactUserResponse>() {
                    @Override
                    public void run(ContactUserResponse response) {
                        // A missing response or missing data keeps the list as it was, and results
                        // for text that is no longer typed are ignored.
                        if (!query.equals(mSearchEdit.getText().toString())) {
                            return;
                        }
                        if (response != null && response.getData() != null) {
                            mSelectSearchUserAdapter.updateData((ArrayList<EaseUser>) response.getData());
                        }
                    }

                    @Override
                    public void onFailed(ContactUserResponse response) {
                        if (query.equals(mSearchEdit.getText().toString())) {
                            mSelectSearchUserAdapter.updateData(new ArrayList<EaseUser>());
                            MSToast.show(getString(R.string.network_error));
                        }
                    }
                });
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initView() {
        // The progress indicator is a view in this layout, not a separate window, so it is shown
        // and hidden in place.
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_select_contact_progress);
        mProgressDialog.setMessage(getString(R.string.loading_contact));
        mContainerBox = (FrameLayout) findViewById(R.id.activity_select_contact_frame);


        // The same selection, hidden list and single-select flag go to all three adapters, so the
        // three lists behave alike.
        mSelectContactLetterAdapter = new SelectContactLetterAdapter(this, mContactLetterSelectCallback);
        mSelectContactLetterAdapter.setSelectedUser(mSelectedUser);
        mSelectContactLetterAdapter.setHideUser(mHideUser);
        mSelectContactLetterAdapter.setSingleSelection(mSingleSelection);

        mSelectContactDepartAdapter = new SelectContactDepartAdapter(this, mContactDepartSelectCallback);
        mSelectContactDepartAdapter.setSelectedUser(mSelectedUser);
        mSelectContactDepartAdapter.setHideUser(mHideUser);
        mSelectContactDepartAdapter.setSingleSelection(mSingleSelection);

        mSelectSearchUserAdapter = new SelectSearchUserAdapter(this, mContactSearchSelectCallback);
        mSelectSearchUserAdapter.setSelectedUser(mSelectedUser);
        mSelectSearchUserAdapter.setHideUser(mHideUser);
        mSelectSearchUserAdapter.setSingleSelection(mSingleSelection);
        mSearchListView = (ListView) findViewById(R.id.activity_select_contact_searchlist);
        mSearchListView.setAdapter(mSelectSearchUserAdapter);

        mContactAllView = new ContactPermissionLetterView(this, mSelectContactLetterAdapter); // 全部
        // Share parameters reach only the letter view, and only when an action was given.
        if (!TextUtils.isEmpty(action)) {
            mContactAllView.setShareParams(intent);
        }
        mContactAllView.setAnnotation(isAnnotation); // 添加注释
        mContactGroupView = new ContactPermissionDepartView(this, mSelectContactDepartAdapter);

        initTitleBar();
        initRecyclerView();
        initSearchEdit();
        // For tab 1, checking the right button fires the group listener set in initTitleBar, which
        // calls showGroupContact. The left branch calls showAllContact directly.
        mCurrentTab = CacheManager.getContactDefaultTab();
        if (mCurrentTab == 0) {
            mTitleRadioLeft.setChecked(true);
            showAllContact();
        } else {
            mTitleRadioRight.setChecked(true);
        }
    }

    private void showAllContact() {
        // The progress indicator is hidden on both success and failure. The frame holds one view
        // at a time.
        mProgressDialog.show();
        mContainerBox.removeAllViews();
        mContainerBox.addView(mContactAllView);
        mContactAllView.bindView(new ContactPermissionDepartView.Callback() {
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

    private void showGroupContact() {
        mProgressDialog.show();
        mContainerBox.removeAllViews();
        mContainerBox.addView(mContactGroupView);
        mContactGroupView.bindView(new ContactPermissionDepartView.Callback() {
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
     * A pick in the letter view updates the search adapter through updateSelect and the department
     * adapter here. The letter adapter only gets the new list reference, since it made the change
     * itself.
     */
    private SelectContactLetterAdapter.SelectCallback mContactLetterSelectCallback = new SelectContactLetterAdapter.SelectCallback() {
        @Override
        public void onSelectChanged(EaseUser EaseUser) {
            updateSelect(EaseUser);
            mSelectContactDepartAdapter.updateSelectedData(mSelectedUser);
            mSelectContactLetterAdapter.setSelectedUser(mSelectedUser);
        }
    };

    /**
     * Mirror of the letter callback: the letter adapter is refreshed, and the department adapter
     * only gets the new list.
     */
    private SelectContactLetterAdapter.SelectCallback mContactDepartSelectCallback = new SelectContactLetterAdapter.SelectCallback() {
        @Override
        public void onSelectChanged(EaseUser EaseUser) {
            updateSelect(EaseUser);
            mSelectContactLetterAdapter.updateSelectedData(mSelectedUser);
            mSelectContactDepartAdapter.setSelectedUser(mSelectedUser);
        }
    };

    /**
     * The search list made the change, so both the letter and department adapters are refreshed.
     */
    private SelectContactLetterAdapter.SelectCallback mContactSearchSelectCallback = new SelectContactLetterAdapter.SelectCallback() {
        @Override
        public void onSelectChanged(EaseUser EaseUser) {
            updateSelect(EaseUser);
            mSelectContactLetterAdapter.updateSelectedData(mSelectedUser);
            mSelectContactDepartAdapter.updateSelectedData(mSelectedUser);
        }
    };

    private void updateSelect(EaseUser EaseUser) {
        // The result is assigned back, because joinUserToSelected returns a new list when the
        // current one is null.
        mSelectedUser = joinUserToSelected(EaseUser, mSelectedUser, mSelectedAdapter);
        mSelectSearchUserAdapter.setSelectedUser(mSelectedUser);
        computeRecyclerViewWidth();

        // Only after an addition, and only with more than one chip, does the strip scroll toward
        // its end by passing the item count.
        if (EaseUser.isSelected() && mSelectedAdapter.getItemCount() > 1) {
            mRecyclerView.smoothScrollToPosition(mSelectedAdapter.getItemCount());
        }
    }

    private int mRecyclerViewMaxWidth;


    /**
     * The strip grows 41 dp per chosen user, capped at the screen width less 100 dp. For example,
     * at density 3 on a 1080 px screen the cap is 780 px. Five users give 615 px; seven give 861
     * px, which is capped to 780.
     */
    private void computeRecyclerViewWidth() {
        if (mSelectedUser == null || mSelectedUser.isEmpty()) {
            mRecyclerView.getLayoutParams().width = 0;
            mRecyclerView.requestLayout();
        } else {
            // The cap is computed once and cached; 0 means it has not been computed yet.
            if (mRecyclerViewMaxWidth == 0) {
                mRecyclerViewMaxWidth =
                        (int) (AppInfo.SCREEN_WIDTH - AppInfo.SCREEN_DENSITY * 100);
            }
            int recyclerViewWidth = (int) (mSelectedUser.size() * 41 * AppInfo.SCREEN_DENSITY);
            // 宽度不超过最大宽度
            int width = (mRecyclerViewMaxWidth < recyclerViewWidth) ? mRecyclerViewMaxWidth : recyclerViewWidth;
            mRecyclerView.getLayoutParams().width = width;
            mRecyclerView.requestLayout();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing runs before super.onDestroy.
        clearContactSelected(); // 清除选中数据
        super.onDestroy();
    }

    private void clearContactSelected() {
        // The selected flag lives on the user objects that ContactManager returns. Resetting it on
        // every user in every letter group keeps a later picker from starting with them marked.
        ArrayList<ContactByLetter> contactByLetters = ContactManager.getInstance().getAllContactByLetter();
        if (contactByLetters == null || contactByLetters.isEmpty()) {
            return;
        }
        for (ContactByLetter contactByLetter : contactByLetters) {
            int size = contactByLetter.users.size();
            for (int i = 0; i < size; i++) {
                EaseUser user = contactByLetter.users.get(i);
                user.setSelected(false);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request SELECT_USER replaces the whole selection with the returned list. A RESULT_OK result
        // then completes at once with that list.
        if (requestCode == RequestCode.SELECT_USER && data != null) {
            // The returned list replaces the selection outright. If it is null, the selection
            // becomes null and the views are left as they were.
            mSelectedUser = data.getParcelableArrayListExtra("user_list");
            if (mSelectedUser != null) {
                mSelectedAdapter.updateData(mSelectedUser);
                mSelectContactLetterAdapter.updateSelectedData(mSelectedUser);
                mSelectContactDepartAdapter.updateSelectedData(mSelectedUser);
                mSelectSearchUserAdapter.setSelectedUser(mSelectedUser);
                computeRecyclerViewWidth();
            }
            // Completion runs even when the returned list was null; selectComplete then returns an
            // empty list.
            if (resultCode == RESULT_OK) {
                selectComplete();
            }
        }
        // A successful group pick is passed straight back to this screen's caller.
        if (resultCode == RESULT_OK && requestCode == START_SELECT_GROUP) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void selectComplete() {
        // With no action, the list goes back as "user_list" with RESULT_OK; a null selection is
        // sent as an empty list.
        if (TextUtils.isEmpty(action)) {
            if (mSelectedUser == null) {
                mSelectedUser = new ArrayList<>();
            }
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("user_list", mSelectedUser);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            //走进个人分享
            if (Intent.ACTION_SEND.equals(action)) {
                showNormalDialog(); // 对话框提示
            }
        }
    }


    /**
     * State for the share flow, filled in by showNormalDialog and the link preview callback.
     */
    private String url;
    private String sharedText, sharedImage, sharedVideo;
    private TextCrawler mTextCrawler;
    private String urlTitle, urlContent, urlImage;
    String tempContent = "";

    private LinkPreviewCallback mLinkPreviewCallback = new LinkPreviewCallback() {
        @Override
        public void onPre() {
        }

        // Takes the page title and description. A description longer than 60 characters is cut to
        // its first 55; for example, an 80-character one becomes 55. One of 60 or fewer is kept
        // whole. The image is the first one found, or "" when there is none.
        @Override
        public void onPos(SourceContent sourceContent, boolean b) {
            urlTitle = sourceContent.getTitle();
            urlContent = sourceContent.getDescription();
            if (urlContent != null) {
                if (urlContent.length() > 60) {
                    tempContent = urlContent.substring(0, 55);
                } else {
                    tempContent = urlContent;
                }
            }
            if (sourceContent.getImages().size() > 0) {
                urlImage = sourceContent.getImages().get(0);
            } else {
                urlImage = "";
            }

            chatMessage();
        }
    };


    private void showNormalDialog() {
        // The share goes to the first selected user. The branches below are tried in order on the
        // intent's MIME type: text, then image, then video. A type matching none of them does
        // nothing.
        EaseUser = mSelectedUser.get(0);
        if (sharedType.contains("text")) {
            sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (!TextUtils.isEmpty(sharedText)) {
                //验证是否是链接并截取链接
                String rul = "(https?)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
                Pattern p = Pattern.compile(rul);
                Matcher m = p.matcher(sharedText);
                ArrayList<String> matchers = new ArrayList<>();
                while (m.find()) {
                    matchers.add(m.group(0));
                }
                if (matchers.isEmpty()) {
                    ToastCompat.makeText(this, getString(R.string.url_share_invalid), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the first URL in the text is used, even when several match.
                url = matchers.get(0);
                mTextCrawler = new TextCrawler();

                // Two specific hosts are rewritten to another host before the preview request is
                // made.
                if (url.contains("m.toutiao.com")) {
                    url = url.replace("m.toutiao.com", "www.toutiao.com");
                }
                if (url.contains("m.toutiaoimg.cn")) {
                    url = url.replace("m.toutiaoimg.cn", "www.toutiao.com");
                }
                mTextCrawler.makePreview(mLinkPreviewCallback, url);
                // The dialog is shown right after the preview is requested.
                showDialog();
            } else {
                ToastCompat.makeText(this, getString(R.string.url_share_invalid), Toast.LENGTH_SHORT).show();
            }
        } else if (sharedType.contains("image")) {
            Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // The content URI from EXTRA_STREAM is turned into a file path through Tools.
            sharedImage = Tools.getRealPathFromURI(this, imageUri);
            chatMessage();
            showDialog();
        } else if (sharedType.contains("video")) {
            Uri videoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // Asks for the file path and duration in one query. A column that is missing leaves
            // the path null or the duration unchanged.
            String[] filePathColumn = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
            Cursor cursor = getContentResolver().query(videoUri, filePathColumn, null, null, null);
            String videoPath = null;
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                if (dataIndex >= 0) {
                    videoPath = cursor.getString(dataIndex);
                }
                if (durationIndex >= 0) {
                    duration = cursor.getInt(durationIndex);
                }
            }
            // The cursor is closed whether or not a row was found.
            if (cursor != null) {
                cursor.close();
            }
            sharedVideo = videoPath;
            chatMessage();
            showDialog();
        }
    }

    private void chatMessage() {
    }

    private void showDialog() {
        // The dialog cannot be cancelled. "back" dismisses it and closes this screen; "stay" only
        // dismisses it.
        ShareDialog dialog = new ShareDialog(this);
        dialog.setCancleable(false);
        dialog.setTitle("已发送");
        dialog.setmOnClickListener(new ShareDialog.OnClickListener() {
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
        dialog.show();
    }

    /**
     * Adds or removes the user based on user.isSelected(), matching entries by userid. A removal
     * drops only the first match. An addition skips a user already present, though the strip is
     * still refreshed. A null list is replaced by a new one, so callers must use the returned
     * list. A null user returns the list unchanged.
     */
    public static ArrayList<EaseUser> joinUserToSelected(EaseUser user, ArrayList<EaseUser> userList, UserImageAdapter userImageAdapter) {
        if (userList == null) {
            userList = new ArrayList<>();
        }
        if (user == null) {
            return userList;
        }
        if (!user.isSelected()) {
            for (int i = 0; i < userList.size(); i++) {
                EaseUser easeUser = userList.get(i);
                if (easeUser.getUserid().equals(user.getUserid())) {
                    userList.remove(i);
                    userImageAdapter.updateData(userList);
                    break;
                }
            }
        } else {
            boolean isExist = false;
            for (int i = 0; i < userList.size(); i++) {
                EaseUser easeUser = userList.get(i);
                if (easeUser.getUserid().equals(user.getUserid())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                userList.add(user);
                userImageAdapter.addItem(userList);
            } else {
                userImageAdapter.updateData(userList);
            }
        }
        return userList;
    }


}
