package com.quadebex.mtym.module.notice.noread;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.model.bean.NoticeSystem;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.NoticeSystemResponse;
import com.quadebex.mtym.module.notice.NoticeDetailActivity;
import com.quadebex.mtym.module.notice.SearchNoticeNoReadActivity;
import com.quadebex.mtym.module.notice.adapter.NoticeListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读 tab of the notice screen: the notices the user has not read. A long press starts the select
 * mode, in which the chosen (or all) notices can be marked read at once; the title bar follows the
 * mode through OnSelectStateChangeListener.
 */
public class NoticeNoReadFragment extends BxySupportFragment {
    private static final int SIZE = 15;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View llSelectMenu;

    private LoadingLayout loadingLayout;
    private final ArrayList<NoticeSystem> list = new ArrayList<>();
    private NoticeListAdapter adapter;
    private OnSelectStateChangeListener onSelectStateChangeListener;

    public static NoticeNoReadFragment newInstance() {
        return new NoticeNoReadFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_notice_no_read;
    }

    @Override
    protected void initView() {
        View root = getContextView();
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        llSelectMenu = root.findViewById(R.id.ll_select_menu);
        root.findViewById(R.id.tv_cancel).setOnClickListener(v -> cancelSelect());
        root.findViewById(R.id.tv_mark_read).setOnClickListener(v -> markRead());
        root.findViewById(R.id.rl_search_bar).setOnClickListener(v -> startSearch());
        loadingLayout = LoadingLayout.wrap(refreshLayout);
        loadingLayout.setRetryListener(v -> getData(false, false));
        refreshLayout.setOnRefreshListener(refreshLayout -> getData(true, false));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> getData(false, true));

        adapter = new NoticeListAdapter(mContext, list);
        adapter.setOnSelectListener(isSelectAll -> {
            if (onSelectStateChangeListener != null) onSelectStateChangeListener.onSelect(isSelectAll);
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (position < 0 || position >= list.size()) return;
                NoticeDetailActivity.show(mContext, list.get(position).id, false, 1200);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (adapter.isSelectMode() || position < 0 || position >= list.size()) return false;
                setSelectMode(true);
                adapter.updateSelectData(true, position);
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        getData(false, false);
    }

    private void getData(boolean isRefresh, boolean isLoadMore) {
        if (list.isEmpty()) loadingLayout.showLoading();
        NetApi.notice.listNotReadNotice(null, isLoadMore ? list.size() : 0, SIZE, new NoHttpCallback<NoticeSystemResponse>() {
            @Override
            public void run(NoticeSystemResponse data) {
                if (data == null || data.status != 0) {
                    if (list.isEmpty()) {
                        loadingLayout.showEmpty();
                        if (data != null) loadingLayout.setEmptyText(data.msg);
                    } else if (data != null) {
                        ToastUtils.showShort(data.msg);
                    }
                    return;
                }
                if (!isLoadMore) list.clear();
                if (data.data != null) list.addAll(data.data);
                updateUI();
                if (refreshLayout == null) return;
                if (data.data != null && data.data.size() >= SIZE) {
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFailed(NoticeSystemResponse data) {
                if (list.isEmpty()) loadingLayout.showError();
            }

            @Override
            public void onFinish(int what) {
                if (refreshLayout == null) return;
                if (isRefresh) refreshLayout.finishRefresh();
                if (isLoadMore) refreshLayout.finishLoadMore();
            }
        });
    }

    private void updateUI() {
        if (list.isEmpty()) {
            setSelectMode(false);
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
        }
        adapter.notifyDataSetChanged();
    }

    private void setSelectMode(boolean enable) {
        if (adapter.isSelectMode() == enable) return;
        if (!enable) adapter.clearSelectAll();
        adapter.setSelectMode(enable);
        llSelectMenu.setVisibility(enable ? View.VISIBLE : View.GONE);
        refreshLayout.setEnableRefresh(!enable);
        if (onSelectStateChangeListener != null) onSelectStateChangeListener.onSelectStateChange(enable);
    }

    /**
     * The title bar's select-all button: selects every notice, or none if all are selected.
     */
    public void clickSelectAll() {
        if (adapter == null) return;
        if (adapter.isSelectAll()) {
            adapter.clearSelectAll();
        } else {
            adapter.selectAll();
        }
    }

    private void cancelSelect() {
        setSelectMode(false);
    }

    private void markRead() {
        List<NoticeSystem> selected = adapter.getSelectedList();
        if (selected.isEmpty()) {
            ToastUtils.showShort(R.string.notice_select_empty);
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (NoticeSystem notice : selected) {
            if (ids.length() > 0) ids.append(",");
            ids.append(notice.id);
        }
        NetApi.notice.clearNotReadNotice(ids.toString(), new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (response == null || response.status != 0) {
                    ToastUtils.showShort(response == null ? getString(R.string.network_error) : response.msg);
                    return;
                }
                list.removeAll(selected);
                setSelectMode(false);
                updateUI();
                if (onSelectStateChangeListener != null) onSelectStateChangeListener.onRefresh();
            }

            @Override
            public void onFailed(BaseResponse response) {
                ToastUtils.showShort(R.string.network_error);
            }
        });
    }

    private void startSearch() {
        ActivitysManager.start(getActivity(), SearchNoticeNoReadActivity.class);
        if (getActivity() != null) getActivity().overridePendingTransition(R.anim.fade_in, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1200 || resultCode != Activity.RESULT_OK || data == null || adapter == null) return;
        // An opened notice is read now (or deleted): it leaves this list.
        String noticeId = data.getStringExtra("result_notice_read_id");
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(noticeId, list.get(i).id)) {
                adapter.removeItemData(i);
                break;
            }
        }
        if (list.isEmpty()) updateUI();
        if (onSelectStateChangeListener != null) onSelectStateChangeListener.onRefresh();
    }

    public void setOnSelectStateChangeListener(OnSelectStateChangeListener listener) {
        onSelectStateChangeListener = listener;
    }

    public interface OnSelectStateChangeListener {
        /** The select mode started (true) or ended (false). */
        void onSelectStateChange(boolean enable);

        /** Whether every notice is selected now. */
        void onSelect(boolean enable);

        /** Notices were read, so the counts changed. */
        void onRefresh();
    }
}
