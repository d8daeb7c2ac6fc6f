/*
 * Gives page JavaScript a clickBack call, which posts through the fragment's Handler to finish its
 * hosting activity.
 */
package com.quadebex.mtym.base.support;

import android.webkit.JavascriptInterface;

class JsInterface {

    final WebOtherX5Fragment fragment;

    JsInterface(WebOtherX5Fragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void clickBack() {
        fragment.mHandler.post(() -> fragment.getActivity().finish());
    }

}
