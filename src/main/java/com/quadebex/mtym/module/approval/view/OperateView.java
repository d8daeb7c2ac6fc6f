/*
 * A dialog body with a message and confirm and cancel buttons. The layout is inflated in the
 * constructor, and both buttons share dialogListener, which routes a click by view id to the
 * listener set with SetConfirmOnClickListener or SetCancelListener. That routing calls the stored
 * listener directly, so each listener must be set before its button can be clicked.
 */
package com.quadebex.mtym.module.approval.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class OperateView extends FrameLayout {

    private DialogOnClickListener cancelOnClickListener;
    private DialogOnClickListener confirmOnClickListener;

    private TextView tx_content, tx_confirm, tx_cancel;

    public OperateView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_dilog, this);
        tx_content = findViewById(R.id.Tx_content);
        tx_confirm = findViewById(R.id.Tx_confirm);
        tx_cancel = findViewById(R.id.Tx_cancel);
        // dialogListener is a field initializer, so it is already assigned by the time the
        // constructor reaches initView.
        tx_confirm.setOnClickListener(dialogListener);
        tx_cancel.setOnClickListener(dialogListener);
    }

    public void SetContent(String content) {
        // Null or empty text is ignored, so the layout's default text stays.
        if (TextUtils.isEmpty(content))
            return;
        tx_content.setText(content);
    }


    public void SetConfirm(String confirm) {
        // Same rule as SetContent: empty text keeps the current label.
        if (TextUtils.isEmpty(confirm))
            return;
        tx_confirm.setText(confirm);
    }

    public void SetCancel(String cancel) {
        if (TextUtils.isEmpty(cancel))
            return;
        tx_cancel.setText(cancel);
    }


    public void SetConfirmOnClickListener(DialogOnClickListener dialogListener) {
        confirmOnClickListener = dialogListener;
    }

    public void SetCancelListener(DialogOnClickListener dialogListener) {
        cancelOnClickListener = dialogListener;
    }


    OnClickListener dialogListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are told apart by view id; any other id is ignored.
            int i = v.getId();
            if (i == R.id.Tx_cancel) {
                cancelOnClickListener.onClick(v);
            } else if (i == R.id.Tx_confirm) {
                confirmOnClickListener.onClick(v);
            }
        }
    };


    public interface DialogOnClickListener {
        void onClick(View v);
    }

}
