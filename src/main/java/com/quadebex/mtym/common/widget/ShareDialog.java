/*
 * Shows a dialog with a title and two buttons whose clicks go to a listener the caller supplies.
 * The caller constructs it, then sets the title and listener. onCreate inflates share_dialog,
 * finds the views, copies in the stored title and then wires both buttons, in that order, because
 * the title and the click wiring both need the views found first. The stored title is applied only
 * in onCreate, so setTitle must be called before the dialog is first created for the title to
 * show.
 */
package com.quadebex.mtym.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private ShareDialog.OnClickListener mOnClickListener;
    private String mTitle;
    private TextView shareDialogBack;
    private TextView shareDialogStay;
    private TextView shareDialogTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        // Without a stored title, the text from the layout stays.
        if (mTitle != null) {
            shareDialogTitle.setText(mTitle);

        }
    }

    private void initEvent() {
        shareDialogBack.setOnClickListener(this);
        shareDialogStay.setOnClickListener(this);
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        shareDialogBack = findViewById(R.id.share_dialog_back);
        shareDialogStay = findViewById(R.id.share_dialog_stay);
        shareDialogTitle = findViewById(R.id.share_dialog_title);
    }

    public ShareDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    public void onClick(View view) {
        // Neither button dismisses the dialog here; the listener receives it and decides.
        switch (view.getId()) {
            case R.id.share_dialog_back:
                mOnClickListener.back(this);
                break;
            case R.id.share_dialog_stay:
                mOnClickListener.stay(this);
                break;
        }
    }

    public void setCancleable(boolean cancleable) {
        setCancelable(cancleable);
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setmOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void back(Dialog dialog);

        void stay(Dialog dialog);
    }
}
