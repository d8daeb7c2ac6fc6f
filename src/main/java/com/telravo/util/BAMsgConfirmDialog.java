/*
 * Shows a dialog that asks for a password and cannot be closed by touching outside it. onCreate
 * inflates the layout, finds the views and then makes this dialog their click handler. Confirm
 * with text calls the listener set through setmOnClickListener, and cancel dismisses.
 */
package com.telravo.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.quadebex.mtym.R;

public class BAMsgConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView confirmDialogStay;
    private TextView confirmDialogCancel;
    private BAMsgConfirmDialog.OnClickListener mOnClickListener;
    private EditText mEditText;

    public BAMsgConfirmDialog(Context context) {
        super(context, R.style.MyDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_dialog_confirm_msg);
        setCanceledOnTouchOutside(false);
        // initView must run before initEvent, because the click listeners attach to the views it
        // finds.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        confirmDialogStay.setOnClickListener(this);
        confirmDialogCancel.setOnClickListener(this);
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        confirmDialogStay= (TextView) findViewById(R.id.dialog_sure);
        confirmDialogCancel = (TextView) findViewById(R.id.dialog_cancel);
        mEditText = (EditText) findViewById(R.id.im_dialog_et);
    }

    private void initData() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_sure:
                if (TextUtils.isEmpty(mEditText.getText())) {
                    ToastUtils.showShort("密码不能为空");
                return;
                }


                mOnClickListener.stay(this, mEditText.getText().toString());
                break;
            case R.id.dialog_cancel:
                dismiss();
                break;

        }

    }

    public void setCancleable(boolean is) {


        setCancelable(is);
    }


    public BAMsgConfirmDialog setmOnClickListener(final BAMsgConfirmDialog.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
        return this;
    }



    public interface OnClickListener {
        void stay(Dialog dialog, String password);
    }

}
