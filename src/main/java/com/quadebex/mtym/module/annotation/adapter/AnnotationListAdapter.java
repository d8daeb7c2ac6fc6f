/*
 * Shows label images in a RecyclerView and lets the user pick several of them in a selection mode.
 * selectBtnList holds one check flag per label, matched by index, and each bound row stores its
 * position in its view tag for the click handlers to read back. A long press outside selection
 * mode checks the pressed row and turns the mode on; in that mode taps toggle flags, and
 * getSelectLabel collects the checked labels. setShare(false) leaves the mode and clears all
 * flags, and notifyData must follow any change to the label list so the flags keep its length.
 */
package com.quadebex.mtym.module.annotation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.model.response.LabelListResponse;

import java.util.ArrayList;
import java.util.List;

public class AnnotationListAdapter extends RecyclerView.Adapter<AnnotationListAdapter.ViewHolder>{

    /**
     * Selection mode flag: when true, each row shows its check mark and taps toggle selection
     * instead of reaching the listener.
     */
    private boolean isShare = false;
    private Context context;
    private List<LabelListResponse.LabelUrl> labelUrlList;
    /**
     * Parallel to labelUrlList: index i says whether label i is checked.
     */
    private List<Boolean> selectBtnList;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView selectBtn;

        public ViewHolder(final View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            selectBtn = (ImageView) itemView.findViewById(R.id.selectBtn);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside selection mode the tap is forwarded; inside it the tapped row's flag
                    // flips and only that row is rebound to redraw its mark.
                    if(!isShare) {
                        if (AnnotationListAdapter.this.onItemClickListener != null) {
                            AnnotationListAdapter.this.onItemClickListener.onItemClick(v,
                                    (Integer) itemView.getTag());
                        }
                    }else{
                        int pos = (Integer) itemView.getTag();
                        selectBtnList.set(pos,!selectBtnList.get(pos));
                        notifyItemChanged(pos);
                    }
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(!isShare) {
                        if (AnnotationListAdapter.this.onItemClickListener != null) {
                            AnnotationListAdapter.this.onItemClickListener.onItemLongClick(v,
                                    (Integer) itemView.getTag());
                        }
                        // The pressed row becomes the first checked item, and the full refresh
                        // makes every row show its check mark now that selection mode is on.
                        int pos = (Integer) itemView.getTag();
                        selectBtnList.set(pos,!selectBtnList.get(pos));
                        isShare = true;
                        AnnotationListAdapter.this.notifyDataSetChanged();
                        return true;
                    }
                    // In selection mode the long press is not consumed.
                    return false;
                }
            });
        }
    }

    public AnnotationListAdapter(Context context , List<LabelListResponse.LabelUrl> labelUrlList){
        this.context = context;
        this.labelUrlList = labelUrlList;
        selectBtnList = new ArrayList<>();
        // The caller's list is kept by reference, so the flag list starts with one false per label
        // it holds at this point.
        for(int i = 0 ; i < labelUrlList.size() ; i++)
            selectBtnList.add(false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        View rootView = layoutInflater.inflate(R.layout.annotation_list_item, null, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Saved so the click handlers know which position this recycled holder currently shows.
        holder.itemView.setTag(position);
        holder.selectBtn.setVisibility(isShare ? View.VISIBLE : View.GONE);
        if(selectBtnList.get(position))
            holder.selectBtn.setImageResource(R.drawable.checkmark);
        else
            holder.selectBtn.setImageResource(R.drawable.not_checkmark);
        getImage(holder.imageView, labelUrlList.get(position).labelurl);
    }

    @Override
    public int getItemCount() {
        return labelUrlList.size();
    }

    private void getImage(ImageView imageView , String url){
        // A relative label url is appended to a fixed base path. ALL caches both the source image
        // and the resized result on disk.
        Glide.with(context)
                .load(UrlTools.imgurlAppend(url))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isShare(){return isShare;}

    /**
     * Turning the mode on keeps existing flags; turning it off unchecks every label.
     */
    public void setShare(boolean share){
        isShare = share;
        if(!share)
            for(int i = 0 ; i < labelUrlList.size() ; i++)
                selectBtnList.set(i,false);
        notifyDataSetChanged();
    }

    public List<LabelListResponse.LabelUrl> getSelectLabel(){
        List<LabelListResponse.LabelUrl> out = new ArrayList<>();
        // Returns an empty list outside selection mode; otherwise labels are taken by flag index,
        // so flags [true, false, true] yield labels 0 and 2.
        if(isShare){
            int i = 0;
            for(boolean isSelect : selectBtnList) {
                if (isSelect)
                    out.add(labelUrlList.get(i));
                i++;
            }
        }
        return out;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void notifyData(){
        // Flags past the last label are dropped and one false is appended per new label, so
        // existing flags keep their positions; for example, 3 flags and 5 labels give 5 flags.
        if(selectBtnList.size() > getItemCount())
            selectBtnList.subList(getItemCount(), selectBtnList.size()).clear();
        for(int i = selectBtnList.size() ; i < labelUrlList.size() ; i++)
            selectBtnList.add(false);
        notifyDataSetChanged();
    }
}
