package com.quadebex.mtym.module.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.MessageEvent;
import com.quadebex.mtym.module.remind.detail.HrRemindDetailActivity;
import com.quadebex.mtym.module.supervise.other.MySubmitActivity;
import com.quadebex.mtym.module.task.TileTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import standin.rest.RestServer;

/**
 * The HR reminders: the types with their unread counts, a type's reminders, reading one (it counts
 * as read and a missed clock-in offers the make-up application).
 */
public class HrRemindJobsTest extends TileTest {

    @Test
    public void readingAReminderMarksItRead() throws Exception {
        login("13800000001", "123456");
        openTile("HR_WARNING");
        assertTrue(device.top() instanceof HrRemindTypeActivity);
        assertNotNull(device.byText("补卡提醒"));

        tap(device.byText("补卡提醒"));
        assertTrue(device.top() instanceof HrRemindActivity2);
        tap(device.byText("2026-12-08上午没有打卡记录。"));

        Activity detail = device.top();
        assertTrue(detail instanceof HrRemindDetailActivity);
        assertNotNull(device.byText("2026-12-08上午没有打卡记录。"));
        assertEquals(1, server.store.find("hrNotices", "id", "hn1").getIntValue("isread"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.title_right).getVisibility());
    }

    /** Another list screen, closed while the types reload for a reminder read meanwhile, leaves that reload running. */
    @Test
    public void theTypesReloadForAReadReminderWhileAnotherListScreenCloses() throws Exception {
        login("13800000001", "123456");
        openTile("HR_WARNING");
        Activity types = device.top();
        assertEquals(View.VISIBLE, types.findViewById(R.id.item_hr_count).getVisibility());
        open(MySubmitActivity.class, null);

        server.store.find("hrNotices", "id", "hn1").put("isread", 1);
        // a slow network: the types' answer takes half a second
        Map<String, RestServer.Endpoint> endpoints = ReflectionHelpers.getField(server, "endpoints");
        RestServer.Endpoint typeList = endpoints.get("hrNotice/getHRNoticeTypeList");
        server.on("hrNotice/getHRNoticeTypeList", call -> {
            Thread.sleep(500);
            return typeList.handle(call);
        });
        // what the reminder's detail posts once it has shown it
        EventBus.getDefault().post(new MessageEvent("refreshRemindType"));
        device.key(KeyEvent.KEYCODE_BACK);
        device.settle();
        assertEquals(types, device.top());
        assertEquals(View.GONE, types.findViewById(R.id.item_hr_count).getVisibility());
    }
}
