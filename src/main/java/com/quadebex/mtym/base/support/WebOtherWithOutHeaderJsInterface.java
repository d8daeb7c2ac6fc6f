/*
 * JS bridge added to the page as android; clickBack posts finish through the activity's Handler
 * rather than calling finish on the bridge thread.
 */
package com.quadebex.mtym.base.support;

import android.webkit.JavascriptInterface;

class WebOtherWithOutHeaderJsInterface {
    final WebOtherWithOutHeaderActivity activity;

    WebOtherWithOutHeaderJsInterface(WebOtherWithOutHeaderActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void clickBack() {
        activity.mHandler.post(() -> activity.finish());

    }
}
