/*
 * Shows the list of HR reminder categories with their counts and opens the message list for a
 * tapped category. initView wires the title bar, adapter and click handling and registers on
 * EventBus; initData then shows the progress dialog and calls loadData, which fetches the
 * categories for the current user and pushes them into the adapter. A refreshRemindType event
 * repeats loadData, and onDestroy unregisters from EventBus. The click handler reads from
 * mRemindList, which must stay the same list the adapter shows.
 */
package com.quadebex.mtym.module.remind;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.CallServer;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.MessageEvent;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.remind.bean.HrRemindType;
import com.quadebex.mtym.module.remind.bean.HrRemindTypeListResponse;
import com.quadebex.mtym.module.report.view.DividerItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HrRemindTypeActivity extends BxySwipeBackActivity {

    @BindView(R.id.hr_remind_title2)
    TitleBar mTitleBar;

    @BindView(R.id.hr_remind_rv2)
    RecyclerView mRecyclerView;

    @BindView(R.id.hr_remind_progress_dialog2)
    ProgressDialog hrRemindProgressDialog;

    private HrRemindTypeAdapter mHrRemindAdapter;
    /**
     * Replaced on each successful load and passed to the adapter; click positions index into it,
     * so it must match the adapter's data.
     */
    private ArrayList<HrRemindType> mRemindList = new ArrayList<>();

    /**
     * Starts this screen through ActivitysManager from the given caller object.
     */
    public static void show(Object object) {
        ActivitysManager.startObject(object, HrRemindTypeActivity.class);
    }

    @Override
    protected int getContentView() {
        return R.layout.hr_remind_type_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        setMsgToRead("HR_WARNING");
        initTitleBar();
        mHrRemindAdapter = new HrRemindTypeAdapter(this);
        mRecyclerView.setAdapter(mHrRemindAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        // The tapped category's name and numeric type are passed as extras, the type as a String,
        // so type 3 becomes "3".
        mHrRemindAdapter.setOnItemClickListener((view, position) -> {
            HrRemindType mBean = mRemindList.get(position);
            String mType = mBean.getTypename();
            int mNoticetype = mBean.getType();
            Intent intent = new Intent(mContext, HrRemindActivity2.class);
            intent.putExtra("type_name",mType);
            intent.putExtra("type",String.valueOf(mNoticetype));
            startActivity(intent);

        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Without a logged-in user there is no id to query, so the list stays empty and no dialog
        // is shown.
        if (App.EASEUSER == null) return;
        hrRemindProgressDialog.show();
        loadData();
    }

    private void loadData() {
        NetApi.hrNotice.getHRNoticeTypeList(App.EASEUSER.getUserid(), new NoHttpCallback<HrRemindTypeListResponse>() {
            @Override
            public void run(HrRemindTypeListResponse response) {
                if (response != null) {
                    if (response.status == 0) {
                        // A null data list keeps the previous categories instead of clearing the
                        // screen.
                        if (response.getData() != null) {
                            mRemindList = response.getData();
                        }
                    }else {
                        MSToast.show(response.msg);
                    }
                    // Runs for any non-null response, so after an error status the adapter is
                    // refreshed with the list it already had.
                    mHrRemindAdapter.setList(mRemindList);
                }
                // The dialog is hidden on every callback path, including a null response; the
                // check guards against the field having been cleared.
                if (hrRemindProgressDialog != null) {
                    hrRemindProgressDialog.hide();
                }

            }

            @Override
            public void onFailed(HrRemindTypeListResponse response) {
                // A failed request shows the network error text and leaves the current list as it
                // is.
                MSToast.show(getString(R.string.network_error));
                if (hrRemindProgressDialog != null) {
                    hrRemindProgressDialog.hide();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initTitleBar() {
        mTitleBar.setLeftClickListener(view -> mContext.finish());
        mTitleBar.setTitle("人资提醒");
        mTitleBar.setRightIcon(R.drawable.title_help);
        mTitleBar.setRightClickListener(view -> UIHelper.showHelp(mContext,"HR_WARNING"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it the bus keeps a reference to the
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; only the refreshRemindType message triggers a reload, and only
     * while a user is present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ("refreshRemindType".equals(event.getMessage())) {
            if (App.isUserNull(mContext))
                return;
            // posted by another screen: the reload carries this screen's cancel sign, not the last one set
            CallServer.getInstance().setSign(this);
            loadData();
        }
    }
}
