/*
 * Lets the user search the phone's own address book. The full contact list is read once off the UI
 * thread and kept in mContactAllData. Each text change runs SearchTools.searchUser over that list
 * and gives the result to the adapter, along with the typed key. Tapping a result opens
 * LocalContactDetailActivity, unless the row's slide menu is open. The UI-thread callback in
 * initData uses mAdapter, so initView must have created it first.
 */
package com.quadebex.mtym.module.main.contact;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportActivity;
import com.quadebex.mtym.common.tools.SearchTools;
import com.quadebex.mtym.common.widget.SlideListView;
import com.quadebex.mtym.module.contact.view.ContactItem;
import com.quadebex.mtym.module.main.contact.adapter.SearchLocalContactAdapter;
import com.quadebex.mtym.module.main.contact.bean.ContactUser;
import com.quadebex.mtym.module.main.contact.utils.ContactUtils;

import java.util.ArrayList;
import java.util.List;

//在本地通讯录查找联系人
public class LocalContactSearchActivity extends BxySupportActivity {

    @BindView(R.id.activity_search_contact_et)
    EditText mEditText;
    @BindView(R.id.activity_search_contact_list)
    SlideListView mListView;

    /**
     * Full, unfiltered contact list. It is assigned only on the UI thread once loading finishes,
     * and is null before then.
     */
    private List<ContactUser> mContactAllData;
    private SearchLocalContactAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_local_contact_search;
    }

    @Override
    protected void initView() {
        // Focuses the search field as soon as the screen opens.
        mEditText.requestFocus();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field holds text.
                if (TextUtils.isEmpty(s))
                    findViewById(R.id.activity_search_contact_clear).setVisibility(View.GONE);
                else
                    findViewById(R.id.activity_search_contact_clear).setVisibility(View.VISIBLE);
                // The key is set before updateData, so rows bound during the update already see
                // the current key.
                mAdapter.setSearchKey(s.toString());
                mAdapter.updateData(SearchTools.searchUser(mContactAllData, s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Looks up the same list view that the ButterKnife binding already put in this field.
        mListView = (SlideListView) findViewById(R.id.activity_search_contact_list);
        mAdapter = new SearchLocalContactAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // A scrollX other than zero means the row's slide view is pushed aside. The tap then
            // does nothing, so it cannot open the detail screen by accident.
            if (view instanceof ContactItem && ((ContactItem) view).mSlideView != null) {
                ContactItem contactItem = (ContactItem) view;
                if (contactItem.mSlideView.getScrollX() != 0) {
                    return;
                }
            }
            // Only ContactUser items open the detail page; any other or null item from the adapter
            // is ignored.
            Object object = mAdapter.getItem(position);
            if (object != null && object instanceof ContactUser) {
                LocalContactDetailActivity.startActivity(getActivity(), (ContactUser) object);
            }
        });
    }

    @Override
    protected void initData() {
        // Contacts are read on a separate thread so the UI thread is not blocked, then handed to
        // the UI thread, where searches read them. A null result becomes an empty list so searches
        // always get a list to filter. Text typed while they loaded is searched again.
        new Thread() {
            @Override
            public void run() {
                List<ContactUser> contacts = ContactUtils.getContactList(getActivity());
                runOnUiThread(() -> {
                    mContactAllData = contacts != null ? contacts : new ArrayList<>();
                    mAdapter.updateData(SearchTools.searchUser(mContactAllData, mEditText.getText().toString()));
                });
            }
        }.start();
    }

    @OnClick(R.id.activity_search_contact_cancle)
    public void cancleClick(View view) {
        finish();
    }

    @OnClick(R.id.activity_search_contact_clear)
    public void clearClick(View view) {
        // Clearing the text goes through the TextWatcher, which hides the clear button and
        // searches again with an empty key.
        mEditText.setText("");
    }

    @Override
    public void finish() {
        super.finish();
        // Plays fade_out on this screen as it closes, with no enter animation for the screen
        // underneath.
        overridePendingTransition(0, R.anim.fade_out);
    }

    /**
     * Returns this Activity so the lambdas and the anonymous Thread can pass a Context without
     * qualifying this.
     */
    private Activity getActivity() {
        return this;
    }
}
