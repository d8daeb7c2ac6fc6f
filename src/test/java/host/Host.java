package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selbemex.RemoteParticipant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.rest.RestServer;
import standin.rest.Store;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start command's host: it does what a device does and no more. It starts the stand-in servers
 * of stubs/ on 127.0.0.1, points the app at them through the settings named in the system property
 * host.prefs ("file:key=value" pairs, separated by ';'; {rest} and {conference} stand for the servers' addresses),
 * allows the permissions the app asks for, starts the manifest's MAIN/LAUNCHER activity,
 * on a phone-sized screen of a phone set to Chinese, then plays the actions of the file host.actions, one a line (TARGET: ID_NAME, the
 * app's or Android's, ID_NAME#N for the Nth shown, or "TEXT"; on the window on top: popup, dialog, then screen):
 *   tap TARGET | type ID_NAME TEXT | back | wait MILLIS | longtap TARGET | hold TARGET MILLIS
 *   | draw TARGET X1,Y1 X2,Y2 ... (dp in the view, one stroke) | tapat X Y (dp on the screen) | scroll TARGET
 *   | drag TARGET MILLIS X1,Y1 ... (held on the view's centre for MILLIS, then moved through dp in the view)
 * (back: the key, to the window on top that takes keys; a tap on a disabled view does nothing)
 * and what the phone holds or hands to the app (Phone): location LAT LNG | file PATH | smscode ID_NAME |
 *   contact NAME NUMBER | share TEXT | share-file PATH | notification
 *   (a share that several screens take opens the phone's chooser; tap "LABEL" picks one)
 * and another user's phone: call PHONE (that seeded user joins the running video meeting it attends, on the
 *   conference platform, and invites the user who logged in here last: an incoming conference call)
 * and the shown page's script: js INTERFACE METHOD ARG (calls that method of the interface the app added to the WebView)
 * After each action it lets the main looper and background work run until idle and the app's requests are
 * answered (printing each javascript: address the app loads back into a page). At the end it prints the foreground activity and the texts on screen, and saves a PNG of the
 * screen as target/screen.png.
 * Run through build/start.sh (README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi",
        shadows = {ShadowGifViewUtils.class, ShadowTextureView.class, ShadowMicrophone.class, ShadowActivity.class})
public class Host {
    private final Device device;
    private final Phone phone;
    /** The other user's phone of the latest call, in its conference. */
    RemoteParticipant caller;

    public Host() {
        this(new Device());
    }

    Host(Device device) {
        this.device = device;
        phone = new Phone(device);
    }

    @Test
    public void run() throws Exception {
        RestServer rest = Servers.rest();
        Servers.im();
        String conference = Servers.conference().host();
        Application app = RuntimeEnvironment.getApplication();
        for (String pref : System.getProperty("host.prefs",
                "config:NewIP={rest};tray_app_preferences:api_server={conference};tray_app_preferences:mcu_host={conference}").split(";")) {
            String[] fileAndValue = pref.split(":", 2);
            String[] keyValue = fileAndValue[1].split("=", 2);
            SharedPreferences.Editor editor = app.getSharedPreferences(fileAndValue[0], Context.MODE_PRIVATE).edit();
            editor.putString(keyValue[0], keyValue[1].replace("{rest}", rest.url()).replace("{conference}", conference)).commit();
        }
        // the user allows each permission the app asks for
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, info.activityInfo.name);
        device.start(main);
        String actions = System.getProperty("host.actions", "");
        Reader reader = actions.isEmpty() ? new StringReader("") : Files.newBufferedReader(Paths.get(actions));
        BufferedReader lines = new BufferedReader(reader);
        try {
            for (String line; (line = lines.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                play(line);
                device.settle();
            }
        } finally {
            // also where an action failed: what the user sees then
            report();
        }
    }

    void play(String line) throws Exception {
        String[] parts = line.split("\\s+", 3);
        // the target, and the words after it
        String rest = line.substring(parts[0].length()).trim();
        int end = rest.startsWith("\"") ? rest.indexOf('"', 1) + 1 : (rest + " ").indexOf(' ');
        String target = rest.substring(0, end);
        String[] after = rest.substring(end).trim().split("\\s+");
        switch (parts[0]) {
            case "tap":
                Device.tap(view(target));
                break;
            case "longtap":
                Device.longTap(view(target));
                break;
            case "hold":
                device.touch(Long.parseLong(after[0]), Device.at(view(target), null, null));
                break;
            case "draw":
            case "drag":
                View pad = view(target);
                boolean drag = parts[0].equals("drag");
                float[][] points = new float[after.length][];
                for (int i = 0; i < after.length; i++) {
                    String[] xy = after[i].split(",");
                    // a drag's first word is how long the finger holds the view's centre before it moves
                    points[i] = drag && i == 0 ? Device.at(pad, null, null) : Device.at(pad, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                }
                device.touch(drag ? Long.parseLong(after[0]) : 0, points);
                break;
            case "tapat":
                float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
                device.touch(50, new float[] {Float.parseFloat(parts[1]) * density, Float.parseFloat(parts[2]) * density});
                break;
            case "scroll":
                device.scroll(view(target));
                break;
            case "type":
                View edit = device.byId(parts[1]);
                if (!(edit instanceof EditText)) {
                    throw new IllegalStateException("no text field " + parts[1]);
                }
                ((EditText) edit).setText(parts.length > 2 ? parts[2] : "");
                break;
            case "back":
                device.key(KeyEvent.KEYCODE_BACK);
                break;
            case "wait":
                Device.pass(Long.parseLong(parts[1]));
                break;
            case "location":
                phone.location(Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
                break;
            case "file":
                phone.file(line.substring(5).trim());
                break;
            case "smscode":
                ((EditText) device.byId(parts[1])).setText(phone.smsCode());
                break;
            case "contact":
                phone.contact(line.substring(8, line.lastIndexOf(' ')).trim(), line.substring(line.lastIndexOf(' ') + 1));
                break;
            case "share":
                phone.share(line.substring(6).trim());
                break;
            case "share-file":
                phone.shareFile(line.substring(11).trim());
                break;
            case "notification":
                phone.notification();
                break;
            case "call":
                call(parts[1]);
                break;
            case "js":
                String[] call = line.split("\\s+", 4);
                script(call[1], call[2], call.length > 3 ? call[3] : "");
                break;
            default:
                throw new IllegalArgumentException("unknown action " + line);
        }
    }

    /**
     * The seeded user of the phone number, as a second client of the conference platform, joins the running video
     * meeting it attends (with the meeting's password) and invites the user of the latest log-in by account.
     */
    private void call(String number) throws Exception {
        Store store = Servers.rest().store;
        JSONObject user = store.find("users", "phone", number);
        JSONArray logins = store.table("loginLogs");
        JSONObject callee = store.find("users", "userid", logins.getJSONObject(logins.size() - 1).getString("userid"));
        List<JSONObject> running = store.where("videoMeetings", m -> !"0".equals(m.getString("status")) && m.getJSONArray("users")
                .stream().anyMatch(u -> user.getString("userid").equals(((JSONObject) u).getString("userid"))));
        if (running.isEmpty()) {
            throw new IllegalStateException("no running meeting of " + user.getString("name"));
        }
        caller = new RemoteParticipant(Servers.conference().host(), running.get(0).getString("roomNo"))
                .join(running.get(0).getString("roomPwd"), user.getString("name"));
        JSONObject reply = caller.dial(callee.getString("jobnumber"));
        if (!"success".equals(reply.getString("status"))) {
            throw new IllegalStateException("call: " + reply.getString("result"));
        }
    }

    /**
     * The shown page's script calls a method of the interface the app added to the screen's WebView under that name,
     * with a string, as a page's NAME.METHOD(ARG) does (only a @JavascriptInterface method). A device calls on its
     * JavaBridge thread, whose looper lets the app show its dialogs and popups from the call; here it runs on the main
     * thread, which owns the windows that the actions touch.
     */
    private void script(String name, String method, String arg) throws Exception {
        List<WebView> webViews = new ArrayList<>();
        Device.webViews(device.top().getWindow().getDecorView(), webViews);
        for (WebView web : webViews) {
            Object bridge = shadowOf(web).getJavascriptInterface(name);
            for (Method m : bridge == null || !web.isShown() ? new Method[0] : bridge.getClass().getMethods()) {
                if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)
                        && Arrays.equals(m.getParameterTypes(), new Class<?>[] {String.class})) {
                    m.setAccessible(true);
                    m.invoke(bridge, arg);
                    return;
                }
            }
        }
        throw new IllegalStateException("no page on screen with " + name + "." + method);
    }

    private View view(String target) {
        View view = target.startsWith("\"") ? device.byText(target.substring(1, target.length() - 1)) : device.byId(target);
        if (view == null || !view.isShown()) {
            throw new IllegalStateException("no view shown: " + target);
        }
        return view;
    }

    private void report() throws Exception {
        Activity top = device.top();
        System.out.println("activity: " + (top == null ? "none" : top.getClass().getName()));
        List<View> windows = device.windows();
        List<String> texts = new ArrayList<>();
        for (View root : windows) {
            Device.texts(root, texts);
        }
        for (String t : texts) {
            System.out.println("text: " + Device.oneLine(t));
        }
        if (windows.isEmpty()) {
            return;
        }
        try {
            android.util.DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
            Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // the windows from the bottom one up, each where it is on the screen
            for (int i = windows.size() - 1; i >= 0; i--) {
                int[] xy = new int[2];
                windows.get(i).getLocationOnScreen(xy);
                canvas.save();
                canvas.translate(xy[0], xy[1]);
                windows.get(i).draw(canvas);
                canvas.restore();
            }
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("screen: not drawn (" + e + ")");
        }
    }

}
