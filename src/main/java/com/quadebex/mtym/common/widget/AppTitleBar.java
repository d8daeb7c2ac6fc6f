/*
 * Builds a horizontal title bar from three inner LinearLayouts: a left section with a start margin
 * that holds a back arrow by default, a center section that takes the remaining width and centers
 * its content, and a right section with an end margin. The constructors read the status-bar flag
 * before init() runs, because init() uses it to set the top padding. Factory methods create text
 * and image views that are already styled, set* methods replace a section's content, and add*
 * methods append to it. Click handlers read their listener and flags only when clicked, so
 * setBackListener and setOpenShotScreen also work after the icons are created. setLayoutParams
 * turns a WRAP_CONTENT height into a fixed bar height.
 */
package com.quadebex.mtym.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.ShotScreenActivity;
import com.quadebex.mtym.module.process.ImageUtil;

/**
 * 一般的标题栏
 */
public class AppTitleBar extends LinearLayout {


    /**
     * Static, so it is shared by every instance; when false, getPostilView returns null instead of
     * an icon.
     */
    public static boolean isShowPostil = true;
    private LinearLayout mLeftLayout;
    private LinearLayout mCenterLayout;
    private LinearLayout mRightLayout;

    /**
     * Read only when the back arrow is clicked; while it is null, a click does nothing.
     */
    private View.OnClickListener mBackClickListener;


    private boolean isOpenShotScreen = true;

    /**
     * Set only from XML attributes in the two- and three-argument constructors, and used by init()
     * and setLayoutParams.
     */
    private boolean isShowStatusBar = false;

    /**
     * No attributes are read here, so isShowStatusBar stays false.
     */
    public AppTitleBar(Context context) {
        super(context);
        init();
    }

    public AppTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The flag must be read before init(), because init() decides the top padding from it.
        // It defaults to false when absent.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBarApp);
        isShowStatusBar = a.getBoolean(R.styleable.TitleBarApp_title_bar_show_status_bar, false);
        a.recycle();
        init();
    }

    /**
     * Same as the two-argument constructor; defStyleAttr goes to the superclass but is not passed
     * to the TitleBarApp lookup.
     */
    public AppTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBarApp);
        isShowStatusBar = a.getBoolean(R.styleable.TitleBarApp_title_bar_show_status_bar, false);
        a.recycle();
        init();
    }


    /**
     * The sections are added in the order left, center, right, and that is also their order on
     * screen. Subclasses can override the protected init* methods to change one section.
     */
    protected void init() {
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.color_title_bar);
        if (isShowStatusBar) {
            // Adds to any existing top padding, so content sits below the status-bar area; the
            // bar's height grows by the same amount in setLayoutParams.
            setPadding(getPaddingLeft(), getPaddingTop() + getStateBarHeight(), getPaddingRight(), getPaddingBottom());
        }
        initLeftView();
        initCenterView();
        initRightView();
    }

    protected void initLeftView() {
        mLeftLayout = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.setMarginStart(getResources().getDimensionPixelSize(R.dimen.title_bar_spacing));
        mLeftLayout.setLayoutParams(params);
        mLeftLayout.setOrientation(HORIZONTAL);
        // The back arrow becomes the first child of the left section, so later addLeftImage or
        // addLeftView calls place their views after it; setLeftView removes it.
        addLeftView(getBackImage());
        addView(mLeftLayout);
    }


    protected void initCenterView() {
        mCenterLayout = new LinearLayout(getContext());
        // Zero width with weight 1 gives the center all the width left after the left and right
        // sections are measured. The title is therefore centered between them, not across the
        // whole bar.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        mCenterLayout.setLayoutParams(params);
        mCenterLayout.setOrientation(HORIZONTAL);
        mCenterLayout.setGravity(Gravity.CENTER);
        addView(mCenterLayout);
    }

    protected void initRightView() {
        mRightLayout = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.title_bar_margin_right));
        mRightLayout.setLayoutParams(params);
        mRightLayout.setOrientation(HORIZONTAL);
        addView(mRightLayout);
    }

    /**
     * The size is applied in raw pixels from the dimension resource, so it is not scaled again. No
     * color is set here: callers such as setTitle, getLeftText and getRightText apply one.
     */
    public TextView getTextView(String title) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_bar_text_size));
        return textView;
    }

    public ImageView getImageView(@DrawableRes int imageRes) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(imageRes);
        // Fixed width from a dimension and full bar height; CENTER_INSIDE shrinks a larger
        // drawable to fit and leaves a smaller one at its own size.
        LayoutParams params = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.title_bar_image_width), LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }

    public TextView getLeftText(String title) {
        TextView textView = getTextView(title);
        textView.setTextColor(getResources().getColor(R.color.title_bar_left_text));
        return textView;
    }

    public TextView getRightText(String title) {
        TextView textView = getTextView(title);
        textView.setTextColor(getResources().getColor(R.color.title_bar_right_text));
        return textView;
    }


    /**
     * Replaces everything in the center section, including views added with addCenterView or
     * setCenterView, and overrides the text size with the larger title size.
     */
    public void setTitle(String s) {
        mCenterLayout.removeAllViews();
        TextView textView = getTextView(s);
        textView.setTextColor(getResources().getColor(R.color.title_bar_title));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_bar_title_size));
        textView.getPaint().setFakeBoldText(true);
        mCenterLayout.addView(textView);
    }

    /**
     * Appended after the existing left children and returned, so the caller can change it later.
     */
    public ImageView addLeftImage(@DrawableRes int imageRes, OnClickListener onClickListener) {
        ImageView imageView = getImageView(imageRes);
        imageView.setOnClickListener(onClickListener);
        LinearLayout.LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.title_bar_spacing));
        imageView.setLayoutParams(params);
        mLeftLayout.addView(imageView);
        return imageView;
    }

    /**
     * Equal start and end margins space the right icons evenly; unlike addLeftImage, the view is
     * not returned.
     */
    public void addRightImage(@DrawableRes int imageRes, OnClickListener onClickListener) {
        ImageView imageView = getImageView(imageRes);
        imageView.setOnClickListener(onClickListener);
        LinearLayout.LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.title_bar_img_margin));
        params.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.title_bar_img_margin));
        imageView.setLayoutParams(params);
        mRightLayout.addView(imageView);
    }

    /**
     * Passing null clears the section, which also removes the default back arrow.
     */
    public void setLeftView(View v) {
        mLeftLayout.removeAllViews();
        if (v != null) {
            mLeftLayout.addView(v);
        }
    }

    public void setCenterView(View v) {
        mCenterLayout.removeAllViews();
        if (v != null) {
            mCenterLayout.addView(v);
        }
    }

    public void setRightView(View v) {
        mRightLayout.removeAllViews();
        if (v != null) {
            mRightLayout.addView(v);
        }
    }


    public void addLeftView(View v) {
        mLeftLayout.addView(v);
    }

    public void addCenterView(View v) {
        mCenterLayout.addView(v);
    }


    /**
     * Null is ignored, so the possibly null result of getPostilView can be passed in directly.
     */
    public void addRightView(View v) {
        if (v == null) return;
        mRightLayout.addView(v);
    }

    /**
     * These return the live section layouts, so changes made through them appear immediately.
     */
    public LinearLayout getLeftLayout() {
        return mLeftLayout;
    }

    public LinearLayout getCenterLayout() {
        return mCenterLayout;
    }

    public LinearLayout getRightLayout() {
        return mRightLayout;
    }

    /**
     * 返回图标
     */
    public ImageView getBackImage() {
        ImageView back = getImageView(R.drawable.icon_back_black);
        // The field is read at click time, which lets setBackListener take effect even though this
        // view is created inside the constructor.
        back.setOnClickListener(v -> {
            if (mBackClickListener != null) {
                mBackClickListener.onClick(v);
            }
        });
        LayoutParams params = (LayoutParams) back.getLayoutParams();
        params.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.title_bar_spacing));
        back.setLayoutParams(params);
        return back;
    }


    public ImageView getPostilView() {
        if (!isShowPostil) return null;
        ImageView imageView = getImageView(R.drawable.icon_postil_black);
        imageView.setOnClickListener(v -> {
            // Acts only when the context is an Activity and opening is enabled. It captures the
            // activity without its status bar and hands the image to ShotScreenActivity.
            if (getContext() instanceof Activity && isOpenShotScreen) {
                Bundle bundle = new Bundle();
                bundle.putString("fromClassName", getContext().getClass().getName());
                ShotScreenActivity.start(getContext(), ImageUtil.shotActivityNoStatusBar((Activity) getContext()));
            }
        });
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.title_bar_img_margin));
        params.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.title_bar_img_margin));
        imageView.setLayoutParams(params);
        return imageView;
    }


    /**
     * No click listener is attached; the caller must set one.
     */
    public ImageView getAddView() {
        ImageView imageView = getImageView(R.drawable.icon_add_black);
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.title_bar_img_margin));
        params.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.title_bar_img_margin));
        imageView.setLayoutParams(params);
        return imageView;
    }

    public ImageView getHelpView() {
        ImageView imageView = getImageView(R.drawable.icon_help_black);
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.title_bar_img_margin));
        params.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.title_bar_img_margin));
        imageView.setLayoutParams(params);
        return imageView;
    }


    public void setOpenShotScreen(boolean openShotScreen) {
        isOpenShotScreen = openShotScreen;
    }

    public void setBackListener(OnClickListener backClickListener) {
        this.mBackClickListener = backClickListener;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Only a WRAP_CONTENT height is replaced, with the title_bar_h dimension plus the
        // status-bar height when that flag is set; explicit or MATCH_PARENT heights pass through.
        // The passed params object itself is changed.
        if (params.height == LayoutParams.WRAP_CONTENT) {
            params.height = getResources().getDimensionPixelSize(R.dimen.title_bar_h);
            if (isShowStatusBar) {
                params.height += getStateBarHeight();
            }
        }
        super.setLayoutParams(params);
    }


    /**
     * Returns 0, so the status-bar padding in init() and the extra height in setLayoutParams add
     * nothing.
     */
    public int getStateBarHeight() {
        return 0;
    }

}
