/*
 * Edits the followed-monitor list shared through DssActivity.my_clist. Rows can be dragged to
 * reorder them or swiped open to show a cancel-following button. A long-press drag swaps rows in
 * the list as it moves and saves a copy of the order at drag start. On release, one sort request
 * is sent for the dragged row, and a failed request puts the saved order back. The swipe button
 * opens a bottom dialog; confirming it sends a cancel request, and the row is removed only when
 * the response status is 0. Because the list is the shared static one, every change here also
 * shows in DssActivity.
 */
package com.quadebex.mtym.module.dss.edit;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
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
import com.quadebex.mtym.module.dss.DssActivity;
import com.quadebex.mtym.module.dss.been.CollectMonitor;

import java.util.ArrayList;
import java.util.Collections;

public class DssEditActivity extends BxySwipeBackActivity implements SwipeItemClickListener {


    /**
     * The last drag step, in data positions with header rows subtracted. When the drag ends the
     * dragged row sits at toPosition.
     */
    int fromPosition;
    /**
     * Also set at drag start to the row's own position, so a press and release with no move sends
     * the row its own current sort value.
     */
    int toPosition;
    @BindView(R.id.dss_title_bar)
    public TitleBar mTitleBar;

    @BindView(R.id.sr_edit)
    SwipeMenuRecyclerView mRecyclerView;
    private DssEditAdapter mAdapter;
    /**
     * Closes the menu, then opens the confirm dialog with the row's passid; the adapter position
     * is used directly as the list index.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = menuBridge -> {
        menuBridge.closeMenu();

        int adapterPosition = menuBridge.getAdapterPosition();
        delDialog(this.mDataList.get(adapterPosition).passid, adapterPosition);

    };
    @BindView(R.id.rl_edit)
    RecyclerView rv;

    /**
     * Adds one right-side button to every row, 150 wide and full row height; viewType is not used,
     * so all rows get the same menu.
     */
    private SwipeMenuCreator mSwipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
        SwipeMenuItem deleteItem = new SwipeMenuItem(DssEditActivity.this)
                .setBackground(R.color.dss_cancel_attention).setText("取消关注")
                .setTextColor(Color.WHITE).setWidth(150)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        swipeRightMenu.addMenuItem(deleteItem);
    };
    protected RecyclerView.LayoutManager mLayoutManager;
    protected RecyclerView.ItemDecoration mItemDecoration;
    private ArrayList<CollectMonitor> mDataList;
    /**
     * Copy of the row order taken at drag start; restoreOrder puts it back if the sort request
     * fails.
     */
    private ArrayList<CollectMonitor> mOrderBeforeDrag;
    private OnItemStateChangedListener mOnItemStateChangedListener = (viewHolder, actionState) -> {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // The copy must be taken before any move, because onItemMove swaps mDataList in place;
            // it is a new list holding the same row objects.
            mOrderBeforeDrag = new ArrayList<>(mDataList);
            toPosition = viewHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();
            // The dragged row is tinted with the main background color while it moves; the idle
            // branch sets it back to white.
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(DssEditActivity.this, R.color.main_bg));
        } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            // The swaps have already happened here. For a drag from 0 to 2 on [A, B, C], the list
            // is now [B, C, A], so A's id is sent with C's sort, the sort of the row that held its
            // new place before the drag. Only one request is sent per drag.
            sortCollectMonitor(mDataList.get(toPosition).id, mOrderBeforeDrag.get(toPosition).sort);
            ViewCompat.setBackground(viewHolder.itemView, ContextCompat.getDrawable(DssEditActivity.this, R.color.white));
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
        // Layout manager, decoration, list and adapter are all built before any of them is
        // attached to the recycler view below.
        mLayoutManager = createLayoutManager();
        mItemDecoration = createItemDecoration();
        // This is my_clist itself, not a copy, so edits here change DssActivity's list.
        mDataList = createDataList();
        mAdapter = createAdapter();

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setAdapter(mAdapter);

        // The adapter receives mDataList through this overload only after it has been attached.
        mAdapter.notifyDataSetChanged(mDataList);

        mRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // 不同的ViewType不能拖拽换位置。
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) return false;

                // 真实的Position：通过ViewHolder拿到的position都需要减掉HeaderView的数量。
                fromPosition = srcHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();
                toPosition = targetHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();

                // Item被拖拽时，交换数据，并更新adapter。
                Collections.swap(mDataList, fromPosition, toPosition);
                // A long drag calls this many times. Only the last pair stays in fromPosition and
                // toPosition; the dragged row is then at toPosition.
                mAdapter.notifyItemMoved(fromPosition, toPosition);
                // Logs each swap pair; a single drag can log many lines.
                MSLog.e("dss-----", fromPosition + "," + toPosition);
                return true;// 返回true，表示数据交换成功，ItemView可以交换位置。
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                // 此方法在Item被侧滑删除时回调。

                // 真实的Position：通过ViewHolder拿到的position都需要减掉HeaderView的数量。
                int position = srcHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();

                // 从数据源移除该Item对应的数据，并刷新Adapter。
                mDataList.remove(position);
                mAdapter.notifyItemRemoved(position);

                Toast.makeText(DssEditActivity.this, "现在的第" + position + "条被删除。", Toast.LENGTH_SHORT).show();
            }
        });

        // This listener takes the snapshot at drag start and sends the sort request when the drag
        // ends.
        mRecyclerView.setOnItemStateChangedListener(mOnItemStateChangedListener);

        // A long press starts a drag; row swipes open the menu built by mSwipeMenuCreator.
        mRecyclerView.setLongPressDragEnabled(true);

    }

    private void initTitleBar() {
        mTitleBar.setTitle(getString(R.string.update_task));
        mTitleBar.setLeftClickListener((v) -> {
            DssEditActivity.this.finish();
        });

        // Both right-hand title icons are hidden, so this screen has only the back action.
        mTitleBar.setRightVisibility(View.GONE);
        mTitleBar.setRightVisibility2(View.GONE);

    }


    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.dialog_gray_line));
    }


    public ArrayList<CollectMonitor> createDataList() {
        return DssActivity.my_clist;
    }

    public DssEditAdapter createAdapter() {
        return new DssEditAdapter(this);
    }


    @Override
    public void onItemClick(View view, int position) {
        // Row taps only show the tapped position in a short message.
        MSToast.show("---" + position);
    }


    private void cancel(String id, int position) {
        // onFailed does nothing, so the row stays; the row is removed from the shared list only on
        // status 0, at the position captured when the dialog opened.
        NetApi.monitorCollect.cancelCollectMonitor(id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void onFailed(BaseResponse o) {

            }

            @Override
            public void run(BaseResponse baseResponse) {
                if (baseResponse.status == 0) {
                    mDataList.remove(position);
                    mAdapter.notifyItemRemoved(position);
                }
            }
        });
    }

    /**
     * On a failure or a non-zero status the list goes back to its order from before the drag and
     * a message is shown.
     */
    private void sortCollectMonitor(String id, int sort) {
        // Copied into a local so that a later drag, which replaces mOrderBeforeDrag, does not
        // change which order this request restores.
        final ArrayList<CollectMonitor> previous = mOrderBeforeDrag;
        // The sort value is sent as a string; for sort 3 the request carries "3".
        NetApi.monitorCollect.sortCollectMonitor(id, String.valueOf(sort), new NoHttpCallback<BaseResponse>() {
            @Override
            public void onFailed(BaseResponse o) {
                restoreOrder(previous);
            }

            @Override
            public void run(BaseResponse baseResponse) {
                // A null response counts as a failure, the same as a non-zero status.
                if (baseResponse == null || baseResponse.status != 0) {
                    restoreOrder(previous);
                }
            }
        });
    }

    private void restoreOrder(ArrayList<CollectMonitor> previous) {
        // Clearing and refilling keeps the same list object, so my_clist is restored too; with no
        // snapshot only the message is shown.
        if (previous != null) {
            mDataList.clear();
            mDataList.addAll(previous);
            mAdapter.notifyDataSetChanged(mDataList);
        }
        MSToast.show("排序失败");
    }

    /**
     * Builds a full-width dialog at the bottom of the screen with three text rows: a gray title, a
     * red confirm option and a gray cancel option.
     */
    public void delDialog(String passId, int position) {

        View view = LayoutInflater.from(this).inflate(R.layout.view_notepad_delfile, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        TextView delall = (TextView) view.findViewById(R.id.notepad_delfile_all);
        TextView delfile = (TextView) view.findViewById(R.id.notepad_delfile_file);
        TextView cancel = (TextView) view.findViewById(R.id.notepad_delfile_cancel);
        delall.setText(getString(R.string.dss_edit_cancaltitle));
        delall.setTextColor(Color.rgb(128, 128, 128));
        delfile.setText(getString(R.string.dss_edit_cancalsure));
        delfile.setTextColor(Color.rgb(253, 108, 105));
        cancel.setText(getString(R.string.dss_edit_cancal));
        cancel.setTextColor(Color.rgb(128, 128, 128));
        // Confirm sends the cancel request and closes the dialog at once, without waiting for the
        // response.
        delfile.setOnClickListener(v -> {
            cancel(passId, position);
            dialog.dismiss();
        });
        cancel.setOnClickListener(v -> {

            dialog.dismiss();
        });
        // The window is set up after show() because AlertDialog installs its own content when it
        // is first shown, and that would replace a content view set before.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Color 0 is fully transparent, so only the inflated layout's own background shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width is the display's full width; height wraps the content.
        lp.width = display.getWidth(); // 设置宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setContentView(view);
    }


}
