/*
 * Shows a list of Group rows, each with a checkbox image and a title made of the group name and
 * member count. getView reuses row views through a ViewHolder kept in the view's tag. Tapping
 * either the checkbox area or the title flips the Group's own selected flag, so selection state
 * lives in the list items, not in the views. Each flip is mirrored to the checkbox image and, when
 * a SelectCallback is set, reported with the changed Group.
 */
package com.quadebex.mtym.module.notice.sendnotice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ListAdapter;
import com.quadebex.mtym.module.notice.bean.Group;

import java.util.List;

public class SelectGroupAdapter extends ListAdapter<Group> {
    /**
     * Optional. When it is null, a toggle only updates the row.
     */
    private SelectCallback mSelectCallback;

    public void setSelectCallback(SelectCallback selectCallback) {
        mSelectCallback = selectCallback;
    }

    public SelectGroupAdapter(Context context, List<Group> list) {
        super(context);
        setList(list);
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered. Otherwise the holder saved
        // in the tag is reused, which skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_group, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so this bind's listeners act on this position's Group. Setting new
        // listeners below replaces those from the view's earlier bind, so a recycled row never
        // toggles its old group.
        final Group entity = getList().get(position);
        viewHolder.mTvTitle.setTag(entity);
        // For a group titled "Sales" with 5 members, the text is "Sales (5人)".
        viewHolder.mTvTitle.setText(entity.getTitle() + " (" + entity.getMemberCount() + "人)");
        // Restores the checkbox from the model on every bind, since a recycled row may still show
        // another group's state.
        viewHolder.mIvCheckbox.setSelected(entity.isSelected());
        // Toggle order matters: the model flag flips first, then the image is read back from it,
        // then the callback sees the already updated Group.
        viewHolder.mLlCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entity.setSelected(!entity.isSelected());
                viewHolder.mIvCheckbox.setSelected(entity.isSelected());
                if (mSelectCallback != null) {
                    mSelectCallback.onSelectChanged(entity);
                }

            }
        });
        // Same toggle as the checkbox area, so the title is a second tap target.
        viewHolder.mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entity.setSelected(!entity.isSelected());
                viewHolder.mIvCheckbox.setSelected(entity.isSelected());
                if (mSelectCallback != null) {
                    mSelectCallback.onSelectChanged(entity);
                }
            }
        });
        return convertView;
    }

    /**
     * ButterKnife.bind fills the three annotated fields through the matching ViewBinding class.
     */
    public class ViewHolder {
        @BindView(R.id.item_ll_checkbox)
        LinearLayout mLlCheckbox;
        @BindView(R.id.item_iv_checkbox)
        ImageView mIvCheckbox;
        @BindView(R.id.item_tv_title)
        TextView mTvTitle;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called after each toggle, with the Group whose selected flag has just changed.
     */
    public interface SelectCallback {
        void onSelectChanged(Group entity);
    }
}
