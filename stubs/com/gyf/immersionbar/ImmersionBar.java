// Replacement for the ImmersionBar library: colours the status bar of an activity and lays the
// content under it. init() applies the settings: status bar colour (a colour resource), dark
// status bar text (on systems without it the bar is darkened by the given alpha instead), padding
// the content below the status bar (fitsSystemWindows), and keeping the content above the soft
// keyboard (keyboardEnable).
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {
    /** Contents that already keep clear of the keyboard. */
    private static final Map<View, Boolean> keyboardPatched = new WeakHashMap<>();
    private final Activity activity;
    private boolean fitsSystemWindows;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private float darkAlpha;
    private boolean keyboardEnable;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar fitsSystemWindows(boolean fitsSystemWindows) {
        this.fitsSystemWindows = fitsSystemWindows;
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        statusBarColor = ContextCompat.getColor(activity, statusBarColorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        darkFont = isDarkFont;
        darkAlpha = statusAlpha;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    /**
     * Only the status bar and the content's padding are handled here, whereas ImmersionBar's
     * init() also applies its navigation-bar settings.
     */
    public void init() {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        boolean lightBar = darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        flags = lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int color = statusBarColor;
        if (darkFont && !lightBar) {
            int a = Color.alpha(color);
            color = Color.argb(a + (int) ((255 - a) * darkAlpha), (int) (Color.red(color) * (1 - darkAlpha)),
                    (int) (Color.green(color) * (1 - darkAlpha)), (int) (Color.blue(color) * (1 - darkAlpha)));
        }
        window.setStatusBarColor(color);

        final ViewGroup content = activity.findViewById(android.R.id.content);
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int top = fitsSystemWindows && id != 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        content.setPadding(content.getPaddingLeft(), top, content.getPaddingRight(), content.getPaddingBottom());
        if (keyboardEnable && keyboardPatched.put(content, true) == null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            ViewTreeObserver.OnGlobalLayoutListener keyboardPatch = () -> {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                int keyboard = decor.getHeight() - visible.bottom;
                int bottom = keyboard > decor.getHeight() / 5 ? keyboard : 0;
                if (content.getPaddingBottom() != bottom) {
                    content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), bottom);
                }
            };
            decor.getViewTreeObserver().addOnGlobalLayoutListener(keyboardPatch);
        }
    }
}
