/*
 * Shows login records in a RecyclerView, one text row per record. onBindViewHolder asks getText to
 * compose a multi-line description of the record at that position, with labels from the activity's
 * string resources. getItemCount reads the size of the list reference kept from the constructor.
 */
package com.quadebex.mtym.module.setting.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.setting.bean.LoginRecord;

import java.util.List;

public class LoginRecordAdapter extends RecyclerView.Adapter<LoginRecordAdapter.ViewHolder> {

    /**
     * Used both to inflate rows and to resolve the label strings in getText.
     */
    private Activity mActivity;
    private List<LoginRecord> mData;

    public LoginRecordAdapter(Activity activity, List<LoginRecord> data) {
        this.mActivity = activity;
        this.mData = data;
    }

    @Override
    public LoginRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row is not attached here; the RecyclerView attaches it
        // when it lays the row out.
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.login_record_item, null, false));
    }

    @Override
    public void onBindViewHolder(LoginRecordAdapter.ViewHolder holder, int position) {
        holder.textView.setText(getText(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Each line is a label, a full-width colon and a value, ended by a newline except the last
     * one. Example: a record with logintype "PC" and a non-empty logintime gives a time line, a
     * model line showing "PC", and then an IP location line with the position and no trailing
     * newline.
     */
    private String getText(int position) {
        StringBuffer buffer = new StringBuffer();
        LoginRecord record = mData.get(position);
        if (!TextUtils.isEmpty(record.getLogintime())) {
            buffer.append(mActivity.getResources().getString(R.string.time)).append("：")
                    .append(record.getLogintime())
                    .append('\n');
        }
        // The device line depends on logintype in lower case. android and ios show phonetype under
        // the phone model label, pc shows the login type itself under the model label, and any
        // other value is shown under the unknown device label.
        switch (record.getLogintype().toLowerCase()) {
            case "android":
                buffer.append(mActivity.getResources().getString(R.string.phone_model)).append("：")
                        .append(record.getPhonetype())
                        .append('\n');
                break;
            case "ios":
                buffer.append(mActivity.getResources().getString(R.string.phone_model)).append("：")
                        .append(record.getPhonetype())
                        .append('\n');
                break;
            case "pc":
                buffer.append(mActivity.getResources().getString(R.string.model)).append("：")
                        .append(record.getLogintype())
                        .append('\n');
                break;
            default:
                buffer.append(mActivity.getResources().getString(R.string.unknown_device)).append("：")
                        .append(record.getLogintype())
                        .append('\n');
                break;
        }
        // pc records end with the IP location line and return here, so they never get the app
        // version or login location lines.
        if ("pc".equals(record.getLogintype().toLowerCase())) {
            return buffer.append(mActivity.getResources().getString(R.string.ip_location)).append("：")
                    .append(record.getPosition())
                    .toString();
        } else {
            // For records other than pc, the app version and login location lines are added only
            // when logintime is non-empty, the same test that decides the time line.
            if (!TextUtils.isEmpty(record.getLogintime())) {
                buffer.append(mActivity.getResources().getString(R.string.app_version_num)).append("：")
                        .append(record.getAppversion())
                        .append('\n');
            }
            if (!TextUtils.isEmpty(record.getLogintime())) {
                buffer.append(mActivity.getResources().getString(R.string.login_location)).append("：")
                        .append(record.getPosition());
            }
        }
        return buffer.toString();
    }


    /**
     * Caches the row's TextView so binding does not look it up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
