/*
 * Screen for editing a list of followed entries: rows can be dragged into a new order or swiped
 * open to cancel following one. mDataList, the adapter's list and the static
 * HKDssDssActivity.my_clist are one list object, so every swap or removal here also changes the
 * list that the other screen holds. Drag steps swap entries locally as they happen, and once the
 * drag settles a single sort request is sent for the moved item. Cancelling goes through a bottom
 * confirmation dialog and removes the row only after the server replies with status 0.
 */
package com.quadebex.mtym.module.hkdss.edit;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.hkdss.HKDssDssActivity;
import com.quadebex.mtym.module.hkdss.been.DssAttention;

import java.util.Collections;
import java.util.List;

public class HKDssEditActivity extends BxySwipeBackActivity implements SwipeItemClickListener {

	@BindView(R.id.dss_title_bar)
	public TitleBar mTitleBar;
	@BindView(R.id.sr_edit)
	SwipeMenuRecyclerView mRecyclerView; // 菜单列表。

	@BindView(R.id.rl_edit)
	RecyclerView rv;


	protected RecyclerView.LayoutManager mLayoutManager;
	protected RecyclerView.ItemDecoration mItemDecoration;

	private List<DssAttention> mDataList;
	private HKDssEditAdapter mAdapter;
	/**
	 * Position where the current drag started and where the dragged item sits now, read again
	 * when the drag ends. Both are set to the start position when a drag begins.
	 */
	int fromPosition, toPosition;
	// 菜单点击监听。
	private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
		@Override
		public void onItemClick(SwipeMenuBridge menuBridge) {
			menuBridge.closeMenu();

			// Closes the swipe menu first, then opens the confirmation dialog for the tapped item;
			// its camera index code is the id sent on cancel, and the position captured here is
			// the row removed once the server answers.
			int position = menuBridge.getAdapterPosition();
			DssAttention colleagues = mDataList.get(position);
			delDialog(colleagues.getCameraIndexCode(), position);


		}
	};
	/**
	 * Every view type gets the same single right-side item; viewType is not read.
	 */
	private SwipeMenuCreator mSwipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
		// 1. MATCH_PARENT 自适应高度，保持和内容一样高；也可以指定菜单具体高度，也可以用WRAP_CONTENT。
		// 2. 指定具体的高，比如80;
		// 3. WRAP_CONTENT，自身高度，不推荐;
		int width = 150;

		SwipeMenuItem deleteItem = new SwipeMenuItem(HKDssEditActivity.this)
				.setBackground(R.color.dss_cancel_attention)
				.setText("取消关注")
				.setTextColor(Color.WHITE)
				.setWidth(width)
				.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		swipeRightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
	};
	/**
	 * 监听拖拽和侧滑删除，更新UI和数据源。
	 */
	private OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {

		@Override
		public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
			// 此方法在Item拖拽交换位置时被调用。
			if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
				// Refusing the move keeps rows of different view types from trading places;
				// nothing is swapped.
				return false;
			}

			// Adapter positions include header rows, so the header count is subtracted to get
			// indexes into mDataList.
			int from = srcHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();//得到拖动ViewHolder的position
			// toPosition is updated on every step of a drag, so it ends as the dragged item's
			// final index.
			toPosition = targetHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();//得到目标ViewHolder的position

			// The swap changes the shared list at once; the server learns the new order only when
			// the drag ends.
			Collections.swap(mDataList, from, toPosition);
			mAdapter.notifyItemMoved(from, toPosition);
			MSLog.e("dss-----", from + "," + toPosition);

			return true;
		}

		@Override
		public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
			// Removes locally only; no request reaches the server, unlike cancel.
			int position = srcHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();
			// 此方法在Item在侧滑删除时被调用。
			mDataList.remove(position);
			mAdapter.notifyItemRemoved(position);

			Toast.makeText(HKDssEditActivity.this, "现在的第" + position + "条被删除。",
					Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * 拖拽时改变背景，拖拽结束后提交排序并恢复背景。
	 */
	private OnItemStateChangedListener mOnItemStateChangedListener = (viewHolder, actionState) -> {
		// fromPosition and toPosition both start at the picked-up index, so a drag that ends where
		// it began sends nothing.
		if (actionState == OnItemStateChangedListener.ACTION_STATE_DRAG) {
			viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(HKDssEditActivity.this, R.color.main_bg));
			fromPosition = toPosition = viewHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();
		} else if (actionState == OnItemStateChangedListener.ACTION_STATE_SWIPE) {
		} else if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
			// After a drag the dragged item sits at toPosition. It is sent with the sort of the
			// item it displaced, now next to it on the side it came from.
			if (fromPosition != toPosition) {
				// Example: in [A, B, C, D], dragging B from 1 down to 3 swaps it into [A, C, D,
				// B]; 1 is less than 3, so B's id is sent with the sort of D at index 2.
				sortCollectMonitor(mDataList.get(toPosition).getId(), mDataList.get(toPosition + (fromPosition < toPosition ? -1 : 1)).getSort());
				// Resetting makes a later idle event without a new drag send nothing.
				fromPosition = toPosition;
			}
			ViewCompat.setBackground(viewHolder.itemView, ContextCompat.getDrawable(HKDssEditActivity.this, R.color.white));
		}
	};

	@Override
	protected int getContentView() {
		return R.layout.dss_activity_edit;
	}

	@Override
	protected void initView() {
		super.initView();
		initTitleBar();

		// Fields are built through the public create methods, which subclasses can override.
		mLayoutManager = createLayoutManager();
		mItemDecoration = createItemDecoration();
		mDataList = createDataList();
		mAdapter = createAdapter();
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.addItemDecoration(mItemDecoration);
		mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
		mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
		mRecyclerView.setAdapter(mAdapter);
		// The adapter's list is null until this call hands it mDataList, so it has to come after
		// createAdapter and before any layout reads getItemCount.
		mAdapter.notifyDataSetChanged(mDataList);
		mRecyclerView.setOnItemMoveListener(mItemMoveListener);
		mRecyclerView.setOnItemStateChangedListener(mOnItemStateChangedListener);
		// Long press starts a drag, which feeds mOnItemStateChangedListener and mItemMoveListener.
		mRecyclerView.setLongPressDragEnabled(true);
	}


	private void initTitleBar() {
		mTitleBar.setTitle(getString(R.string.update_task));
		mTitleBar.setLeftClickListener(view -> finish());
		mTitleBar.setRightVisibility(View.GONE);
		mTitleBar.setRightVisibility2(View.GONE);
	}


	public RecyclerView.LayoutManager createLayoutManager() {
		return new LinearLayoutManager(this);
	}


	public RecyclerView.ItemDecoration createItemDecoration() {
		return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.dialog_gray_line));
	}

	public List<DssAttention> createDataList() {
		// Returns the static list itself, not a copy, so this screen edits it in place.
		return HKDssDssActivity.my_clist;
	}


	public HKDssEditAdapter createAdapter() {
		return new HKDssEditAdapter(this);
	}


	@Override
	public void onItemClick(View itemView, int position) {
		// A tap only shows the position in a toast.
		MSToast.show("---" + position);

	}

	private void cancel(String id, int position) {
		NetApi.monitorCollection.cancelCollectMonitor(id, new NoHttpCallback<BaseResponse>() {
			@Override
			public void onFailed(BaseResponse response) {
			}

			@Override
			public void run(BaseResponse baseResponse) {
				// Only status 0 removes the row; any other status or a failed request leaves the
				// list and the screen unchanged.
				if (baseResponse.status == 0) { //如果请求删除
					mDataList.remove(position);
					mAdapter.notifyItemRemoved(position);
				}
			}
		});
	}

	/**
	 * 监控收藏拖动之后进行排序
	 */
	private void sortCollectMonitor(String id, int sort) {
		// The sort is sent as a string; neither the reply nor a failure changes the list.
		NetApi.monitorCollection.sortCollectMonitor(id, String.valueOf(sort), new NoHttpCallback<BaseResponse>() {
			@Override
			public void onFailed(BaseResponse response) {

			}

			@Override
			public void run(BaseResponse baseResponse) {

			}
		});
	}


	public void delDialog(String id, int position) {
		LayoutInflater inflater = LayoutInflater.from(this);
		// One layout supplies three text views: the first is the grey title, the second the red
		// confirm action, the third the grey dismiss action.
		View v = inflater.inflate(R.layout.view_notepad_delfile, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		TextView delall = (TextView) v.findViewById(R.id.notepad_delfile_all);
		TextView delfile = (TextView) v.findViewById(R.id.notepad_delfile_file);
		TextView cancel = (TextView) v.findViewById(R.id.notepad_delfile_cancel);
		delall.setText(getString(R.string.dss_edit_cancaltitle));
		delall.setTextColor(Color.rgb(128, 128, 128));
		delfile.setText(getString(R.string.dss_edit_cancalsure));
		delfile.setTextColor(Color.rgb(253, 108, 105));
		cancel.setText(getString(R.string.dss_edit_cancal));
		cancel.setTextColor(Color.rgb(128, 128, 128));
		// Confirming sends the cancel request and closes the dialog at once, without waiting for
		// the reply.
		delfile.setOnClickListener(v12 -> {

			cancel(id, position);// 根据关注id 取消关注
			dialog.dismiss();
		});
		cancel.setOnClickListener((v12) -> {
			dialog.dismiss();
		});
		// Window changes follow show(): AlertDialog installs its own content when first shown,
		// which would replace a view set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// A transparent background with full display width and wrapped height makes the inflated
		// view a strip pinned to the bottom.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Display d = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams attributes = window
				.getAttributes();
		attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		attributes.width = d.getWidth();
		window.setAttributes(attributes);
		window.setContentView(v);
	}

}
