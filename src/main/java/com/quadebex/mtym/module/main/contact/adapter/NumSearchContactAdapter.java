/*
 * Shows the results of a number search over contacts and recent calls in a RecyclerView, with
 * ContactUser and CallRecord rows mixed in one list. Callers load data with setCallRecords and
 * setContactUsers. setSearchNum then rebuilds mShowData from both sources and refreshes the list,
 * and an empty search shows every call record. Each bound row stores its position as its view tag,
 * and the click listener passes that position on so the caller can look the row up through
 * getData.
 */
package com.quadebex.mtym.module.main.contact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.listener.OnItemClickListener;
import com.quadebex.mtym.common.utils.DateUtils;
import com.quadebex.mtym.module.main.contact.bean.CallRecord;
import com.quadebex.mtym.module.main.contact.bean.ContactUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NumSearchContactAdapter extends RecyclerView.Adapter<NumSearchContactAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Rows in display order. Each element is either a ContactUser or a CallRecord, and
     * onBindViewHolder chooses how to fill the row by checking which.
     */
    private ArrayList<Object> mShowData;
    private ArrayList<ContactUser> mContactUsers;
    private ArrayList<CallRecord> mCallRecords;
    /**
     * Numbers already listed by the current search, so a call record whose number was picked
     * through a contact is not listed a second time.
     */
    private Set<String> mSelectPhoneSet;
    private OnItemClickListener mOnItemClickListener;
    private String mSearchNum;

    public NumSearchContactAdapter(Context context) {
        this.mContext = context;
        mContactUsers = new ArrayList<>();
        mCallRecords = new ArrayList<>();
        mSelectPhoneSet = new HashSet<>();
        mShowData = new ArrayList<>();
        mSearchNum = "";
    }

    /**
     * Resets the visible rows to all call records, which is the same list an empty search shows.
     */
    public void setCallRecords(List<CallRecord> callRecords) {
        mCallRecords.clear();
        mShowData.clear();
        mCallRecords.addAll(callRecords);
        mShowData.addAll(mCallRecords);
        notifyDataSetChanged();
    }

    /**
     * Only stores the contacts without refreshing the list, so they appear on the next
     * setSearchNum.
     */
    public void setContactUsers(List<ContactUser> contactUsers) {
        mContactUsers.clear();
        mContactUsers.addAll(contactUsers);
    }

    public void setSearchNum(String searchNum) {
        mShowData.clear();
        mSelectPhoneSet.clear();
        // Null becomes an empty string, so binding always has a string to search for and measure.
        mSearchNum = searchNum == null ? "" : searchNum;
        if (mSearchNum == null || mSearchNum.equals("")) {
            mShowData.addAll(mCallRecords);
        } else {
            //搜索通讯录列表
            for (ContactUser contactUser : mContactUsers) {
                // Only the first of a contact's numbers that contains the search text goes into
                // the set, and the contact is added once. For example, searching "138" against
                // "13800001111" and "13811112222" adds the contact and only "13800001111".
                for (String phone : contactUser.getPhoneNumList()) {
                    if (phone.contains(searchNum)) {
                        mShowData.add(contactUser);
                        mSelectPhoneSet.add(phone);
                        break;
                    }
                }
            }
            //搜索通话最近列表
            for (CallRecord callRecord : mCallRecords) {
                String phoneNum = callRecord.getPhoneNum();
                // A record whose number equals one already picked is skipped. A matching record
                // adds its number to the set too, so repeated calls from one number show as a
                // single row.
                if (mSelectPhoneSet.contains(phoneNum)) {
                    continue;
                } else if (callRecord.getPhoneNum().contains(searchNum)) {
                    mSelectPhoneSet.add(phoneNum);
                    mShowData.add(callRecord);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View convertView = LayoutInflater.from(mContext)
                .inflate(R.layout.contact_num_search_item, null, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click listener in ViewHolder reads this tag back, so it must be set on every bind.
        holder.itemView.setTag(position);
        Object object = mShowData.get(position);
        if (object instanceof ContactUser) {
            ContactUser contactUser = (ContactUser) object;
            holder.name.setText(contactUser.getUserName());
            // Holders are recycled, so text and visibility left over from a call-record row are
            // reset here; a contact row shows no time.
            holder.time.setText("");
            holder.phone.setText("");
            holder.phone.setVisibility(View.VISIBLE);
            for (String phone : contactUser.getPhoneNumList()) {
                // Colours the search text inside the contact's first matching number. For example,
                // "13812345678" searched with "1234" gives index 3 and a green span from 3 to 7.
                // If no number matches, the phone text stays empty.
                int index = phone.indexOf(mSearchNum);
                if (index == -1) {
                    continue;
                } else {
                    SpannableString stringBuilder = new SpannableString(phone);
                    stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0ABE23")),
                            index, index + mSearchNum.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.phone.setText(stringBuilder);
                    break;
                }
            }

        } else if (object instanceof CallRecord) {
            CallRecord callRecord = (CallRecord) object;
            //绑定时间
            String nowDate = DateUtils.getNowDate("yyyy-MM-dd");
            String recordDate = DateUtils.getDate(new Date(callRecord.getDate()), "yyyy-MM-dd");
            String nowYear = DateUtils.getNowDate("yyyy");
            String recordYear = DateUtils.getDate(new Date(callRecord.getDate()), "yyyy");
            // A call on the current day shows only hour and minute, one in the current year shows
            // month and day, and older calls also show the year.
            if (nowDate.equals(recordDate)) {
                holder.time.setText(DateUtils.getDate(new Date(callRecord.getDate()), "HH:mm"));
            } else if (nowYear.equals(recordYear)) {
                holder.time.setText(DateUtils.getDate(new Date(callRecord.getDate()), "MM月dd日"));
            } else {
                holder.time.setText(
                        DateUtils.getDate(new Date(callRecord.getDate()), "yyyy年MM月dd日"));
            }
            final TextView tvName;
            final TextView tvPhone;
            // The two TextViews swap roles. With a saved name, the name goes in name_tv and the
            // number in phone_tv. Without a name, the number takes name_tv and phone_tv shows the
            // city, or is hidden when there is none.
            if (TextUtils.isEmpty(callRecord.getName())) {
                //未保存到通讯录中
                tvName = holder.name;
                tvPhone = holder.phone;
            } else {
                //已经保存到通讯录中
                tvName = holder.phone;
                tvPhone = holder.name;
            }
            //name
            if (TextUtils.isEmpty(callRecord.getName())) {
                //未保存到通讯录时显示归属地
                if (TextUtils.isEmpty(callRecord.getPhoneCity())) {
                    tvPhone.setVisibility(View.GONE);
                } else {
                    tvPhone.setVisibility(View.VISIBLE);
                    tvPhone.setText(callRecord.getPhoneCity());
                }
            } else {
                tvPhone.setVisibility(View.VISIBLE);
                tvPhone.setText(callRecord.getName());
            }
            // Made visible again because a recycled holder may have hidden this view in an earlier
            // bind.
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(callRecord.getPhoneNum());
            // With an empty search, indexOf returns 0 and the span has no length, so the number
            // shows uncoloured.
            int index = callRecord.getPhoneNum().indexOf(mSearchNum);
            if (index != -1) {
                SpannableString spannableString = new SpannableString(callRecord.getPhoneNum());
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0ABE23")),
                        index, index + mSearchNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvName.setText(spannableString);
            }

        }


    }

    @Override
    public int getItemCount() {
        return mShowData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public List<Object> getData() {
        return mShowData;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View line;
        TextView name;
        TextView phone;
        TextView time;

        public ViewHolder(View view) {
            super(view);
            // Reads the position tag set in onBindViewHolder; nothing is reported while no
            // listener is set.
            view.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, NumSearchContactAdapter.this,
                            (int) v.getTag());
                }
            });
            name = (TextView) view.findViewById(R.id.name_tv);
            phone = (TextView) view.findViewById(R.id.phone_tv);
            time = (TextView) view.findViewById(R.id.time_tv);
            line = view.findViewById(R.id.line);
        }
    }

}
