/*
 * Static helpers for pages, messages, toasts and a single shared wait box. Navigation and the wait
 * box act on AppContext's current activity. The static fields _waitBox and supressWaitBox hold the
 * state that the wait-box methods share.
 */
package com.prilevex.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.prilevex.AppContext;
import com.prilevex.controls.WaitBox;

public class UI {
    public static void enter(Activity activity) {
        AppContext.enter(activity);
    }

    public static void push(Class<?> pageClass) {
        // The new page is started from the current activity, so one must exist.
        Intent intent = new Intent(AppContext.getCurrentActivity(), pageClass);
        AppContext.getCurrentActivity().startActivity(intent);
    }

    public static void pop() {
        // Going back is done by finishing the current activity.
        AppContext.getCurrentActivity().finish();
    }

    public static ViewGroup getRootContainer() {
        Activity activity = AppContext.getCurrentActivity();
        // Returns the activity's standard content frame, the same view the wait box is added to.
        return (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public static void showMessage(String message) {
        L.dialog.showMessage(message);
    }

    public static void showMessage(String title, String message) {
        L.dialog.showMessage(title, message);
    }

    public static void showMessage(String message, Runnable callback) {
        L.dialog.showMessage(message, callback);
    }

    public static void showMessage(String title, String message, Runnable callback) {
        L.dialog.showMessage(title, message, callback);
    }

    public static void showToast(String message) {
        Context context = AppContext.getApplication();
        // Uses the application context, so a toast can be shown without an activity.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(int id) {
        Context app = AppContext.getApplication();
        showToast(app.getString(id));
    }

    /**
     * Checked only by the showWait... methods. showFail and removeWaitBox ignore it.
     */
    private static boolean supressWaitBox;

    public static void supressWaitBox() {
        supressWaitBox = true;
    }

    public static void resumeWaitBox() {
        supressWaitBox = false;
    }

    public static final int MASK_WHITE = 0;
    public static final int MASK_TRANSPARENT = 1;

    public static void showTransparentWaitBox(String content) {
        UI.showWaitBoxWithTransparency(content, true);
    }
    public static void showWaitBox(String content) {
        UI.showWaitBoxWithTransparency(content, false);
    }

    public static void showWaitBox2(String content) {
        showWaitBoxWithTransparency(content, true);
    }

    private static void createWaitBox() {
        //create
        WaitBox waitBox = new WaitBox(AppContext.getCurrentActivity());
        //add to window
        View decorView = AppContext.getCurrentActivity().getWindow().getDecorView();
        ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
        // The view is added first so the parent gives it default layout params. Those params are
        // then stretched to cover the whole content frame.
        contentView.addView(waitBox);
        ViewGroup.LayoutParams params = waitBox.getLayoutParams();
        //apply layout metrics
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        waitBox.setLayoutParams(params);

        _waitBox = waitBox;
    }

    private static void showWaitBoxWithTransparency(String content, boolean isTransparent) {
        if (UI.supressWaitBox) {
            return;
        }

        // A box that belongs to an earlier activity is dropped before the null check, so a new one
        // is created on the current screen.
        UI.disposeStaleWaitBox();

        if (_waitBox == null) {
            UI.createWaitBox();
        }

        // A box that is already shown is reused, and only its message, transparency and animation
        // are updated.
        _waitBox.setMessage(content);
        _waitBox.setIsTransparent(isTransparent);
        _waitBox.startAnimation();
    }

    private static WaitBox _waitBox;

    public static void removeWaitBox() {
        //remove from window
        View decorView = AppContext.getCurrentActivity().getWindow().getDecorView();
        ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);

        int i = 0;
        // The index advances only when nothing is removed, because removal shifts later children
        // down. For example, children A, W, W, B remove both W at index 1 and end with i at 2.
        while (i < contentView.getChildCount()) {
            View child = contentView.getChildAt(i);

            if (child instanceof WaitBox) {
                contentView.removeViewAt(i);
            } else {
                i++;
            }
        }

        // Clears the shared reference even when the box was attached to a different activity's
        // content view.
        UI.disposeWaitBox();
    }
    /**
     * A box left in an earlier activity is removed from it, so the next one is made on the current
     * screen.
     */
    private static void disposeStaleWaitBox() {
        // A box is stale when the activity it was built with is no longer the current one.
        if (_waitBox != null && _waitBox.getContext() != AppContext.getCurrentActivity()) {
            ViewGroup oldParent = (ViewGroup) _waitBox.getParent();
            if (oldParent != null) {
                oldParent.removeView(_waitBox);
            }
            UI.disposeWaitBox();
        }
    }
    private static void disposeWaitBox() {
        // Stops the animation and drops the reference. It does not detach the view.
        if (_waitBox != null) {
            _waitBox.stopAnimation();
            _waitBox = null;
        }
    }

    public static void showFail(String content) {
        // A newly created box is made opaque. The message is then shown with the animation
        // stopped, and the suppression flag is not consulted.
        UI.disposeStaleWaitBox();
        if (_waitBox == null) {
            UI.createWaitBox();
            _waitBox.setIsTransparent(false);
        }

        _waitBox.setMessage(content);
        _waitBox.stopAnimation();
    }


}
