/*
 * Lets the user bind a mail account: the typed account and password are checked with
 * checkMaillogin, and on success EmailWebActivity opens with them, they are saved through
 * saveMailInfo, and the screen closes. A toggle and the bind button show App.EASEUSER's isopen
 * flag. Turning the toggle off asks for confirmation and then deletes the bound info. A successful
 * save or delete sets that shared flag, calls App.onUserChangeds and persists the user cache. The
 * listener this activity registers in App then runs bindInfo to refresh the toggle and button.
 */
package com.quadebex.mtym.module.email;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.interfaces.IUserChanged;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.ConfigWrapper;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.setting.view.WindowView;

public class EmailBoundActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts this activity through ActivitysManager from whatever context object the caller
     * passes.
     */
    public static void show(Object context){
        ActivitysManager.startObject(context, EmailBoundActivity.class);
    }

    private TitleBar mTitleBar;
    private EditText mEtAccount, mEtPwd;
    private TextView mBtnBound;

    /**
     * Trimmed input captured when loginmail starts; saveEmailInfo reads these same fields after
     * the check succeeds.
     */
    private String mAccount, mPwd;
    private ProgressDialog mProgressDialog;

    @Override
    protected int getContentView() {
        return R.layout.email_bound_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * The account field is prefilled from the "email_account" config entry, or an empty string if
     * none. The listener key is the current time in milliseconds, and onDestroy removes the
     * listener with that key.
     */
    private void initView(){
        initTitleBar();
        initSwitch();
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_mail_progress);
        mProgressDialog.setMessage("正在绑定");
        mEtAccount = (EditText) findViewById(R.id.activity_mail_number);
        mEtPwd = (EditText) findViewById(R.id.activity_mail_pwd);
        mEtAccount.setText(ConfigWrapper.get("email_account",""));
        mBtnBound = (TextView) findViewById(R.id.bangding);
        mBtnBound.setOnClickListener(this);
        mUserChangedKey = String.valueOf(System.currentTimeMillis());
        App.addChangeListener(new IUserChanged() {
            @Override
            public void userInfoChanged() {
                bindInfo();
            }
        }, mUserChangedKey);
    }

    /**
     * Mirrors App.EASEUSER.isIsopen(): when open, the toggle is checked and the bind button
     * hidden; when closed, the toggle is unchecked and the button shown. Its only caller is the
     * user-change listener registered in initView.
     */
    private void bindInfo() {
        if (!App.EASEUSER.isIsopen()){
            switch1.setChecked(false);
            mBtnBound.setVisibility(View.VISIBLE);
        }else {
            switch1.setChecked(true);
            mBtnBound.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_bangdingmail_titlebar);
        mTitleBar.setTitle("企业邮箱");
        EmailBoundActivity activity = this;
        mTitleBar.setLeftClickListener(view1 -> activity.finish());
        mTitleBar.setRightVisibility(View.GONE);
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        // The help icon opens the help page for the key "GROUP_MAIL".
        mTitleBar.setRightClickListener2(view -> UIHelper.showHelp(activity,"GROUP_MAIL"));
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.bangding){
            // Disabling the button stops repeated taps from starting parallel checks; both
            // callbacks in loginmail make it clickable again.
            mBtnBound.setClickable(false);
            loginmail();
        }
    }

    /**
     * A non-zero status re-enables the button, hides the progress dialog and shows the server
     * message. Status 0 opens EmailWebActivity with the extras "name" and "pass", starts the save
     * request and finishes this screen.
     */
    private void loginmail(){
        mAccount = mEtAccount.getText().toString().trim();
        mPwd = mEtPwd.getText().toString().trim();
        mProgressDialog.show();
        NetApi.userMail.checkMaillogin(mAccount, mPwd, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse baseResponse) {
                if(baseResponse.status != 0){
                    mBtnBound.setClickable(true);
                    mProgressDialog.hide();
                    MSToast.show(baseResponse.msg);
                    return;
                }
                mProgressDialog.hide();
                Bundle bundle = new Bundle();
                bundle.putString("name", mAccount);
                bundle.putString("pass", mPwd);
                Intent intent = new Intent(EmailBoundActivity.this, EmailWebActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                mBtnBound.setClickable(true);
                // The save request is started before finish(); its callback updates App.EASEUSER
                // and the cache without touching this screen's views.
                saveEmailInfo();

                finish();
            }

            @Override
            public void onFailed(BaseResponse result) {
                mBtnBound.setClickable(true);
                mProgressDialog.hide();
            }
        });
    }

    /**
     * Saves the account, the password and a fixed third string. Only status 0 sets isopen to true,
     * notifies App's listeners and persists the user cache; a non-zero status or a failed request
     * just shows a toast.
     */
    private void saveEmailInfo(){
        NetApi.userMail.saveMailInfo(mAccount, mPwd, "company.example", new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse baseResponse) {
                if(baseResponse.status != 0){
                    MSToast.show(baseResponse.msg);
                    return;
                }
                MSToast.show(baseResponse.msg);
                App.EASEUSER.setIsopen(true);
                App.onUserChangeds();
                CacheManager.saveUserCache(App.EASEUSER);
            }

            @Override
            public void onFailed(BaseResponse result) {
                MSToast.show("绑定失败，请重试");
            }
        });
    }

    /**
     * Key under which this activity's user-change listener is registered in App.
     */
    private String mUserChangedKey;
    @Override
    protected void onDestroy() {
        // Unregisters the listener added in initView, using the same key.
        App.removeChangeListener(mUserChangedKey);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press finishes the activity; repeated key events from a held key fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each click puts the toggle back where it was: turning it on shows a toast and unchecks it,
     * and turning it off opens the unbind dialog and re-checks it. Its displayed state changes
     * only through bindInfo after a save or delete succeeds.
     */
    private ToggleButton switch1;
    private void initSwitch() {
        switch1 = (ToggleButton)findViewById(R.id.switch1);
        switch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switch1.isChecked()){
                    Toast.makeText(getApplicationContext(), "请绑定", Toast.LENGTH_SHORT).show();
                    switch1.setChecked(false);
                }else {
                    jiebangwindow();
                    switch1.setChecked(true);
                }

            }
        });
    }

    private void jiebangwindow() {
        // The dialog is shown first and its window is then configured: centered, full width,
        // content height, with the WindowView as its content.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        final WindowView  win = new WindowView(this);
        win.SetContent("确定要解绑吗？");
        // Confirm closes the dialog and sends the delete request; cancel re-checks the toggle and
        // closes it.
        win.SetConfirmOnClickListener(new WindowView.DialogOnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                jiebang();
            }
        });
        win.SetCancelListener(new WindowView.DialogOnClickListener() {
            @Override
            public void onClick(View v) {
                switch1.setChecked(true);
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setContentView(win);
    }

    /**
     * Deletes the bound mail info. Only status 0 sets isopen to false, notifies App's listeners
     * and persists the user cache. A non-zero status shows the server message, and a failed
     * request does nothing.
     */
    private void jiebang(){
        NetApi.userMail.deleteMailInfo(new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse baseResponse) {
                if(baseResponse.status != 0){
                    MSToast.show(baseResponse.msg);
                    return;
                }
                MSToast.show(baseResponse.msg);
                App.EASEUSER.setIsopen(false);
                App.onUserChangeds();
                CacheManager.saveUserCache(App.EASEUSER);
            }

            @Override
            public void onFailed(BaseResponse result) {

            }
        });
    }

}
