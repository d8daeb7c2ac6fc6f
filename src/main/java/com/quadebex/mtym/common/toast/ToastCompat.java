/*
 * Wraps a platform Toast so that on API 25 its view reaches the window manager through a context
 * that ignores an expired window token. makeText builds the real toast and, on that version, swaps
 * the view's private mContext by reflection for a SafeToastContext. That context answers
 * window-service lookups with a proxy around the real WindowManager. ToastCompat forwards show,
 * cancel, setText and setDuration to the wrapped toast.
 */
package com.quadebex.mtym.common.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * A Toast that survives the Android 7.1 (API 25) crash where a toast shown after its window token
 * expired throws WindowManager.BadTokenException: there the toast's view gets a context whose
 * window manager swallows that exception.
 */
public final class ToastCompat extends Toast {
    /**
     * The toast built in makeText; every overridden method acts on it, so its patched view is the
     * one displayed.
     */
    private final Toast mToast;

    private ToastCompat(Context context, Toast base) {
        super(context);
        mToast = base;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        View view = toast.getView();
        // Only API 25 with a non-null view is patched; on other versions the toast is wrapped
        // unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 && view != null) {
            try {
                Field field = View.class.getDeclaredField("mContext");
                field.setAccessible(true);
                field.set(view, new SafeToastContext(view.getContext()));
            } catch (Exception e) {
                // If the private field cannot be set, the toast is still returned and shown, just
                // without the protection.
                Log.e("ToastCompat", "cannot wrap the toast's context", e);
            }
        }
        return new ToastCompat(context, toast);
    }

    public static ToastCompat makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    @Override
    public void show() {
        mToast.show();
    }

    @Override
    public void cancel() {
        mToast.cancel();
    }

    @Override
    public void setText(int resId) {
        mToast.setText(resId);
    }

    @Override
    public void setText(CharSequence s) {
        mToast.setText(s);
    }

    @Override
    public void setDuration(int duration) {
        mToast.setDuration(duration);
    }

    private static final class SafeToastContext extends ContextWrapper {
        SafeToastContext(Context base) {
            super(base);
        }

        @Override
        public Context getApplicationContext() {
            // Wraps the application context too, so a window-manager lookup made through it also
            // gets the proxy.
            return new SafeToastContext(getBaseContext().getApplicationContext());
        }

        @Override
        public Object getSystemService(String name) {
            if (Context.WINDOW_SERVICE.equals(name)) {
                WindowManager base = (WindowManager) getBaseContext().getSystemService(name);
                // The proxy forwards every WindowManager call to the real manager.
                return Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class<?>[]{WindowManager.class},
                        (proxy, method, args) -> {
                            try {
                                return method.invoke(base, args);
                            } catch (InvocationTargetException e) {
                                // An expired token turns into a null result, so a void call such
                                // as addView just does nothing.
                                if (e.getCause() instanceof WindowManager.BadTokenException) {
                                    Log.i("ToastCompat", "toast window token expired: " + e.getCause().getMessage());
                                    return null;
                                }
                                // Other failures are rethrown unwrapped, so callers see the
                                // original exception rather than InvocationTargetException.
                                throw e.getCause();
                            }
                        });
            }
            // Every service other than the window manager comes from the base context unchanged.
            return super.getSystemService(name);
        }
    }
}
