/*
 * Shows the company's departments in a slide list by filling the adapter it is given, using a
 * cached list when one exists and otherwise fetching it over the network. The constructor inflates
 * the layout and attaches the adapter, so the adapter must be ready before the view is built.
 * bindView is the usual entry point: it replays the cache or falls through to loadDataFromNetwork.
 * mIsLoading blocks a second request while one is running, and the caller's Callback learns
 * whether the list was filled.
 */
package com.quadebex.mtym.module.contact.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.widget.SlideListView;
import com.quadebex.mtym.model.bean.Department;
import com.quadebex.mtym.model.response.DepartmentListResponse;
import com.quadebex.mtym.module.contact.adapter.ContactDepartAdapter;

import java.util.ArrayList;

public class ContactDepartView extends RelativeLayout {

    private Activity mContext;
    private SlideListView mListView;
    private ContactDepartAdapter mAdapter;

    /**
     * Stays null until the first non-empty response arrives; after that, bindView reuses it
     * without a request.
     */
    private ArrayList<Department> mDepartmentData;
    /**
     * Set just before the request starts and cleared in both response handlers, so a call made
     * during that time is ignored.
     */
    private boolean mIsLoading = false;

    public ContactDepartView(Activity context, ContactDepartAdapter adapter) {
        super(context);
        mContext = context;
        mAdapter = adapter;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_contact_by_group, this);
        mListView = (SlideListView) findViewById(R.id.slide_list_view);
        mListView.setAdapter(mAdapter);
    }

    public SlideListView getListView() {
        return mListView;
    }

    /**
     * After one successful fetch, a second bindView calls mAdapter.updateData and
     * callback.onSuccess straight away, with no network round trip.
     */
    public void bindView(Callback callback) {
        if (mDepartmentData != null && !mDepartmentData.isEmpty()) {
            mAdapter.updateData(mDepartmentData);
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            loadDataFromNetwork(callback);
        }
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * If a request is already in flight this returns at once, and the callback passed to this call
     * is never invoked; only the first caller's callback gets notified.
     */
    public void loadDataFromNetwork(Callback callback) {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        NetApi.dept.getCompanyDepts(new NoHttpCallback<DepartmentListResponse>() {
            @Override
            public void run(DepartmentListResponse response) {
                mIsLoading = false;
                // A null or empty list counts as failure and leaves the cache unchanged, so the
                // next bindView will fetch again.
                if (response.data != null && !response.data.isEmpty()) {
                    mDepartmentData = response.data;
                    mAdapter.updateData(mDepartmentData);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                     if (callback != null) {
                         callback.onFailed();
                     }
                }
            }

            @Override
            public void onFailed(DepartmentListResponse response) {
                // The flag is cleared on failure too; otherwise every later load would be blocked.
                mIsLoading = false;
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    public interface Callback {
        void onSuccess();

        void onFailed();
    }

}
