/*
 * Confirmation dialog that outside taps cannot close, whose single button hands the dialog to an
 * OnClickListener. Its views exist only after onCreate, which runs when the dialog is first shown,
 * and the button does not close the dialog itself, so the stay callback decides what happens next.
 */
package com.quadebex.mtym.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class FaceSettingConfirmDialog extends Dialog implements View.OnClickListener {

    private OnClickListener mOnClickListener;
    private TextView confirmDialogStay;

    public FaceSettingConfirmDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_setting_confirm_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        confirmDialogStay.setOnClickListener(this);
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        confirmDialogStay = (TextView) findViewById(R.id.dialog_sure);

    }

    private void initData() {

    }

    /**
     * No null check: setmOnClickListener must be called before the button can be pressed.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_sure) {
            mOnClickListener.stay(this);
        }
    }

    /**
     * Controls back-key cancelling; outside taps do not cancel because onCreate turns that off.
     */
    public void setCancleable(boolean cancleable) {
        setCancelable(cancleable);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public FaceSettingConfirmDialog setmOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
        return this;
    }

    public interface OnClickListener {

        void stay(Dialog dialog);
    }
}
