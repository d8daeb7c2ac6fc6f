/*
 * Shows question categories as a single-choice list in which only the row at selectPosition
 * displays its marker image. getView() reuses recycled rows through the view tag, and
 * changePosition() only records the chosen index, so the mark moves when rows are next drawn.
 */
package com.quadebex.mtym.module.supervise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ListAdapter;
import com.quadebex.mtym.module.supervise.bean.QuestionCategory;

import java.util.List;

public class SelectCategoryAdapter extends ListAdapter<QuestionCategory> {

    /**
     * A value of -1 matches no row index, so no marker is shown until changePosition() is called.
     */
    private int selectPosition=-1;

    public SelectCategoryAdapter(Context mContext, List<QuestionCategory> list) {
        super(mContext);
        setList(list);
        this.mContext=mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_depart, null);
            holder = new ViewHolder(convertView);
            // The holder is stored on the reused row, so later getView() calls skip both inflation
            // and view lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QuestionCategory bean = getList().get(position);
        holder.mTvTitle.setText(bean.getTypename());
        // Every branch sets visibility, because a recycled row may still show the marker from an
        // earlier position.
        if(selectPosition == position)
            holder.mIvImg.setVisibility(View.VISIBLE);
        else
            holder.mIvImg.setVisibility(View.GONE);
        // The category bean is attached to the title view so code holding only the row's view can
        // read which category it shows.
        holder.mTvTitle.setTag(bean);
        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.depart)
        TextView mTvTitle;
        @BindView(R.id.image)
        ImageView mIvImg;

        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Only stores the index; the mark follows when getView() runs again for the visible rows.
     */
    public void changePosition(int position){
        selectPosition=position;
    }


}
