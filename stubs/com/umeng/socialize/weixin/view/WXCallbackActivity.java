// Stand-in for the Umeng social share SDK 4.x (not rebuilt): the screen WeChat returns to after a
// share. The stand-in has no WeChat session to finish, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
