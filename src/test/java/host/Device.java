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

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a device does for the app under Robolectric: it keeps the activity stack (starting the
 * activities the app asks for, stopping the screen below and bringing it back when the one in front
 * ends, handing results back, ending the finished ones), runs the main looper and background work until
 * idle, finds views on the window on top by id name or text, taps them, and reads the texts on screen.
 * The start command (Host) and the tests use it.
 */
public class Device {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** For each screen started for a result: the screen that asked, and its request. */
    private final Map<Activity, Object[]> callers = new HashMap<>();
    /** The screen in front, the only one resumed; the ones below are stopped. */
    private Activity resumed;
    private CharSequence lastToast;

    /** Starts an activity as the launcher or another app would, and lets it settle. */
    public Activity start(Intent intent) throws Exception {
        launch(intent);
        settle();
        return top();
    }

    /** A click as a finger gives it: on the view, or on the nearest clickable parent, else on the list row. */
    public static void tap(View view) {
        for (View v = view; v != null; ) {
            ViewParent parent = v.getParent();
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        view.performClick();
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        boolean belowResumed = below != null && below.get() == resumed;
        if (belowResumed) {
            below.pause();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        resumed = top();
        if (belowResumed) {
            below.stop();
        }
    }

    /**
     * Runs the main looper and background work until nothing more happens; starts and ends activities as
     * asked, and hands a screen's result to the screen that started it for one.
     */
    public void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 20000;
        long tick = quietSince;
        while (System.currentTimeMillis() < deadline) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            // task by task, so that a screen that posts itself again at once (an animation) can't hold the run
            int n = 0;
            for (; n < 2000 && !shadowOf(Looper.getMainLooper()).isIdle(); n++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            long now = System.currentTimeMillis();
            if (n == 2000) {
                // a view that posts itself until its scroll ends by the clock: the clock follows the real one
                ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(1, now - tick)));
            }
            tick = now;
            Intent next = shadowOf(app).getNextStartedActivity();
            // an implicit request goes to the device's activity that answers it (the camera), if any
            ResolveInfo answer = next == null || next.getComponent() != null ? null
                    : app.getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY);
            if (next != null && (next.getComponent() != null || answer != null)) {
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    for (ActivityController<? extends Activity> c : stack) {
                        c.get().finish();
                    }
                }
                Activity caller = top();
                Object request = null;
                try {
                    request = ReflectionHelpers.callInstanceMethod(
                            Shadow.extract(InstrumentationRegistry.getInstrumentation()), "getTargetAndRequestCodeForIntent",
                            ReflectionHelpers.ClassParameter.from(Intent.class, next));
                } catch (RuntimeException notLogged) {
                    // started without a request
                }
                launch(answer == null ? next : new Intent(next).setClassName(answer.activityInfo.packageName, answer.activityInfo.name));
                if (caller != null && request != null && ReflectionHelpers.<Integer>getField(request, "requestCode") >= 0) {
                    callers.put(top(), new Object[] {caller, next});
                }
                busy = true;
            }
            // the screens that ended go once the work queued before a start has run, as on a device
            for (int i = next != null ? -1 : stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                Activity ended = c.get();
                if (!ended.isFinishing()) {
                    continue;
                }
                stack.remove(i);
                if (ended == resumed) {
                    // the screen below comes back (with the result it asked for) before this one stops
                    c.pause();
                    resumed = null;
                    if (!stack.isEmpty() && !top().isFinishing()) {
                        stack.get(stack.size() - 1).restart();
                        handBack(ended);
                        stack.get(stack.size() - 1).resume();
                        resumed = top();
                    }
                    c.stop();
                }
                handBack(ended);
                c.destroy();
                busy = true;
            }
            if (resumed == null && !stack.isEmpty() && !top().isFinishing()) {
                stack.get(stack.size() - 1).restart().resume();
                resumed = top();
            }
            CharSequence toast = toastText();
            if (toast != null && !toast.toString().equals(String.valueOf(lastToast))) {
                System.out.println("toast: " + toast);
                lastToast = toast;
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Ends every screen, the one in front first. */
    public void closeAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.remove(i);
            if (c.get() == resumed) {
                c.pause().stop();
            }
            c.destroy();
        }
        resumed = null;
    }

    /** Hands the result of an ended screen to the screen that started it for one. */
    private void handBack(Activity ended) {
        Object[] request = callers.remove(ended);
        if (request != null && !((Activity) request[0]).isDestroyed()) {
            shadowOf((Activity) request[0]).receiveResult((Intent) request[1],
                    shadowOf(ended).getResultCode(), shadowOf(ended).getResultIntent());
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The window on top: a showing dialog, else the foreground activity. */
    public View screen() {
        Dialog d = dialog();
        if (d != null) {
            return d.getWindow().getDecorView();
        }
        return top() == null ? null : top().getWindow().getDecorView();
    }

    public View byId(String name) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        View root = screen();
        View v = root == null || id == 0 ? null : root.findViewById(id);
        return v != null || top() == null ? v : top().findViewById(id);
    }

    public View byText(String text) {
        View found = byText(screen(), text);
        return found != null || top() == null ? found : byText(top().getWindow().getDecorView(), text);
    }

    private static View byText(View v, String text) {
        if (v == null || !v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void texts(View v, List<String> out) {
        texts(v, out, true);
    }

    /** The texts of a view tree; onScreen: only of what is shown in a window, else of what is visible in the tree. */
    static void texts(View v, List<String> out, boolean onScreen) {
        if (onScreen ? !v.isShown() : v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                String id = v.getId() > 0 ? idName(v) : "";
                out.add((id.isEmpty() ? "" : "[" + id + "] ") + t);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out, onScreen);
            }
        }
    }

    static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The text of the latest toast, also when the app shows it in a view of its own. */
    public static CharSequence toastText() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (text == null && toast != null && toast.getView() != null) {
            List<String> texts = new ArrayList<>();
            texts(toast.getView(), texts, false);
            text = texts.isEmpty() ? null : String.join(" ", texts).replaceAll("(^| )\\[\\w+\\] ", "$1");
        }
        return text;
    }
}
