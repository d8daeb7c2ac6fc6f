/*
 * An alphabetical contact list with a letter side bar and an optional header row that opens the
 * group directory. Contacts come from the ContactManager singleton's cached by-letter list.
 * bindView uses that list or, when it is empty, starts ContactManager.loadContact, and updateData
 * refills the adapter once data exists. Tapping a contact opens its detail screen unless its swipe
 * menu is open. Touching the side bar shows the letter in a floating box and closes any open swipe
 * menu.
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

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.ContactManager;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.SideBar;
import com.quadebex.mtym.common.widget.SlideListView;
import com.quadebex.mtym.model.bean.ContactByLetter;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.contact.SearchGroupActivity;
import com.quadebex.mtym.module.contact.UserDetailActivity;
import com.quadebex.mtym.module.contact.adapter.ContactLetterAdapter;

import java.util.ArrayList;

public class ContactLetterView extends RelativeLayout implements AdapterView.OnItemClickListener {

    private Activity mContext;
    private SlideListView mListView;
    private TextView mLetterBox;
    private ContactLetterAdapter mAdapter;
    private SideBar mSideBar;

    /**
     * Inflated once and kept so setShowGroup can add or remove the same instance.
     */
    private View mHeaderView;

    private String action;

    private EaseUser entity;

    /**
     * Stored by setAnnotation; nothing in this class reads it.
     */
    private boolean isAnnotation = false;

    private String sharedText;
    private String sharedType = "";

    /**
     * Defaults to true, so initView adds the header; initView runs in the constructor, so only
     * setShowGroup can change this afterwards.
     */
    private boolean isShowGroup = true;


    public ContactLetterView(Activity context, ContactLetterAdapter adapter) {
        super(context);
        mContext = context;
        mAdapter = adapter;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_contact_by_letter, this);
        mListView = (SlideListView) findViewById(R.id.view_contact_by_letter_listview);
        mLetterBox = (TextView) findViewById(R.id.view_contact_by_letter_text_dialog);

        // Inflated with no parent because the list supplies the header's layout params when it is
        // added.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.view_contact_by_letter_head_view, null);
        mHeaderView.setOnClickListener(v -> {
            //团体通讯录点击
            Intent intent = new Intent(mContext, SearchGroupActivity.class);
            mContext.startActivity(intent);

        });

        // The header is added before setAdapter, the order older ListView versions require for
        // headers.
        if (isShowGroup) {
            mListView.addHeaderView(mHeaderView);
        }
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        mSideBar = (SideBar) findViewById(R.id.view_contact_by_letter_side_bar);
        // The side bar is given the list it works with, and the listener below drives the floating
        // letter box.
        mSideBar.setListView(mListView);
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
     * Returns true when the cached list filled the adapter. Returns false after starting a load,
     * leaving the list as it was until updateData is called with data present.
     */
    public boolean bindView() {
        mListView.closeSlideMenu(false);
        ArrayList<ContactByLetter> dataSet = ContactManager.getInstance().getAllContactByLetter();
        if (dataSet == null || dataSet.isEmpty()) {
            ContactManager.getInstance().loadContact();
            return false;
        } else {
            mAdapter.updateData(dataSet);
            return true;
        }
    }


    /**
     * Unlike bindView, this never starts a load or closes a swipe menu; with no data, the adapter
     * keeps its current contents.
     */
    public void updateData() {
        ArrayList<ContactByLetter> dataSet = ContactManager.getInstance().getAllContactByLetter();
        if (dataSet == null || dataSet.isEmpty()) {
            return;
        } else {
            mAdapter.updateData(dataSet);
            return;
        }
    }

    public void loadDataFromNetwork() {
        mListView.closeSlideMenu(false);
        ContactManager.getInstance().loadContact();
    }

    public void closeLastSlideMenu(boolean isViewDestroy) {
        mListView.closeSlideMenu(isViewDestroy);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof ContactItem) {
            ContactItem container = (ContactItem) view;
            if (container.mSlideView != null && container.mSlideView.getScrollX() != 0) {
                return;
            }
        }

        // While the header is shown it sits at position 0, so that position is only logged; its
        // own click listener opens the group screen. With the header hidden, position 0 is a
        // normal contact.
        if (position == 0 && isShowGroup) {
            MSLog.i("Contact", ">>>position==0被点击");
        } else {
            if (view instanceof ContactItem) {
                // The row's tag holds its EaseUser, which the adapter sets; with no tag, nothing
                // opens.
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

    public boolean isShowGroup() {
        return isShowGroup;
    }

    /**
     * Does nothing when the value is unchanged. The header-count checks stop the same header from
     * being added twice or removed when it is absent.
     */
    public void setShowGroup(boolean showGroup) {
        if (isShowGroup == showGroup) {
            return;
        }
        isShowGroup = showGroup;
        if (isShowGroup) {
            if (mListView.getHeaderViewsCount() == 0) {
                mListView.addHeaderView(mHeaderView);
            }
        } else {
            if (mListView.getHeaderViewsCount() > 0) {
                mListView.removeHeaderView(mHeaderView);
            }
        }
    }

    Intent shareIntent;

    /**
     * shareIntent must be non-null; its action and MIME type are copied into fields.
     */
    public void setShareParams(Intent shareIntent) {
        this.shareIntent = shareIntent;
        action = shareIntent.getAction();
        sharedType = shareIntent.getType();
    }
}
