/*
 * Lets the user pick one company from App.USER_LIST and ask the server to remove the current
 * user's link to it. initView reads the launch mode from the input extra, adapts the shared
 * company-selection layout to this purpose, and fills the list through CutlinkCompanyAdapter; row
 * taps only move the adapter's selection. Pressing the cut-link button checks that selection, and
 * doCutLink sends the request with the logged-in user's id, phone and session. On success the
 * entry is removed from the shared list, the selection resets to the first row, a custom toast
 * appears, and the screen closes once one company remains.
 */
package com.quadebex.mtym.module.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.login.adapter.CutlinkCompanyAdapter;

/**
 * 剔除企业界面
 *
 */
public class DelCompanyActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private ListView mCompanyListView;
    private TextView back;
    private Button cutlink;
    private CutlinkCompanyAdapter mAdapter;
    /**
     * Launch mode from the intent; the value login shows the back text instead of the title bar.
     */
    String input = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    // 设置按钮和标识
    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_select_company_titlebar);
        mTitleBar.setTitle(getString(R.string.cut_link_with_company));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only the left button stays, and it closes the screen just as the back text does.
        mTitleBar.setRightVisibility(View.GONE);
    }

    private void initView() {
        input = getIntent().getStringExtra("input");
        // Without an input extra the screen cannot choose between its two header styles, so it
        // closes before touching any view.
        if (input == null) {
            finish();
            return;
        }
        initTitleBar();
        ((TextView) findViewById(R.id.tips)).setText(getString(R.string.cut_link_tips_suffix));
        ((TextView) findViewById(R.id.activity_select_company_cutlink)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.activity_select_company_Cancellation)).setVisibility(View.GONE);
        // The layout is shared with company selection, so its extra texts are hidden and its login
        // button is restyled and relabelled as the cut-link action.
        cutlink = (Button) findViewById(R.id.activity_select_company_login_btn);

        cutlink.setBackgroundResource(R.drawable.btn_cutlink_selector);
        cutlink.setText(R.string.cut_link);
        cutlink.setOnClickListener(this);
        back = (TextView) findViewById(R.id.back);
        // Made visible here, then overridden by the input check below: it stays shown only for
        // login and is hidden otherwise.
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        if (input.equals("login")) {
            back.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
        }
        mCompanyListView = (ListView) findViewById(R.id.activity_select_company_list);
        // A tap only records the row in the adapter and redraws it; nothing is sent until the
        // cut-link button is pressed.
        mCompanyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setCurrentSelectedPos(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        mAdapter = new CutlinkCompanyAdapter(this);
        mCompanyListView.setAdapter(mAdapter);
        // The adapter receives the shared App.USER_LIST, and doCutLink edits that same list before
        // passing it in again.
        mAdapter.updateData(App.USER_LIST);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_select_company;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_select_company_login_btn:
                cutLinkClick();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void cutLinkClick() {
        // Nothing happens without a valid selection; with three companies, a selected position of
        // -1 or 3 returns here, while 0 to 2 goes on.
        if (mAdapter.getCurrentSelectedPos() < 0 || mAdapter.getCurrentSelectedPos() >= App.USER_LIST.size()) {
            return;
        }
        doCutLink(App.USER_LIST.get(mAdapter.getCurrentSelectedPos()));
    }

    protected void doCutLink(final EaseUser user) {
        // Identifies the caller with the logged-in App.EASEUSER session and names the chosen
        // company by its company id.
        NetApi.user.relieveG(App.EASEUSER.getUserid(), App.EASEUSER.getPhone(), App.EASEUSER.getSessionid(),
                user.getCompanyid(), new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse response) {
                        // A non-zero status is a refusal and shows the server's message; status 0
                        // is treated as success.
                        if (response.status != 0) {
                            MSToast.show(response.msg);
                        } else {
                            // Removes the entry that was sent in the request, then moves the
                            // selection to the first row. The entries are companies without a
                            // userid, which EaseUser.equals needs, so the entry itself is looked for.
                            for (int i = 0; i < App.USER_LIST.size(); i++) {
                                if (App.USER_LIST.get(i) == user) {
                                    App.USER_LIST.remove(i);
                                    break;
                                }
                            }
                            // The selection is reset because the removed row's index could now
                            // point to another company or past the end of the list.
                            mAdapter.setCurrentSelectedPos(0);
                            mAdapter.updateData(App.USER_LIST);
                            mToast();
                            // Closes when one company is left: cutting one of two companies leaves
                            // a single entry and finishes the screen, while cutting one of three
                            // keeps it open.
                            if (App.USER_LIST.size() == 1) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        // A failed request shows a generic network error and leaves the list and
                        // the selection unchanged.
                        MSToast.show(getString(R.string.network_error));
                    }
                });
    }

    /**
     * A toast view has no parent to inflate into, so it is inflated with a null root and the lint
     * warning for that is suppressed.
     */
    @SuppressLint("InflateParams")
    private void mToast() {
        Toast toast = new Toast(getApplicationContext());
        //获取填充器
        LayoutInflater inflater = getLayoutInflater();
        //从xml布局文件中获得Layout
        View view = inflater.inflate(R.layout.view_cutlink_toast, null);
        // Shown at the top of the screen with a long duration and the custom layout, rather than
        // through MSToast.
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
}
