package com.quadebex.mtym.module.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;

import host.AppTest;

/**
 * Business travel: the app asks the server where to get a token, gets one from the travel platform
 * with the app's id and secret, and opens the platform with it and the user's job number.
 */
public class TravelJobsTest extends AppTest {

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void openTheTravelSiteWithAFreshToken() throws Exception {
        login("13800000002", "123456");
        open(TravelJudgeWebActivity.class, null);
        String url = shadowOf(webView(device.byId("ll_container"))).getLastLoadedUrl();
        // The screen asks for the page twice (initView calls initData, and so does its base): the
        // first web view shows a token the server issued.
        String token = url.replaceAll(".*[?&]token=([^&]*).*", "$1");
        assertTrue(url, server.store.where("travelTokens", r -> token.equals(r.getString("access_token"))).size() == 1);
        assertTrue(url, url.contains("account=A002") && url.endsWith("appid=travel-demo-app"));
        assertEquals(-1, url.indexOf('{'));
    }
}
