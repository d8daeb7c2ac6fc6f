/*
 * Lets the user pick which entry of App.USER_LIST the logged-in App.EASEUSER is bound to. initView
 * reads the "input" extra, builds the list, and preselects the row whose company id matches the
 * current user. Tapping a row only moves the adapter's selection, and the enter button calls
 * doSelect to commit it. The title-bar back button and the system back key both run iscut, which
 * finishes or logs out. doLogin can post credentials and open follow-up screens with request code
 * 1023, and onActivityResult closes this screen when one of them returns RESULT_OK.
 */
package com.quadebex.mtym.module.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prilevex.db.Database;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.tools.ContactManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.LoginSwitchResponse;
import com.quadebex.mtym.module.login.adapter.CompanyAdapter;
import com.quadebex.mtym.module.register.ChooseDepartmentActivity;
import com.quadebex.mtym.module.register.RegisterCompanyActivity;

public class SelectCompanyActivity extends BaseActivity implements View.OnClickListener {
    private Button login;
    private TitleBar mTitleBar;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the highlighted row position that onResume, doSelect and the item listener read and
     * write.
     */
    private CompanyAdapter mAdapter;
    private ListView mCompanyListView;

    @Override
    protected int getContentView() {
        return R.layout.activity_select_company;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initTitleBar() {
        mTitleBar = findViewById(R.id.activity_select_company_titlebar);
        mTitleBar.setTitle(getString(R.string.setting_company));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                iscut();
            }
        });
    }

    /**
     * Scans the whole list with no early break, looking for the current user's company id. If the
     * id is found, only this screen closes; if not, App.exitLogin runs. For example, two entries
     * with ids that differ from App.EASEUSER's id lead to logout. It dereferences App.EASEUSER
     * without a null check, so the user must be set when this runs.
     */
    private void iscut() {
        boolean isUP = false;
        for (int i = 0; i < App.USER_LIST.size(); i++) {
            if (App.USER_LIST.get(i).getCompanyid().equals(App.EASEUSER.getCompanyid())) {
                isUP = true;
            }
        }
        if (isUP) {
            finish();
        } else {
            App.exitLogin(this);
        }
    }

    /**
     * Copied from the launching intent; "login" selects the login layout, and any other value
     * selects the title-bar layout.
     */
    String input = "";
    private void initView() {
        input = getIntent().getStringExtra("input");
        // Without the extra the screen closes before any view is set up, so the click handlers
        // that compare input never run with null.
        if (input == null) {
            finish();
            return;
        }
        mProgressDialog = findViewById(R.id.activity_select_company_progress);
        mProgressDialog.setMessage(getString(R.string.doing_login));
        initTitleBar();
        TextView tips=(TextView)findViewById(R.id.tips);
        tips.setText(getString(R.string.select_company));
        ((TextView) findViewById(R.id.activity_select_company_cutlink)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.activity_select_company_Cancellation)).setOnClickListener(this); // 取消
        findViewById(R.id.activity_select_company_cutlink).setOnClickListener(this);// 删除公司
        login = ((Button) findViewById(R.id.activity_select_company_login_btn));
        login.setBackgroundResource(R.drawable.btn_loginbtn_selector);

        login.setText(R.string.come_in);
        login.setOnClickListener(this);
        // With "login", the cancel link shows and the title bar hides; every other value reverses
        // both.
        if (input.equals("login")) {
            ((TextView) findViewById(R.id.activity_select_company_Cancellation)).setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.activity_select_company_Cancellation)).setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
        }

        mCompanyListView = findViewById(R.id.activity_select_company_list);
        mCompanyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // Only the highlight moves here; nothing is saved until the enter button calls
                // doSelect.
                mAdapter.setCurrentSelectedPos(pos);
                mAdapter.notifyDataSetChanged();
            }
        });
        mAdapter = new CompanyAdapter(this);
        mCompanyListView.setAdapter(mAdapter);

        // Preselects the first row matching the current company, and skips matching entirely when
        // App.EASEUSER is null. With no match, the adapter keeps its prior position, which
        // onResume clamps.
        for (int i = 0; i < App.USER_LIST.size(); i++) {
            if (App.EASEUSER != null && App.USER_LIST.get(i).getCompanyid().equals(App.EASEUSER.getCompanyid())) {
                mAdapter.setCurrentSelectedPos(i);
                break;
            }
        }

        mAdapter.updateData(App.USER_LIST);
    }

    @Override
    public void onResume() {
        // The list can change while another screen is in front, so a stale position is reset. For
        // example, position 3 with two entries, or -1, becomes 0.
        if (mAdapter.getCurrentSelectedPos() >= App.USER_LIST.size() || mAdapter.getCurrentSelectedPos() < 0) {
            mAdapter.setCurrentSelectedPos(0);
        }
        mAdapter.updateData(App.USER_LIST);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.activity_select_company_login_btn: // 完成按钮
                // When not entered from login, the contact cache is cleared before the company
                // changes.
                if (!input.equals("login")) {
                    ContactManager.getInstance().clearData();
                }
                doSelect();
                break;
            case R.id.activity_select_company_Cancellation: // 取消
                finish();
                break;
            case R.id.activity_select_company_cutlink: // 删除公司
                bundle = new Bundle();
                // Passes the same input value on so the delete screen can tell which entry path
                // was used.
                bundle.putString("input", input);
                ActivitysManager.start(this, DelCompanyActivity.class, bundle);
                break;
        }
    }

    /**
     * Does nothing, and stays open, when the selection is outside the list. Otherwise it gives the
     * chosen entry the current password, copies that entry's id and name into App.EASEUSER, and
     * saves the cache. It calls Database.createTables and records the new id and name only when
     * the id differs from the last login company, so reselecting the same company keeps the
     * tables.
     */
    protected void doSelect() {
        if (mAdapter.getCurrentSelectedPos() >= 0 && mAdapter.getCurrentSelectedPos() < App.USER_LIST.size()) {
            String pass = App.EASEUSER.getPassword();

            App.USER_LIST.get(mAdapter.getCurrentSelectedPos()).setPassword(pass);
            App.EASEUSER.setCompanyid(App.USER_LIST.get(mAdapter.getCurrentSelectedPos()).getCompanyid());
            App.EASEUSER.setCompanyname(App.USER_LIST.get(mAdapter.getCurrentSelectedPos()).getName());
            CacheManager.saveUserCache(App.EASEUSER);
            //切换公司时重新建表
            if (!App.EASEUSER.getCompanyid().equals(CacheManager.getLastLoginCompanyId())) {
                Database.createTables();
                //将当前登录公司信息保存起来
                CacheManager.setLoginCompanyId(App.EASEUSER.getCompanyid());
                CacheManager.setLoginCompanyName(App.EASEUSER.getCompanyname());
            }

            finish();
        }
    }

    /**
     * Sends phone, password, company id, device model, OS release and "Android" plus the version
     * name. A null data1 or null data shows the server message and hides the progress view.
     * Otherwise it stores the permissions, copies face and gesture flags onto the returned user,
     * and updates App.EASEUSER's name, user id and session id. A CORP_CREATOR role with
     * lackdeptinfo 1 opens ChooseDepartmentActivity, and lackuserinfo 1 opens
     * RegisterCompanyActivity. Other roles check only lackuserinfo, and the remaining cases call
     * onLogin.
     */
    public void doLogin(final String phone, final String pass, final String companyid, final String companyname) {

        NetApi.user.login(phone, pass, companyid, Build.MODEL, Build.VERSION.RELEASE, "Android" + AppInfo.VERSION_NAME, new NoHttpCallback<LoginSwitchResponse>() {
            @Override
            public void run(LoginSwitchResponse loginResponse) {
                if (loginResponse.data1 == null) {
                    MSToast.show(loginResponse.msg);
                    mProgressDialog.hide();
                    return;
                }
                App.APPJurisdiction = loginResponse.data1;

                CacheManager.saveUserJurisdiction(App.APPJurisdiction);

                if (loginResponse.data != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("companyname", loginResponse.data.getCompanyname());
                    final EaseUser euser = loginResponse.data;
                    euser.setFaceLogin(App.EASEUSER.isFaceLogin());
                    euser.setGestureLogin(App.EASEUSER.isGestureLogin());
                    // The returned user takes the company name passed in, while the bundle above
                    // carries the name from the server.
                    euser.setCompanyname(companyname);
                    App.isLogout = false;
                    App.EASEUSER.setCompanyname(loginResponse.data.getCompanyname());
                    App.EASEUSER.setUserid(loginResponse.data.getUserid());
                    App.EASEUSER.setSessionid(loginResponse.data.getSessionid());
                    if (App.APPJurisdiction.role.equals("CORP_CREATOR")) {
                        // 创办人
                        if (App.APPJurisdiction.lackdeptinfo == 1) {
                            // 公司部门关联
                            ActivitysManager.start(SelectCompanyActivity.this, ChooseDepartmentActivity.class, bundle,
                                    1023);
                            mProgressDialog.hide();
                        } else if (App.APPJurisdiction.lackuserinfo == 1) {
                            // 注册 关联
                            ActivitysManager.start(SelectCompanyActivity.this, RegisterCompanyActivity.class, bundle,
                                    1023);
                            mProgressDialog.hide();
                        } else {
                            onLogin(euser, pass);
                        }
                    } else {
                        if (App.APPJurisdiction.lackuserinfo == 1) {
                            // 注册 关联
                            ActivitysManager.start(SelectCompanyActivity.this, RegisterCompanyActivity.class, bundle,
                                    1023);
                            mProgressDialog.hide();
                        } else {
                            onLogin(euser, pass);
                        }
                    }
                } else {
                    MSToast.show(loginResponse.msg);
                    mProgressDialog.hide();
                }
            }

            @Override
            public void onFailed(LoginSwitchResponse response) {
                MSToast.show(getString(R.string.network_error));
                mProgressDialog.hide();
            }
        });
    }

    /**
     * Called with the returned user and password when no extra screen is needed; the body here is
     * empty, so a subclass override decides the outcome.
     */
    protected void onLogin(EaseUser euser, String pass) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1023 matches the requests made in doLogin. Only RESULT_OK closes this screen, so a
        // cancelled follow-up screen returns here.
        if (requestCode == 1023) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first, then iscut, so a missing company still logs out.
        super.onBackPressed();
        this.iscut();
    }
}
