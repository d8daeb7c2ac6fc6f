/*
 * Shows the folders and files directly under one company catalog node, named by the parent id
 * given at construction, in a RecyclerView. loadData fetches the whole child list in one request
 * through NetApi.filecatalog and replaces the adapter contents with it. It then moves the data
 * status from LOADING to EMPTY, FINISH or ERROR and hands the list to an optional
 * OnGetDataListener. Each item's type picks the holder: 0 is a folder row and 1 is a file row.
 * Both holders pass row clicks to the shared OnItemClickListener, using the position that
 * onBindViewHolder stores in the row's tag.
 */
package com.quadebex.mtym.module.knowledge.company.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fully.mvc.DataStatus;
import com.fully.mvc.widget.FullyAdapter;
import com.fully.mvc.widget.OnItemClickListener;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.knowledge.bean.Knowledge;
import com.quadebex.mtym.module.knowledge.bean.response.KnowledgeResponse;

import java.util.List;

public class CompanySubAdapter extends FullyAdapter<RecyclerView.ViewHolder, Knowledge> {

    /**
     * Catalog id sent with every fetch; it stays fixed for the life of the adapter.
     */
    private String mParentId;

    private Context mContext;

    /**
     * Optional; when set, it receives the fetched list after each successful load.
     */
    private OnGetDataListener mOnGetDataListener;
    /**
     * Both holder click handlers read this when a click happens, so it may be set after the
     * holders exist.
     */
    private OnItemClickListener mOnItemClickListener;

    public CompanySubAdapter(Context context, String parentId) {
        super();
        mContext = context;
        mParentId = parentId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the item's getType() value, returned unchanged by getItemViewType, so
        // the server's type field picks the layout directly.
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_company_folder, null, false);
            return new FolderViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_company_file, null, false);
            return new FileViewHolder(view);
        }
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        Knowledge data = getData(position);
        // The click handlers read this tag back, so it must be set again on every bind as rows are
        // recycled. For example, a holder first bound at 3 and later at 7 reports 7.
        holder.itemView.setTag(position);

        if (holder instanceof FolderViewHolder) {
            FolderViewHolder vh = (FolderViewHolder) holder;
            vh.titleView.setText(data.getName());
            vh.timeView.setText(data.getCreatetime());

            vh.tvChildNum.setText(data.getFilecount() + "项");
        } else if (holder instanceof FileViewHolder) {
            FileViewHolder vh = (FileViewHolder) holder;
            vh.titleView.setText(data.getName());
            vh.contentView.setText(data.getContext());
            vh.countView.setText(data.getReadedCount() + "人已读");

            // The attachment marker shows only when the annex count is positive; GONE rather than
            // INVISIBLE lets the row close the gap.
            vh.attachView.setVisibility(data.getAnnex() > 0 ? View.VISIBLE : View.GONE);
            vh.timeView.setText(data.getCreatetime());
        }
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        mOnGetDataListener = onGetDataListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's type as is, so only the values 0 and 1 have a matching holder in
        // onCreateViewHolder.
        return getData(position).getType();
    }

    @Override
    public void loadSubsequentData() {
        // Everything arrives in one request, so a request for further data ends at once as
        // finished.
        setDataStatus(DataStatus.LOADED_FINISH);
    }

    @Override
    public void loadData() {
        // LOADING is set before the request, so the status shows the pending call until a callback
        // replaces it.
        setDataStatus(DataStatus.LOADING);
        NetApi.filecatalog
                .getCompanyFileList(mParentId, new NoHttpCallback<KnowledgeResponse>() {
                    @Override
                    public void run(KnowledgeResponse data) {
                        // A response counts as success only with status 0 and a non-null list;
                        // anything else ends in LOADED_ERROR.
                        if (data.status == 0 && data.data != null) {
                            set(data.data);
                            // Checked after set so the status follows the new contents: an empty
                            // list gives LOADED_EMPTY, otherwise LOADED_FINISH.
                            if (getItemCount() == 0) {
                                setDataStatus(DataStatus.LOADED_EMPTY);
                            } else {
                                setDataStatus(DataStatus.LOADED_FINISH);
                            }

                            if (mOnGetDataListener != null) {
                                mOnGetDataListener.onGetData(data.data);
                            }
                        } else {
                            setDataStatus(DataStatus.LOADED_ERROR);
                        }
                    }

                    @Override
                    public void onFailed(KnowledgeResponse data) {
                        setDataStatus(DataStatus.LOADED_ERROR);
                    }
                });
    }

    @Override
    public boolean hasMore() {
        // Always false, matching loadSubsequentData, which has nothing further to fetch.
        return false;
    }


    public class FolderViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView timeView;
        TextView tvChildNum;

        View llChildNum;

        public FolderViewHolder(final View itemView) {
            super(itemView);
            // The position comes from the tag when the row is clicked, not when the holder is
            // built, so a recycled holder reports its current item.
            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(v, CompanySubAdapter.this, (Integer) v.getTag());
            });

            titleView = (TextView) itemView.findViewById(R.id.item_tv_title);
            timeView = (TextView) itemView.findViewById(R.id.item_tv_time);

            tvChildNum = (TextView) itemView.findViewById(R.id.tv_child_num);
            llChildNum = itemView.findViewById(R.id.ll_child_num);
        }
    }


    public class FileViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView countView;
        View attachView;
        TextView timeView;

        public FileViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(v, CompanySubAdapter.this, (Integer) v.getTag());
            });

            titleView = (TextView) itemView.findViewById(R.id.item_tv_title);
            contentView = (TextView) itemView.findViewById(R.id.item_tv_content);
            countView = (TextView) itemView.findViewById(R.id.item_tv_count);
            attachView = itemView.findViewById(R.id.item_iv_attach);
            timeView = (TextView) itemView.findViewById(R.id.item_tv_time);

        }
    }

    public interface OnGetDataListener {
        void onGetData(List<Knowledge> knowledgeList);
    }
}
