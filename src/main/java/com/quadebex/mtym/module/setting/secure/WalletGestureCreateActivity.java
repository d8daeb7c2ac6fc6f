package com.quadebex.mtym.module.setting.secure;

import android.os.Bundle;

/**
 * The wallet gesture creation screen as the wallet entry (FingerUtil, after "未设置手势密码") and
 * the SMS reset (GestureSmsActivity) open it: the same screen as SettingWalletGestureCreateActivity,
 * bound by its own _ViewBinding. Neither caller knows an old gesture, so the new one is always
 * sent as a first setting.
 */
public class WalletGestureCreateActivity extends SettingWalletGestureCreateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("firstSet", true);
        super.onCreate(savedInstanceState);
    }
}
