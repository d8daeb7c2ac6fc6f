/*
 * Searches all locally stored contacts by the text typed in the edit box. initView wires the
 * buttons, text watcher and list and starts the contact data empty. initData then loads the
 * contacts grouped by letter on a background thread and installs them on the UI thread. Each text
 * change flattens every group's users into one list and passes it with the text to
 * SearchTools.searchUser, and the adapter shows the result. Tapping a user opens its details.
 */
package com.quadebex.mtym.module.contact;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.tools.SearchTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.SlideListView;
import com.quadebex.mtym.model.bean.ContactByLetter;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.chat.db.UserDao;
import com.quadebex.mtym.module.contact.adapter.SearchContactAdapter;
import com.quadebex.mtym.module.contact.view.ContactItem;

import java.util.ArrayList;

//搜索通讯录联系人
public class SearchContactActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private SearchContactAdapter mAdapter;
    private EditText mEditText;
    /**
     * Written on the UI thread, first as an empty list and then as the loaded data, and read by
     * the text watcher, which also runs on the UI thread.
     */
    private ArrayList<ContactByLetter> mContactAllData;
    private ProgressDialog mProgressDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_search_contact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData uses the progress dialog and edit text it
        // looks up.
        initView();
        initData();
    }

    private void initData() {
        mProgressDialog.setMessage(getString(R.string.loading));
        // The database query runs off the UI thread, and its result is handed back through
        // runOnUiThread.
        new Thread(() -> {
            ArrayList<ContactByLetter> data = UserDao.getAllContactByLetter();
            SearchContactActivity.this.runOnUiThread(() -> {
                mContactAllData = data;
                mProgressDialog.hide();
                // Runs the search again for any text typed while loading.
                int selection = mEditText.getSelectionEnd();
                // Writing the text back fires onTextChanged, but setText also moves the cursor.
                // The old selection end is therefore restored and clamped to 0..length, so -1
                // becomes 0 and 3 stays 3 in a five-character text.
                mEditText.setText(mEditText.getText());
                mEditText.setSelection(Math.max(0, Math.min(selection, mEditText.length())));
            });
        }).start();
    }

    private void initView() {
        findViewById(R.id.activity_search_contact_cancle).setOnClickListener(this);
        findViewById(R.id.activity_search_contact_clear).setOnClickListener(this);
        mProgressDialog = (ProgressDialog) findViewById(R.id.progress_dialog);
        mEditText = (EditText) findViewById(R.id.activity_search_contact_et);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the box has text.
                if (TextUtils.isEmpty(s)) {
                    findViewById(R.id.activity_search_contact_clear).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.activity_search_contact_clear).setVisibility(View.VISIBLE);
                }
                //根据字母，生产出用户列表数组，并存储用户通讯录中所有联系人数据
                ArrayList<EaseUser> easeUserList = new ArrayList<>();

                // Flattens the groups in order: letter groups [u1, u2] and [u3] become [u1, u2,
                // u3]. The list is rebuilt on every keystroke, and the null check makes it empty
                // when no data is present.
                for (int i = 0; mContactAllData != null && i < mContactAllData.size(); i++) {
                    ContactByLetter contactByLetter = new ContactByLetter();
                    contactByLetter.users = new ArrayList<>();
                    contactByLetter.users.addAll(mContactAllData.get(i).users);
                    //生产出用户列表
                    for (int j = 0; j < contactByLetter.users.size(); j++) {
                        easeUserList.add(contactByLetter.users.get(j));
                    }
                }

                //根据搜索关键字执行搜索算法
                ArrayList<EaseUser> searchList = SearchTools.searchUser(easeUserList, s.toString(), null);

                mAdapter.updateData(searchList);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditText.requestFocus();
        SlideListView mListView = (SlideListView) findViewById(R.id.activity_search_contact_list);
        mAdapter = new SearchContactAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Starts empty, so text typed before the load finishes matches nobody until the load
        // runs the search again.
        mContactAllData = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_search_contact_cancle:
                finish();
                break;
            case R.id.activity_search_contact_clear:
                // Clearing fires the text watcher, which hides this button and searches again.
                mEditText.setText("");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on a row whose slide menu is open is ignored, so it does not also open the details
        // screen.
        if (view instanceof ContactItem) {
            ContactItem contactView = (ContactItem) view;
            if (contactView.mSlideView != null && contactView.mSlideView.getScrollX() != 0) {
                return;
            }
        }
        Object object = mAdapter.getItem(position);
        if (object == null) {
            return;
        }
        if (object instanceof EaseUser) {
            Bundle bundle = new Bundle();
            // The user is passed as a Serializable extra under "ease_user".
            bundle.putSerializable("ease_user", (EaseUser) object);
            ActivitysManager.start(this, UserDetailActivity.class, bundle);
        }
    }

    @Override
    public void finish() {
        // Overriding finish makes every exit, whether cancel or back, use the fade-out animation.
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }
}
