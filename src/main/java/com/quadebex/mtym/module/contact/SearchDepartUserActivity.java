/*
 * Searches users inside one department and opens the detail screen for a tapped result. The
 * department id and a list of user ids arrive as intent extras. Each id is resolved through
 * UserDao into users. Every edit to the search box either clears the list or sends one remote
 * search, and the result is shown in a SlideListView through SearchContactAdapter.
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
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.SlideListView;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.ContactUserResponse;
import com.quadebex.mtym.module.chat.db.UserDao;
import com.quadebex.mtym.module.contact.adapter.SearchContactAdapter;
import com.quadebex.mtym.module.contact.view.ContactItem;

import java.util.ArrayList;

//部门内搜索
public class SearchDepartUserActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

    private SearchContactAdapter mAdapter;
    private EditText mEditText;
    private SlideListView mListView;
    private ArrayList<EaseUser> users;
    private ArrayList<String> ids;

    @Override
    protected int getContentView() {
        return R.layout.activity_search_contact;
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loop at the end of initView iterates this list, so the starting intent has to carry
        // the "search_user" extra.
        ids = getIntent().getStringArrayListExtra("search_user");
        initView();
    }

    private void initView(){
        findViewById(R.id.activity_search_contact_cancle).setOnClickListener(this);
        findViewById(R.id.activity_search_contact_clear).setOnClickListener(this);

        // A single empty list, captured by the watcher, is reused whenever the box is cleared, so
        // clearing never allocates a new list.
        ArrayList<EaseUser> temp = new ArrayList<>();
        mEditText = (EditText) findViewById(R.id.activity_search_contact_et);
        mEditText.requestFocus();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text sends no request. It hides the clear button and empties the results
                // at once.
                if (TextUtils.isEmpty(s)) {
                    findViewById(R.id.activity_search_contact_clear).setVisibility(View.GONE);
                    temp.clear();
                    mAdapter.updateData(temp);
                } else {
                    findViewById(R.id.activity_search_contact_clear).setVisibility(View.VISIBLE);
                   // Each non-empty change sends one request scoped to the "departId" extra. A
                   // response replaces the list only if its query is still the current text.
                   String deptId = getIntent().getStringExtra("departId");
                   final String query = s.toString();
                   NetApi.user.searchUserByDeptid(deptId, query, new NoHttpCallback<ContactUserResponse>() {
                       @Override
                       public void run(ContactUserResponse response) {
                           // For example, if the user types "ab" and then "abc", and the reply for
                           // "ab" arrives last, it is dropped because "ab" no longer equals the
                           // box text.
                           if (!query.equals(mEditText.getText().toString())) {
                               return;
                           }
                           mAdapter.updateData((ArrayList<EaseUser>) response.getData());
                       }

                       @Override
                       public void onFailed(ContactUserResponse response) {
                           // The same check applies to failures, so an error from an outdated
                           // query neither wipes newer results nor shows a toast.
                           if (query.equals(mEditText.getText().toString())) {
                               mAdapter.updateData(new ArrayList<EaseUser>());
                               MSToast.show(getString(R.string.network_error));
                           }
                       }
                   });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The watcher calls mAdapter only when the text changes, so the adapter must be assigned
        // here, inside onCreate, before the user can type.
        mListView = (SlideListView) findViewById(R.id.activity_search_contact_list);
        mAdapter = new SearchContactAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
         users = new ArrayList<>();
        // Each id is looked up synchronously on this thread, and users keeps the same order as the
        // "search_user" extra.
        for (String id : ids) {
            EaseUser user = UserDao.getUserByUid(id);
            users.add(user);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_search_contact_cancle:
                finish();
                break;
            case R.id.activity_search_contact_clear:
                // Setting empty text fires onTextChanged's empty branch, which hides this button
                // and clears the results.
                mEditText.setText("");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof ContactItem) {
            ContactItem item = (ContactItem) view;
            // When a row's slide view is scrolled open (scrollX not 0), a tap only dismisses the
            // swipe and does not open the detail screen.
            if (item.mSlideView != null && item.mSlideView.getScrollX() != 0) {
                return;
            }
        }
        Object item = mAdapter.getItem(position);
        // Only EaseUser items open UserDetailActivity, passed as a Serializable under "ease_user".
        if (item != null && item instanceof EaseUser) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ease_user", (EaseUser) item);
            ActivitysManager.start(this, UserDetailActivity.class, bundle);
        }
    }


    @Override
    public void finish() {
        super.finish();
        // No enter animation (0) is used; the closing screen fades out.
        overridePendingTransition(0,R.anim.fade_out);
    }

}
