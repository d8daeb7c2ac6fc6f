/*
 * Shows one showroom order's details and its approval flow, and offers a cancel button when the
 * status passed in at launch is 已通过 and the current user is that order's 总办负责人 executor. show()
 * packs the id and the status into a Bundle. initData reads them back and calls requestDetails. On
 * success, updateUI fills the fields, decides whether the cancel button appears, trims the flow
 * list and gives it to ExhibitionOrderFlowAdapter. Tapping cancel opens a confirm dialog, whose
 * confirm path sends the cancel request and closes the screen when the server returns status 0.
 * The status tag and the cancel rule use the launch status, not any field of the response.
 */
package com.quadebex.mtym.module.showroom.judge;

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
import com.quadebex.mtym.App;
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
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.showroom.adapter.ExhibitionOrderFlowAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 预约详情：含有取消预约按钮
 * 只有 已通过 状态下的总办负责人 才可以进行 取消预约
 */

public class ExhibitionJudgeAfterDetailsActivity extends BxySwipeBackActivity implements View.OnClickListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.iv_avatar)
    RoundedImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_depart)
    TextView tvDepart;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_leader)
    TextView tvLeader;
    @BindView(R.id.tv_people_count)
    TextView tvPeopleCount;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_host)
    TextView tvHost;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.ll_flow)
    LinearLayout llFlow;
    @BindView(R.id.rv_flow)
    RecyclerView rvFlow;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.progress_dialog)
    ProgressDialog progressDialog;
    @BindView(R.id.ll_host)
    LinearLayout llHost;
    /**
     * Read from the intent extras "id" and "flowResult", which show() writes; the keys in both
     * places must match.
     */
    private String id;
    private String flowResult;
    private ShowRoomOrderDetailsBean detailsBean;
    private List<ShowRoomOrderFlowBean> flowBeanList;
    /**
     * Starts false, and only the loop in updateUI ever sets it, and only to true.
     */
    private boolean isZongBanManager;

    /**
     * obj is handed unchanged to ActivitysManager.startObject, which starts this activity with the
     * bundle.
     */
    public static void show(String id, String flowResult, Object obj) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("flowResult", flowResult);
        ActivitysManager.startObject(obj, ExhibitionJudgeAfterDetailsActivity.class, bundle);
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
        titleBar.setLeftClickListener(v -> finish());
    }

    private void requestDetails() {
        progressDialog.show();
        // In the success callback, data that is not null fills the screen. Null data only shows
        // the server's msg, leaving the fields as the layout shows them.
        NetApi.showroomOrder.detail(id, new NoHttpCallback<ShowRoomOrderDetails>() {
            @Override
            public void run(ShowRoomOrderDetails response) {
                if (progressDialog != null) progressDialog.hide();
                if (response.data != null) {
                    detailsBean = response.data.showroomOrder;
                    flowBeanList = response.data.orderFlowList;
                    updateUI();
                } else ToastUtils.showShort(response.msg);
            }

            @Override
            public void onFailed(ShowRoomOrderDetails response) {
                if (progressDialog != null) progressDialog.hide();
            }
        });
    }

    /**
     * Called only from the success path of requestDetails, after detailsBean and flowBeanList are
     * taken from the response.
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
        // 当前用户是否为总办负责人
        if (flowBeanList != null) {
            // One matching step is enough. The step's name must be 总办负责人 and its executor id must
            // equal the logged-in user's id. equals is called on the user id, so a null executor
            // id simply fails to match.
            for (ShowRoomOrderFlowBean showRoomOrderFlowBean : flowBeanList) {
                if (showRoomOrderFlowBean.getFlowName() != null && "总办负责人".equals(showRoomOrderFlowBean.getFlowName())
                        && App.EASEUSER.getUserid().equals(showRoomOrderFlowBean.getExecutorId())) {
                    isZongBanManager = true;
                }
            }
        }
        // Keyed on the launch status. Only 已通过 together with isZongBanManager shows tvCancel and
        // attaches its listener, so the tv_cancel branch of onClick can fire only in that case.
        // Unknown text leaves the layout's default image.
        switch (flowResult) {
            case "已通过":
                if (isZongBanManager) {
                    tvCancel.setVisibility(View.VISIBLE);
                    tvCancel.setOnClickListener(this);
                }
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
                ivStatus.setImageResource(R.drawable.showroom_tag_unstart);
                break;
            case "已结束":
                ivStatus.setImageResource(R.drawable.showroom_tag_over);
                break;
            default:
                break;
        }

        // Copies steps in order. It stops after the first 已拒绝 step, including it. At the first 已取消
        // step it also drops every earlier 审核中 step. Example: [已通过, 审核中, 已取消, 审核中] becomes [已通过,
        // 已取消]. Example: [已通过, 已拒绝, 审核中] becomes [已通过, 已拒绝]. Only the copy changes; flowBeanList
        // keeps every step.
        if (flowBeanList != null && flowBeanList.size() != 0) {
            List<ShowRoomOrderFlowBean> lists = new ArrayList<>();
            for (ShowRoomOrderFlowBean showRoomOrderFlowBean : flowBeanList) {
                lists.add(showRoomOrderFlowBean);
                // 如果有 已拒绝 不显示之后的
                if ("已拒绝".equals(showRoomOrderFlowBean.getFlowResult())) {
                    break;
                } else if ("已取消".equals(showRoomOrderFlowBean.getFlowResult())) { // 如果有 已取消 ,将已取消前面的流程的 审核中 去除
                    // Removal goes through the iterator, because removing directly from lists
                    // while walking it would throw ConcurrentModificationException.
                    for (Iterator<ShowRoomOrderFlowBean> iterator = lists.iterator(); iterator.hasNext(); ) {
                        ShowRoomOrderFlowBean element = iterator.next();
                        // 去除已取消前的所有审核中
                        if ("审核中".equals(element.getFlowResult())) {
                            iterator.remove();
                        }
                    }
                    break;
                }
            }

            // The flow section appears only when there is at least one step. A fresh layout
            // manager and adapter are set on each call.
            llFlow.setVisibility(View.VISIBLE);
            rvFlow.setLayoutManager(new LinearLayoutManager(mContext));
            rvFlow.setAdapter(new ExhibitionOrderFlowAdapter(mContext, lists));
        }

        // The host section, including the support text, appears only when a waiter name is
        // present.
        if (!TextUtils.isEmpty(detailsBean.getWaiterName())) {
            // 招待者
            llHost.setVisibility(View.VISIBLE);
            tvHost.setText(detailsBean.getWaiterName());

            // 支持
            StringBuilder stringBuilder = new StringBuilder();
            // Any value other than "0", null included, counts as requested. Example: logistics "1"
            // and it "1" give 后勤保障、技术支持; logistics "0" and it "1" give 技术支持.
            if (!"0".equals(detailsBean.getLogistics())) {
                stringBuilder.append("后勤保障");
            }
            if (!"0".equals(detailsBean.getIt())) {
                // The separator is added only when logistics text already sits in the builder.
                if (!TextUtils.isEmpty(stringBuilder.toString()))
                    stringBuilder.append("、").append("技术支持");
                else
                    stringBuilder.append("技术支持");
            }

            // With neither kind of support requested, tvService keeps its layout text.
            if (!TextUtils.isEmpty(stringBuilder.toString()))
                tvService.setText(stringBuilder.toString());
        }

    }

    @Override
    public void onClick(View view) {
        // Only the cancel button is handled; its listener is attached only in updateUI's 已通过
        // branch.
        if (view.getId() == R.id.tv_cancel) {
            new ConfirmDialog(this).setSingleCenterContent("确认取消预约?")
                    .setConfirmBtnText("确定")
                    .canCancelable(true)
                    .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                        @Override
                        public void back(Dialog diag) {
                            // Dismissing without confirming sends nothing.
                            diag.dismiss();
                        }

                        @Override
                        public void stay(Dialog diag) {
                            // The dialog closes before the request starts, so the progress view is
                            // not hidden behind it.
                            diag.dismiss();
                            cancelOrderRequest();
                        }
                    }).show();
        }
    }

    /**
     * 取消预约
     */
    private void cancelOrderRequest() {
        if (progressDialog != null) progressDialog.show();
        NetApi.showroomOrder.cancel(id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                // The server message is shown for every response. Only status 0 closes the screen;
                // any other status keeps it open so the user can try again.
                ToastUtils.showShort(response.msg);
                if (progressDialog != null) progressDialog.hide();
                if (response.status == 0) {
                    finish();
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                // On failure the screen stays open and no message is shown.
                if (progressDialog != null) progressDialog.hide();
            }
        });
    }

}
