// Stand-in for the com.fully.mvc list helper: a RecyclerView adapter that holds its list and loads
// it itself (loadData for the first page, loadSubsequentData for the next while hasMore()).
package com.fully.mvc.widget;

import android.support.v7.widget.RecyclerView;

import com.fully.mvc.DataStatus;

import java.util.ArrayList;
import java.util.List;

public abstract class FullyAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    private final List<T> data = new ArrayList<>();
    private DataStatus dataStatus = DataStatus.LOADED_FINISH;

    public abstract void loadData();

    public abstract void loadSubsequentData();

    public abstract boolean hasMore();

    public T getData(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void add(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void set(List<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public DataStatus getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(DataStatus dataStatus) {
        this.dataStatus = dataStatus;
    }
}
