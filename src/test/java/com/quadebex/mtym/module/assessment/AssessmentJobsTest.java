package com.quadebex.mtym.module.assessment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.module.assessment.all.AssessmentAllActivity;
import com.quadebex.mtym.module.assessment.detail.AssessmentDetailActivity;
import com.quadebex.mtym.module.assessment.me.AssessmentMeActivity;

import org.junit.Test;

import host.AppTest;
import host.Device;

/**
 * The assessment jobs through their screens: all punishments by department with one's detail, and
 * the punishments of the signed-in user.
 */
public class AssessmentJobsTest extends AppTest {

    private void tap(View view) throws Exception {
        Thread.sleep(Tools.MIN_CLICK_DELAY_TIME + 50);
        assertNotNull(view);
        Device.tap(view);
        device.settle();
    }

    @Test
    public void allPunishmentsByDepartmentAndOnesDetail() throws Exception {
        login("13800000001", "123456");
        // As the punishment tile opens it.
        open(AssessmentAllActivity.class, null);
        assertNotNull(device.byText("销售部"));
        assertNotNull(device.byText("技术部"));
        tap(device.byText("3月报告延迟提交"));
        assertTrue(device.top() instanceof AssessmentDetailActivity);
        assertNotNull(device.byText("已执行"));
        assertNotNull(device.byText("发起方 : 张伟 (销售部)"));
    }

    @Test
    public void myPunishmentsAreTheOnesOfTheSignedInUser() throws Exception {
        login("13800000002", "123456");
        // As the "my punishments" tile opens it.
        open(AssessmentMeActivity.class, null);
        assertNotNull(device.byText("3月报告延迟提交"));
        assertNull(device.byText("漏做安全检查"));
    }
}
