/*
 * Unbinds a mail account. The one button opens a confirmation dialog, and confirming it sends
 * deleteMailInfo. On success the app moves to EmailBoundActivity, clears App.EASEUSER's isopen
 * flag, notifies App's user-change listeners, saves the user cache and finishes this activity. The
 * title bar's left action just closes the screen.
 */
package com.quadebex.mtym.module.email;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.setting.view.WindowView;

public class EmailUnBoundActivity extends BaseActivity implements View.OnClickListener{
    private TitleBar mTitleBar;
    private Button mail_jiebang;

    @Override
    protected int getContentView() {
        return R.layout.email_unbound_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        initTitleBar();
        mail_jiebang = (Button) findViewById(R.id.mail_jiebang);
        // The activity itself is the click handler; onClick checks the view id.
        mail_jiebang.setOnClickListener(this);
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_mail_titlebar);
        mTitleBar.setTitle("邮箱");
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setRightVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mail_jiebang){
            jiebangwindow();
        }
    }

    private void jiebangwindow() {
        // The dialog is shown before its window is centered, sized to full width and content
        // height, and given the WindowView as content.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        final WindowView  win = new WindowView(this);
        win.SetContent("确定要解绑吗？");
        // Confirm closes the dialog and starts the delete request; cancel only closes it.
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
     * On status 0 the steps run in order: toast, start EmailBoundActivity, clear isopen, notify
     * listeners, save the cache, then finish. A non-zero status shows the message and stays on
     * this screen, and a failed request does nothing.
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
                ActivitysManager.start(EmailUnBoundActivity.this,EmailBoundActivity.class);
                App.EASEUSER.setIsopen(false);
                App.onUserChangeds();
                CacheManager.saveUserCache(App.EASEUSER);
                finish();
            }

            @Override
            public void onFailed(BaseResponse result) {

            }
        });
    }
}
