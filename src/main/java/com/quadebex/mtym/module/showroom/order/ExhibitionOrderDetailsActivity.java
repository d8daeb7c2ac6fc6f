/*
 * Shows one showroom reservation as read-only details. show passes the reservation id and its
 * overall status label in the Intent, initData reads them back and requests the details, and
 * updateUI fills the screen once the reply arrives. The status label chooses the badge, the
 * approval steps are trimmed before display, and the host section appears only when a waiter name
 * is present. detailsBean and flowBeanList are set only from the reply, so updateUI must run after
 * them.
 */
package com.quadebex.mtym.module.showroom.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.ShowRoomOrderDetails;
import com.quadebex.mtym.model.bean.ShowRoomOrderDetailsBean;
import com.quadebex.mtym.model.bean.ShowRoomOrderFlowBean;
import com.quadebex.mtym.module.showroom.adapter.ExhibitionOrderFlowAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExhibitionOrderDetailsActivity extends BxySwipeBackActivity {
    /**
     * Status labels that are compared with the flowResult extra and with each flow step's result.
     * They must match the server's text exactly.
     */
    private static final String success = "已通过";
    private static final String failure = "已拒绝";
    private static final String audit = "审核中";
    private static final String canceled = "已取消";
    private static final String progress = "进行中";
    private static final String unstart = "未开始";
    private static final String over = "已结束";
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.iv_avatar)
    RoundedImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_depart)
    TextView tvDepart;
    @BindView(R.id.tv_leader)
    TextView tvLeader;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_people_count)
    TextView tvPeopleCount;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rv_flow)
    RecyclerView rvFlow;
    @BindView(R.id.ll_flow)
    LinearLayout llFlow;
    @BindView(R.id.tv_host)
    TextView tvHost;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.ll_host)
    LinearLayout llHost;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.progress_dialog)
    ProgressDialog progressDialog;

    /**
     * The overall status label from the Intent, used only to choose the badge.
     */
    private String flowResult;
    private String id;
    private ShowRoomOrderDetailsBean detailsBean;
    private List<ShowRoomOrderFlowBean> flowBeanList;

    /**
     * Both values travel in a Bundle under the keys "id" and "flowResult", which initData reads
     * back.
     */
    public static void show(String id, String flowResult, Object object) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("flowResult", flowResult);
        ActivitysManager.startObject(object, ExhibitionOrderDetailsActivity.class, bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.exhibition_details_with_cancel_order_btn_activity;
    }

    @Override
    protected void initView() {
        initTitleBar();
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        flowResult = getIntent().getStringExtra("flowResult");
        requestDetails();
    }

    private void initTitleBar() {
        titleBar.setTitle("预约详情");
        titleBar.setLeftClickListener(view -> finish());
    }

    private void requestDetails() {
        // Hidden again in both callbacks.
        progressDialog.show();
        NetApi.showroomOrder.detail(id, new NoHttpCallback<ShowRoomOrderDetails>() {
            @Override
            public void run(ShowRoomOrderDetails result) {
                if (progressDialog != null) progressDialog.hide();
                // A reply without data shows its message and leaves the screen unfilled.
                if (result.data != null) {
                    detailsBean = result.data.showroomOrder;
                    flowBeanList = result.data.orderFlowList;
                    updateUI();
                } else {
                    ToastUtils.showShort(result.msg);
                }
            }

            @Override
            public void onFailed(ShowRoomOrderDetails result) {
                if (progressDialog != null) progressDialog.hide();
            }
        });
    }

    private void updateUI() {
        tvOrderTime.setText(detailsBean.getCreatetime());
        ImageLoader.loaderImage(ivAvatar, UrlTools.imgurlAppend(detailsBean.getCreateImgurl()));
        tvName.setText(detailsBean.getCreateName());
        tvDepart.setText(detailsBean.getCreateTopDeptName());
        tvCompany.setText(detailsBean.getServiceCompany());
        tvLeader.setText(detailsBean.getLeaderNames());
        tvPeopleCount.setText(detailsBean.getGuestCount());
        tvTime.setText(detailsBean.getStartTime());
        // A label that is not one of the seven constants leaves the badge image as the layout
        // defines it.
        switch (flowResult) {
            case success:
                ivStatus.setImageResource(R.drawable.showroom_tag_pass);
                break;
            case failure:
                ivStatus.setImageResource(R.drawable.showroom_tag_refuse);
                break;
            case audit:
                ivStatus.setImageResource(R.drawable.showroom_tag_judge);
                break;
            case canceled:
                ivStatus.setImageResource(R.drawable.showroom_tag_cancel);
                break;
            case progress:
                ivStatus.setImageResource(R.drawable.showroom_tag_progress);
                break;
            case unstart:
                ivStatus.setImageResource(R.drawable.showroom_tag_unstart);
                break;
            case over:
                ivStatus.setImageResource(R.drawable.showroom_tag_over);
                break;
        }
        // A null or empty step list leaves the flow section as the layout sets it.
        if (flowBeanList != null && flowBeanList.size() != 0) {

            // Steps are copied in order, and copying stops after the first refused or canceled
            // step, which is itself kept. For example, pass, refuse, audit gives pass, refuse.
            List<ShowRoomOrderFlowBean> flowBeans = new ArrayList<>();
            for (ShowRoomOrderFlowBean bean : flowBeanList) {

                flowBeans.add(bean);
                if (failure.equals(bean.getFlowResult())) {
                    break;
                } else if (canceled.equals(bean.getFlowResult())) {
                    Iterator<ShowRoomOrderFlowBean> iterator = flowBeans.iterator();
                    while (iterator.hasNext()) {
                        ShowRoomOrderFlowBean next = iterator.next();
                        if (audit.equals(next.getFlowResult())) {
                            iterator.remove();
                        }
                    }
                    break;
                }

            }

            llFlow.setVisibility(View.VISIBLE);
            rvFlow.setLayoutManager(new LinearLayoutManager(mContext));
            rvFlow.setAdapter(new ExhibitionOrderFlowAdapter(mContext, flowBeans));
        }

        // The host section appears only when there is a waiter name. The service line then lists
        // each kind of support whose flag is not "0", and a null flag also counts as not "0".
        if (!TextUtils.isEmpty(detailsBean.getWaiterName())) {
            llHost.setVisibility(View.VISIBLE);
            tvHost.setText(detailsBean.getWaiterName());
            StringBuilder stringBuilder = new StringBuilder();
            if (!"0".equals(detailsBean.getLogistics())) {
                stringBuilder.append("后勤保障");
            }
            // The separator is added only when the first label is already there. Logistics "1" and
            // it "1" give "后勤保障、技术支持", while only it "1" gives "技术支持".
            if (!"0".equals(detailsBean.getIt())) {
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    stringBuilder.append("、技术支持");
                } else {
                    stringBuilder.append("技术支持");
                }
            }

            // When both flags are "0", the service text stays as the layout sets it.
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                tvService.setText(stringBuilder.toString());
            }
        }
    }
}
