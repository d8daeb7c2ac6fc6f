/*
 * Lets the user pick a department level by level and saves a leaf pick as their own department.
 * With no "id" extra, the screen loads the company's top-level departments; with one, it loads
 * that department's sub-departments. Tapping a non-leaf opens another instance of this screen for
 * that department, for result. Tapping a leaf sends the change to the server, updates and caches
 * the in-memory user, and returns RESULT_OK. Each parent level then finishes with RESULT_OK too,
 * so the whole chain closes at once.
 */
package com.quadebex.mtym.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.Department;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.DepartAndUserResponse;
import com.quadebex.mtym.model.response.DepartmentListResponse;
import com.quadebex.mtym.module.setting.adapter.CompanyDeptAdapter;

import java.util.ArrayList;

public class SelectDepartmentActivity extends BaseActivity {

    private TitleBar titlebarUI;
    private ListView mListView;
    private CompanyDeptAdapter companyDeptAdapter;
    /**
     * Rows shown in the list, in adapter order; null until a load returns a non-empty list, so
     * changeState must index into it by list position.
     */
    private ArrayList<Department> mDepartmentData;
    /**
     * One loading view shared by the department load and the upload; each callback hides it before
     * acting on the result.
     */
    private ProgressDialog mProgressDialog;
    @Override
    protected int getContentView() {
        return R.layout.activity_select_department2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initTitleBar() {
        titlebarUI = (TitleBar) findViewById(R.id.activity_bumen_titlebar);
        titlebarUI.setTitle(getString(R.string.select_department));
        titlebarUI.setRightVisibility(View.GONE);
        titlebarUI.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initTitleBar();
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_bumen_progressbar);
        companyDeptAdapter = new CompanyDeptAdapter(this);
        mListView = (ListView) findViewById(R.id.activity_bumen_listview);
        // A tap passes only its list position, which changeState resolves against mDepartmentData.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                changeState(position);
            }
        });
        mListView.setAdapter(companyDeptAdapter);
        // The adapter is attached before the request starts, so updateData can fill the list as
        // soon as the response arrives.
        loadDepartment();
    }

    private void loadDepartment() {
        // Stays null when the screen is opened without extras, which selects the top-level request
        // below.
        String id = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            id = getIntent().getExtras().getString("id");
        }
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        // An absent or empty id means root level, so the company's departments are fetched;
        // otherwise the children of that id are fetched.
        if (TextUtils.isEmpty(id)) {
            NetApi.dept.getCompanyDepts(new NoHttpCallback<DepartmentListResponse>() {
                @Override
                public void run(DepartmentListResponse bean) {
                    if (mProgressDialog != null) {mProgressDialog.hide();}
                    // An empty result shows the server message and leaves any earlier rows in
                    // place rather than clearing the list.
                    if (bean.data != null && !bean.data.isEmpty()) {
                        mDepartmentData = bean.data;
                        companyDeptAdapter.updateData(mDepartmentData);
                    } else {MSToast.show(bean.msg);}
                }

                @Override
                public void onFailed(DepartmentListResponse bean) {
                    if (mProgressDialog != null) {mProgressDialog.hide();}
                    MSToast.show(getString(R.string.network_error));
                }
            });
        } else {
            // Only the subdepts part of this response is used; members that come with it are
            // ignored here.
            NetApi.dept.getSubDeptAndMemberUser(id, "", new NoHttpCallback<DepartAndUserResponse>() {
                @Override
                public void run(DepartAndUserResponse bean) {
                    if (mProgressDialog != null) {mProgressDialog.hide();}
                    if (bean.data != null && bean.data.subdepts != null && !bean.data.subdepts.isEmpty()) {
                        mDepartmentData = bean.data.subdepts;
                        companyDeptAdapter.updateData(mDepartmentData);
                    } else {MSToast.show(bean.msg);}
                }

                @Override
                public void onFailed(DepartAndUserResponse bean) {
                    if (mProgressDialog != null) {mProgressDialog.hide();}
                    MSToast.show(getString(R.string.network_error));
                }
            });
        }
    }

    protected void changeState(int position) {
        // Ignores taps before any data has loaded or at a stale position, e.g. with 3 rows,
        // position 3 fails the check because size 3 <= 3.
        if (mDepartmentData == null || mDepartmentData.isEmpty() || mDepartmentData.size() <= position) {
            return;
        }
        Department model = mDepartmentData.get(position);
        // isleaf 0 drills into the department by opening a fresh copy of this screen with its id;
        // any other value ends the search here.
        if (model.isleaf == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("id", model.id);
            ActivitysManager.start(this, SelectDepartmentActivity.class, bundle, RequestCode.SELECT_DEPARTMENT);
        } else {
            uploadInfo(model);
        }
        //  0:目录   1：最底层
    }

    private void uploadInfo(final Department model) {
        mProgressDialog.setMessage(getString(R.string.uploading));
        mProgressDialog.show();
        // Sends the chosen department's id to the server as the user's "deptid" attribute.
        NetApi.user.updateUserAttr("deptid", model.id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse bean) {
                if (mProgressDialog != null) {mProgressDialog.hide();}
                if (bean == null) {
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                MSToast.show(bean.msg);
                // The server message is shown either way, but the local user changes only on
                // status 0; any other status keeps the screen open for another pick.
                if (bean.status != 0) {
                    return;
                }
                // The in-memory user is updated first so that listeners told by onUserChangeds and
                // the saved cache both see the new department.
                App.EASEUSER.setDeptid(model.id);
                App.EASEUSER.setDeptname(model.name);
                App.onUserChangeds();
                // 保存到本地
                CacheManager.saveUserCache(App.EASEUSER);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(BaseResponse bean) {
                if (mProgressDialog != null) {mProgressDialog.hide();}
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child level that finished with RESULT_OK makes this level do the same, so the result
        // passes up through every open level to the first caller. Backing out of a child returns a
        // different result and leaves this level open.
        switch (requestCode) {
            case RequestCode.SELECT_DEPARTMENT:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
