package com.quadebex.mtym.base.support;

import android.content.Intent;
import android.os.Bundle;

import me.yokeyword.fragmentation.SupportActivity;

import com.prilevex.AppContext;
import com.quadebex.mtym.common.http.nohttp.CallServer;

/**
 * Base of the Fragmentation screens that set their own layout.
 */
public class BaseSupportActivity extends SupportActivity {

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
}
