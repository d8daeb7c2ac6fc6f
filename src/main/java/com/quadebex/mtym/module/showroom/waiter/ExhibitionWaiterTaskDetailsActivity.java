/*
 * Shows one showroom order in detail and lets the user cancel it while it has not started. show()
 * packs the order id and a status string into the launch bundle. initData reads both back and
 * calls requestDetails, which fetches the order and stores its main record, flow list and internal
 * support list before updateUI fills the views. The status string picks the tag image and, for
 * "未开始" only, reveals and wires the cancel button. A tap on it goes through a confirm dialog to
 * cancelOrderRequest, which closes the screen once the server reports status 0.
 */
package com.quadebex.mtym.module.showroom.waiter;

import android.app.Dialog;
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
import com.quadebex.mtym.common.widget.ConfirmDialog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.ShowRoomOrderDetails;
import com.quadebex.mtym.model.bean.ShowRoomOrderDetailsBean;
import com.quadebex.mtym.model.bean.ShowRoomOrderFlowBean;
import com.quadebex.mtym.model.bean.ShowRoomSupportBean;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.showroom.adapter.ExhibitionOrderFlowAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExhibitionWaiterTaskDetailsActivity extends BxySwipeBackActivity implements View.OnClickListener {

    @BindView(R.id.title_bar) TitleBar titleBar;

    @BindView(R.id.tv_order_time) TextView tvOrderTime;
    @BindView(R.id.iv_avatar) RoundedImageView ivAvatar;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_depart) TextView tvDepart;
    @BindView(R.id.tv_leader) TextView tvLeader;
    @BindView(R.id.tv_company) TextView tvCompany;
    @BindView(R.id.tv_people_count) TextView tvPeopleCount;
    @BindView(R.id.tv_time) TextView tvTime;

    @BindView(R.id.rv_flow) RecyclerView rvFlow;

    @BindView(R.id.ll_flow) LinearLayout llFlow;

    @BindView(R.id.tv_host) TextView tvHost;
    @BindView(R.id.tv_service) TextView tvService;
    @BindView(R.id.ll_host) LinearLayout llHost;
    @BindView(R.id.iv_status) ImageView ivStatus;

    @BindView(R.id.tv_inner_service) TextView tvInnerService;
    @BindView(R.id.tv_cancel) TextView tvCancel;
    @BindView(R.id.progress_dialog) ProgressDialog progressDialog;

    /**
     * Order id from the launch extras; it is sent to both the detail and cancel requests.
     */
    private String id;
    /**
     * Status text passed in by the caller rather than read from the response; updateUI switches on
     * it.
     */
    private String flowResult;
    private ShowRoomOrderDetailsBean detailsBean;
    private List<ShowRoomOrderFlowBean> flowBeanList;
    private List<ShowRoomSupportBean> supportBeanList;


    /**
     * The bundle keys "id" and "flowResult" must match the keys initData reads, or both fields end
     * up null.
     */
    public static void show(String id, String flowResult, Object context) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("flowResult", flowResult);
        ActivitysManager.startObject(context, ExhibitionWaiterTaskDetailsActivity.class, bundle);
    }


    @Override
    protected int getContentView() {
        return R.layout.exhibition_details_waiter_task_activity;
    }

    @Override
    protected void initView() {
        initTitleBar();
    }


    @Override
    protected void initData() {
        // Both extras are read before requestDetails, because the callback's updateUI depends on
        // flowResult.
        id = getIntent().getStringExtra("id");
        flowResult = getIntent().getStringExtra("flowResult");
        requestDetails();
    }


    private void initTitleBar() {
        titleBar.setTitle("预约详情");
        titleBar.setLeftClickListener(v -> finish());
    }


    /**
     * The progress dialog is shown here and hidden in both run and onFailed, so it never stays up
     * after a reply.
     */
    private void requestDetails() {
        if (progressDialog != null)
            progressDialog.show();

        NetApi.showroomOrder.detail(id, new NoHttpCallback<ShowRoomOrderDetails>() {
            @Override
            public void run(ShowRoomOrderDetails showRoomOrderDetails) {
                if (progressDialog != null)
                    progressDialog.hide();
                // With no data the server message is toasted and every view keeps its layout
                // state; the three fields are set before updateUI because it reads them.
                if (showRoomOrderDetails.data != null) {
                    detailsBean = showRoomOrderDetails.data.showroomOrder;
                    flowBeanList = showRoomOrderDetails.data.orderFlowList;
                    supportBeanList = showRoomOrderDetails.data.getInnerSupportList();
                    updateUI();
                } else
                    ToastUtils.showShort(showRoomOrderDetails.msg);
            }

            @Override
            public void onFailed(ShowRoomOrderDetails showRoomOrderDetails) {
                if (progressDialog != null)
                    progressDialog.hide();
            }
        });
    }


    /**
     * Reads detailsBean directly, so it must run only after requestDetails has stored a record.
     */
    private void updateUI() {
        tvOrderTime.setText(detailsBean.getCreatetime());
        ImageLoader.loaderImage(ivAvatar, UrlTools.imgurlAppend(detailsBean.getCreateImgurl()));
        tvName.setText(detailsBean.getCreateName());
        tvDepart.setText(detailsBean.getCreateTopDeptName());
        tvCompany.setText(detailsBean.getServiceCompany());
        tvLeader.setText(detailsBean.getLeaderNames());
        tvPeopleCount.setText(detailsBean.getGuestCount());
        tvTime.setText(detailsBean.getStartTime());
        // 设置标签
        switch (flowResult) {
            // A status string matching no case changes neither the tag image nor the cancel
            // button, which keep the state the layout gives them.
            case "已通过":
                ivStatus.setImageResource(R.drawable.showroom_tag_pass);
                break;
            case "已拒绝":
                ivStatus.setImageResource(R.drawable.showroom_tag_refuse);
                break;
            case "审核中":
                ivStatus.setImageResource(R.drawable.showroom_tag_judge);
                break;
            case "已取消":
                ivStatus.setImageResource(R.drawable.showroom_tag_cancel);
                break;
            case "进行中":
                ivStatus.setImageResource(R.drawable.showroom_tag_progress);
                break;
            case "未开始":
                // 未开始显示取消按钮
                tvCancel.setVisibility(View.VISIBLE);
                // Routes taps to this activity's onClick, which acts only on the tv_cancel id.
                tvCancel.setOnClickListener(this);
                ivStatus.setImageResource(R.drawable.showroom_tag_unstart);
                break;
            case "已结束":
                ivStatus.setImageResource(R.drawable.showroom_tag_over);
                break;
        }

        // 进度
        if (flowBeanList != null && flowBeanList.size() != 0) {
            // Copies flow entries in order, up to and including the first "已拒绝" or "已取消" entry.
            // For "已取消", earlier "审核中" entries are also dropped from the copy. For example, [已通过,
            // 审核中, 已取消, X] becomes [已通过, 已取消], and [已通过, 已拒绝, 审核中] becomes [已通过, 已拒绝].
            // flowBeanList itself is left unchanged.
            List<ShowRoomOrderFlowBean> mFlowBeans = new ArrayList<>();
            for (ShowRoomOrderFlowBean beans : flowBeanList) {
                mFlowBeans.add(beans);
                if ("已拒绝".equals(beans.getFlowResult())) // 已拒绝
                    break;
                if ("已取消".equals(beans.getFlowResult())) { // 已取消
                    Iterator<ShowRoomOrderFlowBean> iterator = mFlowBeans.iterator();
                    while (iterator.hasNext()) {
                        ShowRoomOrderFlowBean flow = iterator.next();
                        if ("审核中".equals(flow.getFlowResult())) // 已取消 删除审核状态
                            iterator.remove();
                    }
                    break;
                }
            }
            // The flow section is made visible only when the server sent at least one flow entry.
            llFlow.setVisibility(View.VISIBLE);
            rvFlow.setLayoutManager(new LinearLayoutManager(mContext));
            rvFlow.setAdapter(new ExhibitionOrderFlowAdapter(mContext, mFlowBeans));
        }

        // 接待说明,本期接待人
        if (!TextUtils.isEmpty(detailsBean.getWaiterName())) {
            llHost.setVisibility(View.VISIBLE);
            tvHost.setText(detailsBean.getWaiterName());
            // 服务类型 logistics 后勤保障, it 技术支持, 非 0 时显示
            StringBuilder sb = new StringBuilder();
            if (!"0".equals(detailsBean.getLogistics()))
                sb.append("后勤保障");
            if (!"0".equals(detailsBean.getIt())) {
                // The "、" separator is added only when logistics text is already in the builder.
                if (!TextUtils.isEmpty(sb.toString()))
                    sb.append("、技术支持");
                else sb.append("技术支持");
            }
            // When both values are "0", tvService is left with its layout text.
            if (!TextUtils.isEmpty(sb.toString()))
                tvService.setText(sb.toString());
        }

        // 内部支持
        if (supportBeanList != null) {
            // Joins supporter names with ",", putting a separator before every name except the
            // first; an empty list sets empty text.
            StringBuilder sb = new StringBuilder();
            for (ShowRoomSupportBean support : supportBeanList) {
                if (!TextUtils.isEmpty(sb.toString()))
                    sb.append(",");
                sb.append(support.getSupporterName());
            }
            tvInnerService.setText(sb.toString());
        }
    }


    // 取消预约
    @Override
    public void onClick(View v) {
        // Only the cancel view is handled here; it is the only view given this listener.
        if (v.getId() == R.id.tv_cancel) {
            new ConfirmDialog(this).setSingleCenterContent("确认取消预约?")
                    .setConfirmBtnText("确定")
                    .canCancelable(true)
                    .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                        @Override
                        public void back(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void stay(Dialog dialog) {
                            // The dialog is closed before the request starts, so the progress
                            // dialog is not shown under it.
                            dialog.dismiss();
                            cancelOrderRequest();
                        }
                    }).show();
        }
    }


    private void cancelOrderRequest() {
        if (progressDialog != null)
            progressDialog.show();

        NetApi.showroomOrder.cancel(id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                // The server message is toasted whatever the status, so failures are reported as
                // well as success.
                ToastUtils.showShort(response.msg);
                if (progressDialog != null)
                    progressDialog.hide();
                // The screen closes only on status 0; any other status leaves it open so the user
                // can retry.
                if (response.status == 0)
                    finish();
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (progressDialog != null)
                    progressDialog.hide();
            }
        });
    }
}
