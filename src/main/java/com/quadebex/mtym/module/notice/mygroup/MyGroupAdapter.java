/*
 * Renders each Group as an item_my_group row with a circular image and a title that includes the
 * member count. Rows are recycled through a ViewHolder stored as the row view's tag. The Group
 * itself is stored as the title view's tag, which MyGroupActivity's click handler reads back to
 * open the group details.
 */
package com.quadebex.mtym.module.notice.mygroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilevex.controls.ImageFrame;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ListAdapter;
import com.quadebex.mtym.module.notice.bean.Group;

import java.util.List;

public class MyGroupAdapter extends ListAdapter<Group> {

    /**
     * The list is set after super(context), and mContext is assigned from the same context,
     * because getView inflates rows through mContext.
     */
    public MyGroupAdapter(Context context, List<Group> list) {
        super(context);
        this.setList(list);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_group, null);
            viewHolder = new ViewHolder(convertView);
            // The circle shape is set only when a row is first inflated; recycled rows keep it.
            viewHolder.mIvImg.setShape(ImageFrame.Shape.Circle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Group bean = getList().get(position);
        // This tag is what MyGroupActivity's item click reads to find the tapped group.
        viewHolder.mTvTitle.setTag(bean);
        // A group titled Team with 5 members shows as Team (5人).
        viewHolder.mTvTitle.setText(bean.getTitle()+" ("+bean.getMemberCount()+"人)");
        return convertView;
    }


    public class ViewHolder {
        @BindView(R.id.item_tv_title)
        TextView mTvTitle;
        @BindView(R.id.item_iv_image)
        ImageFrame mIvImg;

        /**
         * Binding fills mTvTitle and mIvImg from itemView and fails if either id is missing.
         */
        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

}
