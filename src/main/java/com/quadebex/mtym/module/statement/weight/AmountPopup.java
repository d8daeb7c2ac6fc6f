/*
 * Shows a bottom sheet that lists MatterType entries in a two-column grid and reports the tapped
 * entry to a listener. The list given to the constructor is handed to AmountTypeAdapter in
 * onCreate, so it has to be supplied before the popup is first shown. Tapping an entry dismisses
 * the popup and then calls the listener, while the cancel icon only dismisses.
 */
package com.quadebex.mtym.module.statement.weight;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.lxj.xpopup.core.BottomPopupView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.statement.adapter.AmountTypeAdapter;
import com.quadebex.mtym.module.statement.model.bean.MatterType;

import java.util.List;

public class AmountPopup extends BottomPopupView {


    private List<MatterType> list;
    private Context context;
    private OnClickListener mOnClickListener;

    public AmountPopup(@NonNull Context context, List<MatterType> typeList) {
        super(context);
        list = typeList;
        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.title_recycler_type);
        ImageView imageViewCancel = findViewById(R.id.iv_cancel);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        AmountTypeAdapter adapter = new AmountTypeAdapter(list, context);
        recyclerView.setAdapter(adapter);
        // The listener may be null. The popup is dismissed either way, so a tap with no listener
        // registered just closes it.
        adapter.setOnClickListener(matterType -> {
            this.dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(matterType);
            }
        });

        imageViewCancel.setOnClickListener(view -> this.dismiss());
    }

    /**
     * Can be called before or after the popup is shown, because the adapter callback reads
     * mOnClickListener when the tap happens.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.statement_amount_ppw;
    }

    public interface OnClickListener {
        void onClick(MatterType type);
    }

}
