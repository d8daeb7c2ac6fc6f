package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's host: it does what a device does and no more. It starts the stand-in servers
 * of stubs/ on 127.0.0.1, points the app at them through the settings named in the system property
 * host.prefs ("file:key=value" pairs, separated by ';'; {rest} and {conference} stand for the servers' addresses),
 * allows the permissions the app asks for, starts the manifest's MAIN/LAUNCHER activity,
 * then plays the actions of the file host.actions, one a line:
 *   tap ID_NAME | tap "TEXT" | type ID_NAME TEXT | back | wait MILLIS
 * and what the phone holds or hands to the app (Phone): location LAT LNG | file PATH | smscode ID_NAME |
 *   contact NAME NUMBER | share TEXT | share-file PATH | notification
 * After each action it lets the main looper and background work run until idle. At the end it prints the
 * foreground activity and the texts on screen, and saves a PNG of the screen as target/screen.png.
 * Run through build/start.sh (README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifViewUtils.class)
public class Host {
    private final Device device = new Device();
    private Phone phone;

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
            SharedPreferences.Editor editor = app.getSharedPreferences(fileAndValue[0], 0).edit();
            editor.putString(keyValue[0], keyValue[1].replace("{rest}", rest.url()).replace("{conference}", conference)).commit();
        }
        // the user allows each permission the app asks for
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, info.activityInfo.name);
        phone = new Phone(device);
        device.start(main);
        String actions = System.getProperty("host.actions", "");
        Reader reader = actions.isEmpty() ? new StringReader("") : Files.newBufferedReader(Paths.get(actions));
        BufferedReader lines = new BufferedReader(reader);
        for (String line; (line = lines.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            play(line);
            device.settle();
        }
        report();
    }

    private void play(String line) throws Exception {
        String[] parts = line.split("\\s+", 3);
        switch (parts[0]) {
            case "tap":
                String target = line.substring(4).trim();
                View view = target.startsWith("\"") ? device.byText(target.substring(1, target.length() - 1)) : device.byId(target);
                if (view == null) {
                    throw new IllegalStateException("no view " + target);
                }
                Device.tap(view);
                break;
            case "type":
                View edit = device.byId(parts[1]);
                if (!(edit instanceof EditText)) {
                    throw new IllegalStateException("no text field " + parts[1]);
                }
                ((EditText) edit).setText(parts.length > 2 ? parts[2] : "");
                break;
            case "back":
                Dialog dialog = Device.dialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    device.top().onBackPressed();
                }
                break;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(parts[1])));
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
            default:
                throw new IllegalArgumentException("unknown action " + line);
        }
    }

    private void report() {
        Activity top = device.top();
        System.out.println("activity: " + (top == null ? "none" : top.getClass().getName()));
        View root = device.screen();
        if (root == null) {
            return;
        }
        List<String> texts = new ArrayList<>();
        Device.texts(root, texts);
        for (String t : texts) {
            System.out.println("text: " + t);
        }
        try {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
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
