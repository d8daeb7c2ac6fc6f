/*
 * Shows one of the user's showroom bookings and lets them cancel it while it is still cancellable.
 * show packs the booking id and its list status into the launch extras, and initData reads them
 * back before requesting the details. The response fills detailsBean and flowBeanList, which
 * updateUI renders. The status passed from the list, not one from the response, picks the status
 * icon and whether the cancel button appears. Confirming a cancel sends a request and closes the
 * screen on success.
 */
package com.quadebex.mtym.module.showroom.mine;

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
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.showroom.adapter.ExhibitionOrderFlowAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExhibitionMineOrderDetailsActivity extends BxySwipeBackActivity implements View.OnClickListener {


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
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.progress_dialog)
    ProgressDialog progressDialog;


    private ShowRoomOrderDetailsBean detailsBean;
    private List<ShowRoomOrderFlowBean> flowBeanList;

    /**
     * Comes from the list item through the launch extras, not from the detail response, and alone
     * decides the status icon and whether cancelling is offered.
     */
    private String flowResult;
    private String id;

    @Override
    protected int getContentView() {
        return R.layout.exhibition_details_with_cancel_order_btn_activity;
    }

    /**
     * The bundle keys "id" and "flowResult" must match those read in initData. mActivity is passed
     * on as an Object to ActivitysManager.startObject; the list fragment passes a Context.
     */
    public static void show(String id, String flowResult, Object mActivity) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("flowResult", flowResult);
        ActivitysManager.startObject(mActivity, ExhibitionMineOrderDetailsActivity.class, bundle);
    }

    @Override
    protected void initView() {

        initTitleBar();
    }


    @Override
    protected void initData() {
        //id
        id = getIntent().getStringExtra("id");
        flowResult = getIntent().getStringExtra("flowResult");

        // Runs after both extras are read, because the request uses id and updateUI later switches
        // on flowResult.
        requestDetails();
    }

    private void initTitleBar() {
        titleBar.setTitle("预约详情");
        titleBar.setLeftClickListener(view -> finish());
    }


    private void requestDetails() {
        progressDialog.show();
        NetApi.showroomOrder.detail(id, new NoHttpCallback<ShowRoomOrderDetails>() {
            @Override
            public void onFailed(ShowRoomOrderDetails response) {
                if (progressDialog != null) {
                    progressDialog.hide();
                }
            }

            @Override
            public void run(ShowRoomOrderDetails showRoomOrderDetails) {
                if (progressDialog != null) {
                    progressDialog.hide();
                }
                // A response without data is treated as a failure: the server message is toasted
                // and the fields are left unfilled.
                if (showRoomOrderDetails.data != null) {
                    detailsBean = showRoomOrderDetails.data.showroomOrder;
                    flowBeanList = showRoomOrderDetails.data.orderFlowList;
                    updateUI();
                }else {
                    ToastUtils.showShort(showRoomOrderDetails.msg);
                }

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

        // Only "审核中" and "未开始" make the cancel button visible and wire it to onClick. Any value
        // not listed sets no status icon and leaves tvCancel untouched.
        switch (flowResult) {
            case "已通过":
                ivStatus.setImageResource(R.drawable.showroom_tag_pass);
                break;
            case "审核中":
                ivStatus.setImageResource(R.drawable.showroom_tag_judge);
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setOnClickListener(this);
                break;
            case "已拒绝":
                ivStatus.setImageResource(R.drawable.showroom_tag_refuse);
                break;
            case "已取消":
                ivStatus.setImageResource(R.drawable.showroom_tag_cancel);
                break;
            case "进行中":
                ivStatus.setImageResource(R.drawable.showroom_tag_progress);
                break;
            case "未开始":
                ivStatus.setImageResource(R.drawable.showroom_tag_unstart);
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setOnClickListener(this);
                break;
            case "已结束":
                ivStatus.setImageResource(R.drawable.showroom_tag_over);
                break;

        }

        // Builds a trimmed copy of the flow steps in server order. It stops after the first "已拒绝"
        // step. On the first "已取消" step it keeps that step but drops every "审核中" step already
        // collected. Example: [审核中, 已通过, 已取消, X] becomes [已通过, 已取消]. flowBeanList itself is not
        // changed.
        if (flowBeanList != null && flowBeanList.size() != 0) {
            //处理数据
            List<ShowRoomOrderFlowBean> flowBeenList = new ArrayList<>();
            for (ShowRoomOrderFlowBean e : flowBeanList) {
                flowBeenList.add(e);
                if ("已拒绝".equals(e.getFlowResult())) {
                    break;
                }
                if ("已取消".equals(e.getFlowResult())) {
                    Iterator<ShowRoomOrderFlowBean> iterator = flowBeenList.iterator();
                    while (iterator.hasNext()) {
                        ShowRoomOrderFlowBean bean = iterator.next();
                        if ("审核中".equals(bean.getFlowResult())) {
                            iterator.remove();
                        }
                    }
                    break;
                }
            }

            llFlow.setVisibility(View.VISIBLE);
            rvFlow.setLayoutManager(new LinearLayoutManager(mContext));
            ExhibitionOrderFlowAdapter orderFlowAdapter = new ExhibitionOrderFlowAdapter(mContext, flowBeenList);
            rvFlow.setAdapter(orderFlowAdapter);
        }
        //是否选择了服务协助

        if (!TextUtils.isEmpty(detailsBean.getWaiterName())) {
            llHost.setVisibility(View.VISIBLE);
            tvHost.setText(detailsBean.getWaiterName());
            StringBuilder sb = new StringBuilder();
            // Only the exact string "0" means a flag is off, so a null flag counts as set. With
            // both flags other than "0", the text is "后勤保障、技术支持". With both flags "0", tvService
            // keeps its layout text.
            if (!"0".equals(detailsBean.getLogistics())) {
                sb.append("后勤保障");
            }
            if (!"0".equals(detailsBean.getIt())) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append("、技术支持");
                } else {
                    sb.append("技术支持");
                }
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                tvService.setText(sb.toString());
            }
        }

    }

    @Override
    public void onClick(View v) {
        // tv_cancel is the only view this listener is registered on, in updateUI, and only for
        // cancellable states.
        if (v.getId() == R.id.tv_cancel) {
            new ConfirmDialog(this).setSingleCenterContent("确认取消预约?")
                    .setConfirmBtnText("确定")
                    .canCancelable(true)
                    .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                        @Override
                        public void back(Dialog alertDialog) {
                            alertDialog.dismiss();
                        }

                        // stay is the confirm path: it dismisses the dialog and then sends the
                        // cancel. back only dismisses.
                        @Override
                        public void stay(Dialog alertDialog) {
                            alertDialog.dismiss();
                            //取消预约
                            cancelOrderRequest();
                        }
                    })
                    .show();
        }

    }

    private void cancelOrderRequest() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        NetApi.showroomOrder.cancel(id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void onFailed(BaseResponse response) {
                if (progressDialog != null) {
                    progressDialog.hide();
                }
            }

            @Override
            public void run(BaseResponse response) {
                // The server message is toasted whether or not the cancel succeeded.
                ToastUtils.showShort(response.msg);
                if (progressDialog != null) {
                    progressDialog.hide();
                }
                // On success, closing returns to the list, whose onResume reloads page 1.
                if (response.status == 0) {
                    //返回上一页面，刷新列表数据即可
                    finish();
                }
            }
        });
    }
}
