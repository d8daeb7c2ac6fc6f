/*
 * Shows one approval record's transfer line or reason. bind switches on the record's status. For
 * status 4 it shows the title row with "dealname, transfer_to text, passname" and labels the
 * content as a transfer reason. For any other status it hides that row and labels the content as
 * an approval reason.
 */
package com.quadebex.mtym.module.approval.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.approval.model.bean.ApplyApprovalDetailCords;

public class ApprovalTransferView extends FrameLayout {
    private TextView tx_approvaldetails_transfer, tx_approvaldetails_transfer_reason;
    private LinearLayout LinearLayout_title;
    private TextView reason_title;

    public ApprovalTransferView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_approvaldetails_transfer, this);
        initView();
    }

    private void initView() {
        tx_approvaldetails_transfer = findViewById(R.id.tx_approvaldetails_transfer);
        tx_approvaldetails_transfer_reason = findViewById(R.id.tx_approvaldetails_transfer_reason);
        reason_title = findViewById(R.id.reason_title);
        LinearLayout_title = findViewById(R.id.LinearLayout_title);
    }

    public void bind(ApplyApprovalDetailCords item) {
        // status 4: the approval was transferred to another person
        if (item.status == 4) {
            LinearLayout_title.setVisibility(View.VISIBLE);
            // Both names must be present; otherwise the line is blanked rather than showing half a
            // sentence.
            if (!TextUtils.isEmpty(item.dealname) && !TextUtils.isEmpty(item.passname)) {
                tx_approvaldetails_transfer.setText(item.dealname + getContext().getString(R.string.transfer_to) + item.passname);
            } else {
                tx_approvaldetails_transfer.setText("");
            }
            if (!TextUtils.isEmpty(item.content)) {
                // The label is set only when content exists, so with empty content the label keeps
                // whatever text it already had.
                reason_title.setText(getResources().getString(R.string.transfer_reason));
                tx_approvaldetails_transfer_reason.setText(item.content);
            } else {
                tx_approvaldetails_transfer_reason.setText("");
            }
        } else {
            // For any status other than 4, the transfer line is hidden and only the reason part is
            // filled.
            LinearLayout_title.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.content)) {
                reason_title.setText(getResources().getString(R.string.approval_reason));
                tx_approvaldetails_transfer_reason.setText(item.content);
            } else {
                tx_approvaldetails_transfer_reason.setText("");
            }
        }
    }
}
