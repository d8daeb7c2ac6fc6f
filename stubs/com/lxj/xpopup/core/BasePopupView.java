// Replacement for the XPopup library: the base of every popup. show() lays it over the activity's
// content (with a shadow unless hasShadowBg(false)); dismiss(), a tap outside or the back key
// removes it again.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    /** Holds the popup's content; taps on it don't reach the shadow. */
    protected final FrameLayout container;
    private boolean created;

    public BasePopupView(@NonNull Context context) {
        super(context);
        container = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int max = BasePopupView.this.getMaxWidth();
                if (max > 0 && MeasureSpec.getSize(widthMeasureSpec) > max) {
                    int mode = MeasureSpec.getMode(widthMeasureSpec);
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(max,
                            mode == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : mode);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        container.setClickable(true);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (popupInfo.isDismissOnTouchOutside) dismiss();
        });
        setFocusableInTouchMode(true);
    }

    /** The layout of the popup's content, inflated into the container when it is first shown. */
    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    protected void initPopupContent() {
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, true);
        }
    }

    /** Runs once, after the content exists and before the popup is first shown. */
    protected void onCreate() {
    }

    /**
     * The popup is added to the activity's content view at once, and dismiss() removes it at once,
     * with no animation; the library animates a popup in and out.
     */
    public BasePopupView show() {
        if (getParent() != null) return this;
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : Color.TRANSPARENT);
        ViewGroup content = activityOf(getContext()).findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        if (popupInfo.autoOpenSoftInput) {
            EditText edit = findEditText(container);
            if (edit != null) {
                edit.requestFocus();
                edit.post(() -> inputMethod().showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT));
            }
        }
        return this;
    }

    public void dismiss() {
        if (getParent() == null) return;
        inputMethod().hideSoftInputFromWindow(getWindowToken(), 0);
        ((ViewGroup) getParent()).removeView(this);
    }

    /**
     * The back key always dismisses the popup in this stub; the library dismisses on back only
     * when the popup's isDismissOnBackPressed option is set, which it is by default.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private InputMethodManager inputMethod() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText edit = findEditText(group.getChildAt(i));
                if (edit != null) return edit;
            }
        }
        return null;
    }
}
