/*
 * Restyles the text field that NumberPicker creates to show its value. Every child added through
 * the three addView overloads is checked, and an EditText gets the title text colour and a 16 text
 * size. Hooking addView lets the style apply to the children that NumberPicker adds itself during
 * construction.
 */
package com.quadebex.mtym.module.statement.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.quadebex.mtym.R;

/**
 * 全局文字配置
 */
public class TextConfigNumberPicker extends NumberPicker {
    public TextConfigNumberPicker(Context context) {
        super(context);
    }

    public TextConfigNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextConfigNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        updateView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateView(child);
    }

    /**
     * Children that are not an EditText are left untouched. Calling setTextSize with a bare float
     * uses scaled pixel units.
     */
    private void updateView(View child) {
        if (child instanceof EditText) {
            EditText editText = (EditText) child;
            editText.setTextColor(getResources().getColor(R.color.title_text));
            editText.setTextSize(16f);
        }
    }
}
