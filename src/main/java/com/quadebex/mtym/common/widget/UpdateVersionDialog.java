/*
 * Shows an update prompt with a version line, a message and two buttons, and passes each button
 * press, together with the dialog, to a caller-supplied OnClickListener. The chained setters only
 * store values. onCreate copies them into the views when the dialog is first created, so they must
 * be called before the first show. The dialog cannot be dismissed with the back key, so closing it
 * is left to the listener through the Dialog it receives.
 */
package com.quadebex.mtym.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class UpdateVersionDialog extends Dialog implements View.OnClickListener {

    private UpdateVersionDialog.OnClickListener mOnClickListener;
    private TextView mDialogBack;
    private TextView mDialogStay;
    private TextView mDialogVersion;
    private TextView mDialogContent;
    private String version, content;
    /**
     * When true, the cancel button is hidden and only the confirm button remains.
     */
    private boolean hideCancelBtn;

    public UpdateVersionDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_version);
        // initView later sets this back to false. Because that runs afterwards, touching outside
        // does not cancel the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(false);
        initView();
        initData();
        initEvent();
    }

    private void initData() {

        // Empty values leave the layout's default text in place.
        if (!TextUtils.isEmpty(version)) {
            mDialogVersion.setText(version);
        }

        if (!TextUtils.isEmpty(content)) {
            mDialogContent.setText(content);
        }

        if (hideCancelBtn) {
            mDialogBack.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        mDialogBack.setOnClickListener(this);
        mDialogStay.setOnClickListener(this);
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        mDialogBack = (TextView) findViewById(R.id.tv_cancel);
        mDialogStay = (TextView) findViewById(R.id.tv_confirm);
        mDialogVersion = (TextView) findViewById(R.id.tv_version);
        mDialogContent = (TextView) findViewById(R.id.tv_message);
    }

    @Override
    public void onClick(View v) {
        // A listener must be set through setmOnClickListener before either button is pressed,
        // since both cases call it without a null check.
        switch (v.getId()) {
            case R.id.tv_cancel:
                mOnClickListener.back(this);
                break;
            case R.id.tv_confirm:
                mOnClickListener.stay(this);
                break;
        }
    }

    public UpdateVersionDialog setVersion(String version) {
        this.version = version;
        return this;
    }

    public UpdateVersionDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public UpdateVersionDialog hideCancelBtn(boolean hide) {
        this.hideCancelBtn = hide;
        return this;
    }

    public UpdateVersionDialog setmOnClickListener(UpdateVersionDialog.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
        return this;
    }

    public interface OnClickListener {
        void back(Dialog dialog);

        void stay(Dialog dialog);
    }
}
