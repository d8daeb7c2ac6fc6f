/*
 * Lists SupervisionStatus steps as rows of action name, date and a step icon. A step with a time
 * shows the selected icon, and a step without one shows the unselected icon.
 */
package com.quadebex.mtym.module.supervise.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.supervise.bean.SupervisionStatus;

import java.util.ArrayList;
import java.util.List;

public class QuestionStateAdapter extends RecyclerView.Adapter<QuestionStateAdapter.MyViewHolder> {
    private List<SupervisionStatus> mData = new ArrayList<>();
    private Activity mContext;


    public QuestionStateAdapter(Activity context, List<SupervisionStatus> mData) {
        this.mData = mData;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_supervision_state, null);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        setValue(holder, position);
    }

    private void setValue(MyViewHolder holder, int position) {
        holder.state.setText(mData.get(position).getActionname());
        String createtime = mData.get(position).getCreatetime();
        // Keeps only the first ten characters of longer times; for example, a 16-character value
        // drops its last six. Null or shorter values pass through unchanged.
        if(createtime!=null&&createtime.length()>10){
            createtime = createtime.substring(0,10);
        }
        // A null or empty time blanks the date and uses the unselected icon. Setting both text and
        // icon in each branch also resets recycled rows.
        if (TextUtils.isEmpty(createtime)) {
            holder.time.setText("");
            holder.state_iv.setBackgroundResource(R.drawable.liucheng_weixuanzhong);
        } else {
            holder.time.setText(createtime);
            holder.state_iv.setBackgroundResource(R.drawable.liucheng_xuanzhong);
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView time;
        TextView state;
        ImageView arrow;
        ImageView state_iv;

        /**
         * Looks up the four row views once per holder, so binding does not search the view tree
         * again.
         */
        MyViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.time);
            state = (TextView) view.findViewById(R.id.state);
            arrow = (ImageView) view.findViewById(R.id.arrow);
            state_iv = (ImageView) view.findViewById(R.id.state_iv);
        }
    }
}
