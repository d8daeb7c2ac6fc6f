package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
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
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * What a device does for the app under Robolectric: it keeps the activity stack (starting the
 * activities the app asks for, giving the one in front the window focus, stopping the screen below and
 * bringing it back when the one in front ends, handing results back, ending the finished ones), runs
 * the main looper and background work until idle (the app's open HTTP requests included), finds views
 * on the window on top (popup, dialog, then screen) by id name or text, taps them, touches the screen
 * as a finger does, and reads the texts on screen. It prints the toasts, the intents no screen of the app answers and
 * the javascript: addresses the app loads into its pages.
 * The start command (Host) and the tests use it.
 */
public class Device {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** For each screen started for a result: the screen that asked, and its request. */
    private final Map<Activity, Object[]> callers = new HashMap<>();
    /** The screen in front, the only one resumed; the ones below are stopped. */
    private Activity resumed;
    /** How many of the toasts shown so far are printed. */
    private int toastsPrinted;
    /** The services running, by class name: created at their first start, destroyed when stopped. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int serviceStarts;
    /** For each page, the javascript: address printed last (the same text loaded again is another address). */
    private final Map<WebView, String> scripts = new WeakHashMap<>();

    {
        // Its speaker plays any sound file, as a clip of two seconds (Robolectric's player knows no file unless told).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** Starts an activity as the launcher or another app would, and lets it settle. */
    public Activity start(Intent intent) throws Exception {
        launch(intent);
        settle();
        return top();
    }

    /**
     * A click as a finger gives it: on the view, or on the nearest clickable parent, else on the list row; a
     * disabled view takes the finger and does nothing.
     */
    public static void tap(View view) {
        for (View v = view; v != null; ) {
            ViewParent parent = v.getParent();
            if (takesFingerDisabled(v)) {
                return;
            }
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

    /** A long press as a finger gives it: on the view, or on the nearest long-clickable parent, else on the list row (none on a disabled view). */
    public static void longTap(View view) {
        for (View v = view; v != null; ) {
            ViewParent parent = v.getParent();
            if (takesFingerDisabled(v)) {
                return;
            }
            if (v.isLongClickable()) {
                v.performLongClick();
                return;
            }
            if (parent instanceof AdapterView && ((AdapterView<?>) parent).getOnItemLongClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        throw new IllegalStateException("nothing takes a long press at " + view);
    }

    /** A disabled view that takes touches: it keeps the finger from the views below and does nothing with it. */
    private static boolean takesFingerDisabled(View v) {
        return !v.isEnabled() && (v.isClickable() || v.isLongClickable());
    }

    /**
     * A key pressed and let go, as a phone hands it: to the window on top that takes keys (a focusable popup,
     * a dialog, else the screen), before the input method and then to the window's views and its owner.
     */
    public void key(int code) throws Exception {
        View window = top() == null ? null : top().getWindow().getDecorView();
        for (View root : windows()) {
            if ((((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                window = root;
                break;
            }
        }
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(down, SystemClock.uptimeMillis(), action, code, 0);
            if (!window.dispatchKeyEventPreIme(event)) {
                window.dispatchKeyEvent(event);
            }
        }
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        boolean belowResumed = below != null && below.get() == resumed;
        if (belowResumed) {
            focus(below.get(), false);
            below.pause();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        resumed = top();
        focus(resumed, true);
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
            // the clock follows the real one, as on a device: the work that falls due by then runs too
            long now = System.currentTimeMillis();
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(1, now - tick)));
            for (n = 0; n < 2000 && !shadowOf(Looper.getMainLooper()).isIdle(); n++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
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
                    // the request as it stands now: a later request for a like intent (a picker opening its own
                    // page) takes the same place in the instrumentation's map
                    callers.put(top(), new Object[] {caller, request});
                }
                busy = true;
            } else if (next != null) {
                // nothing in the app answers it: the phone hands it to another app (a dialer, the SMS app, the contacts)
                System.out.println("intent: " + intentText(next));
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
                        focus(resumed, true);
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
                focus(resumed, true);
            }
            busy |= runServices();
            List<Toast> toasts = shadowOf(app).getShownToasts();
            for (; toastsPrinted < toasts.size(); toastsPrinted++) {
                System.out.println("toast: " + oneLine(toastText(toasts.get(toastsPrinted))));
            }
            for (ActivityController<? extends Activity> c : stack) {
                printScripts(c.get().getWindow().getDecorView());
            }
            if (busy || requestOpen()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Prints the javascript: address that a page of a screen was given last, when it is a new one: the app calling the page back. */
    private void printScripts(View root) {
        List<WebView> webViews = new ArrayList<>();
        webViews(root, webViews);
        for (WebView web : webViews) {
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && url.startsWith("javascript:") && scripts.put(web, url) != url) {
                System.out.println("js: " + oneLine(url));
            }
        }
    }

    static void webViews(View v, List<WebView> out) {
        if (v instanceof WebView) {
            out.add((WebView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                webViews(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** An intent as the phone shows it to its user: its action, data, type and text extras (an intent within, as one). */
    static String intentText(Intent intent) {
        StringBuilder out = new StringBuilder(String.valueOf(intent.getAction()));
        for (String part : new String[] {intent.getDataString(), intent.getType()}) {
            if (part != null) {
                out.append(' ').append(part);
            }
        }
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? new ArrayList<String>() : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof CharSequence || value instanceof String[]) {
                out.append(' ').append(key).append('=').append(value instanceof String[] ? String.join(",", (String[]) value) : value);
            } else if (value instanceof Intent) {
                out.append(' ').append(key).append("={").append(intentText((Intent) value)).append('}');
            }
        }
        return oneLine(out);
    }

    /**
     * Runs the services the app starts and stops, as a device does: a service is created at its first start and
     * handed each start's intent; stopping it destroys it. Whether any was started or stopped.
     */
    private boolean runServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        boolean any = false;
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; any = true) {
            ServiceController<? extends Service> running = services.get(start.getComponent().getClassName());
            if (running == null) {
                running = Robolectric.buildService(Class.forName(start.getComponent().getClassName()).asSubclass(Service.class), start).create();
                services.put(start.getComponent().getClassName(), running);
            }
            running.withIntent(start).startCommand(0, ++serviceStarts);
        }
        for (Intent stop; (stop = shadowOf(app).getNextStoppedService()) != null; any = true) {
            ServiceController<? extends Service> stopped = services.remove(stop.getComponent().getClassName());
            if (stopped != null) {
                stopped.destroy();
            }
        }
        return any;
    }

    /**
     * The window focus, given to the screen in front or taken from it as a device does: a message to its
     * window, run with the rest of the main looper's work.
     */
    private static void focus(Activity screen, boolean has) {
        ReflectionHelpers.callInstanceMethod(screen.getWindow().getDecorView().getParent(), "windowFocusChanged",
                ReflectionHelpers.ClassParameter.from(boolean.class, has));
    }

    /** Ends every screen, the one in front first, and the services. */
    public void closeAll() {
        for (ServiceController<? extends Service> running : services.values()) {
            running.destroy();
        }
        services.clear();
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
            shadowOf((Activity) request[0]).internalCallDispatchActivityResult(
                    ReflectionHelpers.<String>getField(request[1], "target"),
                    ReflectionHelpers.<Integer>getField(request[1], "requestCode"),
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

    /** Whether a thread waits on an HTTP answer: a request the app has open. */
    private static boolean requestOpen() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("sun.net.www.protocol.http.HttpURLConnection")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The windows shown, as the window manager stacks them, the top one first: popups, dialogs, then the
     * screen in front (the windows of the screens below are left out).
     */
    public List<View> windows() throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        List<View> views = new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(global, "mParams");
        List<View> shown = new ArrayList<>();
        for (int i = views.size() - 1; i >= 0; i--) {
            View root = views.get(i);
            Activity owner = activityOf(root.getContext());
            boolean ownScreen = params.get(i).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                    ? top() != null && root == top().getWindow().getDecorView() : owner == null || owner == top();
            if (ownScreen && root.isShown()) {
                shown.add(root);
            }
        }
        shown.sort(Comparator.comparingInt(v -> -((WindowManager.LayoutParams) v.getLayoutParams()).type));
        return shown;
    }

    private static Activity activityOf(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The window on top: a showing popup or dialog, else the foreground activity. */
    public View screen() {
        try {
            List<View> windows = windows();
            if (!windows.isEmpty()) {
                return windows.get(0);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return top() == null ? null : top().getWindow().getDecorView();
    }

    /**
     * The view of an id name (the app's, else Android's, as MaterialDialog's "input"), the first shown on the
     * window on top, then on the screen in front; "NAME#N": the Nth shown.
     */
    public View byId(String name) {
        Application app = RuntimeEnvironment.getApplication();
        String[] nameAndN = name.split("#", 2);
        int n = nameAndN.length > 1 ? Integer.parseInt(nameAndN[1]) : 1;
        int id = app.getResources().getIdentifier(nameAndN[0], "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(nameAndN[0], "id", "android");
        }
        View root = screen();
        if (root == null || id == 0) {
            return null;
        }
        List<View> shown = new ArrayList<>();
        withId(root, id, shown);
        if (top() != null && root != top().getWindow().getDecorView()) {
            withId(top().getWindow().getDecorView(), id, shown);
        }
        if (shown.size() >= n || n > 1) {
            return shown.size() >= n ? shown.get(n - 1) : null;
        }
        View v = root.findViewById(id);
        return v != null || top() == null ? v : top().findViewById(id);
    }

    private static void withId(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                withId(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** Lets time pass, on the looper's clock and the real one, running the main looper as it goes. */
    public static void pass(long millis) throws InterruptedException {
        for (long left = millis; left > 0; left -= 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
            Thread.sleep(Math.min(50, left));
        }
    }

    /** The point of a view on the screen (px), dx and dy (dp) from its top left; null dx/dy: its centre. */
    public static float[] at(View v, Float dx, Float dy) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        float density = v.getResources().getDisplayMetrics().density;
        return new float[] {xy[0] + (dx == null ? v.getWidth() / 2f : dx * density),
                xy[1] + (dy == null ? v.getHeight() / 2f : dy * density)};
    }

    /**
     * A finger on the screen: down on the first point (px), held there for holdMillis, moved through the others
     * in small steps, then up; all into the window it came down on.
     */
    public void touch(long holdMillis, float[]... points) throws Exception {
        View window = windowAt(points[0]);
        long down = SystemClock.uptimeMillis();
        float[] p = points[0];
        inject(window, down, MotionEvent.ACTION_DOWN, p);
        pass(holdMillis);
        for (int i = 1; i < points.length; i++) {
            for (int step = 1; step <= 10; step++) {
                step(10);
                inject(window, down, MotionEvent.ACTION_MOVE, new float[] {p[0] + (points[i][0] - p[0]) * step / 10,
                        p[1] + (points[i][1] - p[1]) * step / 10});
            }
            p = points[i];
        }
        step(10);
        inject(window, down, MotionEvent.ACTION_UP, p);
    }

    /**
     * Lets millis pass between two moves of a finger, running the work due by then: a frame that posts the next one
     * (a list scrolling while an item is dragged past its edge) moves the clock on, so this ends where idling would not.
     */
    private static void step(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        for (long next; (next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis()) != 0 && next <= end; ) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
    }

    /** The window a touch at p (px on the screen) lands on: the top one that holds p or takes every touch. */
    private View windowAt(float[] p) throws Exception {
        List<View> windows = windows();
        for (View root : windows) {
            int flags = ((WindowManager.LayoutParams) root.getLayoutParams()).flags;
            int[] xy = new int[2];
            root.getLocationOnScreen(xy);
            boolean inside = p[0] >= xy[0] && p[1] >= xy[1] && p[0] < xy[0] + root.getWidth() && p[1] < xy[1] + root.getHeight();
            boolean modal = (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0 && (inside || modal)) {
                return root;
            }
        }
        throw new IllegalStateException("no window to touch");
    }

    private static void inject(View window, long down, int action, float[] p) {
        int[] xy = new int[2];
        window.getLocationOnScreen(xy);
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p[0] - xy[0], p[1] - xy[1], 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A finger's drag one screen down a view's list or page: on the nearest view that scrolls down, from near
     * the bottom of its shown part to near the top, kept still at the end so that it doesn't fling.
     */
    public void scroll(View view) throws Exception {
        View v = view;
        while (v != null && !v.canScrollVertically(1)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new IllegalStateException("nothing scrolls down at " + view);
        }
        android.graphics.Rect shown = new android.graphics.Rect();
        v.getGlobalVisibleRect(shown);
        int[] window = new int[2];
        v.getRootView().getLocationOnScreen(window);
        shown.offset(window[0], window[1]);
        float[] from = {shown.exactCenterX(), shown.bottom - shown.height() / 10f};
        float[] to = {from[0], shown.top + shown.height() / 10f};
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        inject(root, down, MotionEvent.ACTION_DOWN, from);
        for (int step = 1; step <= 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            inject(root, down, MotionEvent.ACTION_MOVE, new float[] {from[0], from[1] + (to[1] - from[1]) * step / 20});
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        inject(root, down, MotionEvent.ACTION_MOVE, to);
        inject(root, down, MotionEvent.ACTION_UP, to);
    }

    public View byText(String text) {
        View found = byText(screen(), text);
        return found != null || top() == null ? found : byText(top().getWindow().getDecorView(), text);
    }

    private static View byText(View v, String text) {
        if (v == null || !v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).strip())) {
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

    /** A text on one line, its line breaks shown as \\n. */
    static String oneLine(CharSequence text) {
        return String.valueOf(text).replace("\n", "\\n");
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
        return toastText(ShadowToast.getLatestToast());
    }

    static CharSequence toastText(Toast toast) {
        CharSequence text = toast == null ? null : ReflectionHelpers.<String>getField(Shadow.extract(toast), "text");
        if (text == null && toast != null && toast.getView() != null) {
            List<String> texts = new ArrayList<>();
            texts(toast.getView(), texts, false);
            text = texts.isEmpty() ? null : String.join(" ", texts).replaceAll("(^| )\\[\\w+\\] ", "$1");
        }
        return text;
    }
}
