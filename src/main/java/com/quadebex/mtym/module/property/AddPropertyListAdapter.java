/*
 * Fills a ListView with the names from one of four lists in an AddPropertyListBean. setType stores
 * a string resource id that picks the list: RAM, CPU, disk or computer. getCount, getItem and
 * getView all branch on that same id, so each must handle the same cases. Rows are reused through
 * a ViewHolder kept in each view's tag.
 */
package com.quadebex.mtym.module.property;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.property.bean.AddPropertyListBean;

public class AddPropertyListAdapter extends BaseAdapter {
    private Context mContext;
    private AddPropertyListBean listBean;
    /**
     * Holds a string resource id, not display text; it is only compared against R.string constants
     * to choose which list backs the rows.
     */
    private int title;

    public AddPropertyListAdapter(Context context, AddPropertyListBean listBean) {
        this.mContext = context;
        this.listBean = listBean;
    }

    /**
     * Only stores the id and does not notify, so the list is redrawn only after the caller calls
     * notifyDataSetChanged or sets the adapter.
     */
    public void setType(int title) {
        this.title = title;
    }

    @Override
    public int getCount() {
        switch (title) {
            case R.string.machine_ram:
                return listBean.getData().getRAM().size();
            case R.string.machine_cpu:
                return listBean.getData().getCPU().size();
            case R.string.machine_disk:
                return listBean.getData().getDISK().size();
            case R.string.machine_name:
                return listBean.getData().getComputer().size();
        }
        // Until setType is called, title is 0, which no resource id equals, so the list has no
        // rows.
        return 0;
    }

    @Override
    public Object getItem(int i) {
        switch (title) {
            case R.string.machine_ram:
                return listBean.getData().getRAM().get(i);
            case R.string.machine_cpu:
                return listBean.getData().getCPU().get(i);
            case R.string.machine_disk:
                return listBean.getData().getDISK().get(i);
            case R.string.machine_name:
                return listBean.getData().getComputer().get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so the same id can mean different items once the type changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A new row is inflated and its TextView looked up once. A recycled row gets its holder
        // back from the tag, which skips findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_add_property, null);
            holder.tvContent = (TextView) view.findViewById(R.id.tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Reads the same list that getCount measured, so i is in range only while title has not
        // changed since the count was taken.
        switch (title) {
            case R.string.machine_ram:
                holder.tvContent.setText(listBean.getData().getRAM().get(i).getName());
                break;
            case R.string.machine_cpu:
                holder.tvContent.setText(listBean.getData().getCPU().get(i).getName());
                break;
            case R.string.machine_disk:
                holder.tvContent.setText(listBean.getData().getDISK().get(i).getName());
                break;
            case R.string.machine_name:
                holder.tvContent.setText(listBean.getData().getComputer().get(i).getName());
        }

        return view;
    }

    private class ViewHolder {
        TextView tvContent;
    }
}
