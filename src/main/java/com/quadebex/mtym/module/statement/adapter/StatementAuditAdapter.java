/*
 * Backs an expandable list of audit items. Groups below the amount-sum count are amount rows, and
 * the rest are matter groups, so each lookup subtracts that count to get an index into the matter
 * list. Each matter group has its detail rows as children, plus one extra trailing row with
 * pass-all and refuse-all actions; that is why there are two child view types. Detail rows can be
 * swiped open to show pass and refuse buttons. A shared swipe manager keys them by a flattened
 * index so it can close the right row after an action. Clicks go to the two listener interfaces
 * with matter-relative positions.
 */
package com.quadebex.mtym.module.statement.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doumi.widget.swipe.SwipeItemManagerImpl;
import com.doumi.widget.swipe.SwipeLayout;
import com.doumi.widget.swipe.SwipeViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.ListUtils;
import com.quadebex.mtym.module.statement.model.bean.Audit;
import com.quadebex.mtym.module.statement.model.bean.FillAmountSum;
import com.quadebex.mtym.module.statement.model.bean.FillMatter;
import com.quadebex.mtym.module.statement.model.bean.FillMatterSum;

/**
 * 描述:对账审核事项列表的适配器
 */
public class StatementAuditAdapter extends BaseExpandableListAdapter {

    /**
     * View-tag key under which both amount group rows and swipeable detail rows store their
     * holders; getChildItemView also checks the holder's type because two holder classes share
     * this key.
     */
    protected static final int VIEW_TAG_CHILD_ITEM = R.id.view_tag_child_item;
    /**
     * View-tag key used by matter group rows and trailing action rows. Amount rows never carry it,
     * so a recycled amount group view passed to getMatterView fails the tag check and a matter
     * layout is inflated instead; the reverse holds for VIEW_TAG_CHILD_ITEM in getAmountView.
     */
    protected static final int VIEW_TAG_CHILD_ITEM_BOTTOM = R.id.view_tag_child_item_bottom;

    protected Context mContext;
    /**
     * getGroupCount treats a null payload, or one whose two lists are both null, as having no
     * groups.
     */
    protected Audit mData;

    /**
     * Holds swipe state by the value from swipeKey: updateConvertView binds a holder to that key
     * and the swipe buttons pass the same key to closeItem.
     */
    protected SwipeItemManagerImpl mItemManger;
    protected OnMatterChildItemClickListener mOnChildItemClickListener;
    protected OnClickListener mOnClickListener;

    public StatementAuditAdapter(Context context, Audit data) {
        mContext = context;
        mData = data;
        mItemManger = new SwipeItemManagerImpl();
    }

    /**
     * Swaps in a new payload and triggers a full redraw; nothing is merged with the old data, and
     * group indices are recomputed from the new lists.
     */
    public void update(Audit data){
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // Amount groups come first and matter groups follow, so the total is the sum of whichever
        // lists exist. For example, 2 amount sums and 3 matter sums give 5 groups: indices 0–1 are
        // amount rows and 2–4 are matter groups.
        if (mData == null || (mData.getFillAmountSum() == null && mData.getFillMatterSum() == null)) {
            return 0;
        }
        if (mData.getFillAmountSum() == null && mData.getFillMatterSum() != null) {
            return mData.getFillMatterSum().size();
        } else if (mData.getFillAmountSum() != null && mData.getFillMatterSum() == null) {
            return mData.getFillAmountSum().size();
        } else {
            return mData.getFillAmountSum().size() + mData.getFillMatterSum().size();
        }
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Type 1 marks the trailing action row, which is the last child of a matter group. Every
        // other child, and any position in a group with no children, is a type-0 detail row. A
        // group with 3 details has 4 children, so child 3 is type 1 and children 0–2 are type 0.
        return getChildrenCount(groupPosition) == 0 || childPosition != (getChildrenCount(groupPosition) - 1) ? 0 : 1;
    }

    /**
     * Turns the group index into a matter index by subtracting the amount count; a negative result
     * means an amount group, which has no children. A matter group with at least one detail gets
     * one extra child for the action row, so 3 details yield 4 children, while 0 details yield 0
     * and no action row. The subtraction is skipped when the amount list is empty because indices
     * then map straight onto matter groups.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (mData.getFillAmountSum() != null && !mData.getFillAmountSum().isEmpty()) {
            groupPosition -= mData.getFillAmountSum().size();
        }
        if (groupPosition < 0) {
            return 0;
        }
        int count = 0;
        if (!mData.getFillMatterSum().isEmpty()) {
            count += mData.getFillMatterSum().get(groupPosition).getFillMatterDetail().size();
        }
        if (count > 0) {
            return count + 1;
        } else {
            return count;
        }
    }

    /**
     * Returns a FillAmountSum for indices below the amount count and otherwise the FillMatterSum
     * at the offset index, so callers must check the runtime type; with 2 amount sums, group 3
     * returns matter sum 1.
     */
    @Override
    public Object getGroup(int groupPosition) {
        if (mData.getFillAmountSum() != null && groupPosition < mData.getFillAmountSum().size()) {
            return mData.getFillAmountSum().get(groupPosition);
        } else if (mData.getFillAmountSum() == null && mData.getFillMatterSum() != null) {
            return mData.getFillMatterSum().get(groupPosition);
        } else {
            return mData.getFillMatterSum().get(groupPosition - mData.getFillAmountSum().size());
        }
    }

    /**
     * Child positions index directly into the matter group's details, so childPosition must be
     * below the detail count, which excludes the trailing action row.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (mData.getFillAmountSum() != null) {
            groupPosition -= mData.getFillAmountSum().size();
        }
        return mData.getFillMatterSum().get(groupPosition).getFillMatterDetail().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Sends each group index to one of two layouts. Indices at or past the amount count go to
     * getMatterView with the matter-relative index (group 4 with 2 amount sums becomes matter 2);
     * the rest go to getAmountView unchanged.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (mData.getFillAmountSum() == null || mData.getFillAmountSum().size() <= groupPosition) {
            int newPosition = groupPosition;
            if (mData.getFillAmountSum() != null) {
                newPosition = groupPosition - mData.getFillAmountSum().size();
            }
            return getMatterView(convertView, parent, isExpanded, newPosition, mData.getFillMatterSum().get(newPosition));
        } else {
            return getAmountView(convertView, parent, isExpanded, groupPosition, mData.getFillAmountSum().get(groupPosition));
        }
    }

    /**
     * Binds an amount group row: a fresh layout is inflated unless the recycled view already
     * carries an amount holder, then the sum and type name are shown.
     */
    private View getAmountView(View convertView, ViewGroup parent, boolean isExpanded, int groupPosition, FillAmountSum bean) {
        AmountGroupViewHolder holder;
        if (convertView == null || convertView.getTag(VIEW_TAG_CHILD_ITEM) == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.statement_audit_amount_group_item, parent, false);
            holder = new AmountGroupViewHolder(convertView);
        } else {
            holder = (AmountGroupViewHolder) convertView.getTag(VIEW_TAG_CHILD_ITEM);
        }

        // The holder keeps the amount index so its click listener reports which amount group was
        // tapped.
        holder.setPosition(groupPosition);
        holder.childNum.setText(bean.getFillAmountSum());
        holder.groupName.setText(bean.getAmountReportTypeName());
        return convertView;
    }

    /**
     * Binds a matter group row from its matter-relative index; the divider, expand arrow and count
     * text are set on every bind because the view may have been recycled from another group.
     */
    private View getMatterView(View convertView, ViewGroup parent, boolean isExpanded, int groupPosition, FillMatterSum bean) {
        MatterGroupViewHolder holder;

        if (convertView == null || convertView.getTag(VIEW_TAG_CHILD_ITEM_BOTTOM) == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.statement_audit_matter_group_item, parent, false);
            holder = new MatterGroupViewHolder(convertView);
        } else {
            holder = (MatterGroupViewHolder) convertView.getTag(VIEW_TAG_CHILD_ITEM_BOTTOM);
        }

        holder.setPosition(groupPosition);
        // The divider appears only above the first matter group, and only when amount groups come
        // before it, so it separates the two sections.
        if (groupPosition == 0 && !ListUtils.isEmpty(mData.getFillAmountSum())) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        if (isExpanded) {
            holder.groupStatus.setImageResource(R.drawable.statement_audit_group_status_on);
        } else {
            holder.groupStatus.setImageResource(R.drawable.statement_audit_group_status_off);
        }

        // Shows the auditor count in the highlight colour, then a slash and the report count;
        // counts 2 and 5 render as a coloured "2" followed by "/5".
        String sub = "<font color='#FF4081'>" + bean.getAuditorCount() + "</font>" + "/" + bean.getReportCount();
        holder.childNum.setText(Html.fromHtml(sub));
        holder.groupName.setText(bean.getMatterName());
        return convertView;
    }

    /**
     * Subtracts the amount count so both row builders get a matter index; the last child of each
     * group is the extra action row counted in getChildrenCount, so isLastChild selects the bottom
     * layout.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (mData.getFillAmountSum() != null) {
            groupPosition -= mData.getFillAmountSum().size();
        }
        return isLastChild ? getChildBottom(groupPosition, childPosition, convertView, parent) : getChildItemView(groupPosition, childPosition, convertView, parent);
    }

    /**
     * Holder for amount group rows, stored under VIEW_TAG_CHILD_ITEM; its position is the amount
     * index and is read at click time, so it follows whichever group the view is currently bound
     * to.
     */
    class AmountGroupViewHolder {

        TextView groupName;
        TextView childNum;

        protected int position;
        protected View itemView;

        public AmountGroupViewHolder(View view) {
            itemView = view;
            itemView.setTag(VIEW_TAG_CHILD_ITEM, AmountGroupViewHolder.this);
            groupName = (TextView) view.findViewById(R.id.tv_title);
            childNum = (TextView) view.findViewById(R.id.tv_child_num);
            // The listener field is read when the click happens, so a listener set after rows were
            // built is still reached, and with none set the tap does nothing.
            view.setOnClickListener(v -> {
                if (getOuterAdapter().mOnClickListener != null) {
                    getOuterAdapter().mOnClickListener.onAmountClick(position);
                }
            });
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        private StatementAuditAdapter getOuterAdapter() {
            return StatementAuditAdapter.this;
        }
    }

    /**
     * Holder for matter group rows, stored under VIEW_TAG_CHILD_ITEM_BOTTOM; unlike the amount
     * holder it attaches no click listener of its own.
     */
    class MatterGroupViewHolder {

        TextView groupName;
        TextView childNum;
        ImageView groupStatus;
        View divider;

        protected int position;
        protected View itemView;

        public MatterGroupViewHolder(View view) {
            itemView = view;
            itemView.setTag(VIEW_TAG_CHILD_ITEM_BOTTOM, MatterGroupViewHolder.this);
            groupName = (TextView) view.findViewById(R.id.tv_title);
            childNum = (TextView) view.findViewById(R.id.tv_child_num);
            groupStatus = (ImageView) view.findViewById(R.id.iv_group_status);
            divider = view.findViewById(R.id.divider);
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Expects a matter index, not a raw group index, and counts only the detail rows of earlier
     * groups, not their action rows, so keys run without gaps over all details.
     */
    private int swipeKey(int groupPosition, int childPosition) {
        int key = childPosition;
        for (int i = 0; i < groupPosition; i++) {
            key += mData.getFillMatterSum().get(i).getFillMatterDetail().size();
        }
        return key;
    }

    /**
     * Binds one swipeable detail row for a matter index; a recycled view is reused only if its
     * VIEW_TAG_CHILD_ITEM tag holds a ChildViewHolder, because amount group holders share that
     * key.
     */
    protected View getChildItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {

        FillMatterSum group = mData.getFillMatterSum().get(groupPosition);
        ChildViewHolder holder;

        if (convertView == null || convertView.getTag(VIEW_TAG_CHILD_ITEM) == null ||
                !(convertView.getTag(VIEW_TAG_CHILD_ITEM) instanceof ChildViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.statement_audit_child_item, parent, false);
            holder = new ChildViewHolder(convertView);
        } else {
            holder = (ChildViewHolder) convertView.getTag(VIEW_TAG_CHILD_ITEM);
        }

        // The swipe key is the row's index among all matter details counted across groups in
        // order: group 1, child 2 gives the detail count of group 0 plus 2.
        mItemManger.updateConvertView(holder, swipeKey(groupPosition, childPosition));
        // Child position and matter index are stored on the holder so its button listeners can
        // rebuild the same swipe key and report the row when tapped later.
        holder.setPosition(childPosition);
        holder.setGroupPosition(groupPosition);

        FillMatter bean = group.getFillMatterDetail().get(childPosition);
        holder.infoTime.setText(bean.getCreatetime());
        holder.title.setText(bean.getReportDetail());
        // Joins the type label, a colon, the score and the suffix 分 into one line.
        holder.infoType.setText(bean.getMatterReportTypeLabel() + ": " + bean.getScore() + "分");
        return convertView;
    }

    /**
     * Binds the trailing action row of a matter group; it shows no data of its own and only
     * records the matter index for its two buttons.
     */
    protected View getChildBottom(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        ChildViewHolderBottom holder;
        if (convertView == null || convertView.getTag(VIEW_TAG_CHILD_ITEM_BOTTOM) == null ||
                !(convertView.getTag(VIEW_TAG_CHILD_ITEM_BOTTOM) instanceof ChildViewHolderBottom)) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.statement_audit_child_item_bottom, parent, false);
            holder = new ChildViewHolderBottom(convertView);
        } else {
            holder = (ChildViewHolderBottom) convertView.getTag(VIEW_TAG_CHILD_ITEM_BOTTOM);
        }
        holder.setPosition(groupPosition);
        return convertView;
    }

    /**
     * Holder for the action row under VIEW_TAG_CHILD_ITEM_BOTTOM; both buttons report the matter
     * group index rather than a child position.
     */
    class ChildViewHolderBottom {

        TextView allPass;
        TextView allRefuse;

        protected int position;
        protected View itemView;

        public ChildViewHolderBottom(View view) {
            itemView = view;
            itemView.setTag(VIEW_TAG_CHILD_ITEM_BOTTOM, ChildViewHolderBottom.this);
            allPass = (TextView) view.findViewById(R.id.tv_all_pass);
            allRefuse = (TextView) view.findViewById(R.id.tv_all_refuse);

            allPass.setOnClickListener(v -> {
                if (getOuterAdapter().mOnClickListener != null) {
                    getOuterAdapter().mOnClickListener.onMatterClickAllPass(position);
                }
            });

            allRefuse.setOnClickListener(v -> {
                if (getOuterAdapter().mOnClickListener != null) {
                    getOuterAdapter().mOnClickListener.onMatterClickAllRefuse(position);
                }
            });
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        private StatementAuditAdapter getOuterAdapter() {
            return StatementAuditAdapter.this;
        }
    }

    /**
     * Swipeable detail row holder: position and swipeLayout come from SwipeViewHolder, and
     * groupPosition holds the matter index. Dragging from the right edge pulls out the view tagged
     * "Bottom" in the layout alongside the content.
     */
    class ChildViewHolder extends SwipeViewHolder {

        TextView swipeRefuse;
        TextView swipePass;
        LinearLayout contentView;

        TextView title;
        TextView status;
        TextView infoType;
        TextView infoTime;

        protected int groupPosition;
        protected View itemView;

        public ChildViewHolder(View view) {
            super(view);
            itemView = view;
            itemView.setTag(VIEW_TAG_CHILD_ITEM, ChildViewHolder.this);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_layout);
            swipeRefuse = (TextView) view.findViewById(R.id.tv_swipe_refuse);
            swipePass = (TextView) view.findViewById(R.id.tv_swipe_pass);
            contentView = (LinearLayout) view.findViewById(R.id.ll_content);

            title = (TextView) view.findViewById(R.id.tv_title);
            status = (TextView) view.findViewById(R.id.tv_status);
            infoType = (TextView) view.findViewById(R.id.tv_info_type);
            infoTime = (TextView) view.findViewById(R.id.tv_info_time);

            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewWithTag("Bottom"));

            // Closes the swiped row first, using the key it was bound with, then notifies the
            // listener with the matter index and child position.
            swipeRefuse.setOnClickListener(v -> {
                getOuterAdapter().mItemManger.closeItem(getOuterAdapter().swipeKey(groupPosition, position));
                if (getOuterAdapter().mOnClickListener != null) {
                    getOuterAdapter().mOnClickListener.onMatterClickRefuse(groupPosition, position);
                }
            });

            swipePass.setOnClickListener(v -> {
                getOuterAdapter().mItemManger.closeItem(getOuterAdapter().swipeKey(groupPosition, position));
                if (getOuterAdapter().mOnClickListener != null) {
                    getOuterAdapter().mOnClickListener.onMatterClickPass(groupPosition, position);
                }
            });

            // A tap on the content area, as opposed to the swipe buttons, goes to the separate
            // child-item listener.
            contentView.setOnClickListener(v -> {
                if (getOuterAdapter().mOnChildItemClickListener != null) {
                    getOuterAdapter().mOnChildItemClickListener.onChildItemClick(groupPosition, position);
                }
            });
        }

        public int getPositionNum() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getGroupPosition() {
            return groupPosition;
        }

        public void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        private StatementAuditAdapter getOuterAdapter() {
            return StatementAuditAdapter.this;
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setOnChildItemClick(OnMatterChildItemClickListener listener) {
        mOnChildItemClickListener = listener;
    }

    /**
     * Amount clicks receive the amount index and action-row clicks receive the matter index;
     * per-detail pass and refuse receive the matter index plus the child position, never a raw
     * list group index.
     */
    public interface OnClickListener {
        void onAmountClick(int position);

        void onMatterClickPass(int groupPosition, int position);

        void onMatterClickRefuse(int groupPosition, int position);

        void onMatterClickAllPass(int position);

        void onMatterClickAllRefuse(int position);
    }

    /**
     * Receives taps on a detail row's content with the matter index and child position.
     */
    public interface OnMatterChildItemClickListener {
        void onChildItemClick(int groupPosition, int position);
    }
}
