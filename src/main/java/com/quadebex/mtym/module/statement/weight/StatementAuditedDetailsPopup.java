/*
 * Presents an audit bottom sheet with an optional list of MatterType choices, a title, and refuse
 * and pass buttons. When a list is given, onCreate preselects the entry whose dict code equals the
 * report type and builds a MatterTypeAdapter. Each item tap asks the listener whether to veto the
 * choice; if it does not, the entry becomes mSelectType and the adapter's highlight moves to it.
 * Both buttons dismiss the popup and pass the current mSelectType, which stays null if no entry
 * matched or no list was given.
 */
package com.quadebex.mtym.module.statement.weight;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.statement.adapter.MatterTypeAdapter;
import com.quadebex.mtym.module.statement.model.bean.MatterType;

import java.util.List;

public class StatementAuditedDetailsPopup extends BottomPopupView {

    private List<MatterType> mTypeList;
    private Context mContext;
    private OnClickListener mOnClickListener;
    /**
     * The entry that the refuse and pass buttons report. It is set by the initial match in
     * onCreate and by accepted item taps, and stays null until one of these happens.
     */
    private MatterType mSelectType;
    private MatterTypeAdapter mAdapter;
    private String mMatterReportType;
    private String mTitleName;

    /**
     * @param context context
     * @param typeList 类型 null 隐藏  检测选择了why的类型
     * @param matterReportType 事项状态
     * @param titleName title的名字
     */
    public StatementAuditedDetailsPopup(@NonNull Context context, List<MatterType> typeList,
                                        String matterReportType, String titleName) {
        super(context);
        mTypeList = typeList;
        mContext = context;
        mMatterReportType = matterReportType;
        mTitleName = titleName;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_cancel).setOnClickListener(v -> StatementAuditedDetailsPopup.this.dismiss());
        RecyclerView recyclerView = findViewById(R.id.matter_type_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (mTypeList != null) {
            //判断是否选中
            for (MatterType item : mTypeList) {
                // Whenever a list is given, mMatterReportType must be non-null here, because
                // equals is called on it. Only the first entry with a matching dict code is taken.
                if (mMatterReportType.equals(item.getDictCode())) {
                    mSelectType = item;
                    break;
                }
            }
            mAdapter = new MatterTypeAdapter(mMatterReportType, mTypeList, mContext);
            mAdapter.setOnItemClickListener(position -> {
                // With no listener set, item taps are ignored entirely, so the selection cannot
                // change.
                if (mOnClickListener != null) {
                    MatterType matterType = mTypeList.get(position);
                    // A false return accepts the tap: the entry becomes the selection and the
                    // adapter gets its dict code to highlight. A true return leaves both
                    // unchanged.
                    if (!mOnClickListener.onItemClick(matterType)) {
                        mSelectType = matterType;
                        mAdapter.setMatterReportType(mSelectType.getDictCode());
                    }
                }
            });
            recyclerView.setAdapter(mAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        TextView textView = findViewById(R.id.tv_title);
        // With a null or empty title, the text already in the layout's title view is kept.
        if (mTitleName != null && !mTitleName.equals("")) {
            textView.setText(mTitleName);
        }
        findViewById(R.id.tv_refuse).setOnClickListener(v -> {
            StatementAuditedDetailsPopup.this.dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onRefuseClick(mSelectType);
            }
        });
        findViewById(R.id.tv_pass).setOnClickListener(v -> {
            StatementAuditedDetailsPopup.this.dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onPassClick(mSelectType);
            }
        });
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.statement_audited_details_ppw;
    }

    public interface OnClickListener {
        /**
         * 点击 列表选中的item
         * @return 返回 false 时选中该项
         */
        boolean onItemClick(MatterType matterType);

        /**
         * 拒绝
         */
        void onRefuseClick(MatterType matterType);

        /**
         * 同意
         */
        void onPassClick(MatterType matterType);

    }

}
