package com.quadebex.mtym.module.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.remind.detail.HrRemindDetailActivity;
import com.quadebex.mtym.module.task.TileTest;

import org.junit.Test;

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
}
