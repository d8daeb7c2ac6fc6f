/*
 * Shows the user's property records in a pull-to-refresh list and reloads them on request.
 * initView registers with EventBus and sets up an MVCSwipeRefreshHelper that loads from
 * PropertyMyDataSource and hands results to mDataAdapter. mDataAdapter fills mData, the same list
 * the row adapter renders, so one notify redraws the new rows. initData starts the first load. A
 * RESULT_OK activity result or a RefreshEvent with isRefresh true starts a reload. onDestroy
 * unregisters from EventBus and releases the helper.
 */
package com.quadebex.mtym.module.property;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCSwipeRefreshHelper;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportActivity;
import com.quadebex.mtym.common.http.nohttp.CallServer;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.property.bean.ProPertyListBean;
import com.quadebex.mtym.module.property.bean.RefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProPertyActivity extends BxySupportActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.list_view)
    ListView mListView;
    private MVCSwipeRefreshHelper<List<ProPertyListBean.DataBean>> mMvcHelper;
    private CommonAdapter<ProPertyListBean.DataBean> mListAdapter;
    /**
     * Shared by mDataAdapter and the row adapter, so it is cleared and filled in place and never
     * replaced with a new list.
     */
    private List<ProPertyListBean.DataBean> mData = new ArrayList<>();
    private final IDataAdapter<List<ProPertyListBean.DataBean>> mDataAdapter = new IDataAdapter<List<ProPertyListBean.DataBean>>() {
        @Override
        public void notifyDataChanged(List<ProPertyListBean.DataBean> newData, boolean isRefresh) {
            // A refresh replaces the rows and any other load appends. With 10 rows shown, a 5-row
            // append gives 15, but a refresh that returns 5 leaves 5.
            if (isRefresh) {
                mData.clear();
            }
            mData.addAll(newData);
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public List<ProPertyListBean.DataBean> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_property;
    }

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy. Registering also needs the public @Subscribe method
        // below, or EventBus rejects this class.
        EventBus.getDefault().register(this);
        initTitleBar();
        initMvcHelper();
    }

    private void initTitleBar() {
        titleBar.setTitle(getString(R.string.personal_property));
        titleBar.setLeftClickListener((v -> finish()));
        titleBar.setRightText("新增");
        titleBar.setRightVisibility(View.VISIBLE);
        titleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProPertyActivity.this, ProPertyAddActivity.class));
            }
        });
    }

    private void initMvcHelper() {
        mRefreshLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_orange_light,
                R.color.green,
                android.R.color.holo_blue_light);
        mMvcHelper = new MVCSwipeRefreshHelper<>(mRefreshLayout);
        // The data source must be set before the first refresh in loadData, which initData
        // triggers.
        mMvcHelper.setDataSource(new PropertyMyDataSource());
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter);
        mListView.setAdapter(mListAdapter = new CommonAdapter<ProPertyListBean.DataBean>(mContext, R.layout.item_property_list, mData) {

            @Override
            protected void convert(ViewHolder holder, ProPertyListBean.DataBean bean, int pos) {
                holder.setText(R.id.tv_title, bean.getDevname());
                holder.setText(R.id.tv_code, bean.getDevcode());
                holder.setText(R.id.tv_type, bean.getBrandmodel());
                holder.setText(R.id.tv_count, bean.getUnit());
                holder.setText(R.id.tv_date, bean.getProductdate());
                holder.setText(R.id.tv_status, bean.getStatus());
                holder.setText(R.id.tv_location, bean.getSaveaddress());

                // 主机属性
                holder.setText(R.id.tv_frequency, bean.getHz());
                holder.setText(R.id.tv_cpu, bean.getCpu());
                holder.setText(R.id.tv_ram, bean.getMemory());
                holder.setText(R.id.tv_disk, bean.getHdd());
                holder.setText(R.id.tv_leader, bean.getChgperson());
                holder.setText(R.id.tv_remark, bean.getRemake());
            }
        });
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        // Cancelling first stops any load already running, so only the new refresh feeds
        // mDataAdapter.
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // EventBus is unregistered before the helper is destroyed, so a RefreshEvent cannot start
        // a load on a released helper.
        mMvcHelper.destory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled screen, leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            loadData();
        }
    }

    @Subscribe
    public void event(RefreshEvent event) {
        // Events whose isRefresh is false are ignored.
        if (event.isRefresh()) {
            // Posted while the add screen is in front: the reload must not carry its cancel sign.
            CallServer.getInstance().setSign(this);
            loadData();
        }
    }
}
