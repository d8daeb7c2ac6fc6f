/*
 * Supplies the rows of a department picker list, each showing a Depart's name, a checkbox icon for
 * its selected flag, and an arrow that is hidden when isleaf is 1. Rows are recycled through a
 * ViewHolder kept in the row's tag. Tapping the checkbox area or the title flips the Depart's own
 * selected flag in the shared list and redraws the icon. When a SelectCallback is set, that same
 * Depart is then passed to it so the owner can track the selection.
 */
package com.quadebex.mtym.module.notice.sendnotice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ListAdapter;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.module.notice.bean.Depart;

import java.util.List;

public class SelectDepartAdapter extends ListAdapter<Depart> {


    public void setSelectCallback(SelectCallback selectCallback) {
        mSelectCallback = selectCallback;
    }

    /**
     * Optional; when null, a toggle still updates the Depart and its icon but nobody is told.
     */
    private SelectCallback mSelectCallback;

    public SelectDepartAdapter(Context context, List<Depart> list) {
        super(context);
        setList(list);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // A new row stores its holder as tag and a recycled one reuses it, so view lookups
            // happen once per row view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_depart, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Depart entity = getList().get(position);
        viewHolder.mTvTitle.setText(entity.getName());
        // The title carries its Depart as tag, so a handler that only receives the row view can
        // recover the entity.
        viewHolder.mTvTitle.setTag(entity);
        viewHolder.mIvCheckbox.setSelected(entity.isSelected());

        // Listeners are replaced on every bind, so a recycled row always acts on the Depart at the
        // current position. For example, a false flag becomes true, the icon is set selected, and
        // the callback receives that same object.
        viewHolder.mLlCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MSLog.i("SelectDepartActivity","===entity原来选中状态："+entity.isSelected());
                entity.setSelected(!entity.isSelected());
                MSLog.i("SelectDepartActivity","===entity点击后选中状态："+entity.isSelected());
                viewHolder.mIvCheckbox.setSelected(entity.isSelected());
                if (mSelectCallback != null) {
                    mSelectCallback.onSelectChanged(entity);
                }
            }
        });

        viewHolder.mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MSLog.i("SelectDepartActivity","===entity原来选中状态："+entity.isSelected());
                entity.setSelected(!entity.isSelected());
                MSLog.i("SelectDepartActivity","===entity点击后选中状态："+entity.isSelected());
                viewHolder.mIvCheckbox.setSelected(entity.isSelected());
                if (mSelectCallback != null) {
                    mSelectCallback.onSelectChanged(entity);
                }
            }
        });

        // An isleaf of 1 hides the arrow; any other value, 0 included, shows it.
        if (entity.getIsleaf() == 1){
            viewHolder.mRlArrow.setVisibility(View.GONE);
        }else {
            viewHolder.mRlArrow.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    public interface SelectCallback {
        void onSelectChanged(Depart user);
    }


    public class ViewHolder {
        @BindView(R.id.item_ll_checkbox)
        LinearLayout mLlCheckbox;
        @BindView(R.id.item_iv_checkbox)
        ImageView mIvCheckbox;
        @BindView(R.id.item_tv_title)
        TextView mTvTitle;
        @BindView(R.id.item_rl_arrow)
        RelativeLayout mRlArrow;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
