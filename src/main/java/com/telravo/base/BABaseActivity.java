package com.telravo.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prilevex.AppContext;
import com.quadebex.mtym.common.http.nohttp.CallServer;
import com.telravo.widget.BAWaitingDialog;

/**
 * Base of the IM screens (they set their own layout): current screen for com.prilevex, request
 * tagging, and one waiting dialog per screen.
 */
public class BABaseActivity extends AppCompatActivity {

    private BAWaitingDialog waitingDialog;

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
     * Created on the first call and then reused.
     */
    protected BAWaitingDialog getWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new BAWaitingDialog(this);
        }
        return waitingDialog;
    }
}
