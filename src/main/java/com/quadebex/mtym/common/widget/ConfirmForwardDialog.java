/*
 * Asks for confirmation of an action aimed at one user or group, showing its photo and name plus
 * an optional content line. Setters store the recipient, the content and the listener. onCreate
 * inflates the layout and init fills the views once, so the setters must be called before the
 * first show. Taps on the two buttons go to the listener and are ignored when none is set.
 */
package com.quadebex.mtym.common.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telravo.util.BAImageUtil;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAUser;
import com.quadebex.mtym.R;

public class ConfirmForwardDialog extends Dialog implements View.OnClickListener {
    private BAUser user;
    private BAGroup group;

    private String content;

    private OnClickListener mOnClickListener;

    public ConfirmForwardDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_forward_dialog);
        // Taps outside do not cancel, and this class has no setter to change that.
        setCanceledOnTouchOutside(false);
        init();
    }

    @SuppressLint("SetTextI18n")
    private void init() {
        ImageView image = findViewById(R.id.iv_image);
        TextView name = findViewById(R.id.tv_name);
        TextView contentText = findViewById(R.id.tv_content);

        // Empty or null content hides the line completely rather than showing a blank row.
        if (TextUtils.isEmpty(content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(content);
        }
        findViewById(R.id.dialog_back).setOnClickListener(this);
        findViewById(R.id.dialog_sure).setOnClickListener(this);

        // If both a user and a group are set, the group is applied second, so its photo and name
        // overwrite the user's. With neither set, the image and name views keep their layout
        // content.
        if (user != null) {
            BAImageUtil.getInstance().setMemberItemPhoto(getContext(), user, image);
            name.setText(user.getName());
        }

        if (group != null) {
            BAImageUtil.getInstance().setMemberItemPhoto(getContext(), group, image);
            name.setText(group.getName());
        }
    }

    @Override
    public void onClick(View v) {
        // This guard lets the dialog be shown without a listener; taps then do nothing and the
        // dialog stays open.
        if (mOnClickListener == null) return;
        switch (v.getId()) {
            case R.id.dialog_back:
                mOnClickListener.back(this);
                break;
            case R.id.dialog_sure:
                mOnClickListener.stay(this);
                break;
            default:
                break;
        }
    }

    public ConfirmForwardDialog setUser(BAUser user) {
        this.user = user;
        return this;
    }

    public ConfirmForwardDialog setGroup(BAGroup group) {
        this.group = group;
        return this;
    }

    public ConfirmForwardDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ConfirmForwardDialog setmOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
        return this;
    }

    public interface OnClickListener {
        void back(ConfirmForwardDialog dialog);

        void stay(ConfirmForwardDialog dialog);
    }
}
