/*
 * Builds a confirm dialog whose texts, layout choices and button callbacks are set through chained
 * setters and only applied once the view exists. The setters just store values in fields. onCreate
 * inflates the layout and then runs initView, initData and initEvent in that order. Each text
 * section is hidden when its string is null or empty. Both buttons report to one OnClickListener,
 * which receives the dialog so the caller decides what happens next.
 */
package com.quadebex.mtym.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;

/**
 * 描述：对话框
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView mConfirmDialogBack;
    private TextView mConfirmDialogStay;
    private TextView mConfirmDialogTitle;
    private TextView mConfirmDialogContent;
    private TextView mConfirmDialogBottomContent;
    private TextView mConfirmDialogCenterContent;
    private TextView mConfirmDialogSingleCenterContent;
    private LinearLayout mllType1;

    private String title;
    private String content;
    private String bottomContent;
    private String centerContent;
    private String singleCenterContent;

    /**
     * Opaque value the caller may attach and read back with getTag; nothing in the dialog reads
     * it.
     */
    private Object tag;

    private boolean bottomGravityCenter;
    private boolean centerGravityCenter;
    private boolean gravityCenter;
    private boolean hideTitle;
    private boolean cancelAble;
    private boolean hideCancelBtn;
    private String confirmBtnText;
    /**
     * Confirm button text color, where -1 means keep the layout's color. As an ARGB int, -1 is
     * also opaque white 0xFFFFFFFF, so passing that color leaves the default in place.
     */
    private int mConfirmDialogStayColor = -1;

    private OnClickListener mOnClickListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog);
        // initView replaces this with the cancelAble flag right away, so the canCancelable value
        // (default false) is what takes effect.
        setCanceledOnTouchOutside(false);
        // Order matters: initView must fill the view fields before initData and initEvent touch
        // them.
        initView();
        initData();
        initEvent();
    }

    /**
     * Runs once from onCreate. A setter called after the dialog has been created does not update
     * the views, except setSingleCenterContent.
     */
    private void initData() {
        if (!TextUtils.isEmpty(title)) {
            mConfirmDialogTitle.setText(title);
        } else {
            mConfirmDialogTitle.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(content)) {
            mConfirmDialogContent.setVisibility(View.GONE);
        } else {
            mConfirmDialogContent.setText(content);
            // With gravityCenter false, the alignment depends on how the text wraps, which is only
            // known after layout; that is why the pre-draw listener below is used.
            if (gravityCenter) {
                mConfirmDialogContent.setGravity(Gravity.CENTER);
            } else {
                // single line content is centered, multi-line content is start-aligned
                mConfirmDialogContent.getViewTreeObserver().addOnPreDrawListener(() -> {
                    // The listener stays registered and runs before every draw, and returning true
                    // lets each draw proceed. For example, text that wraps to 3 lines gets START,
                    // while 1-line text gets CENTER.
                    if (mConfirmDialogContent.getLineCount() <= 1) {
                        mConfirmDialogContent.setGravity(Gravity.CENTER);
                    } else {
                        mConfirmDialogContent.setGravity(Gravity.START);
                    }
                    return true;
                });
            }
        }

        if (TextUtils.isEmpty(bottomContent)) {
            mConfirmDialogBottomContent.setVisibility(View.GONE);
        } else {
            if (bottomGravityCenter) {
                mConfirmDialogBottomContent.setGravity(Gravity.CENTER);
            }
            mConfirmDialogBottomContent.setText(bottomContent);
        }

        if (TextUtils.isEmpty(centerContent)) {
            mConfirmDialogCenterContent.setVisibility(View.GONE);
        } else {
            if (centerGravityCenter) {
                mConfirmDialogCenterContent.setGravity(Gravity.CENTER);
            }
            mConfirmDialogCenterContent.setText(centerContent);
        }

        // A non-empty singleCenterContent shows its own view and hides the ll_type1 group,
        // whatever the other content fields hold.
        if (!TextUtils.isEmpty(singleCenterContent)) {
            mConfirmDialogSingleCenterContent.setVisibility(View.VISIBLE);
            mllType1.setVisibility(View.GONE);
            mConfirmDialogSingleCenterContent.setText(singleCenterContent);
        }
        // With no value set, the confirm button keeps the layout's text.
        if (!TextUtils.isEmpty(confirmBtnText)) mConfirmDialogStay.setText(confirmBtnText);
        if (mConfirmDialogStayColor != -1) mConfirmDialogStay.setTextColor(mConfirmDialogStayColor);
        // Checked after the title branch, so hideTitle wins over a set title. INVISIBLE keeps the
        // title's space, unlike the GONE used for an empty title.
        if (hideTitle) {
            mConfirmDialogTitle.setVisibility(View.INVISIBLE);
        }
        if (hideCancelBtn){
            mConfirmDialogBack.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        mConfirmDialogBack.setOnClickListener(this);
        mConfirmDialogStay.setOnClickListener(this);
    }

    private void initView() {
        // Applies the canCancelable value. It must be set before the first show, since this runs
        // only in onCreate.
        setCanceledOnTouchOutside(cancelAble);
        mConfirmDialogBack = findViewById(R.id.dialog_back);
        mConfirmDialogStay = findViewById(R.id.dialog_sure);
        mConfirmDialogTitle = findViewById(R.id.dialog_title);
        mConfirmDialogContent = findViewById(R.id.dialog_content);
        mConfirmDialogBottomContent = findViewById(R.id.dialog_content1);
        mConfirmDialogCenterContent = findViewById(R.id.dialog_center_content);
        mConfirmDialogSingleCenterContent = findViewById(R.id.dialog_single_center_content);
        mllType1 = findViewById(R.id.ll_type1);
    }

    @Override
    public void onClick(View v) {
        // Routes by view id: dialog_sure goes to stay and dialog_back goes to back. A listener
        // must be set with setmOnClickListener before either button is tapped.
        switch (v.getId()) {
            case R.id.dialog_sure:
                mOnClickListener.stay(this);
                break;
            case R.id.dialog_back:
                mOnClickListener.back(this);
                break;
            default:
                break;
        }
    }

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ConfirmDialog setContentGravityCenter(boolean gravityCenter) {
        this.gravityCenter = gravityCenter;
        return this;
    }

    public ConfirmDialog setBottomContent(String bottomContent) {
        this.bottomContent = bottomContent;
        return this;
    }

    public ConfirmDialog setBottomContentGravityCenter(boolean bottomGravityCenter) {
        this.bottomGravityCenter = bottomGravityCenter;
        return this;
    }

    public ConfirmDialog setCenterContent(String centerContent) {
        this.centerContent = centerContent;
        return this;
    }

    public ConfirmDialog setCenterContentGravityCenter(boolean centerGravityCenter) {
        this.centerGravityCenter = centerGravityCenter;
        return this;
    }

    /**
     * Unlike the other setters, this one also updates the views when they already exist, so
     * single-text mode can be switched on while the dialog is showing. Before onCreate the view
     * fields are null, and initData applies the value instead. An empty value here does not bring
     * ll_type1 back.
     */
    public ConfirmDialog setSingleCenterContent(String singleCenterContent) {
        this.singleCenterContent = singleCenterContent;
        if (mConfirmDialogSingleCenterContent != null && mllType1 != null
                && !TextUtils.isEmpty(singleCenterContent)) {
            mConfirmDialogSingleCenterContent.setVisibility(View.VISIBLE);
            mllType1.setVisibility(View.GONE);
            mConfirmDialogSingleCenterContent.setText(singleCenterContent);
        }
        return this;
    }

    public ConfirmDialog setConfirmBtnText(String confirmBtnText) {
        this.confirmBtnText = confirmBtnText;
        return this;
    }

    public ConfirmDialog setConfirmBtnTextColor(int color) {
        this.mConfirmDialogStayColor = color;
        return this;
    }

    /**
     * One-way: this instance has no call to show the title again.
     */
    public ConfirmDialog hideTitle() {
        this.hideTitle = true;
        return this;
    }

    public ConfirmDialog hideCancelBtn(){
        this.hideCancelBtn =true;
        return this;
    }

    /**
     * Read in initView as the touch-outside cancel flag. The Dialog's own setCancelable is not
     * called.
     */
    public ConfirmDialog canCancelable(boolean cancelable) {
        this.cancelAble = cancelable;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public ConfirmDialog setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public ConfirmDialog setmOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
        return this;
    }

    /**
     * Both callbacks receive the dialog. Neither is followed by a dismiss, so the implementer must
     * dismiss it when wanted.
     */
    public interface OnClickListener {
        void back(Dialog dialog);

        void stay(Dialog dialog);

    }
}
