/*
 * Shows a list of Warning items in a RecyclerView. Each row gets a title made from the
 * organization and name fields, the warning time, the investigator with department, and a level
 * icon chosen from the level text. Rows report taps through MyItemClickListener, which each holder
 * receives when it is created. The adapter keeps the list object it is given, not a copy, and
 * setList swaps in a new list and redraws every row.
 */
package com.quadebex.mtym.module.warning.has;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.warning.bean.Warning;

import java.util.List;

public class WarningHasContentAdapter extends RecyclerView.Adapter<WarningHasContentAdapter.MyViewHolder> {

    /**
     * Holds one row's views and forwards taps on the whole row to the listener passed in at
     * creation.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title, time, name;
        ImageView state;
        ImageView level;
        MyItemClickListener mListener;

        MyViewHolder(View view, MyItemClickListener listener) {
            super(view);

            title = view.findViewById(R.id.item_tv_title);
            time = view.findViewById(R.id.item_tv_time);
            name = view.findViewById(R.id.item_tv_name);
            state = view.findViewById(R.id.item_iv_state);
            level = view.findViewById(R.id.item_iv_level);

            mListener = listener;
            // The listener is checked at tap time, so a holder without one ignores taps.
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(v, getPosition());
                }
            });
        }
    }

    private Activity mContext;

    private List<Warning> mData;

    public WarningHasContentAdapter(Activity activity, List<Warning> data) {
        mContext = activity;
        mData = data;
    }

    @Override
    public WarningHasContentAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.warning_item_content_has, viewGroup, false);
        // The holder gets whatever listener is set at this moment, so holders created before
        // setOnItemClickListener keep a null listener and ignore taps.
        return new MyViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(WarningHasContentAdapter.MyViewHolder viewHolder, int i) {
        setValue(viewHolder, i);
    }

    //数据赋值
    private void setValue(MyViewHolder holder, int i) {

        // Org and name are joined with no separator, so "A" and "B" give "AB"; a null part shows
        // as the text "null".
        holder.title.setText(mData.get(i).getOrg() + mData.get(i).getZb_name());
        holder.time.setText(mData.get(i).getTime_yj());
        // An item without an investlog shows no investigator.
        if (mData.get(i).getInvestlog() != null) {
            String username = mData.get(i).getInvestlog().getUsername();
            String deptname = mData.get(i).getInvestlog().getDeptname();
            // Example: username "user1" and deptname "Audit" show as "user1 (Audit)".
            holder.name.setText(username + " (" + deptname + ")");
        } else {
            holder.name.setText("");
        }


        //预警等级
        if (mData.get(i).getZb_jb() != null) {
            // A switch on a String compares with equals, so the text must match exactly; any other
            // text gets the default icon.
            switch (mData.get(i).getZb_jb()) {
                case "一级":
                    holder.level.setBackgroundResource(R.drawable.warning_level_1);
                    break;
                case "二级":
                    holder.level.setBackgroundResource(R.drawable.warning_level_2);
                    break;
                case "三级":
                    holder.level.setBackgroundResource(R.drawable.warning_level_3);
                    break;
                case "四级":
                    holder.level.setBackgroundResource(R.drawable.warning_level_4);
                    break;

                default:
                    holder.level.setBackgroundResource(R.drawable.warning_level_default);
                    break;

            }
        } else {
            // A missing level shows the level-1 icon, not the default icon.
            holder.level.setBackgroundResource(R.drawable.warning_level_1);
        }


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    private MyItemClickListener mItemClickListener;

    public void setOnItemClickListener(MyItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setList(List<Warning> list) {
        mData = list;
        // Every row is rebound, because the new list may differ at any position.
        notifyDataSetChanged();

    }

}
