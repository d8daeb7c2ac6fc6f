/*
 * Lists document attachments in a RecyclerView, with a check mark on each row, and lets the user
 * toggle which documents are chosen. The constructor seeds the selection from the full list, so
 * every document starts checked. On each bind the row's position is stored as the item view's tag
 * and the check icon is set from selection membership. The click listener on each holder reads
 * that tag, adds or removes the matching Annex and redraws every row. Callers read the choice
 * through getSelectDocList, which hands out the adapter's own list rather than a copy.
 */
package com.quadebex.mtym.module.process.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.model.bean.Annex;

import java.util.ArrayList;
import java.util.List;

public class ProcessSendNoticeDocAdapter extends RecyclerView.Adapter<ProcessSendNoticeDocAdapter.ViewHolder> {
    private Context mContext;
    private List<Annex> mData;
    /**
     * This is the checked subset of mData. List.contains and remove compare entries with
     * Annex.equals.
     */
    private List<Annex> mSelectDocList;
    
    public ProcessSendNoticeDocAdapter(Context context, List<Annex> docList) {
        mContext = context;
        mData = docList;
        // The references go into a separate list, so toggling the selection never alters mData. As
        // a result, all rows open checked.
        mSelectDocList = new ArrayList<>(mData);
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_file_item, null ,false);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click listener reads this tag to find which Annex was tapped. It must be refreshed
        // on every bind because holders are reused for other positions.
        holder.itemView.setTag(position);
        Annex annex = mData.get(position);
        if (mSelectDocList.contains(annex)) {
            holder.selectImg.setImageResource(R.drawable.check_blue);
        } else {
            holder.selectImg.setImageResource(R.drawable.ic_radio_button_unchecked_gray);
        }
        holder.fileName.setText(annex.getFilename());
        holder.fileSize.setText(annex.getFilesize());
        // The suffix is lowercased and matched with contains, and the first matching branch wins,
        // so the order of the tests matters. For example, "xlsx" hits the xls test and gets the
        // Excel icon, and "PDF" becomes "pdf" and gets the PDF icon.
        String fileStuff = UrlTools.getSuffix(annex.getFileurl()).toLowerCase();
        if (fileStuff.contains("pdf")) {
            holder.fileTypeImg.setBackgroundResource(R.drawable.file_pdf_new);
        } else if (fileStuff.contains("ppt") || fileStuff.contains("pptx")) {
            holder.fileTypeImg.setBackgroundResource(R.drawable.file_ppt_new);
        } else if (fileStuff.contains("doc") || fileStuff.contains("docx")) {
            holder.fileTypeImg.setBackgroundResource(R.drawable.file_word_new);
        } else if (fileStuff.contains("xls") || fileStuff.contains("xlsx")) {
            holder.fileTypeImg.setBackgroundResource(R.drawable.file_excel_new);
        } else if (fileStuff.contains("txt")) {
            holder.fileTypeImg.setBackgroundResource(R.drawable.file_txt_new);
        } else if (fileStuff.contains("jpg") || fileStuff.contains("png") || fileStuff.contains("jpeg") || fileStuff.contains("bmp")) {
            holder.fileTypeImg.setBackgroundResource(R.drawable.file_image_new);
        } else if (fileStuff.contains("mp4")) {
            holder.fileTypeImg.setBackgroundResource(R.drawable.file_video_new);
        } else {
            holder.fileTypeImg.setBackgroundResource(R.drawable.file_other_new);
        }
    }
    
    @Override
    public int getItemCount() {
        return mData.size();
    }
    
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView selectImg;
        ImageView fileTypeImg;
        TextView fileName;
        TextView fileSize;
        
        {
            // Toggle selection of the tapped document
            itemView.setOnClickListener((view) -> {
                int position = (int) view.getTag();
                Annex item = getAdapter().mData.get(position);
                if (getAdapter().mSelectDocList.contains(item)) {
                    getAdapter().mSelectDocList.remove(item);
                } else {
                    getAdapter().mSelectDocList.add(item);
                }
                // This redraws all rows rather than only the tapped one. The redraw runs
                // onBindViewHolder again, which swaps the tapped row's check icon.
                getAdapter().notifyDataSetChanged();
            });
        }
        
        /**
         * Java runs the instance initializer above right after super(itemView) returns. So
         * itemView is already assigned when the click listener is attached, and the listener is in
         * place before the child views are looked up.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            selectImg = itemView.findViewById(R.id.select_iv);
            fileTypeImg = itemView.findViewById(R.id.iv_icon);
            fileName = itemView.findViewById(R.id.tv_title);
            fileSize = itemView.findViewById(R.id.tv_size);
        }
        
        private ProcessSendNoticeDocAdapter getAdapter() {
            return ProcessSendNoticeDocAdapter.this;
        }
    }
    
    /**
     * This returns the live selection list. Later taps keep changing what the caller holds, and
     * any edits the caller makes change which rows show as checked.
     */
    public List<Annex> getSelectDocList() {
        return mSelectDocList;
    }

}
