/*
 * A generic confirm/cancel dialog body whose button clicks are forwarded to callbacks supplied by
 * the caller. One internal click listener is attached to both buttons and dispatches on view id.
 * SetContent replaces the message text.
 */
package com.quadebex.mtym.module.setting.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilevex.tools.ViewExtensions;
import com.quadebex.mtym.R;

public class WindowView extends FrameLayout{
    private TextView cancel;
    private TextView confirm;
    private TextView content;
    private DialogOnClickListener confirmOnClickListener;
    private DialogOnClickListener cancelOnClickListener;

    public WindowView(Context context) {
        super(context);
        ViewExtensions.loadLayout(this, R.layout.view_cache1);
        init();
    }

    private void init() {
        cancel = (TextView) findViewById(R.id.Tx_cancel);
        confirm = (TextView) findViewById(R.id.Tx_confirm);
        content = (TextView) findViewById(R.id.Tx_content);
        cancel.setOnClickListener(dialogListener);
        confirm.setOnClickListener(dialogListener);


    }
    public interface DialogOnClickListener {

        void onClick (View v);
    }

    /**
     * Null or empty text is ignored, so the layout's default message stays visible.
     */
    public void SetContent(String content){

        if (TextUtils.isEmpty(content)) {
            return;
        }
        this.content.setText(content);
    }

    public void SetConfirmOnClickListener(DialogOnClickListener listener){
        this.confirmOnClickListener = listener;
    }
    public void SetCancelListener(DialogOnClickListener listener){
        this.cancelOnClickListener = listener;
    }

    /**
     * Neither callback is null-checked. Each must be set before its button can be tapped.
     */
    OnClickListener dialogListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.Tx_cancel :

                    cancelOnClickListener.onClick(v);
                    break;

                case R.id.Tx_confirm :
                    confirmOnClickListener.onClick(v);
                    break;


            }

        }
    };


    public interface QingchuhuancunListener{
        void qingchuhuancun(int flag);
    }
}
