/*
 * Search box that runs in one of two modes. In edit mode the field takes focus and typing; in the
 * other it acts as a button that passes taps to the listener given through setOnClickListener. A
 * clear icon appears only while the field has text, and tapping it empties the field by default.
 * Callers can add their own text watchers next to the one that drives the clear icon.
 */
package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadebex.mtym.R;

/**
 * 搜索组件
 */

public class SearchView extends RelativeLayout {

    private String mHintString;
    private EditText mSearchEdit;
    private ImageView mClean;
    private ImageView mSearchImage;
    private OnClickListener mClickListener;
    private boolean mIsEdit = false;
    private View mContent;

    public SearchView(Context context) {
        super(context);
        init(null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mHintString = "";
        LayoutInflater.from(getContext()).inflate(R.layout.search_layout, this);
        mSearchImage = (ImageView) findViewById(R.id.search_iv);
        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        mClean = (ImageView) findViewById(R.id.clean_iv);
        // With attrs null, as from the one-argument constructor, the attributes fall back to
        // defaults: edit mode off and no hint.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SearchView);
        boolean isEdit = typedArray.getBoolean(R.styleable.SearchView_search_view_is_edit, false);
        setEdit(isEdit);
        String hint = typedArray.getString(R.styleable.SearchView_search_view_hint);
        typedArray.recycle();
        // The XML hint is applied only when present, so the layout's own hint is otherwise kept.
        if (!TextUtils.isEmpty(hint)) {
            setHint(hint);
        }

        // Default clear action; setCleanListener replaces it, since a view holds only one click
        // listener.
        setCleanListener((View v) -> {
            cleanSearch();
        });

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 有内容时才显示清除按钮
                if (TextUtils.isEmpty(s)) {
                    // Driven by every text change, including setText from cleanSearch, so clearing
                    // the field also hides the clear icon.
                    mClean.setVisibility(View.GONE);
                } else {
                    mClean.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Edit mode: the field takes focus and has no click listener. Otherwise the field cannot gain
     * focus from touch, and a tap on it calls mClickListener with this SearchView as the clicked
     * view.
     */
    public void setEdit(boolean flag) {
        mSearchEdit.setFocusableInTouchMode(flag);
        mSearchEdit.setCursorVisible(flag);
        if (flag) {
            mSearchEdit.setOnClickListener(null);
            mSearchEdit.requestFocus();
        } else {
            mSearchEdit.clearFocus();
            // Reads mClickListener when tapped, so a listener set after setEdit(false) is still
            // used.
            mSearchEdit.setOnClickListener((view)->{
                if (mClickListener != null) {
                    mClickListener.onClick(this);
                }
            });
        }
        mIsEdit = flag;
    }

    public void setHint(CharSequence hint) {
        mSearchEdit.setHint(hint);
    }

    public void setHint(@StringRes int resId) {
        mSearchEdit.setHint(resId);
    }

    public void setSearchImage(@DrawableRes int resId) {
        mSearchImage.setImageResource(resId);
    }

    public void setCleanImage(@DrawableRes int resId) {
        mClean.setImageResource(resId);
    }

    public void addSearchTextChangedListener(final TextWatcher watcher) {
        mSearchEdit.addTextChangedListener(watcher);
    }

    public void removeSearchTextChangedListener(final TextWatcher listener) {
        mSearchEdit.removeTextChangedListener(listener);
    }

    public void cleanSearch() {
        // Setting empty text fires afterTextChanged on every watcher, both the clear-icon one and
        // any added by callers.
        mSearchEdit.setText("");
    }

    /**
     * Replaces the default clear action; the new listener must empty the field itself if it
     * should.
     */
    public void setCleanListener(View.OnClickListener listener) {
        mClean.setOnClickListener(listener);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Kept for the taps forwarded from the field in non-edit mode and also set on the view
        // itself, so taps on either reach the same listener.
        mClickListener = l;
        super.setOnClickListener(l);
    }
}
