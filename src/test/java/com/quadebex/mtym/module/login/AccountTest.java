package com.quadebex.mtym.module.login;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.databases.BAProvider;
import com.quadebex.mtym.module.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import host.AppTest;
import host.Device;

/**
 * On a tall phone, what the account and settings tests do on the screens: type, tap, draw a
 * gesture, and read what the REST stand-in kept (its users, the SMS codes it sent).
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class AccountTest extends AppTest {

    /** The user allowed what the screens ask for (else the permission screen stays on top). */
    @Before
    public void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    /** The IM session of a log-in ends with the test (the next one is a new install). */
    @After
    public void leaveIm() {
        BAIM.getInstance().logout();
        BAProvider.resetDBName();
    }

    /** Lets the IM log-in that follows the server's answer end; true when it opened the main screen. */
    protected boolean reachesMain() throws Exception {
        for (int i = 0; i < 50 && !(device.top() instanceof MainActivity && BAIM.getInstance().isLogined()); i++) {
            settle();
        }
        return device.top() instanceof MainActivity && BAIM.getInstance().isLogined();
    }

    protected void type(String id, String text) {
        ((EditText) device.byId(id)).setText(text);
    }

    protected void tap(String id) throws Exception {
        View view = device.byId(id);
        if (view == null) {
            throw new AssertionError("no view " + id + " on " + device.top());
        }
        Device.tap(view);
        settle();
    }

    /** Lets the app finish its work, then draws the screens once (lists lay out their new rows). */
    protected void settle() throws Exception {
        device.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        device.settle();
    }

    protected void tapText(String text) throws Exception {
        View view = device.byText(text);
        if (view == null) {
            throw new AssertionError("no text " + text + " on " + device.top());
        }
        Device.tap(view);
        settle();
    }

    /** The text of the last toast, also of one that shows its own view (the app's MSToast). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null || ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast() : text(toast.getView());
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    protected JSONObject user(String userid) {
        return server.store.find("users", "userid", userid);
    }

    /** The last SMS code the server sent to the phone. */
    protected JSONObject lastSms(String phone) {
        List<JSONObject> sent = server.store.where("sms", r -> phone.equals(r.getString("phone")));
        if (sent.isEmpty()) {
            throw new AssertionError("no SMS sent to " + phone);
        }
        return sent.get(sent.size() - 1);
    }

    /** The login screen after the phone number was entered. */
    protected LoginActivity enterPhone(String phone) throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        type("et_login_phone", phone);
        tap("tv_next");
        return login;
    }

    /** Draws the pattern through the cells (row * 3 + column) on the gesture pad on screen. */
    protected void draw(int... cells) throws Exception {
        View pad = device.byId("GestureLockView");
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        float left = (pad.getWidth() - 3 * cell) / 2, top = (pad.getHeight() - 3 * cell) / 2;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = left + cell * (cells[i] % 3 + .5f), y = top + cell * (cells[i] / 3 + .5f);
            MotionEvent event = MotionEvent.obtain(time, time + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0);
            pad.dispatchTouchEvent(event);
            if (i == cells.length - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(time, time + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        settle();
    }

    /** The form in which the app keeps and sends a gesture: Base64 of the pattern's SHA-1. */
    protected static String gestureCode(int... cells) throws Exception {
        byte[] bytes = new byte[cells.length];
        for (int i = 0; i < cells.length; i++) {
            bytes[i] = (byte) cells[i];
        }
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes));
    }

    protected static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
