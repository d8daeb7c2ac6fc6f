/*
 * Checks routing and address rules, mostly by calling app code directly as user 1001. opens()
 * hands tiles built by tile() to WorkAppManager.openWorkApp from a bare Activity and returns the
 * simple name of the screen started. The other tests check WebViewReplaceTagUtil's placeholders,
 * the address a WebView last loaded, messages captured by ShadowLog, and one row's visibility on a
 * colleague's card.
 */
package com.quadebex.mtym.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.WebOtherX5Activity;
import com.quadebex.mtym.common.utils.WebViewReplaceTagUtil;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.module.contact.UserDetailActivity;
import com.quadebex.mtym.module.erp.ERPActivity;
import com.quadebex.mtym.module.main.work.WorkAppManager;
import com.quadebex.mtym.module.web.WebOtherX5TabActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import host.AppTest;

/**
 * The rules the home part's jobs rest on: which screen a work tile opens, the placeholders of a
 * web app's address, what the web screens log, and the HR file's status gate on a colleague's card.
 */
public class HomeRulesTest extends AppTest {

    /**
     * A bare Activity, built and set up once per test, is the context openWorkApp starts screens
     * from.
     */
    private Activity from;

    @Before
    public void signIn() throws Exception {
        login("13800000001", "123456");
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a visible tile whose display name is its code; code, isItem, tag and url are what
     * routing reads.
     */
    private static MainTab tile(String code, String isItem, String tag, String url) {
        MainTab tab = new MainTab();
        tab.code = code;
        tab.isItem = isItem;
        tab.tag = tag;
        tab.url = url;
        tab.isShow = MainTab.STATE_SHOW;
        tab.indexName = code;
        return tab;
    }

    /** The screen the tile opens, or null. */
    private String opens(MainTab tab) {
        // getNextStartedActivity consumes the intent, so back-to-back opens() calls each see only
        // their own start, or null when nothing started.
        WorkAppManager.getInstance().openWorkApp(from, tab);
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void aTileOpensItsScreenByCodeAndFlags() {
        // Traced routes: CALENDAR without a URL opens its own screen. A "tab" group whose items
        // all have URLs opens the tabbed web screen, and once a URL-less item joins, the same
        // group opens the folder screen.
        assertEquals("CalendarActivity", opens(tile("CALENDAR", "1", "", "")));
        MainTab group = tile("NEWS", "0", "tab", "");
        group.itemList = new ArrayList<>(Arrays.asList(tile("A", "1", "", "https://portal.example/a"), tile("B", "1", "", "https://portal.example/b")));
        assertEquals("WebOtherX5TabActivity", opens(group));
        group.itemList.add(tile("LOCAL", "1", "", ""));
        assertEquals("WorkAppFolderActivity", opens(group));
        // With URLs, routing depends on the tile: BI opens the header-less screen, while PORTAL
        // opens WebEnhanceActivity until isBrowser is "1".
        assertEquals("WebOtherWithOutHeaderActivity", opens(tile("BI", "1", "", "https://bi.vendor.example/report")));
        MainTab browser = tile("PORTAL", "1", "", "https://portal.example/index.html");
        assertEquals("WebEnhanceActivity", opens(browser));
        browser.isBrowser = "1";
        assertEquals("WebOtherX5Activity", opens(browser));
        // A tile with an empty URL starts nothing and posts a toast instead. Idling the main
        // looper lets the toast show before it is read.
        assertNull(opens(tile("EMPTY", "1", "", "")));
        shadowOf(Looper.getMainLooper()).idle();
        // The app's toasts carry their text in their own view.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.empty_web_url), String.valueOf(toast.getText()));
    }

    @Test
    public void aWebAddressGetsTheUsersValues() {
        // Worked mapping: {0} gives job number A001, {1} the password, {2} user id 1001, {4} gives
        // 1, {5} the phone, and {host} the API base ending in /api/.
        assertEquals("https://www.app-host.example/api/sso?a=A001&u=1001&c=1&p=13800000001&pw=123456",
                WebViewReplaceTagUtil.replaceUrlTag("{host}sso?a={0}&u={2}&c={4}&p={5}&pw={1}"));
    }

    /**
     * Depth-first search for the first WebView under v, or null. The web screens wrap their
     * WebView in other views.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    @Test
    public void aTabbedWebAppGetsThePasswordEncoded() throws Exception {
        // A password holding & and + must be percent-encoded in the tabbed screen's address: &
        // becomes %26 and + becomes %2B, so the query still splits right.
        App.EASEUSER.setPassword("a&b+c");
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("list", new ArrayList<>(Arrays.asList(tile("A", "1", "", "https://portal.example/sso?u={2}&pw={1}"))));
        open(WebOtherX5TabActivity.class, intent);
        assertEquals("https://portal.example/sso?u=1001&pw=a%26b%2Bc",
                shadowOf(webView(device.byId("ll_container"))).getLastLoadedUrl());
    }

    @Test
    public void webScreensLogTheirAddressesWithoutTheUsersCredentials() throws Exception {
        open(ERPActivity.class, null);
        // The ERP address carries the job number, yet no message logged under the ERPActivity tag
        // may contain it.
        assertTrue(shadowOf(webView(device.byId("webview"))).getLastLoadedUrl().contains("UserCode=A001"));
        assertFalse(ShadowLog.getLogsForTag("ERPActivity").isEmpty());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ERPActivity")) {
            assertFalse(item.msg, item.msg.contains("A001"));
        }
        // Same rule for WebOtherX5Activity, which logs under the WorkOtherX5Activity tag: after
        // substitution, neither the job number nor the password may appear.
        App.EASEUSER.setPassword("s3cret");
        open(WebOtherX5Activity.class, new Intent().putExtra("other_name", "门户")
                .putExtra("other_url", "https://portal.example/sso?a={0}&pw={1}"));
        assertFalse(ShadowLog.getLogsForTag("WorkOtherX5Activity").isEmpty());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WorkOtherX5Activity")) {
            assertFalse(item.msg, item.msg.contains("A001") || item.msg.contains("s3cret"));
        }
    }

    private int hrFileRow(String userid) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("user_id", userid);
        open(UserDetailActivity.class, intent);
        // Visibility of the HR-file row on the colleague's card for the given user id.
        return device.byId("rl_person_detail").getVisibility();
    }

    @Test
    public void theHrFileIsOfferedOnlyForStatusOne() throws Exception {
        // 1002 has status one and sees the row; 1003 does not.
        assertEquals(View.VISIBLE, hrFileRow("1002"));
        assertEquals(View.GONE, hrFileRow("1003"));
    }
}
