/*
 * Invites people to the company by phone number and lists past invitations from the server. A
 * number can be typed, or numbers can be picked on InvitationPhoneActivity; the type field records
 * which source inviteUser should read. The "input_invitation" extra selects the title bar, and
 * outside "setting" mode it also blocks the back key and offers a done button that opens
 * RegisterCompanyActivity. The invite list is reloaded on every resume and after each successful
 * invite.
 */
package com.quadebex.mtym.module.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.InvitelistResponse;

import java.util.ArrayList;

/**
 * 邀请好友加入公司
 */
public class InvitationActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private RelativeLayout invitationR, titleR;
    private EditText phoneEdit;
    private TextView invBtn, doneTv, backTv;
    private ListView listview;
    /**
     * Rebuilt as a new Madapter each time a non-empty invite list arrives.
     */
    private BaseAdapter adapter;
    private ArrayList<String> list;
    /**
     * 0 means inviteUser reads the typed number from phoneEdit; 1 means it reads the
     * comma-separated numbers returned by the picker.
     */
    private int type;
    private static String INVITATON_INPUT = "";
    private String inputType = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_invitation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView(savedInstanceState);
    }

    private void initTitleBar(Bundle savedInstanceState) {
        mTitleBar = (TitleBar) findViewById(R.id.activity_invitation_titlebar);
        mTitleBar.setTitle(getString(R.string.setting_invitation));
        mTitleBar.setRightVisibility(View.GONE);
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                InvitationActivity.this.finish();
            }
        });

        titleR = (RelativeLayout) findViewById(R.id.activity_invitation_titlebar2);
        backTv = (TextView) findViewById(R.id.invitaion_back);
        doneTv = (TextView) findViewById(R.id.invitaion_done);
        backTv.setOnClickListener(this);
        doneTv.setOnClickListener(this);

        // The mode comes from saved state when recreated, otherwise from the intent.
        if (savedInstanceState != null) {
            inputType = savedInstanceState.getString(INVITATON_INPUT);
        } else {
            inputType = getIntent().getStringExtra("input_invitation");
        }
        // Setting mode shows the TitleBar; any other mode shows the second bar with its back and
        // done buttons.
        if (inputType.equals("setting")) {
            mTitleBar.setVisibility(View.VISIBLE);
            titleR.setVisibility(View.GONE);
        } else {
            mTitleBar.setVisibility(View.GONE);
            titleR.setVisibility(View.VISIBLE);
        }

    }

    private void initView(Bundle savedInstanceState) {
        initTitleBar(savedInstanceState);
        invitationR = (RelativeLayout) findViewById(R.id.invitation_relative);
        phoneEdit = (EditText) findViewById(R.id.invitation_phone_et);
        invBtn = (TextView) findViewById(R.id.invitation_btn);
        listview = (ListView) findViewById(R.id.invitation_list);

        invitationR.setOnClickListener(this);
        invBtn.setOnClickListener(this);

        type = 0;
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the field switches back to typed input, so typed text takes priority
                // over an earlier pick.
                type = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here also brings in invites sent from the picker screen.
        inviteList();
    }

    private void inviteList() {
        NetApi.user.inviteList(new NoHttpCallback<InvitelistResponse>() {
            @Override
            public void run(InvitelistResponse response) {
                if(response == null){
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                // An empty result keeps the adapter already shown, so the earlier list stays on
                // screen.
                if (response.data == null || response.data.isEmpty()) {
                    return;
                }
                list = response.data;
                adapter = new Madapter(InvitationActivity.this, list);
                listview.setAdapter(adapter);

            }

            @Override
            public void onFailed(InvitelistResponse e) {
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invitation_btn:
                inviteUser();
                break;
            case R.id.invitation_relative:
                // The source is switched to picked numbers before the picker opens; a cancelled
                // pick switches it back in onActivityResult.
                type = 1;
                Bundle bundle = new Bundle();
                bundle.putString("input_invitation_phone", getIntent().getStringExtra("input_invitation"));
                ActivitysManager.start(this, InvitationPhoneActivity.class, bundle, RequestCode.INVITATION);
                break;
            case R.id.invitaion_back:
                finish();
                break;
            case R.id.invitaion_done:
                Bundle bundle1 = new Bundle();
                bundle1.putString("companyname", getIntent().getStringExtra("companyname"));
                // Request code 1023 is handled in onActivityResult, which closes this screen too
                // when registration returns RESULT_OK.
                ActivitysManager.start(this, RegisterCompanyActivity.class, bundle1, 1023);
                break;
        }
    }

    ArrayList<String> phones ;
    String phone = "";
    /**
     * Gathers the numbers to invite based on type and sends them in a single request.
     */
    private void inviteUser() {
        hideIM();
        phones = new ArrayList<String>();
        if (type == 0) {
            phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                MSToast.show(getString(R.string.phone_empry_tips));
                return;
            }
            // A typed number must be exactly 11 characters after trimming; nothing else about it
            // is checked here.
            if (phone.length() != 11) {
                MSToast.show(getString(R.string.phone_error_tips));
                return;
            }
            phones.add(phone);
        } else {
            // Picked numbers arrive as a single string. For example, "a,b" becomes two entries,
            // and an empty string becomes one empty entry.
            String[] s = phone.split(",");
            for (int i = 0; i < s.length; i++) {
                phones.add(s[i]);
            }
        }
        NetApi.user.inviteUser(phones, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                // On success the field is cleared, the server's message is shown, and the list
                // reloads.
                phoneEdit.getText().clear();
                MSToast.show(response.msg);
                inviteList();
            }

            @Override
            public void onFailed(BaseResponse e) {
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1023:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            // Result of the picker started with request code INVITATION; phone is replaced and the
            // invite is sent at once.
            case RequestCode.INVITATION:
                if (resultCode == RESULT_OK) {
                    try {
                        phone = "";
                        // The picker's numbers replace phone, and with type still 1 they are sent
                        // at once.
                        phone = data.getStringExtra("phones");
                        inviteUser();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    type = 0;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Outside setting mode the back key does nothing; only the back button in the second bar
        // leaves.
        if (!inputType.equals("setting")) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Shows each invited number as text in its own row of the invite list.
     */
    public class Madapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<String> list;

        public Madapter(Context context, ArrayList<String> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New row views are inflated only when none can be reused; reused views keep their
            // holder as the tag, so findViewById runs once per view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_invitation_recode, null);
                holder = new ViewHolder();
                holder.number = (TextView) convertView.findViewById(R.id.view_invitation_recode);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.number.setText(list.get(position).toString());
            return convertView;
        }
    }

    private static class ViewHolder {
        TextView number;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the mode is saved; the list reloads in onResume.
        outState.putString(INVITATON_INPUT, inputType);
    }
}
