/*
 * Center popup listing the strings given to setStringData, one row each, that reports a tap to the
 * OnSelectListener with the row index and text. The data and listener must be set before the popup
 * builds its content, because initPopupContent reads data once to create the adapter. After a tap
 * it may refresh the list, and it dismisses when the popup's autoDismiss option is on.
 */
package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lxj.easyadapter.EasyAdapter;
import com.lxj.easyadapter.MultiItemTypeAdapter;
import com.lxj.easyadapter.ViewHolder;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.quadebex.mtym.R;

import java.util.Arrays;

public class CustomCenterListPopupView extends CenterPopupView {
   RecyclerView recyclerView;
   TextView tv_title;
   String[] data;
   /**
    * -1 is the default and means no checked row was given.
    */
   int checkedPosition = -1;
   private OnSelectListener selectListener;

    public CustomCenterListPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        recyclerView = findViewById(R.id.recyclerView);
        // data must be set beforehand. Arrays.asList wraps the array without copying it, so the
        // adapter's list has a fixed size.
        EasyAdapter adapter = new EasyAdapter<String>(Arrays.asList(data), R.layout.item_custom_pop) {
            @Override
            protected void bind(@NonNull ViewHolder holder, @NonNull String item, int position) {
                holder.setText(R.id.tv_custom_pop, item);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (selectListener != null) {
                    // Only indexes inside the adapter's list are reported, so an out-of-range
                    // position never reaches the listener.
                    if (position >= 0 && position < adapter.getData().size())
                        selectListener.onSelect(position, (String) adapter.getData().get(position));
                }
                // The list is refreshed only when a checked position was set beforehand; with the
                // default -1, this step does nothing on a tap.
                if (checkedPosition != -1) {
                    checkedPosition = position;
                    adapter.notifyDataSetChanged();

                }
                if (popupInfo.autoDismiss) dismiss();
            }
        });
        recyclerView.setAdapter(adapter);

    }

    public CustomCenterListPopupView setStringData(String[] data) {
        this.data = data;
        return this;
    }

    public CustomCenterListPopupView setOnSelectListener(OnSelectListener onSelectListener){
        selectListener = onSelectListener;
        return this;
    }

    public CustomCenterListPopupView setCheckedPosition(int checkedPosition){
        this.checkedPosition = checkedPosition;
        return this;
    }

    @Override
    protected int getMaxWidth() {
        // maxWidth 0 means unset, and the width is then capped at 80% of the default. For example,
        // a default of 1000 px gives 800.
        return popupInfo.maxWidth == 0 ? (int) (super.getMaxWidth() * .8f)
                : popupInfo.maxWidth;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_custom_center_pop;
    }
}
