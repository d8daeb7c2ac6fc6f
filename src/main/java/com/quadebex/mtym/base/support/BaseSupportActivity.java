package com.quadebex.mtym.base.support;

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
    protected void onDestroy() {
        CallServer.getInstance().cancelBySign(this);
        super.onDestroy();
    }
}
