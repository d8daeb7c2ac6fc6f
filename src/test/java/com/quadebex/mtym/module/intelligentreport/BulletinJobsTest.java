package com.quadebex.mtym.module.intelligentreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quadebex.mtym.common.http.nohttp.request.AutoUrlBeanRequest;
import com.quadebex.mtym.common.tools.Tools;

import org.junit.Test;

import host.AppTest;
import host.Device;

/**
 * The bulletin jobs through their screens: down the bulletin tree to a page, which opens at its
 * address.
 */
public class BulletinJobsTest extends AppTest {

    @Test
    public void aFolderOpensItsPagesAndAPageOpensAtItsAddress() throws Exception {
        login("13800000001", "123456");
        // As the bulletin tile opens it.
        open(ReportListActivity.class, null);
        tap(device.byText("市场"));
        assertTrue(device.top() instanceof ReportListActivity);
        assertNotNull(device.byText("每周铜价"));
        tap(device.byText("每周钢材价格"));
        assertTrue(device.top() instanceof ReportDetailActivity);
        assertEquals("http://127.0.0.1/bulletin/steel.html", device.top().getIntent().getStringExtra("web_url"));
    }

    @Test
    public void aBulletinThatFailedToLoadLoadsOnRetry() throws Exception {
        login("13800000001", "123456");
        // The server can't be reached while the bulletin opens (nothing listens on port 1).
        AutoUrlBeanRequest.setIp("http://127.0.0.1:1/");
        try {
            open(ReportListActivity.class, null);
        } finally {
            AutoUrlBeanRequest.setIp(server.url());
        }
        tap(device.byText("加载失败，点击重试"));
        assertNotNull(device.byText("市场"));
    }
}
