/*
 * Drives the task screens under Robolectric as real users would: it logs in, opens the task tile,
 * taps rows and sub-screens, and types into fields. It then checks both the screens and the rows
 * in the test server's store that the app wrote. The helpers tap, login, open and openTile, and
 * the fields device, server and app, come from the base classes. Each test logs in first, because
 * the lists, the buttons offered and the ids recorded as creator or commenter all depend on the
 * current user.
 */
package com.quadebex.mtym.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.Task;
import com.quadebex.mtym.model.bean.TaskComments;
import com.quadebex.mtym.module.task.view.ClipImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import host.Device;

/**
 * The task jobs through their screens: the two lists, creating a task, the leader marking it done,
 * commenting, editing; then the rules they rest on (inline deadline and reminder edits, what a
 * finished task still offers, the form's required fields).
 */
public class TaskJobsTest extends TileTest {

    /** Picks a day next year and a time in the date and time dialogs the deadline row opens. */
    private int pickDeadline(Activity screen, int rowId) throws Exception {
        // The row opens a date dialog first, and only confirming it brings up the time dialog, so
        // each dialog is fetched as the latest one after the previous step settles.
        tap(screen.findViewById(rowId));
        // Using next year keeps the picked moment in the future so the past-time check cannot
        // refuse it. Month 0 is January, so a run in 2025 stores "2026-1-5 10:30:00".
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the date listener run and show the time dialog; without it getLatestDialog
        // would still return the date dialog and the cast would fail.
        device.settle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle();
        // The year is handed back so callers can build the expected endtime string.
        return year;
    }

    /**
     * Opens the task tile and then the named task's detail screen. With assignedByMe the
     * right-hand tab is chosen first, which is the tab where the creator's tests find their tasks.
     */
    private Activity detail(String title, boolean assignedByMe) throws Exception {
        openTile("TASK");
        if (assignedByMe) {
            tap(device.byId("view_radio_two_title_right"));
        }
        tap(device.byText(title));
        Activity detail = device.top();
        assertTrue(detail instanceof TaskDetailActivity);
        return detail;
    }

    /**
     * Reads the task row by id straight from the server's store; it is null once the row is
     * deleted, as the delete test relies on.
     */
    private JSONObject task(String id) {
        return server.store.find("tasks", "id", id);
    }

    @Test
    public void aTaskWithALeaderAndADeadlineIsAssignedAndTheLeaderMarksItDone() throws Exception {
        login("13800000001", "123456");
        openTile("TASK");
        // The list screen's title_right button opens the create form.
        tap(device.byId("title_right"));
        Activity create = device.top();
        assertTrue(create instanceof CreateTaskActivity);

        // Each field is edited in its own sub-screen, confirmed by that sub-screen's title_right.
        // The form's own title_right, used at the end, submits the task.
        tap(create.findViewById(R.id.activity_createtask_title_RelativeLayout));
        ((EditText) device.byId("activity_task_title_EditText")).setText("VisitTheNewClient");
        tap(device.byId("title_right"));
        tap(create.findViewById(R.id.activity_createtask_principal_RelativeLayout));
        ((EditText) device.byId("activity_select_contact_edit")).setText("李");
        device.settle();
        tap(device.byText("李娜"));
        tap(device.byId("title_right"));
        int year = pickDeadline(create, R.id.activity_createtask_deadline_RelativeLayout);
        tap(create.findViewById(R.id.activity_createtask_importance_RelativeLayout));
        // The "import" choice is what reaches the server as importance 2, as asserted below.
        tap(device.byId("activity_task_importance_import"));
        tap(device.byId("title_right"));
        ((EditText) create.findViewById(R.id.activity_taskcontent_EditText)).setText("Bring the signed contract.");
        // The button is looked up on the create screen itself, because the sub-screens also have a
        // title_right.
        tap(create.findViewById(R.id.title_right));
        assertTrue(create.isFinishing());

        // Checks what the server received: the logged-in creator's id, the picked contact as first
        // leader, the picked deadline and the importance.
        JSONObject task = server.store.find("tasks", "title", "VisitTheNewClient");
        assertEquals("1001", task.getString("createid"));
        assertEquals("1002", task.getJSONArray("leaders").getString(0));
        assertEquals(year + "-1-5 10:30:00", task.getString("endtime"));
        assertEquals(2, task.getIntValue("importance"));
        // After creating, the right-hand tab lists the new task for its creator.
        tap(device.byId("view_radio_two_title_right"));
        assertNotNull(device.byText("VisitTheNewClient"));

        // The leader logs in next and may finish the task but not edit it, so the update button
        // must be hidden.
        login("13800000002", "123456");
        Activity detail = detail("VisitTheNewClient", false);
        assertEquals(View.GONE, detail.findViewById(R.id.title_right_update).getVisibility());
        tap(detail.findViewById(R.id.title_right_finish));
        // isfinish is stored as the string "1", and the detail screen closes after finishing.
        assertEquals("1", task(task.getString("id")).getString("isfinish"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aCommentIsSentAndShown() throws Exception {
        // This user is neither the creator nor the leader of seeded task t1, so the recorded
        // createid is theirs.
        login("13800000003", "123456");
        Activity detail = detail("季度销售报告", false);
        ((EditText) detail.findViewById(R.id.activity_task_detail_bottom_edit)).setText("I can help with the west region.");
        tap(detail.findViewById(R.id.activity_task_detail_bottom_send));

        JSONObject comment = server.store.find("taskComments", "content", "I can help with the west region.");
        assertEquals("t1", comment.getString("taskid"));
        assertEquals("1003", comment.getString("createid"));
        ListView comments = detail.findViewById(R.id.activity_task_comment_list);
        // The seeded task already has two comments; the new one makes three and sits at adapter
        // position 1.
        assertEquals(2 + 1, comments.getAdapter().getCount());
        assertEquals("I can help with the west region.", ((TaskComments) comments.getAdapter().getItem(1)).content);
    }

    @Test
    public void theCreatorEditsATask() throws Exception {
        login("13800000001", "123456");
        Activity detail = detail("季度销售报告", true);
        // Only the creator's detail screen shows the update button that leads to the edit form.
        tap(detail.findViewById(R.id.title_right_update));
        Activity update = device.top();
        assertTrue(update instanceof TaskUpdateActivity);
        ((EditText) update.findViewById(R.id.view_taskcontent_EditText)).setText("Only the east and west regions.");
        tap(update.findViewById(R.id.title_right));

        assertTrue(update.isFinishing());
        assertEquals("Only the east and west regions.", task("t1").getString("content"));
        // Changing only the content must leave the leader list as it was.
        assertEquals("1002", task("t1").getJSONArray("leaders").getString(0));
    }

    // The rules the jobs rest on.

    @Test
    public void aParticipantChangesTheDeadlineAndTheReminderInPlace() throws Exception {
        login("13800000003", "123456");
        Activity detail = detail("季度销售报告", false);

        // The deadline is edited on the detail screen itself and written to the server without
        // opening the edit form.
        int year = pickDeadline(detail, R.id.view_deadline_RelativeLayout);
        assertEquals(year + "-1-5 10:30:00", task("t1").getString("endtime"));

        // The chosen reminder is stored as the same label text and shown in the row.
        tap(detail.findViewById(R.id.view_remind_RelativeLayout));
        tap(device.byId("activity_task_remind_early60"));
        tap(device.byId("title_right"));
        assertEquals(app.getString(R.string.task_remind_early60), task("t1").getString("remindmsg"));
        assertEquals(app.getString(R.string.task_remind_early60),
                ((TextView) detail.findViewById(R.id.view_remind_TextView)).getText().toString());
    }

    @Test
    public void aPastTimeTodayIsRefusedAndNotSentAsTheDeadline() throws Exception {
        login("13800000003", "123456");
        Activity detail = detail("季度销售报告", false);
        // Kept to prove that the refused time never reaches the server.
        String before = task("t1").getString("endtime");

        tap(detail.findViewById(R.id.view_deadline_RelativeLayout));
        // Today's date with 00:00 is earlier than the current moment, so the screen must refuse it
        // with a toast.
        Calendar today = Calendar.getInstance();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(0, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle();

        assertEquals("选择时间必须大于当前时间", String.valueOf(Device.toastText()));
        assertEquals(before, task("t1").getString("endtime"));
    }

    @Test
    public void aFinishedTaskOffersOnlyDeleting() throws Exception {
        login("13800000001", "123456");
        // Only the id is set; the finished-state layout must come from what the screen loads for
        // the seeded t2.
        Task finished = new Task();
        finished.id = "t2";
        Activity detail = open(TaskDetailActivity.class, new Intent().putExtra("task", finished));

        // A finished task hides the normal title actions, shows delete, and its deadline row opens
        // no dialog.
        assertEquals(View.GONE, detail.findViewById(R.id.task_title_right).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.task_title_right_delete).getVisibility());
        tap(detail.findViewById(R.id.view_deadline_RelativeLayout));
        assertNull(Device.dialog());

        tap(detail.findViewById(R.id.title_right_delete));
        assertNull(task("t2"));
    }

    @Test
    public void aTaskWithoutALeaderIsNotSent() throws Exception {
        login("13800000001", "123456");
        // Opened directly with no extras, skipping the list.
        Activity create = open(CreateTaskActivity.class, null);
        tap(create.findViewById(R.id.activity_createtask_title_RelativeLayout));
        ((EditText) device.byId("activity_task_title_EditText")).setText("NobodyLeadsThis");
        tap(device.byId("title_right"));
        // The table size is counted before submitting, to prove no row is added.
        int before = server.store.table("tasks").size();

        // Submitting without a leader shows the required-leader toast, sends nothing and keeps the
        // form open.
        tap(create.findViewById(R.id.title_right));

        assertEquals(app.getString(R.string.empty_fuzeren), String.valueOf(Device.toastText()));
        assertEquals(before, server.store.table("tasks").size());
        assertTrue(!create.isFinishing());
    }

    @Test
    public void afterEditingATaskTheCreatorChangesItsDeadlineInPlace() throws Exception {
        login("13800000001", "123456");
        Activity detail = detail("季度销售报告", true);
        tap(detail.findViewById(R.id.title_right_update));
        Activity update = device.top();
        assertTrue(update instanceof TaskUpdateActivity);
        // Saving the edit form unchanged and returning must leave the detail screen able to edit
        // the deadline in place.
        tap(update.findViewById(R.id.title_right));
        assertTrue(update.isFinishing());

        int year = pickDeadline(detail, R.id.view_deadline_RelativeLayout);
        assertEquals(year + "-1-5 10:30:00", task("t1").getString("endtime"));
    }

    @Test
    public void aClipImageViewRedrawsWhenGivenANewBitmap() {
        ClipImageView view = new ClipImageView(app);
        // The flag is cleared after construction, so the assertion sees only the invalidation
        // caused by setImageBitmap.
        shadowOf(view).clearWasInvalidated();
        view.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertTrue(shadowOf(view).wasInvalidated());
    }
}
