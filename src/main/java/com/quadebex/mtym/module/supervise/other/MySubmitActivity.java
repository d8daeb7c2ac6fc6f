/*
 * Lists the supervision items the user submitted, with pull-to-refresh and a search bar, and
 * reloads whenever a "refresh" MessageEvent is posted. initView registers with EventBus and builds
 * the adapter and the MVCUltraHelper over MySubmitDataSource; initData starts the first load when
 * App.isUserNull reports false. Each result reaches mDataAdapter, which on refresh replaces
 * supervisesList with the delivered list and hands it to the adapter. Because the item-click
 * handler reads the field at tap time, it indexes the list being shown. onDestroy unregisters from
 * EventBus, pairing with the registration in initView.
 */
package com.quadebex.mtym.module.supervise.other;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.CallServer;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.SearchView;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.MessageEvent;
import com.quadebex.mtym.module.supervise.adapter.QuestionContentAdapter;
import com.quadebex.mtym.module.supervise.bean.Supervise;
import com.quadebex.mtym.module.supervise.data.MySubmitDataSource;
import com.quadebex.mtym.module.supervise.detail.QuestionDetailActivity;
import com.quadebex.mtym.module.supervise.search.SearchMySubmitActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySubmitActivity extends BxySwipeBackActivity {
    /**
     * 存放数据的ArrayList
     */
    private ArrayList<Supervise> supervisesList = new ArrayList<>();
    private QuestionContentAdapter clAdapter;//RecyclerView的适配器
    private MVCUltraHelper<ArrayList<Supervise>> mMvcHelper;//通过helper来控制adapter和PtrClassicFrameLayout
    @BindView(R.id.titbar)
    TitleBar titleBar;
    @BindView(R.id.rl_search_bar)
    SearchView rlSearchBar;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout ultraRefreshView;
    @BindView(R.id.progress_dialog)
    ProgressDialog progressDialog;

    @Override
    protected int getContentView() {
        // MySuperviseActivity uses this layout too, so both bind the same view ids.
        return R.layout.activity_mysend;
    }

    @Override
    protected void initView() {
        // Without this registration onMessageEvent receives nothing; onDestroy undoes it.
        EventBus.getDefault().register(this);
        titleBar.setTitle("我发起的");
        titleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //初始化RecyclerView
        clAdapter = new QuestionContentAdapter(MySubmitActivity.this, supervisesList);
        listView.setAdapter(clAdapter);
        listView.setLayoutManager(new LinearLayoutManager(MySubmitActivity.this));
        //通过RecyclerView的点击事件
        clAdapter.setOnItemClickListener(new QuestionContentAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The field is read when the row is tapped, so after a refresh has replaced the
                // list the position still indexes the list the adapter shows.
                Supervise data = supervisesList.get(postion);
                Intent intent = new Intent(MySubmitActivity.this, QuestionDetailActivity.class);
                intent.putExtra("id", data.getSupervisionid());
                startActivity(intent);
            }
        });
        //初始化PtrClassicFrameLayout
        CommonHeader header = new CommonHeader(mContext);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));

        ultraRefreshView.setHeaderView(header);
        ultraRefreshView.addPtrUIHandler(header);
        // The refresh indicator stays visible for at least 800 ms even if data arrives sooner.
        ultraRefreshView.setLoadingMinTime(800);

        //实例化MVCUltraHelper，通过MVCUltraHelper的构造参数，可以控制是否有默认的EmptyView
        mMvcHelper = new MVCUltraHelper<>(ultraRefreshView);
        //设置下拉刷新数据源
        mMvcHelper.setDataSource(mDataSource = new MySubmitDataSource());
        //设置适配器
        mMvcHelper.setAdapter2(clAdapter, mDataAdapter);
    }

    @Override
    protected void initData() {
        // Nothing loads while App.isUserNull reports true for this context.
        if(App.isUserNull(mContext))return;
        // Cancelling first keeps a load still in progress from delivering after this refresh.
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    /**
     * 数据源
     */
    private MySubmitDataSource mDataSource;

    /**
     * 数据源基本步骤就是下面这样，上拉加载中
     */
    private IDataAdapter<ArrayList<Supervise>> mDataAdapter = new IDataAdapter<ArrayList<Supervise>>() {
        @Override
        public void notifyDataChanged(ArrayList<Supervise> datas, boolean isRefresh) {
            // Shown on each delivery and hidden only when a refresh brings no items: a refresh of
            // 0 items hides it, and the next delivery that has items shows it again.
            rlSearchBar.setVisibility(View.VISIBLE);
            if (isRefresh) {
                supervisesList.clear();
                // A refresh replaces the field with the delivered list, or an empty list when null,
                // so it may stop referring to the adapter's original list. setList below hands the
                // adapter the current one.
                supervisesList = datas != null ? datas : new ArrayList<Supervise>();
                if (datas == null || datas.isEmpty())
                    rlSearchBar.setVisibility(View.GONE);
            } else {
                // Load-more appends in place to the current list, which after a refresh is the
                // list object the data source delivered.
                supervisesList.addAll(datas);
            }
            // After a refresh this is a different object from the one given to the adapter's
            // constructor, so the adapter is handed it on every delivery.
            clAdapter.setList(supervisesList);
        }

        @Override
        public ArrayList<Supervise> getData() {
            // Returns the live field, so the helper sees the list after any replacement.
            return supervisesList;
        }

        @Override
        public boolean isEmpty() {
            // The null check guards against a missing list.
            return supervisesList == null || supervisesList.isEmpty();
        }

    };

    @OnClick(R.id.rl_search_bar)
    public void showSearch() {
        // MySubmitActivity_ViewBinding calls this on search-bar taps; the new screen fades in and
        // this one has no exit animation (0).
        ActivitysManager.start(this, SearchMySubmitActivity.class);
        overridePendingTransition(R.anim.fade_in, 0);
    }

    @Override
    public int getTypeRes() {
        // Supplies this string resource id to the base activity.
        return R.string.module_question_reflection;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus no longer delivers to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 收到刷新消息时重新加载数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only the "refresh" message triggers a reload, and calling equals on the literal turns a
        // null message into a no-op.
        if ("refresh".equals(event.getMessage())) {
            // The user check is repeated, so an event that arrives while App.isUserNull reports
            // true does nothing.
            if(App.isUserNull(mContext))return;
            mMvcHelper.cancel();
            // posted by another screen: the reload carries this screen's cancel sign, not the last one set
            CallServer.getInstance().setSign(this);
            mMvcHelper.refresh();
        }
    }
}
