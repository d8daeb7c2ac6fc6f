package com.quadebex.mtym.module.report.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.SlideView;
import com.quadebex.mtym.model.bean.WorkReport;

/**
 * One row of the work report list. bindView fills it from a WorkReport, and bindSlideMenu wires
 * the delete button to the listener.
 */
public class WorkReportView extends RelativeLayout {
    private Context mContext;
    private TextView title;
    private TextView time;
    private ImageView tag, dot;

    public SlideView mSlideView;


    public WorkReportView(Context context) {
        super(context);
        mContext = context;
        // The layout params are AbsListView's, so this view is meant to be a row handed to a list
        // adapter.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);
        // The row layout has to be inflated into this view before init(), because init() looks up
        // its children by id.
        inflate(mContext, R.layout.view_work_report_item, this);
        init();
    }

    private void init() {
        title = (TextView) findViewById(R.id.Tx_item_date);
        time = (TextView) findViewById(R.id.Tx_item_time);
        tag = (ImageView) findViewById(R.id.Img_tag);
        dot = (ImageView) findViewById(R.id.Img_dot);
    }

    private WorkReport model;

    /**
     * Every branch sets each field, so a reused row shows nothing left over from its previous
     * report. The one exception is a papertype outside 1 to 4, noted below.
     */
    public void bindView(WorkReport model) {
        this.model = model;
        if (!TextUtils.isEmpty(this.model.papername)) {
            title.setText("sdsad");
        } else {
            title.setText("");
        }
        if (!TextUtils.isEmpty(this.model.time)) {
            time.setText(this.model.time.toString());
        } else {
            time.setText("");
        }
        // The tag icon depends on papertype only when type is non-zero. Otherwise it is always
        // hidden.
        if (this.model.type != 0) {
            // A papertype other than 1 to 4 leaves the tag's visibility and image as they were,
            // which may be from an earlier binding.
            switch (model.papertype) {
                case 1:
                    tag.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    tag.setVisibility(View.VISIBLE);
                    tag.setImageResource(R.drawable.ico_week);
                    break;
                case 3:
                    tag.setVisibility(View.VISIBLE);
                    tag.setImageResource(R.drawable.ico_april);
                    break;
                case 4:
                    tag.setVisibility(View.VISIBLE);
                    tag.setImageResource(R.drawable.ico_zuzhikuaiba);
                    break;
            }
        } else {
            tag.setVisibility(View.INVISIBLE);
        }
        // The dot is shown only for unread reports (isread == 0).
        if (this.model.isread != 0) {
            dot.setVisibility(View.INVISIBLE);
        } else {
            dot.setVisibility(View.VISIBLE);
        }
    }

    public void bindSlideMenu() {
        findViewById(R.id.view_notice_item_del).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击删除的时候
                listener.isReadListener(model.id);
                // The listener is told about the delete first. The menu is shrunk only when the
                // slide view exists and its status is 2.
                if (mSlideView == null || mSlideView.status != 2)
                    return;
                //收缩
                mSlideView.shrink();
            }
        });

    }


    /*删除回调接口*/

    public WorkReportIsReadListener listener;

    /**
     * Must be set before the delete button is clicked, since the click handler calls the listener
     * without a null check.
     */
    public void setListener(WorkReportIsReadListener listener) {
        this.listener = listener;
    }

    public interface WorkReportIsReadListener {
        void isReadListener(String id);
    }
}
