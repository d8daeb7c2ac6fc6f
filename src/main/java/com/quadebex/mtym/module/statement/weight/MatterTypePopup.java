/*
 * Shows a bottom sheet with a vertical list of MatterType entries and reports the index of the
 * tapped entry to a callback. The constructor stores the list and the current report type, and
 * onCreate passes both to MatterTypeAdapter. A tap dismisses the popup first and then calls the
 * callback with the position in that same list.
 */
package com.quadebex.mtym.module.statement.weight;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.statement.adapter.MatterTypeAdapter;
import com.quadebex.mtym.module.statement.model.bean.MatterType;

import java.util.List;

public class MatterTypePopup extends BottomPopupView {

    private List<MatterType> list;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Defaults to an empty string so the adapter never receives null. The constructor replaces it
     * only when the argument is non-null and non-empty.
     */
    private String matterReportType = "";

    private MatterTypeAdapter matterAdapter;

    public MatterTypePopup(@NonNull Context context, List<MatterType> typeList, String matterReportType) {
        super(context);
        list = typeList;
        this.context = context;
        if (matterReportType != null && !matterReportType.equals("")) {
            this.matterReportType = matterReportType;
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.matter_type_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.iv_cancel).setOnClickListener(v -> MatterTypePopup.this.dismiss());
        matterAdapter = new MatterTypeAdapter(matterReportType, list, context);
        recyclerView.setAdapter(matterAdapter);
        matterAdapter.setOnItemClickListener(position -> {
            MatterTypePopup.this.dismiss();
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(position);
            }
        });
    }

    /**
     * Registers the item callback. It is read when the tap happens, so it can be set after the
     * popup is shown; with a null callback, taps only dismiss the popup.
     */
    public void onClickCallBack(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.statement_matter_ppw;
    }

    public interface OnItemClickListener {
        void itemClick(int position);
    }
}
