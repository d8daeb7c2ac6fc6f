/*
 * Inflates a title bar layout with a centered title, a left button and up to three right-hand
 * slots, and exposes setters that change each part's text, icon, size or visibility. Every
 * clickable area shares the single `listener` field, which dispatches on the clicked view's id to
 * the TitleOnClickListener saved for that area. Each icon resource passes through getId, which
 * swaps six known title drawables for their black versions. setTitle measures the text and widens
 * the title box when the text is long. A postil button takes a screenshot of the host Activity and
 * opens ShotScreenActivity.
 */
package com.quadebex.mtym.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.ShotScreenActivity;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.module.process.ImageUtil;

/**
 * 标题栏
 */
public class TitleBar extends LinearLayout {
    private Context mContext;
    private TitleOnClickListener mLeftListener;
    private TitleOnClickListener mRightListener;
    private TitleOnClickListener mRightListener2;

    private TitleOnClickListener mRightListenerFirst;
    private TitleOnClickListener mTitleListener;
    private LinearLayout mTitleBox;
    private TextView mTitleText;
    /**
     * The widest the title box may grow to, in pixels: screen width minus 175 dp. On a 1080 px
     * screen at density 3 this is 1080 - 525 = 555.
     */
    private float mTitleTextMaxWidth;
    /**
     * Text narrower than this (135 dp) leaves the title box's width untouched. At density 3 the
     * threshold is 405 px.
     */
    private float mTitleTextWidth;
    private boolean isOpenShotScreen = true;
    /**
     * Static and shared by every TitleBar. initView reads it only once, so a change affects only
     * bars built afterwards. setPostilVisibility changes a single bar.
     */
    public static boolean isShowPostil = true;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }

    public TitleBar(Context context) {
        this(context, null);
        mContext = context;
    }

    private void initView(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_title_bar, this);
        mTitleBox = (LinearLayout) findViewById(R.id.title_title_box);
        mTitleText = (TextView) findViewById(R.id.title_title);
        float titleSize = getResources().getDimension(R.dimen.title_bar_title_size);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        mTitleText.getPaint().setFakeBoldText(true);
        TextView mRightTxt = (TextView) findViewById(R.id.title_title_right_tv);
        mRightTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        // Uses the screen values AppInfo holds at construction time. A later change in AppInfo
        // does not update these limits.
        mTitleTextMaxWidth = AppInfo.SCREEN_WIDTH - 175 * AppInfo.SCREEN_DENSITY;
        mTitleTextWidth = 135 * AppInfo.SCREEN_DENSITY;
        View postil = findViewById(R.id.title_postil);
        // Does nothing unless the bar was built with an Activity context and setOpenShotScreen has
        // not turned the feature off. Otherwise it captures that Activity without its status bar
        // and passes the image to ShotScreenActivity.
        postil.setOnClickListener(v -> {
            if (mContext instanceof Activity && isOpenShotScreen) {
                Bundle bundle = new Bundle();
                bundle.putString("fromClassName", getContext().getClass().getName());
                ShotScreenActivity.start(mContext, ImageUtil.shotActivityNoStatusBar((Activity) mContext));
            }
        });
        postil.setVisibility(isShowPostil ? VISIBLE : GONE);
        mTitleText.setText(a.getString(R.styleable.TitleBar_title_bar_title));

        // The bottom line shows unless the XML attribute sets it to false.
        boolean showBottomLine = a.getBoolean(R.styleable.TitleBar_title_bar_show_bottom_line, true);
        if (showBottomLine) {
            view.findViewById(R.id.line).setVisibility(VISIBLE);
        } else {
            view.findViewById(R.id.line).setVisibility(GONE);
        }
        // The TypedArray is returned to the system only after its last read.
        a.recycle();
    }

    public void setPostilVisibility(int visibility) {
        findViewById(R.id.title_postil).setVisibility(visibility);
    }

    /**
     * 设置批注打开截屏
     */
    public void setOpenShotScreen(boolean openShotScreen) {
        isOpenShotScreen = openShotScreen;
    }

    /**
     * 设置标题名
     *
     * @param title 标题名
     */
    public void setTitle(String title) {
        // Null or empty becomes "", and surrounding whitespace is trimmed before measuring, so
        // blank titles measure as zero width.
        String titleValue = TextUtils.isEmpty(title) ? "" : title;
        titleValue = titleValue.trim();
        TextPaint textPaint = new TextPaint();
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(mTitleText.getTextSize());
        float textLength = StaticLayout.getDesiredWidth(titleValue, textPaint);
        // The box is only ever widened, never narrowed. At density 2, with a threshold of 270 and
        // a maximum of 370, text 300 px wide gives 300 + 50 = 350 px; text 500 px wide is capped
        // at 370 + 50 = 420 px.
        if (textLength > mTitleTextWidth) {
            if (textLength > mTitleTextMaxWidth) {
                textLength = mTitleTextMaxWidth;
            }
            mTitleBox.getLayoutParams().width = (int) (textLength + 25 * AppInfo.SCREEN_DENSITY);
        }
        mTitleText.setText(titleValue);
    }

    /**
     * 设置标题名
     *
     * @param stringId 资源id
     */
    public void setTitle(@StringRes int stringId) {
        setTitle(getResources().getString(stringId));
    }

    public TextView getTitleView() {
        return (TextView) findViewById(R.id.title_title);
    }

    public ImageView getTitleImageView() {
        return (ImageView) findViewById(R.id.title_title_right_iv);
    }

    public void setCenterTitleView(View centerTitleView) {
        ((LinearLayout) findViewById(R.id.title_center_box)).removeAllViews();
        ((LinearLayout) findViewById(R.id.title_center_box)).addView(centerTitleView);
    }

    /**
     * 设置居中标题区域背景
     */
    public void setTitleBackground(int resId) {
        resId = getId(resId);
        findViewById(R.id.title_title_box).setBackgroundResource(resId);
    }

    /**
     * 设置标题文字大小
     */
    public void setTextSize(int dp) {
        // TextView takes this value in sp units.
        mTitleText.setTextSize(dp);
    }

    /**
     * 设置中心标题监听
     */
    public void setTitleClickListener(TitleOnClickListener titleClickListener) {
        // A null listener is ignored and leaves any earlier listener in place.
        if (titleClickListener == null) { return; }
        // Gives the title box a pressed-state selector background so it responds visibly to touch
        // once it becomes clickable.
        setTitleBackground(R.drawable.btn_title_selector);
        findViewById(R.id.title_title_box).setOnClickListener(listener);
        mTitleListener = titleClickListener;
    }

    public void setTitleRightImg(int resId) {
        resId = getId(resId);
        ((ImageView) findViewById(R.id.title_title_right_iv)).setImageResource(resId);
    }

    public void setTitleRightText(String content) {
        // An empty or null string hides the text view instead of showing it blank.
        if (TextUtils.isEmpty(content)) {
            ((TextView) findViewById(R.id.title_title_right_tv)).setVisibility(GONE);
        } else {
            ((TextView) findViewById(R.id.title_title_right_tv)).setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.title_title_right_tv)).setText(content);
        }

    }

    public void setTitleRightTextSize(int dp) {
        ((TextView) findViewById(R.id.title_title_right_tv)).setTextSize(dp);
    }

    /**
     * 设置标题左边按钮可见性
     */
    public void setLeftVisibility(int visibility) {
        findViewById(R.id.title_left).setVisibility(visibility);
    }

    /**
     * 设置标题左边按钮图标
     */
    public void setLeftIcon(int resId) {
        resId = getId(resId);
        findViewById(R.id.title_left_iv).setBackgroundResource(resId);
    }

    /**
     * 设置标题左边监听
     */
    public void setLeftClickListener(TitleOnClickListener leftClickListener) {
        if (leftClickListener == null) { return; }
        findViewById(R.id.title_left).setOnClickListener(listener);
        mLeftListener = leftClickListener;
    }

    /**
     * 设置标题右边文字
     */
    public void setRightText(String text) {
        // Empty text is ignored and the old text stays. Otherwise text and icon share the slot, so
        // showing the text hides the icon; setRightIcon does the reverse.
        if (TextUtils.isEmpty(text)) { return; }
        ((TextView) findViewById(R.id.title_right_tv)).setText(text);
        findViewById(R.id.title_right_tv).setVisibility(VISIBLE);
        findViewById(R.id.title_right_iv).setVisibility(GONE);
    }

    public int getRightVisible() {
        // Reports the visibility of the right text view only, not of the whole right button.
        return findViewById(R.id.title_right_tv).getVisibility();
    }

    /**
     * 设置标题右边文字
     */
    public void setRightText(String text, int size) {
        if (TextUtils.isEmpty(text)) { return; }
        ((TextView) findViewById(R.id.title_right_tv)).setText(text);
        ((TextView) findViewById(R.id.title_right_tv)).setTextSize(size);
        findViewById(R.id.title_right_tv).setVisibility(VISIBLE);
        findViewById(R.id.title_right_iv).setVisibility(GONE);
    }

    /**
     * 设置标题右边文字颜色
     */
    public void setRightTextColor(int color) {
        ((TextView) findViewById(R.id.title_right_tv)).setTextColor(color);
    }

    /**
     * 设置标题右边文字是否可点击
     *
     * @param rightTextClickable 是否可点击
     */
    public void setRightTextClickable(boolean rightTextClickable) {
        findViewById(R.id.title_right_tv).setClickable(rightTextClickable);
    }

    /**
     * 设置标题右边按钮可见性
     */
    public void setRightVisibility(int visibility) {
        findViewById(R.id.title_right).setVisibility(visibility);
    }

    /**
     * 设置标题右边按钮图标
     */
    public void setRightIcon(int resId) {
        resId = getId(resId);
        ((ImageView) findViewById(R.id.title_right_iv)).setImageResource(resId);
        findViewById(R.id.title_right_tv).setVisibility(GONE);
        findViewById(R.id.title_right_iv).setVisibility(VISIBLE);
    }

    /**
     * Uses a separate image view and sets the drawable as its background. It hides the right text
     * but leaves title_right_iv as it is.
     */
    public void setRightIcon_size(int resId) {
        resId = getId(resId);
        findViewById(R.id.title_right_iv_size).setBackgroundResource(resId);
        findViewById(R.id.title_right_tv).setVisibility(GONE);
        findViewById(R.id.title_right_iv_size).setVisibility(VISIBLE);
    }

    /**
     * 设置标题右边监听
     */
    public void setRightClickListener(TitleOnClickListener rightClickListener) {
        if (rightClickListener == null) { return; }
        // Registering a listener also makes the right button visible, so setRightVisibility called
        // earlier is overridden.
        findViewById(R.id.title_right).setVisibility(VISIBLE);
        findViewById(R.id.title_right).setOnClickListener(listener);
        mRightListener = rightClickListener;
    }

    public void setRightTextFirst(String text) {
        if (TextUtils.isEmpty(text)) { return; }
        TextView rightTv = ((TextView) findViewById(R.id.title_right_tv_first));
        rightTv.setText(text);
        rightTv.setVisibility(VISIBLE);
        findViewById(R.id.title_right_iv_first).setVisibility(GONE);
    }

    /**
     * Same pattern for the extra right slot: registering a listener shows it, and a null listener
     * is ignored.
     */
    public void setRightClickListenerFirst(TitleOnClickListener rightClickListener) {
        if (rightClickListener == null) { return; }
        View view = findViewById(R.id.title_right_first);
        view.setVisibility(VISIBLE);
        view.setOnClickListener(listener);
        mRightListenerFirst = rightClickListener;
    }

    /**
     * 设置标题右边文字
     */
    public void setRightText2(String text) {
        // Same text-over-icon behavior as setRightText, but for the second right slot.
        if (TextUtils.isEmpty(text)) { return; }
        ((TextView) findViewById(R.id.title_right_tv2)).setText(text);
        findViewById(R.id.title_right_tv2).setVisibility(VISIBLE);
        findViewById(R.id.title_right_iv2).setVisibility(GONE);
    }

    /**
     * 设置标题右边文字
     */
    public void setRightText2(String text, int size) {
        if (TextUtils.isEmpty(text)) { return; }
        ((TextView) findViewById(R.id.title_right_tv2)).setText(text);
        ((TextView) findViewById(R.id.title_right_tv2)).setTextSize(size);
        findViewById(R.id.title_right_tv2).setVisibility(VISIBLE);
        findViewById(R.id.title_right_iv2).setVisibility(GONE);
    }

    /**
     * 设置标题右边文字是否可点击
     *
     * @param rightTextClickable 是否可点击
     */
    public void setRightTextClickable2(boolean rightTextClickable) {
        findViewById(R.id.title_right_tv2).setClickable(rightTextClickable);
    }


    /**
     * 设置标题右边按钮可见性
     */
    public void setRightVisibility2(int visibility) {
        findViewById(R.id.title_right2).setVisibility(visibility);
    }

    /**
     * 设置标题右边按钮图标
     */
    public void setRightIcon2(int resId) {
        resId = getId(resId);
        ((ImageView) findViewById(R.id.title_right_iv2)).setImageResource(resId);
        findViewById(R.id.title_right_tv2).setVisibility(GONE);
        findViewById(R.id.title_right_iv2).setVisibility(VISIBLE);
    }

    /**
     * 设置标题右边监听
     */
    public void setRightClickListener2(TitleOnClickListener rightClickListener) {
        // Shows the second right button and routes its clicks through the shared listener.
        if (rightClickListener == null) { return; }
        findViewById(R.id.title_right2).setVisibility(VISIBLE);
        findViewById(R.id.title_right2).setOnClickListener(listener);
        mRightListener2 = rightClickListener;
    }

    /**
     * 隐藏TitleBar底部线条
     */
    public void hideLine() {
        findViewById(R.id.line).setVisibility(GONE);
    }

    /**
     * 显示TitleBar底部线条
     */
    public void showLine() {
        findViewById(R.id.line).setVisibility(VISIBLE);
    }

    /**
     * The single click handler for every registered area. A view whose slot has no listener is
     * simply ignored.
     */
    private View.OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_left:// 左边
                    if (mLeftListener != null) {
                        mLeftListener.onClick(v);
                    }
                    break;
                case R.id.title_right:// 右边
                    if (mRightListener != null) {
                        mRightListener.onClick(v);
                    }
                    break;
                case R.id.title_right2:
                    if (mRightListener2 != null) {
                        mRightListener2.onClick(v);
                    }
                    break;
                case R.id.title_right_first:
                    if (mRightListenerFirst != null) {
                        mRightListenerFirst.onClick(v);
                    }
                    break;
                case R.id.title_title_box:
                    if (mTitleListener != null) {
                        mTitleListener.onClick(v);
                    }
                    break;
            }
        }
    };

    public interface TitleOnClickListener {
        void onClick(View v);
    }

    /**
     * 将标题栏图标资源替换为对应的黑色图标
     */
    private int getId(int resId) {
        // Only these six title drawables are swapped for their black versions. Any other id,
        // including 0, is returned unchanged, so custom icons pass through.
        switch (resId) {
            case R.drawable.title_add:
                resId = R.drawable.icon_add_black;
                break;
            case R.drawable.title_back:
                resId = R.drawable.icon_back_black;
                break;
            case R.drawable.title_del:
                resId = R.drawable.icon_del_black;
                break;
            case R.drawable.title_edit:
                resId = R.drawable.icon_edit_black;
                break;
            case R.drawable.title_help:
                resId = R.drawable.icon_help_black;
                break;
            case R.drawable.title_more:
                resId = R.drawable.icon_more_black;
                break;
        }
        return resId;
    }


}
