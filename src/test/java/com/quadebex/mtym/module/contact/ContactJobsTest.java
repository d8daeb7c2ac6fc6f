package com.quadebex.mtym.module.contact;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

import host.AppTest;
import host.Device;

/**
 * The contacts part's jobs against the REST stand-in: 张伟 (1001) searches inside a department.
 */
public class ContactJobsTest extends AppTest {

    @Test
    public void aDepartmentSearchFindsItsMember() throws Exception {
        login("13800000001", "123456");
        open(ContactDepartUserActivity.class, new Intent().putExtra("departmentId", "10").putExtra("departmentName", "总部"));
        Device.tap(device.byId("title_right2"));
        device.settle();
        assertTrue(device.top() instanceof SearchDepartUserActivity);
        ((EditText) device.byId("activity_search_contact_et")).setText("李");
        device.settle();
        assertNotNull(device.byText("李娜"));
    }
}
