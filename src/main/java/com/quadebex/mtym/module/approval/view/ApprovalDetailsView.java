/*
 * A details row that inflates its layout into itself and shows one extension item's name and
 * content, plus a divider line whose visibility depends on the row's position.
 */
package com.quadebex.mtym.module.approval.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.approval.model.bean.ApplyApprovalDetailExts;

public class ApprovalDetailsView extends FrameLayout {

    private TextView mTvName, mTvContent;
    private View mViewLine;

    public ApprovalDetailsView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.approval_view_details, this);
        initView();
    }

    private void initView() {
        mTvName = findViewById(R.id.Tx_chname);
        mTvContent = findViewById(R.id.Tx_content);
        mViewLine = findViewById(R.id.View_line);
    }


    /**
     * A null or empty name or content is shown as empty text, so a reused view drops its old
     * values. The divider is hidden only when position is 1 and shown for every other position.
     */
    public void bind(ApplyApprovalDetailExts item, int position) {
        if (!TextUtils.isEmpty(item.chname)) {
            mTvName.setText(item.chname);
        } else {
            mTvName.setText("");
        }
        if (!TextUtils.isEmpty(item.content)) {
            mTvContent.setText(item.content);
        } else {
            mTvContent.setText("");
        }
        if (position == 1) {
            mViewLine.setVisibility(GONE);
        } else {
            mViewLine.setVisibility(VISIBLE);
        }
    }
}
