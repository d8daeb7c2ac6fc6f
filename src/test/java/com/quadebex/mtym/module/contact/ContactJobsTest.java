/*
 * Drives the contact screens through their views, with the test server's handlers and store set
 * for each case. Most tests log in, open one activity with its extras, act on views found by id or
 * text, then settle before checking the screen, the last toast or the server store. A search is
 * checked for its match and for dropping older results once a request fails. The local search uses
 * SlowPhoneBook, a contacts provider that blocks until the test counts down its shared static
 * latch. The latch must be set before the provider is built. Other tests cover the server
 * refreshing a cached profile, a failed photo download and the letter side bar.
 */
package com.quadebex.mtym.module.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.main.MainActivity;
import com.quadebex.mtym.module.main.contact.LocalContactSearchActivity;

import com.bramerel.photoselector.ui.PhotoPreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import host.AppTest;
import host.Device;

/**
 * The contacts part's jobs against the REST stand-in: 张伟 (1001) searches inside a department.
 */
public class ContactJobsTest extends AppTest {

    @Test
    public void aDepartmentSearchFindsItsMember() throws Exception {
        login("13800000001", "123456");
        // The department list gets its id and name as extras; the search screen is reached from
        // its second title-bar button.
        open(ContactDepartUserActivity.class, new Intent().putExtra("departmentId", "10").putExtra("departmentName", "总部"));
        Device.tap(device.byId("title_right2"));
        device.settle();
        // Checking the screen before typing means a failure here points at navigation, not at the
        // search itself.
        assertTrue(device.top() instanceof SearchDepartUserActivity);
        ((EditText) device.byId("activity_search_contact_et")).setText("李");
        device.settle();
        assertNotNull(device.byText("李娜"));
    }

    @Test
    public void aFailedDepartmentSearchShowsNoOlderResults() throws Exception {
        login("13800000001", "123456");
        open(ContactDepartUserActivity.class, new Intent().putExtra("departmentId", "10").putExtra("departmentName", "总部"));
        Device.tap(device.byId("title_right2"));
        device.settle();
        ((EditText) device.byId("activity_search_contact_et")).setText("李");
        device.settle();
        // Gets one result on screen first, so the later assertNull shows it was cleared and not
        // merely never shown.
        assertNotNull(device.byText("李娜"));
        // The network drops before the next search is answered.
        server.on("user/searchUserByDeptid", call -> {
            throw new java.io.IOException("connection reset");
        });
        ((EditText) device.byId("activity_search_contact_et")).setText("李明");
        device.settle();
        assertNull(device.byText("李娜"));
        // String.valueOf turns a missing toast into "null", so the assertion fails with a message
        // instead of throwing NullPointerException.
        assertEquals("网络错误", String.valueOf(Device.toastText()));
    }

    /** The phone book of a phone with many contacts: it answers only when the test lets it. */
    public static class SlowPhoneBook extends ContentProvider {
        /**
         * Shared between the test thread, which counts it down, and query. It must be assigned
         * before the first query runs, or await throws NullPointerException.
         */
        static CountDownLatch answer;

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Blocks for up to 20 seconds until the latch opens. It then returns a one-row cursor
         * whose columns depend on the path.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            try {
                // The timed-out result is ignored, so a latch that is never counted down delays
                // the query by 20 seconds but does not fail it.
                answer.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared, so the caller
                // can still see it.
                Thread.currentThread().interrupt();
            }
            // A path such as the phone table's "/data/phones" gets contact_id and number columns;
            // any other path gets an id and display name.
            boolean phones = uri.getPath().endsWith("/phones");
            MatrixCursor c = new MatrixCursor(phones ? new String[] {"contact_id", "data1"} : new String[] {"_id", "display_name"});
            // Both shapes use id "1", so the single name row and the single number row refer to
            // the same contact.
            c.addRow(new Object[] {"1", phones ? "13911110001" : "王小明"});
            return c;
        }

        /**
         * Only query matters here: type, insert, delete and update answer with null or zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aLocalSearchTypedBeforeThePhoneBookIsReadShowsItsMatchOnceItIs() throws Exception {
        // A fresh latch for each test, set before the provider exists, so the first query blocks.
        SlowPhoneBook.answer = new CountDownLatch(1);
        // Registered under the contacts authority, so the app's phone-book reads reach
        // SlowPhoneBook instead of the device's provider.
        Robolectric.buildContentProvider(SlowPhoneBook.class).create(ContactsContract.AUTHORITY);
        open(LocalContactSearchActivity.class, null);
        ((EditText) device.byId("activity_search_contact_et")).setText("王");
        // Settles while the read is still blocked, so the text is in place before any contact has
        // been loaded.
        device.settle();
        // Releases the blocked query; the match must then appear without typing again.
        SlowPhoneBook.answer.countDown();
        until(() -> device.byText("王小明") != null, "the contact matching what was typed");
    }

    @Test
    public void aMobileNumberRemovedOnTheServerIsNoLongerShown() throws Exception {
        login("13800000001", "123456");
        // The number is gone from 李娜's profile since the list that opens her details was read.
        server.store.find("users", "userid", "1002").put("phone", "");
        EaseUser cached = new EaseUser();
        cached.setUserid("1002");
        cached.setName("李娜");
        cached.setPhone("13800000002");
        // The stale user is passed as a Serializable extra, the same way a list would hand it
        // over.
        open(UserDetailActivity.class, new Intent().putExtra("ease_user", (java.io.Serializable) cached));
        // Waits for a field that only the server's profile supplies, so the refresh is known to be
        // applied before the number is checked.
        until(() -> device.byText("销售主管") != null, "her profile from the server");
        assertNull(device.byText("13800000002"));
    }

    @Test
    public void aFailedPhotoDownloadIsNotReportedAsSaved() throws Exception {
        ArrayList<String> photos = new ArrayList<>();
        // The path names no file on the test server, so the download fails.
        photos.add(server.url() + "no-such-photo.jpg");
        // With the permission granted, the failure can only come from the download, not from a
        // refused permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(PhotoPreviewActivity.class, new Intent().putExtra("photos_preview", photos));
        tap(device.byId("iv_download"));
        device.settle();
        // Only rules out the success toast; no particular failure text is required.
        assertNotEquals("图片已保存至相册", String.valueOf(Device.toastText()));
        // The download button stays visible, so the user can try again.
        assertEquals(View.VISIBLE, device.byId("iv_download").getVisibility());
    }

    @Test
    public void aTouchOnALetterOfTheSideBarPicksThatLetter() throws Exception {
        login("13800000001", "123456");
        open(MainActivity.class, new Intent().putExtra("tab", MainActivity.TAB_CONTACT));
        View bar = device.byId("view_contact_by_letter_side_bar");
        // Draws the bar once into a bitmap of its own size, so its drawing code has run before the
        // touch.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // '#' and then A to Z share the height: 0.7 of the way into the second slot is 'A'.
        float y = bar.getHeight() / 27 * 1.7f;
        long t = SystemClock.uptimeMillis();
        // bar.getHeight() / 27 is integer division: for a 540-pixel bar each slot is 20 pixels and
        // y is 34, inside the second slot (20 to 40).
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        // The letter chosen by the touch is read from the text view shown while picking.
        assertEquals("A", ((TextView) device.byId("view_contact_by_letter_text_dialog")).getText().toString());
    }
}
