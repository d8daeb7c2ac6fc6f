/*
 * Drives screen annotation end to end against the server that AppTest provides. User 1001 draws on
 * a captured screen and shares it through the menu with user 1002; the server's labels and
 * labelShares tables and each user's lists are then checked. The middle region skips the screens
 * and calls NetApi.label directly through call, which turns a callback into a return value once
 * the device settles. save creates labels for the later tests, and login switches the signed-in
 * user between steps.
 */
package com.quadebex.mtym.module.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pulltorefresh.PullToRefreshRecyclerView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.ShotScreenActivity;
import com.quadebex.mtym.common.tools.AudioPlayManager;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.Label;
import com.quadebex.mtym.model.bean.LabelUrl;
import com.quadebex.mtym.model.response.AnnotationInfoResponse;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.LabelListResponse;
import com.quadebex.mtym.model.response.SaveLabelResponse;
import com.quadebex.mtym.module.metting.activity.Meetings;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import host.AppTest;
import host.Device;

/**
 * Screen annotations against the REST stand-in: 张伟 (1001) annotates and shares with 李娜
 * (1002); 王芳 (1003) is not among the receivers.
 */
public class AnnotationJobsTest extends AppTest {
    /**
     * Phone-number logins for users 1001, 1002 and 1003, in that order, all with the same
     * password.
     */
    private static final String ZHANG = "13800000001", LI = "13800000002", WANG = "13800000003", PW = "123456";

    /**
     * One down, move and up gesture from a single down time with events 20 ms apart, enough for
     * the paint view to keep a stroke.
     */
    private static void stroke(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 80, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 90, 120, 0));
    }

    /**
     * Opens the annotation list of the given type for the signed-in user and returns its adapter's
     * row count. Here type 2 lists what was shared with the user and type 1 lists the user's own.
     */
    private int listed(int type) throws Exception {
        open(AnnotationListActivity.class, new Intent().putExtra("type", type).putExtra("typeString", ""));
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) device.byId("recyclerView");
        return list.getRefreshableView().getAdapter().getItemCount();
    }

    @Test
    public void annotateAScreenAndShareItWithAColleague() throws Exception {
        login(ZHANG, PW);
        open(Meetings.class, null);
        Device.tap(device.byId("title_postil"));
        device.settle();
        // The postil button opens the screenshot screen on top of Meetings.
        ShotScreenActivity shot = (ShotScreenActivity) device.top();
        stroke(device.byId("paint_view"));
        // Undo becomes clickable only once a stroke has been drawn.
        assertTrue(device.byId("ll_paint_undo").isClickable());

        Device.tap(device.byId("title_right"));
        device.settle();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        // The menu's rows take the click with their own listeners (not the list's item click).
        View row = findText(menu.getContentView(), app.getString(R.string.annotation_share));
        // Climbs from the matching text view to the first ancestor with a click listener. If none
        // has one, row ends up null and performClick throws.
        while (row != null && !row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        device.settle();
        Device.tap(device.byText("内部"));
        device.settle();
        EaseUser li = new EaseUser();
        li.setUserid("1002");
        li.setName("李娜");
        // The contact picker is not opened. Its answer is delivered by calling the protected
        // onActivityResult through reflection, with request code 2 and one user under user_list.
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(shot, 2, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("user_list", new ArrayList<>(Collections.singletonList(li))));
        device.settle();

        // Sharing stores exactly one label and a share row for user 1002, then closes the
        // screenshot screen.
        assertEquals(1, server.store.table("labels").size());
        JSONObject share = server.store.table("labelShares").getJSONObject(0);
        assertEquals("1002", share.getString("userid"));
        assertTrue(shot.isFinishing());
        // The receiver sees the annotation in list type 2; user 1003, who is not a receiver, sees
        // none.
        login(LI, PW);
        assertEquals(1, listed(2));
        login(WANG, PW);
        assertEquals(0, listed(2));
    }

    @Test
    public void aSelectionWhoseAnnotationIsGoneAfterARefreshIsNotShared() throws Exception {
        login(ZHANG, PW);
        save("/files/a.png");
        save("/files/b.png");
        AnnotationListActivity screen = open(AnnotationListActivity.class, new Intent().putExtra("type", 1).putExtra("typeString", ""));
        RecyclerView grid = ((PullToRefreshRecyclerView) device.byId("recyclerView")).getRefreshableView();
        // A long click on the second cell selects that cell's label.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView).performLongClick();
        device.settle();
        // thisShowFragment is private, so reflection reads it to reach the page on show and its
        // selection.
        Field shown = AnnotationListActivity.class.getDeclaredField("thisShowFragment");
        shown.setAccessible(true);
        AnnotaticonListFragment page = (AnnotaticonListFragment) shown.get(screen);
        // Deleting the selected label on the server and then refreshing leaves a selection whose
        // annotation no longer exists. Sharing must then stop with the annotation_share_null
        // toast.
        server.store.delete("labels", "id", page.getSelectLabel().get(0).labelid);
        page.onPullDownToRefresh();
        device.settle();
        Device.tap(device.byId("title_right"));
        device.settle();
        Device.tap(device.byText("内部"));
        device.settle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.annotation_share_null), String.valueOf(toast.getText()));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; it returns
     * null when none matches.
     */
    private static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) v).getText()))) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // region the share list rule, through the app's own requests

    private <T extends BaseResponse> T call(Consumer<NoHttpCallback<T>> request) throws Exception {
        // Success and failure both store the reply in the same holder, so the caller gets whatever
        // arrived by the time device.settle() has run the request. It gets null if nothing came
        // back.
        AtomicReference<T> reply = new AtomicReference<>();
        request.accept(new NoHttpCallback<T>() {
            @Override
            public void run(T t) {
                reply.set(t);
            }

            @Override
            public void onFailed(T t) {
                reply.set(t);
            }
        });
        device.settle();
        return reply.get();
    }

    /**
     * Saves one label for company 1 from Meetings, with a single page at url and any voice clips
     * given, and returns the id the server assigned.
     */
    private String save(String url, LabelUrl.LabelSound... voices) throws Exception {
        Label label = new Label();
        label.setCompanyid("1");
        label.setSourcename("Meetings");
        LabelUrl page = new LabelUrl();
        page.setLabelurl(url);
        page.setLabelSoundList(new ArrayList<>(Arrays.asList(voices)));
        SaveLabelResponse saved = call(cb -> NetApi.label.saveLabel(label, Collections.singletonList(page), cb));
        return saved.data.id;
    }

    @Test
    public void aSharedAnnotationIsListedAndReadableOnlyForItsReceivers() throws Exception {
        login(ZHANG, PW);
        String id = save("/files/drawing.png");
        // An empty receiver id is refused with status 1; sharing with 1002 succeeds with status 0.
        assertEquals(1, call(cb -> NetApi.label.saveShareLabelToUserRecord(id, "", cb)).status);
        assertEquals(0, call(cb -> NetApi.label.saveShareLabelToUserRecord(id, "1002", cb)).status);
        LabelListResponse mine = call(cb -> NetApi.label.getMyLabelList("", "1", "10", cb));
        assertEquals(1, mine.data.size());

        login(LI, PW);
        LabelListResponse toMe = call(cb -> NetApi.label.getLabelListToMe("", "1", "10", cb));
        assertEquals(1, toMe.data.size());
        assertEquals("张伟", toMe.data.get(0).label.createname);
        // The receiver may read the detail, including the page's url.
        AnnotationInfoResponse detail = call(cb -> NetApi.label.getLabelDetail(id, cb));
        assertEquals("/files/drawing.png", detail.data1.get(0).labelurl);
        // Being shared with does not put the annotation in the receiver's own list.
        LabelListResponse liMine = call(cb -> NetApi.label.getMyLabelList("", "1", "10", cb));
        assertTrue(liMine.data.isEmpty());

        login(WANG, PW);
        LabelListResponse wangToMe = call(cb -> NetApi.label.getLabelListToMe("", "1", "10", cb));
        assertTrue(wangToMe.data.isEmpty());
        // A non-receiver gets a non-zero status for the detail and cannot share it onward, and the
        // refused share leaves the label in the store.
        AnnotationInfoResponse hidden = call(cb -> NetApi.label.getLabelDetail(id, cb));
        assertFalse(hidden.status == 0);
        assertEquals(1, call(cb -> NetApi.label.saveShareLabelToUserRecord(id, "1003", cb)).status);
        assertNotNull(server.store.find("labels", "id", id));
    }

    // endregion

    @Test
    public void aSavedAnnotationsDetailShowsItsPictureAndPlaysItsVoice() throws Exception {
        login(ZHANG, PW);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        LabelUrl.LabelSound voice = new LabelUrl.LabelSound();
        // Files are put in the server store and addressed by full URL, which the image view and
        // the audio player then load.
        voice.setSoundurl(server.url() + "files/" + server.store.putFile("voice.amr", "#!AMR\n".getBytes()));
        voice.setSpendtime("2");
        // Whole addresses, as the upload answers.
        String id = save(server.url() + "files/" + server.store.putFile("drawing.png", png.toByteArray()), voice);
        open(AnnotationInfoActivity.class, new Intent().putExtra("id", id).putExtra("type", 1));
        // The 40x30 PNG, decoded, gives the image view a drawable.
        assertNotNull(((ImageView) device.byId("imageView")).getDrawable());

        tap(device.byId("textBar"));
        // Tapping the text bar starts playback of the saved voice clip's URL.
        assertTrue(AudioPlayManager.getInstance().isPlaying(voice.soundurl, voice.soundurl));
    }

    @Test
    public void aStrokeIsRedrawnWhileTheFingerMoves() throws Exception {
        login(ZHANG, PW);
        open(Meetings.class, null);
        Device.tap(device.byId("title_postil"));
        device.settle();
        View paint = device.byId("paint_view");
        long t = SystemClock.uptimeMillis();
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Invalidation is cleared after the down event, so the check below sees only what the move
        // caused.
        shadowOf(paint).clearWasInvalidated();
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 80, 0));
        assertTrue("the stroke shows before the finger lifts", shadowOf(paint).wasInvalidated());
    }
}
