/*
 * Shows a dialog with a title, one editable text field and confirm and cancel buttons, configured
 * through chained setters that only store values. onCreate inflates the layout, looks up the
 * views, applies the stored values and attaches click handling, in that order. The caller reads
 * the typed text through getmConfirmDialogEditText; the dialog never reads the field itself.
 */
package com.quadebex.mtym.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadebex.mtym.R;

/**
 * 编辑框对话框
 */
public class ConfirmEditDialog extends Dialog implements View.OnClickListener {

    private TextView mConfirmDialogBack;
    private TextView mConfirmDialogStay;
    private TextView mConfirmDialogTitle;

    private String title;
    private String editText;
    private String editHint;
    private EditText mConfirmDialogEditText;

    private Object tag;
    private boolean cancelAble;
    private boolean hideCancelBtn;
    private String confirmBtnText;

    private OnClickListener mOnClickListener;

    public ConfirmEditDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_edit_dialog);
        // initView overrides this right away with the canCancelable value.
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        setCanceledOnTouchOutside(cancelAble);
        mConfirmDialogTitle = findViewById(R.id.dialog_title);
        mConfirmDialogEditText = findViewById(R.id.et_content);
        mConfirmDialogBack = findViewById(R.id.dialog_back);
        mConfirmDialogStay = findViewById(R.id.dialog_sure);
    }

    /**
     * Runs once in onCreate. Each string is applied only when non-empty, so null or "" leaves the
     * layout's own title, text, hint or button label.
     */
    private void initData() {
        if (!TextUtils.isEmpty(title)) {
            mConfirmDialogTitle.setText(title);
        } else {
            mConfirmDialogTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(editText)) {
            mConfirmDialogEditText.setText(editText);
        }

        if (!TextUtils.isEmpty(editHint)) {
            mConfirmDialogEditText.setHint(editHint);
        }

        if (!TextUtils.isEmpty(confirmBtnText)) {
            mConfirmDialogStay.setText(confirmBtnText);
        }

        // Hiding the cancel button also sets the v_vertical_line view to GONE, so both disappear
        // together.
        if (hideCancelBtn) {
            mConfirmDialogBack.setVisibility(View.GONE);
            findViewById(R.id.v_vertical_line).setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        mConfirmDialogBack.setOnClickListener(this);
        mConfirmDialogStay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // dialog_sure maps to stay and dialog_back maps to back. A listener must be set before
        // either button is tapped.
        switch (v.getId()) {
            case R.id.dialog_sure:
                mOnClickListener.stay(ConfirmEditDialog.this);
                break;
            case R.id.dialog_back:
                mOnClickListener.back(ConfirmEditDialog.this);
                break;
            default:
                break;
        }
    }

    public ConfirmEditDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Stores the prefilled text and the hint together. Either may be null or empty to keep the
     * layout default.
     */
    public ConfirmEditDialog setEditText(String text, String hint) {
        this.editText = text;
        this.editHint = hint;
        return this;
    }

    public ConfirmEditDialog setConfirmBtnText(String confirmBtnText) {
        this.confirmBtnText = confirmBtnText;
        return this;
    }

    public ConfirmEditDialog hideCancelBtn() {
        this.hideCancelBtn = true;
        return this;
    }

    public ConfirmEditDialog canCancelable(boolean cancelable) {
        this.cancelAble = cancelable;
        return this;
    }

    /**
     * Returns null until onCreate has run, because initView is what fills this field.
     */
    public EditText getmConfirmDialogEditText() {
        return mConfirmDialogEditText;
    }

    public Object getTag() {
        return tag;
    }

    public ConfirmEditDialog setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public ConfirmEditDialog setmOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
        return this;
    }

    /**
     * Callbacks get the typed dialog, so getmConfirmDialogEditText can be called without a cast.
     * Neither callback is followed by a dismiss.
     */
    public interface OnClickListener {
        void back(ConfirmEditDialog dialog);

        void stay(ConfirmEditDialog dialog);
    }
}
