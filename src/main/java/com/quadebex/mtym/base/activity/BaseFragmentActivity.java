package com.quadebex.mtym.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prilevex.AppContext;
import com.quadebex.mtym.common.http.nohttp.CallServer;
import com.quadebex.mtym.module.main.MsgCenterManager;

/**
 * Base of the screens that set their own layout and host fragments.
 */
public class BaseFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.enter(this);
        CallServer.getInstance().setSign(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.enter(this);
        CallServer.getInstance().setSign(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // as BaseFragment does: what the result starts is this screen's, not the closing one's
        CallServer.getInstance().setSign(this);
    }

    @Override
    protected void onDestroy() {
        CallServer.getInstance().cancelBySign(this);
        super.onDestroy();
    }

    /**
     * Marks the messages of the module with this code read.
     */
    public void setMsgToRead(String code) {
        MsgCenterManager.getInstance().setMsgToRead(code, null);
    }
}
