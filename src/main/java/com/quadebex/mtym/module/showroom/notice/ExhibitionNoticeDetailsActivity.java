/*
 * Shows the details of one showroom booking. show() passes the booking id and a flow-result label
 * to this screen, initData reads them back, and requestDetails fetches the booking from
 * NetApi.showroomOrder.detail. If the response carries data, the booking, its flow steps and its
 * inner support list are stored in fields, and updateUI copies them into the bound views.
 * Otherwise the response message is toasted. The status tag image comes from the label passed at
 * launch, not from the response.
 */
package com.quadebex.mtym.module.showroom.notice;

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
import com.quadebex.mtym.model.bean.ShowRoomSupportBean;
import com.quadebex.mtym.module.showroom.adapter.ExhibitionOrderFlowAdapter;

import java.util.List;

/**
 * 功能描述：服务员通知详情
 */
public class ExhibitionNoticeDetailsActivity extends BxySwipeBackActivity {

    @BindView(R.id.iv_avatar) RoundedImageView ivAvatar;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_depart) TextView tvDepart;
    @BindView(R.id.tv_company) TextView tvCompany;
    @BindView(R.id.tv_people_count) TextView tvPeopleCount;
    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.rv_flow) RecyclerView rvFlow;
    @BindView(R.id.tv_host) TextView tvHost;
    @BindView(R.id.ll_host) LinearLayout llHost;
    @BindView(R.id.ll_flow) LinearLayout llFlow;
    @BindView(R.id.tv_order_time) TextView tvOrderTime;
    @BindView(R.id.tv_leader) TextView tvLeader;
    @BindView(R.id.tv_service) TextView tvService;
    @BindView(R.id.progress_dialog) ProgressDialog progressDialog;
    @BindView(R.id.iv_status) ImageView ivStatus;
    @BindView(R.id.tv_inner_service) TextView tvInnerService;
    @BindView(R.id.title_bar) TitleBar titleBar;


    /**
     * Booking id and status label passed in at launch; updateUI matches flowResult against fixed
     * labels.
     */
    private String id, flowResult;//流程结果
    /**
     * Set only by a response that carries data; updateUI reads it directly, so updateUI must run
     * only after this field is assigned.
     */
    private ShowRoomOrderDetailsBean detailsBean;
    /**
     * Flow steps for the RecyclerView and inner supporters joined into one line. Either may stay
     * null: a null flow list leaves the flow section as the layout sets it, and a null support
     * list leaves the inner service text as the layout sets it.
     */
    private List<ShowRoomOrderFlowBean> flowBeanList;
    private List<ShowRoomSupportBean> supportBeanList;

    /**
     * Starts this screen through ActivitysManager.startObject with the caller object o. The bundle
     * keys "id" and "flowResult" must match the ones initData reads.
     */
    public static void show(String id,String flowResult, Object o){
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("flowResult", flowResult);
        ActivitysManager.startObject(o, ExhibitionNoticeDetailsActivity.class, bundle);
    }

    @Override protected int getContentView() {
        return R.layout.exhibition_details_waiter_task_activity;
    }

    @Override protected void initView(){
        initTitleBar();
    }

    @Override protected void initData(){
        id = getIntent().getStringExtra("id");
        flowResult = getIntent().getStringExtra("flowResult");
        requestDetails();
    }

    private void initTitleBar(){
        titleBar.setTitle("预约详情");
        titleBar.setLeftClickListener(v -> finish());
    }

    private void requestDetails(){
        // The dialog stays visible until one of the callbacks hides it. The null checks guard
        // against the field having been cleared by unbind.
        progressDialog.show();
        NetApi.showroomOrder.detail(id,new NoHttpCallback<ShowRoomOrderDetails>() {
            @Override public void run(ShowRoomOrderDetails detailsBeanbean) {
                if (progressDialog != null){
                    progressDialog.hide();
                }

                // A response without data is treated as an error: its msg is toasted and nothing
                // on screen is updated.
                if (detailsBeanbean.data != null){
                    detailsBean = detailsBeanbean.data.showroomOrder;
                    flowBeanList = detailsBeanbean.data.orderFlowList;
                    supportBeanList = detailsBeanbean.data.getInnerSupportList();
                    updateUI();
                }else {
                    ToastUtils.showShort(detailsBeanbean.msg);
                }
            }

            // A failed request only hides the dialog; the views keep their layout defaults and no
            // message is shown.
            @Override public void onFailed(ShowRoomOrderDetails details) {
                if (progressDialog != null){
                    progressDialog.hide();
                }
            }
        });
    }

    private void updateUI(){
        tvOrderTime.setText(detailsBean.getCreatetime());
        ImageLoader.loaderImage(ivAvatar, UrlTools.imgurlAppend(detailsBean.getCreateImgurl()));
        tvName.setText(detailsBean.getCreateName());
        tvDepart.setText(detailsBean.getCreateTopDeptName());
        tvCompany.setText(detailsBean.getServiceCompany());
        tvLeader.setText(detailsBean.getLeaderNames());
        tvPeopleCount.setText(detailsBean.getGuestCount());
        tvTime.setText(detailsBean.getStartTime());

        // Maps the launch label to a tag image. For example, "进行中" (in progress) selects
        // showroom_tag_progress. A label that matches no case leaves the image as the layout sets
        // it.
        switch (flowResult){
            case "未开始":
                ivStatus.setImageResource(R.drawable.showroom_tag_unstart);
                break;
            case "进行中":
                ivStatus.setImageResource(R.drawable.showroom_tag_progress);
                break;
            case "审核中":
                ivStatus.setImageResource(R.drawable.showroom_tag_judge);
                break;
            case "已取消":
                ivStatus.setImageResource(R.drawable.showroom_tag_cancel);
                break;
            case "已结束":
                ivStatus.setImageResource(R.drawable.showroom_tag_over);
                break;
            case "已通过":
                ivStatus.setImageResource(R.drawable.showroom_tag_pass);
                break;
            case "已拒绝":
                ivStatus.setImageResource(R.drawable.showroom_tag_refuse);
                break;
        }


        // The flow section is made visible only when at least one step exists; otherwise it keeps
        // its layout visibility.
        if (flowBeanList != null && flowBeanList.size() != 0){
            llFlow.setVisibility(View.VISIBLE);
            rvFlow.setLayoutManager(new LinearLayoutManager(mContext));
            rvFlow.setAdapter(new ExhibitionOrderFlowAdapter(mContext, flowBeanList));
        }
        // The host block, including the service line, is filled only when a waiter name is
        // present.
        if (!TextUtils.isEmpty(detailsBean.getWaiterName())){
            llHost.setVisibility(View.VISIBLE);
            tvHost.setText(detailsBean.getWaiterName());

            StringBuilder sb = new StringBuilder();
            // A flag counts as requested whenever it is not exactly "0", so null or any other
            // value adds the label. With both flags requested the text becomes "后勤保障、技术支持"
            // (logistics, technical support); with only it requested, just "技术支持".
            if (!"0".equals(detailsBean.getLogistics())){
                sb.append("后勤保障");
            }
            if (!"0".equals(detailsBean.getIt())){
                if (!TextUtils.isEmpty(sb.toString())){
                    sb.append("、技术支持");
                }else {
                    sb.append("技术支持");
                }
            }
            // If neither service is requested, the service view keeps its layout text.
            if (!TextUtils.isEmpty(sb.toString())){
                tvService.setText(sb.toString());
            }
        }
        // Joins supporter names with commas: names A and B give "A,B", and an empty list sets
        // empty text. A comma is added only when the builder already holds text, so an empty first
        // name is not followed by a separator.
        if (supportBeanList != null){
            StringBuilder sb = new StringBuilder();
            for (ShowRoomSupportBean supportBean : supportBeanList){
                if (!TextUtils.isEmpty(sb.toString())){
                    sb.append(",");
                }
                sb.append(supportBean.getSupporterName());
            }
            tvInnerService.setText(sb.toString());
        }



    }


}
