/*
 * An alphabetical contact list limited to the people the signed-in user can see, fetched by job
 * number each time it is bound; nothing is cached here. There is no header row, and the callback
 * type is borrowed from ContactPermissionDepartView. The side bar shows the touched letter in a
 * floating box and closes any open swipe menu. Tapping a contact opens its detail screen.
 */
package com.quadebex.mtym.module.contact.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.SideBar;
import com.quadebex.mtym.common.widget.SlideListView;
import com.quadebex.mtym.model.bean.ContactByLetter;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.ContactAllResponse;
import com.quadebex.mtym.module.contact.UserDetailActivity;
import com.quadebex.mtym.module.contact.adapter.ContactLetterAdapter;

import java.util.ArrayList;

public class ContactPermissionLetterView extends RelativeLayout implements AdapterView.OnItemClickListener {

    private Activity mContext;
    private SlideListView mListView;
    private TextView mLetterBox;
    private ContactLetterAdapter mAdapter;
    private SideBar mSideBar;

    private String action;

    private EaseUser entity;

    private boolean isAnnotation = false;

    private String sharedText;
    private String sharedType = "";


    public ContactPermissionLetterView(Activity context, ContactLetterAdapter adapter) {
        super(context);
        mContext = context;
        mAdapter = adapter;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_contact_by_letter, this);
        mListView = (SlideListView) findViewById(R.id.view_contact_by_letter_listview);
        mLetterBox = (TextView) findViewById(R.id.view_contact_by_letter_text_dialog);


        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        mSideBar = (SideBar) findViewById(R.id.view_contact_by_letter_side_bar);
        mSideBar.setListView(mListView, false);
        mSideBar.setOnLetterTouchListener(new SideBar.OnLetterTouchListener() {
            @Override
            public void onLetterTouch(char letter, int y) {
                // 设置字母悬浮框内容
                mListView.closeSlideMenu(false);
                mLetterBox.setVisibility(View.VISIBLE);
                mLetterBox.setText(String.valueOf(letter));
            }

            @Override
            public void onActionUp() {
                // 隐藏字母悬浮框
                mLetterBox.setVisibility(View.GONE);
            }
        });
    }

    public SlideListView getListView() {
        return mListView;
    }

    /**
     * Closes any open swipe menu, then starts a new request on every call. There is no loading
     * flag, so overlapping calls can each update the adapter. The callback must be non-null
     * because both handlers call it without a check.
     */
    public void bindView(ContactPermissionDepartView.Callback callback) {
        mListView.closeSlideMenu(false);

        NetApi.user.getDeptPersons(App.EASEUSER.getJobnumber(), new NoHttpCallback<ContactAllResponse>() {
            @Override
            public void run(ContactAllResponse response) {
                ArrayList<ContactByLetter> dataSet = response.data;
                // A null or empty list returns without calling either callback method, so the
                // caller hears nothing in that case.
                if (dataSet == null || dataSet.isEmpty()) {
                    return;
                }else {
                    mAdapter.updateData(dataSet);
                    callback.onSuccess();
                }
            }
            @Override
            public void onFailed(ContactAllResponse response) {
                callback.onFailed();
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof ContactItem) {
            ContactItem container = (ContactItem) view;
            // A row whose swipe menu is open ignores the tap.
            if (container.mSlideView != null && container.mSlideView.getScrollX() != 0) {
                return;
            }
        }

        // Position 0 is only logged. This view adds no header, so the first contact in the list
        // never opens a detail screen.
        if (position == 0 ) {
            MSLog.i("Contact", ">>>position==0被点击");
        } else {
            if (view instanceof ContactItem) {
                // The adapter stores each row's EaseUser in its tag; a missing tag stops the
                // navigation.
                entity = (EaseUser) view.getTag();
                if (entity == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("ease_user", entity);
                ActivitysManager.start(mContext, UserDetailActivity.class, bundle);
            }
        }
    }

    public void setAnnotation(boolean isAnnotation) {
        this.isAnnotation = isAnnotation;
    }


    Intent shareIntent;

    /**
     * shareIntent must be non-null; its action and type are copied into fields that this class
     * does not read anywhere else.
     */
    public void setShareParams(Intent shareIntent) {
        this.shareIntent = shareIntent;
        action = shareIntent.getAction();
        sharedType = shareIntent.getType();
    }

}
