/*
 * A popup body offering three buttons that each start CreateReportActivity. Each click puts its
 * own reportType (1, 2 or 3) into a shared Bundle, starts the activity with the request value
 * 1024, then asks the listener to close the popup.
 */
package com.quadebex.mtym.module.report.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.module.report.CreateReportActivity;

public class CreateReportView extends FrameLayout {


    /**
     * Must be set through setListener before any button is tapped, because every click handler
     * calls closePop on it without a null check.
     */
    private ClosePop listener;

    public void setListener(ClosePop listener) {
        this.listener = listener;
    }

    public interface ClosePop {
        void closePop();
    }


    private Activity mContext;

    public CreateReportView(final Activity context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_report_create, this);
        // One Bundle is shared by all three handlers. putInt overwrites the same "reportType" key,
        // so each start carries only the tapped button's value.
        final Bundle bundle = new Bundle();
        findViewById(R.id.view_report_ribao).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                bundle.putInt("reportType", 1);
                ActivitysManager.start(mContext, CreateReportActivity.class, bundle, 1024);
                listener.closePop();
            }
        });
        findViewById(R.id.view_report_zhoubao).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                bundle.putInt("reportType", 2);
                ActivitysManager.start(mContext, CreateReportActivity.class, bundle, 1024);
                listener.closePop();
            }
        });
        findViewById(R.id.view_report_yuebao).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                bundle.putInt("reportType", 3);
                ActivitysManager.start(mContext, CreateReportActivity.class, bundle, 1024);
                listener.closePop();
            }
        });
    }

}
