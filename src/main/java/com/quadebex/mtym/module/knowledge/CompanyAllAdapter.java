/*
 * Shows a list of Knowledge items as rows with a title, content, read count, attachment icon, time
 * and unread marker, and highlights the last clicked row. Every row view shares the adapter as its
 * click listener. onBindViewHolder stores the bound position in the row's tag, and onClick reads
 * it back, reports it to the OnItemClickListener and moves the highlight.
 */
package com.quadebex.mtym.module.knowledge;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.knowledge.bean.Knowledge;

import java.util.List;

public class CompanyAllAdapter  extends RecyclerView.Adapter<CompanyAllAdapter.FileViewHolder> implements
        View.OnClickListener {

	private List<Knowledge> mData;
	/**
	 * Position of the highlighted row; -1 means no row is highlighted.
	 */
	private int clickPosition = -1;
	public CompanyAllAdapter(List<Knowledge> data) {
		super();
		mData = data;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(parent.getContext(), R.layout.item_company_file, null);
		view.setOnClickListener(this);
		return new FileViewHolder(view);
	}

	@Override
	@SuppressLint("SetTextI18n")
	public void onBindViewHolder(FileViewHolder holder, int position) {
		if (holder == null) {
			return;
		}
		if(clickPosition==position){
			holder.itemView.setBackgroundResource(R.drawable.selector_bg_rectangle_blue_light);
		}else {
			holder.itemView.setBackgroundResource(R.drawable.selector_bg_rectangle_white_gray);
		}
		final Knowledge item = mData.get(position);
		if (holder.itemView.getTag() == null) {
			// On a row's first bind (no tag yet) the title is set through post; later binds set it
			// at once.
			holder.titleView.post(() -> holder.titleView.setText(item.getName()));
		} else {
			holder.titleView.setText(item.getName());
		}

		holder.contentView.setText(item.getContext());
		holder.countView.setText(item.getReadedCount() + "人已读");
		// The attachment icon shows when getAnnex is above zero; the unread marker shows only when
		// getIsRead is exactly "0".
		holder.attachView.setVisibility(item.getAnnex() > 0 ? View.VISIBLE : View.GONE);
		holder.timeView.setText(item.getCreatetime());

		if("0".equals(item.getIsRead())){
			holder.remind.setVisibility(View.VISIBLE);
		}else {
			holder.remind.setVisibility(View.GONE);
		}

		// This tag is the position onClick uses, so it is refreshed on every bind.
		holder.itemView.setTag(position);
	}

	@Override
	public final void onClick(View v) {
		// With no listener set, clicks neither report anything nor change the highlight.
		if (onItemClickListener != null) {
			//注意这里使用getTag方法获取数据
			if(v.getTag()!=null){
				int position = (Integer) v.getTag();
				//一定不要用position来代替参数
				onItemClickListener.onItemClick(v, position);
				// Example: with row 2 highlighted, a click on row 5 redraws row 2 with the plain
				// background and row 5 in blue; a second click on row 5 reports it but redraws
				// nothing. The range check skips an old position after the list shrank.
				if(clickPosition==position){
					return;
				}
				if(clickPosition>=0&&clickPosition<mData.size()){
					notifyItemChanged(clickPosition);
				}
				clickPosition=position;
				notifyItemChanged(clickPosition);
			}
		}
	}

	private CompanyAllAdapter.OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(CompanyAllAdapter.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * 供使用者调用,可以在外部设置点击事件,从而可以知道点击了那一项
	 */
	public interface OnItemClickListener {
		/**
		 * 使用接口回调,方便把点击事件能传递出去,以便外部调用
		 */
		void onItemClick(View v, int pos);
	}

	public class FileViewHolder extends RecyclerView.ViewHolder {

		public FileViewHolder(View view) {
			super(view);
			titleView = (TextView) view.findViewById(R.id.item_tv_title);
			contentView = (TextView) view.findViewById(R.id.item_tv_content);
			countView = (TextView) view.findViewById(R.id.item_tv_count);
			attachView = view.findViewById(R.id.item_iv_attach);
			timeView = (TextView) view.findViewById(R.id.item_tv_time);
			remind = (ImageView) view.findViewById(R.id.remind);
		}

		TextView titleView, contentView, countView, timeView;
		ImageView remind;
		View attachView;
	}
}
