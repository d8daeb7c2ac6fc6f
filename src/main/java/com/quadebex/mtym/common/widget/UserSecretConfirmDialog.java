/*
 * Shows a privacy confirmation dialog whose message ends in a link: tapping the colored tail of
 * the text opens the policy URL in WebOtherX5DirectActivity. The single confirm button reports to
 * a caller-supplied OnClickListener, which is expected to dismiss the dialog. Outside touches do
 * not cancel it, and setCancleable controls whether the back key does.
 */
package com.quadebex.mtym.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.WebOtherX5DirectActivity;

public class UserSecretConfirmDialog extends Dialog implements View.OnClickListener {

    private UserSecretConfirmDialog.OnClickListener mOnClickListener;
    private TextView confirmDialogStay;
    private TextView tvLink;
    private Context mContext;

    public UserSecretConfirmDialog(Context context) {
        super(context, R.style.MyDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_secret_confirm_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        // The message comes from a string resource, and the span offsets below depend on its
        // wording.
        String content=mContext.getString(R.string.welcome_des_4);
        SpannableString ss=new SpannableString(content);
        ForegroundColorSpan span=new ForegroundColorSpan(Color.parseColor("#5d5bab"));
        // Opens the URL from the secret_url string resource. updateDrawState turns off the
        // underline that ClickableSpan would normally draw, so the link shows only through its
        // color.
        ClickableSpan clickableSpan=new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url=mContext.getString(R.string.secret_url);
                WebOtherX5DirectActivity.show(mContext,"隐私政策",url,false,null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // Both spans cover the text from offset 19 to the end. The resource string must therefore
        // be at least 19 characters long, or setSpan throws.
        ss.setSpan(span, 19,content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan, 19,content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLink.setText(ss);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvLink.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void initEvent() {
        confirmDialogStay.setOnClickListener(this);
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        tvLink= (TextView) findViewById(R.id.tv_secret_link);
        confirmDialogStay = (TextView) findViewById(R.id.dialog_sure);
    }

    @Override
    public void onClick(View v) {
        // A listener must be set through setmOnClickListener before the confirm button is pressed,
        // since it is called without a null check.
        switch (v.getId()) {
            case R.id.dialog_sure:
                mOnClickListener.stay(this);
                break;
        }
    }

    /**
     * Passes the value to Dialog.setCancelable, which controls whether the back key closes the
     * dialog.
     */
    public void setCancleable(boolean cancleable){
        setCancelable(cancleable);
    }

    public UserSecretConfirmDialog setmOnClickListener(UserSecretConfirmDialog.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
        return this;
    }

    public interface OnClickListener {
        void stay(Dialog dialog);
    }
}
