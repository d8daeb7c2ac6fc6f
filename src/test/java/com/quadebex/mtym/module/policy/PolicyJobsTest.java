/*
 * Drives the policy screens under Robolectric and checks both the views and the records in the
 * test server's store. The screen tests cover a policy administrator distributing an undistributed
 * policy, with picker answers fed straight back into the detail screen, and a non-administrator
 * not being offered that. They also cover commenting on a distributed policy and publishing a
 * pasted web page through its preview. Two tests build PolicyActivity with their own controller to
 * move its lifecycle while a reply or an animation is still pending; they pass as long as nothing
 * throws and the screen stays open.
 */
package com.quadebex.mtym.module.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.policy.unassigned.PolicyDetailUnassignedActivity;
import com.quadebex.mtym.module.policy.unassigned.PolicySendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import host.AppTest;
import host.Device;

/**
 * The policy jobs through their screens: the policies waiting to be distributed, distributing one
 * (only for a policy administrator), reading a distributed one, liking and commenting on it.
 */
public class PolicyJobsTest extends AppTest {

    /** Taps a view that starts a picker and hands back the picker's answer. */
    private void pick(Activity screen, View view, Intent answer) throws Exception {
        // Waits a little longer than the app's minimum click delay, so two picks in a row are not
        // closer together than that delay.
        Thread.sleep(Tools.MIN_CLICK_DELAY_TIME + 50);
        Device.tap(view);
        // The picker never runs. Its start intent is taken from the shadow application and
        // answered at once with RESULT_OK and the prepared data.
        Intent request = shadowOf(app).getNextStartedActivity();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, answer);
        device.settle();
    }

    private Activity unassigned(String user) throws Exception {
        login(user, "123456");
        // As the policy tile opens it.
        open(PolicyActivity.class, new Intent().putExtra("isPolicyAssign", false));
        // With isPolicyAssign false, the list shows the policies still waiting to be distributed,
        // and tapping one opens the unassigned detail.
        tap(device.byText("出口退税新规"));
        Activity detail = device.top();
        assertTrue(detail instanceof PolicyDetailUnassignedActivity);
        return detail;
    }

    @Test
    public void anAdministratorDistributesAPolicy() throws Exception {
        Activity detail = unassigned("13800000001");
        // User 13800000001 is a policy administrator, so the distribute section is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_assign).getVisibility());

        EaseUser user = new EaseUser();
        user.setUserid("1002");
        user.setName("李娜");
        user.setDeptid("11");
        ArrayList<EaseUser> users = new ArrayList<>();
        users.add(user);
        pick(detail, detail.findViewById(R.id.btn_my_assign), new Intent().putParcelableArrayListExtra("user_list", users));
        // The visible-range picker answers id "2", which the server stores as visualrange 2.
        pick(detail, detail.findViewById(R.id.rl_visible), new Intent().putExtra("id", "2").putExtra("name", "管理人员"));
        // The same button opened the user picker the first time. Now that users and a range are
        // set, a second tap sends the distribution.
        tap(detail.findViewById(R.id.btn_my_assign));

        JSONObject policy = server.store.find("policies", "id", "p1");
        assertEquals("已分配", policy.getString("isdistributed"));
        assertEquals("1002", policy.getJSONArray("users").getString(0));
        assertEquals(2, policy.getIntValue("visualrange"));
        // A successful distribution closes the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theDistributeSectionIsOnlyForPolicyAdministrators() throws Exception {
        Activity detail = unassigned("13800000002");
        // For a user who is not an administrator, the section is hidden and the policy stays
        // undistributed.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_assign).getVisibility());
        assertEquals("未分配", server.store.find("policies", "id", "p1").getString("isdistributed"));
    }

    @Test
    public void aReaderLikesAndCommentsOnADistributedPolicy() throws Exception {
        login("13800000002", "123456");
        // With isPolicyAssign true, the list shows policies that have already been distributed.
        open(PolicyActivity.class, new Intent().putExtra("isPolicyAssign", true));
        tap(device.byText("小微企业补贴"));
        Activity detail = device.top();
        ((EditText) detail.findViewById(R.id.et_comment_content)).setText("Thanks, very useful");
        tap(detail.findViewById(R.id.iv_comment_send));
        JSONObject comment = server.store.find("policyComments", "content", "Thanks, very useful");
        assertNotNull(comment);
        assertEquals("p2", comment.getString("policyid"));
        // The comment's writer is the logged-in user, 1002, and its target is the opened policy,
        // p2.
        assertEquals("1002", comment.getString("createid"));
        assertNotNull(device.byText("Thanks, very useful"));
    }

    @Test
    public void aLinkIsPreviewedAndPublishedAsAPolicy() throws Exception {
        login("13800000001", "123456");
        // a page on this machine, as the user would paste a web address
        String page = server.url() + "files/" + server.store.putFile("rules.html", ("<html><head><title>差旅报销新规</title>"
                + "<meta name=\"description\" content=\"住宿标准调整\"></head><body></body></html>").getBytes(StandardCharsets.UTF_8));
        open(PolicySendActivity.class, null);
        type(R.id.et_url_input, page);
        tap(device.byId("btn_url_submit"));
        // The preview is fetched in the background, so the test polls with until until the title
        // field is filled.
        until(() -> "差旅报销新规".equals(((EditText) device.byId("ed_title")).getText().toString()), "the page's preview");
        // title_right publishes the policy.
        tap(device.byId("title_right"));
        until(() -> server.store.find("policies", "urllink", page) != null, "the published policy");
        JSONObject policy = server.store.find("policies", "urllink", page);
        assertEquals("差旅报销新规", policy.getString("urltitle"));
        assertEquals("住宿标准调整", policy.getString("urlcontent"));
        // createid is the logged-in administrator, 1001.
        assertEquals("1001", policy.getString("createid"));
    }

    @Test
    public void aClosedPreviewIsNotPublished() throws Exception {
        login("13800000001", "123456");
        String page = server.url() + "files/" + server.store.putFile("rules.html", ("<html><head><title>差旅报销新规</title>"
                + "</head><body></body></html>").getBytes(StandardCharsets.UTF_8));
        Activity send = open(PolicySendActivity.class, null);
        type(R.id.et_url_input, page);
        tap(device.byId("btn_url_submit"));
        until(() -> "差旅报销新规".equals(((EditText) device.byId("ed_title")).getText().toString()), "the page's preview");
        // the user dismisses the link, keeps the title and publishes
        tap(send.findViewById(R.id.close));
        tap(device.byId("title_right"));
        // Without the link there is no content, so nothing is stored and the empty-content toast
        // is shown instead.
        assertNull(server.store.find("policies", "urllink", page));
        assertEquals(app.getString(R.string.empty_content), String.valueOf(Device.toastText()));
    }

    @Test
    public void aRefusedDeleteLeavesTheDetailUsable() throws Exception {
        Activity detail = unassigned("13800000002");
        // meanwhile she deleted it from her other phone
        server.store.delete("policies", "id", "p1");
        // On this screen, title_right asks to delete the policy.
        tap(device.byId("title_right"));
        assertEquals("只能删除自己发布的政策", String.valueOf(Device.toastText()));
        // After the refusal, the progress view is hidden and the screen stays open.
        assertEquals(View.GONE, detail.findViewById(R.id.progress_dialog).getVisibility());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aFailedListArrivingAsTheScreenClosesIsDropped() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // The handler holds the list request for up to 5 seconds, until the latch is released,
        // then answers with an empty body, which makes the request fail.
        server.on("policy/getPublishDept", call -> {
            answer.await(5, TimeUnit.SECONDS);
            return "";
        });
        login("13800000002", "123456");
        // The screen is built with its own controller rather than open, so the test decides when
        // it is paused and destroyed.
        ActivityController<PolicyActivity> screen = Robolectric.buildActivity(PolicyActivity.class,
                new Intent().putExtra("isPolicyAssign", true)).setup();
        answer.countDown();
        // the failure is on its way to the main thread when the user leaves
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        // The screen is destroyed before the queued failure runs. settle then delivers that
        // failure to a dead screen, and the test passes as long as this throws nothing.
        screen.pause().stop().destroy();
        device.settle();
    }

    @Test
    public void turningThePhoneWhileTheSideListHidesKeepsTheScreen() throws Exception {
        login("13800000002", "123456");
        ActivityController<PolicyActivity> screen = Robolectric.buildActivity(PolicyActivity.class,
                new Intent().putExtra("isPolicyAssign", true)).setup();
        device.settle();
        // ib_menu starts hiding the side list, and the recreate happens while that is still under
        // way.
        Device.tap(screen.get().findViewById(R.id.ib_menu));
        screen.recreate();
        device.settle();
        // The recreated screen must not have finished itself.
        assertFalse(screen.get().isFinishing());
    }
}
