/*
 * Declares no members; all its behaviour comes from WXCallbackActivity.
 */
package com.quadebex.mtym.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
