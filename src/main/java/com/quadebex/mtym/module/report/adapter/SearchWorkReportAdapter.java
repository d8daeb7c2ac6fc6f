/*
 * Backs the work-report search list with rows that slide sideways to reveal a one-button menu.
 * updateData swaps in a new list and a type flag. getView builds each row as a SlideView only when
 * no recycled view is given, then fills in the report name, date and weekday, a tag icon chosen by
 * papertype, and an unread dot. Only unread reports can be slid open, and only when type is not 1.
 * Tapping the menu button then sends the row position to the listener set with setmOnReadListener,
 * which needs to be registered before such a tap.
 */
package com.quadebex.mtym.module.report.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.SlideView;
import com.quadebex.mtym.model.bean.WorkReport;
import com.quadebex.mtym.module.report.SearchWorkReportActivity;

import java.util.ArrayList;

/**
 * The class-wide SuppressLint covers the inflates with a null parent in getView.
 */
@SuppressLint("InflateParams") public class SearchWorkReportAdapter extends BaseAdapter
{
    /**
     * Starts empty, so getCount returns 0 before the first updateData. updateData replaces this
     * reference with the caller's list.
     */
    private ArrayList<WorkReport> mData = new ArrayList<WorkReport>();
    private Context                  mContext;
    public onReadListener          mOnReadListener;
    /**
     * Set on every updateData call; a value of 1 stops every row from sliding and hides the unread
     * dot.
     */
    private int                    type;

    public SearchWorkReportAdapter(SearchWorkReportActivity context)
    {
        mContext = context;
    }

    /**
     * type is stored even when list is null. A null list keeps the previous rows and calls
     * notifyDataSetInvalidated instead of notifyDataSetChanged.
     */
    public void updateData(int type, ArrayList<WorkReport> list)
    {
        this.type = type;
        if (list != null)
        {
            mData = list;
            this.notifyDataSetChanged();
        }
        else
        {
            this.notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount()
    {
        return mData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Rows have no stable id; 0 is returned for every position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused as a SlideView, so the content view, menu, menu width and
        // delete label in the null branch are set up only once per row view.
        SlideView slideView = (SlideView) convertView;
        if (slideView == null)
        {

            slideView = new SlideView(mContext);
            slideView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            slideView.setContentView(LayoutInflater.from(mContext).inflate(
                    R.layout.view_work_report_search_item, null));

            // set the width of menu
            slideView.setMenuWidth(AppInfo.SCREEN_WIDTH / 4);
            // The menu width set just above is a quarter of the screen, e.g. 1080 / 4 = 270
            // pixels. The menu uses the notice list's slide-menu layout; its button is stretched
            // to full row height and given the delete label.
            slideView.setMenuView(LayoutInflater.from(mContext).inflate(
                    R.layout.view_notice_item_slidemenu, null));

            ((TextView) slideView.findViewById(R.id.view_notice_item_del)).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            ((TextView) slideView.findViewById(R.id.view_notice_item_del)).setText(mContext
                    .getString(R.string.delete));
        }

        // papername goes into the Tx_item_date view; an empty name clears it so a recycled row
        // shows nothing stale.
        if (!TextUtils.isEmpty(mData.get(position).papername))
        {
            ((TextView) slideView.findViewById(R.id.Tx_item_date))
                    .setText(mData.get(position).papername);
        }
        else
        {
            ((TextView) slideView.findViewById(R.id.Tx_item_date)).setText("");
        }
        // Filled only when time is non-empty: the formatted createtime, a space, then weekday.
        // Otherwise the field is cleared.
        if (!TextUtils.isEmpty(mData.get(position).time))
        {
            ((TextView) slideView.findViewById(R.id.Tx_item_time)).setText(Tools
                    .formatDate(mData.get(position).createtime) + " " + mData.get(position).weekday);
        }
        else
        {
            ((TextView) slideView.findViewById(R.id.Tx_item_time)).setText("");
        }

        ((ImageView) slideView.findViewById(R.id.Img_tag)).setVisibility(View.VISIBLE);
        // papertype values 2, 3 and 4 each pick an icon; any other value hides the tag. The tag is
        // made visible just above, so each bind starts from a visible state.
        switch (mData.get(position).papertype)
        {
            case 2:
                ((ImageView) slideView.findViewById(R.id.Img_tag))
                        .setImageResource(R.drawable.ico_week);
                break;
            case 3:
                ((ImageView) slideView.findViewById(R.id.Img_tag))
                        .setImageResource(R.drawable.ico_april);
                break;
            case 4:
                ((ImageView) slideView.findViewById(R.id.Img_tag))
                        .setImageResource(R.drawable.ico_zuzhikuaiba);
                break;
            default:
                ((ImageView) slideView.findViewById(R.id.Img_tag)).setVisibility(View.INVISIBLE);
                break;
        }
        // isread 0 marks an unread report. Unread rows outside type 1 can slide and show the dot;
        // every other row has sliding turned off and the dot hidden.
        if (mData.get(position).isread == 0 && type != 1)
        {
            slideView.setScrollEnable(true);
            ((TextView) slideView.findViewById(R.id.view_notice_item_del))
                    .setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            // Passes only the row position, an index into the current mData list.
                            mOnReadListener.OnReadListener(position);
                        }
                    });
            ((ImageView) slideView.findViewById(R.id.Img_dot)).setVisibility(View.VISIBLE);
        }
        else
        {
            slideView.setScrollEnable(false);
            ((ImageView) slideView.findViewById(R.id.Img_dot)).setVisibility(View.INVISIBLE);
        }
        return slideView;
    }

    public void setmOnReadListener(onReadListener mOnReadListener)
    {
        this.mOnReadListener = mOnReadListener;
    }

    /**
     * Callback for the slide-menu button; pos is the tapped row's index in the list given to
     * updateData.
     */
    public interface onReadListener
    {
        public void OnReadListener(int pos);
    }
}
