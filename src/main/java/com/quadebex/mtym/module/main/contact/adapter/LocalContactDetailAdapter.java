/*
 * Shows one contact's phone numbers in a RecyclerView, one row per string in the list it was
 * given. Each row's call button goes through ContactUtils.callPhone. Its SMS button opens a
 * message composer addressed to that number with an empty body.
 */
package com.quadebex.mtym.module.main.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.main.contact.utils.ContactUtils;

import java.util.List;

public class LocalContactDetailAdapter extends RecyclerView.Adapter<LocalContactDetailAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mPhoneList;

    public LocalContactDetailAdapter(Context context, List<String> phoneList) {
        mContext = context;
        mPhoneList = phoneList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout's root layout params are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.loacl_contact_detail_phone_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String phone = mPhoneList.get(position);
        holder.phone.setText(phone);

        // Listeners are set again on every bind and capture this row's number, so a recycled row
        // acts on the number it now shows.
        holder.callBtn.setOnClickListener((v) -> {
            // The context is cast to Activity here, so this adapter must be built with an Activity
            // or a call tap throws ClassCastException.
            ContactUtils.callPhone((Activity) mContext, phone);
        });
        holder.smsBtn.setOnClickListener((v) -> {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + phone));
            // Opens the SMS composer with an empty message body.
            intent.putExtra("sms_body", "");
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mPhoneList.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        View line;
        TextView phone;
        View callBtn;
        View smsBtn;
        TextView phoneNum;

        public ViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            phone = (TextView) itemView.findViewById(R.id.phone_tv);
            callBtn = itemView.findViewById(R.id.call_btn_layout);
            smsBtn = itemView.findViewById(R.id.sms_btn_layout);
        }
    }
}
