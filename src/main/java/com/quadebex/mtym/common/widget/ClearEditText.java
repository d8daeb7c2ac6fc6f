/*
 * Keeps a clear icon in the end compound-drawable slot only while the field is focused and not
 * empty. The icon is recomputed on every focus change and every text edit. A tap released over the
 * icon empties the text, and the text watcher then removes the icon.
 */
package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText with a clear button at its end, shown while it has focus and text; tapping the
 * button empties the field.
 */
public class ClearEditText extends AppCompatEditText {
    private final Drawable mClear;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing the default edit-text style keeps the usual look and behaviour of an EditText.
        super(context, attrs, android.R.attr.editTextStyle);
        mClear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        // Bounds are required because setCompoundDrawables does not size drawables; the icon is as
        // tall as the text, so 42 px text gives a 42×42 icon.
        mClear.setBounds(0, 0, size, size);
        // This is the view's only focus listener: one set by a caller replaces it, and the icon
        // then stops updating on focus changes.
        setOnFocusChangeListener((v, hasFocus) -> updateClear());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClear();
            }
        });
        updateClear();
    }

    private void updateClear() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        // Keeps the start, top and bottom drawables and changes only the end slot.
        setCompoundDrawables(drawables[0], drawables[1], show ? mClear : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from the icon's left edge to the view's right edge: width 600, right
        // padding 20 and icon 42 give x ≥ 538.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClear.getBounds().width()) {
            setText("");
            // Consuming the tap keeps the cursor from moving to it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
