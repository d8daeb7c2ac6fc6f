// Stand-in for the niuedu ListTree module: the holder of one tree row.
package com.niuedu;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListTreeViewHolder extends RecyclerView.ViewHolder {

    public ListTreeViewHolder(View itemView) {
        super(itemView);
    }
}
