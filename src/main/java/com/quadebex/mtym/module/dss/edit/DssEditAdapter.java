/*
 * Shows collected monitors in a RecyclerView, one dss_item_edit row per entry, with the device
 * path as the title and the device name beneath it. The list comes in through
 * notifyDataSetChanged(list), which stores it and rebinds every row. Each holder looks up its two
 * text views once, and setData fills them in.
 */
package com.quadebex.mtym.module.dss.edit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.dss.been.CollectMonitor;

import java.util.ArrayList;

public class DssEditAdapter extends RecyclerView.Adapter<DssEditAdapter.MyViewHolder>{

    private LayoutInflater mInflater;
    private ArrayList<CollectMonitor> list;

    public DssEditAdapter(Context context){
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.dss_item_edit,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the caller's list by reference and redraws every row. This must be called before the
     * view asks for rows, because getItemCount reads list.size() and list starts out null.
     */
    public void notifyDataSetChanged(ArrayList<CollectMonitor> list) {
        this.list = list;
        super.notifyDataSetChanged();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_name;


        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_name = itemView.findViewById(R.id.tv_name);
        }

        public void setData(CollectMonitor monitor) {
            tv_title.setText(monitor.devpath);
            tv_name.setText(monitor.devname);

        }
    }
}
