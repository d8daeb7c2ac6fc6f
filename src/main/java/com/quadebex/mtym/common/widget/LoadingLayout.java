/*
 * Stacks three state views (loading, empty, error) and one content view in a FrameLayout, and
 * show() makes at most one of them visible. The content comes either from wrap(), which puts the
 * layout into an existing view's slot, or from the first child written inside it in a layout file.
 * Each public show method only names the view to reveal, and show() hides the rest. The retry and
 * text setters change the state views in place.
 */
package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows one of four states over a content view: the content itself, a loading spinner, an empty
 * note, or an error note that retries when tapped. wrap puts a LoadingLayout in the place of an
 * existing view, which becomes its content.
 */
public class LoadingLayout extends FrameLayout {
    /**
     * Null until wrap() or inflation supplies it; while it is null, showContent hides everything.
     */
    private View mContent;
    /**
     * Starts as the empty note, but setEmpty can swap in another view, while mEmptyText keeps the
     * original note for the text setters.
     */
    private View mEmpty;
    private final LinearLayout mLoading;
    private final TextView mLoadingText;
    private final TextView mEmptyText;
    private final TextView mErrorText;
    /**
     * Read at tap time, so it may be set after the error note is shown.
     */
    private View.OnClickListener mRetryListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoading = new LinearLayout(context);
        mLoading.setOrientation(LinearLayout.VERTICAL);
        mLoading.setGravity(Gravity.CENTER);
        mLoading.addView(new ProgressBar(context));
        mLoadingText = note(context, "加载中...");
        mLoading.addView(mLoadingText);
        // Clickable, so taps on the loading panel are consumed there rather than passed on.
        mLoading.setClickable(true);
        mEmptyText = note(context, "暂无数据");
        mEmpty = mEmptyText;
        mErrorText = note(context, "加载失败，点击重试");
        mErrorText.setOnClickListener(v -> {
            if (mRetryListener != null) {
                mRetryListener.onClick(v);
            }
        });
        // Added first, at indexes 0 to 2, which is why inflated content is found at index 3.
        addView(mLoading, matchParent());
        addView(mEmpty, matchParent());
        addView(mErrorText, matchParent());
        // Hides all three states; with no content yet, a new layout shows nothing until a show
        // method is called.
        show(null);
    }

    /**
     * The view keeps its position and layout parameters in its parent; it must have a parent.
     */
    public static LoadingLayout wrap(View view) {
        // Position and parameters are read before the view is removed, so the layout can take
        // exactly that slot.
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        parent.removeViewAt(index);
        LoadingLayout layout = new LoadingLayout(view.getContext());
        layout.mContent = view;
        // Index 0 puts the content beneath the state views in drawing order.
        layout.addView(view, 0, matchParent());
        // The old view's layout parameters go to the layout, while the content now fills the
        // layout.
        parent.addView(layout, index, params);
        layout.showContent();
        return layout;
    }

    private static TextView note(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // This padding is in pixels, not dp.
        view.setPadding(0, 24, 0, 24);
        view.setText(text);
        return view;
    }

    private static LayoutParams matchParent() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A LoadingLayout written in a layout file takes its first own child as the content.
        if (mContent == null && getChildCount() > 3) {
            // Index 3 because the constructor's three state views come first.
            mContent = getChildAt(3);
            showContent();
        }
    }

    private void show(View visible) {
        if (mContent != null) {
            // Each view is shown only if it is the one passed in, so show(null) hides them all.
            mContent.setVisibility(mContent == visible ? VISIBLE : GONE);
        }
        mLoading.setVisibility(mLoading == visible ? VISIBLE : GONE);
        mEmpty.setVisibility(mEmpty == visible ? VISIBLE : GONE);
        mErrorText.setVisibility(mErrorText == visible ? VISIBLE : GONE);
    }

    public void showContent() {
        show(mContent);
    }

    public void showLoading() {
        show(mLoading);
    }

    public void showEmpty() {
        show(mEmpty);
    }

    public void showError() {
        show(mErrorText);
    }

    public boolean isShowLoading() {
        // True only while the loading panel itself is visible; the empty and error states do not
        // count.
        return mLoading.getVisibility() == VISIBLE;
    }

    public void setRetryListener(View.OnClickListener listener) {
        mRetryListener = listener;
    }

    public void setLoadingText(String text) {
        mLoadingText.setText(text);
    }

    public void setLoadingBackgroundColor(int color) {
        mLoading.setBackgroundColor(color);
    }

    public void setEmptyText(String text) {
        mEmptyText.setText(text);
    }

    public void setEmptyText(int resId) {
        mEmptyText.setText(resId);
    }

    public void setErrorText(String text) {
        mErrorText.setText(text);
    }

    public void setErrorText(int resId) {
        mErrorText.setText(resId);
    }

    /**
     * Replaces the empty note with the given layout.
     */
    public void setEmpty(int layoutId) {
        // The new view keeps the old one's visibility, so a swap made while the empty state shows
        // stays visible.
        boolean shown = mEmpty.getVisibility() == VISIBLE;
        removeView(mEmpty);
        // Inflating with this as the parent but without attaching takes the root's layout
        // parameters from the file; addView then attaches the view last, on top of the others.
        mEmpty = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(mEmpty);
        mEmpty.setVisibility(shown ? VISIBLE : GONE);
    }
}
