// Stand-in for the com.fully.mvc list helper: a click on an item of a FullyAdapter.
package com.fully.mvc.widget;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, FullyAdapter adapter, int position);
}
