/*
 * Fills a department list from the HR department search run with the signed-in user's job number,
 * caching the result for later bindView calls. It follows the same cache-or-fetch flow and
 * mIsLoading guard as the company department view. Callback reports success or failure.
 * App.EASEUSER must be set before a load begins.
 */
package com.quadebex.mtym.module.contact.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.widget.SlideListView;
import com.quadebex.mtym.model.bean.Department;
import com.quadebex.mtym.module.contact.adapter.ContactDepartAdapter;
import com.quadebex.mtym.module.notice.bean.response.DepartResponse;

import java.util.ArrayList;

public class ContactPermissionDepartView extends RelativeLayout {

    private Activity mContext;
    private SlideListView mListView;
    private ContactDepartAdapter mAdapter;

    private ArrayList<Department> mDepartmentData;
    private boolean mIsLoading = false;

    public ContactPermissionDepartView(Activity context, ContactDepartAdapter adapter) {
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

    public void bindView(Callback callback) {
        // A non-empty cache is replayed synchronously, with onSuccess called right away.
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

    public void loadDataFromNetwork(Callback callback) {
        // While a request is in flight, later calls return at once and their callbacks are never
        // invoked.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        NetApi.attendanceHr.searchHrDepts(App.EASEUSER.getJobnumber(), new NoHttpCallback<DepartResponse>() {
            @Override
            public void run(DepartResponse response) {
                mIsLoading = false;

                // A new list replaces the cache on every successful response, and success is
                // reported even when the list is empty. An empty cache makes the next bindView
                // fetch again. response.data must be non-null here, because addAll on null throws.
                mDepartmentData = new ArrayList<>();
                mDepartmentData.addAll(response.data);
                mAdapter.updateData(mDepartmentData);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(DepartResponse response) {
                // The flag is cleared on failure so a later bindView can retry.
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
