/*
 * Shows one showroom order's details and lets the user cancel it. The order id and a status label
 * both arrive through the launch Bundle. initData reads them and calls requestDetails. Its success
 * callback stores the order bean and its flow list in fields, then calls updateUI, so updateUI
 * always runs after those fields are set. updateUI fills the header, picks a status tag image from
 * the passed-in label, shows a trimmed flow list, and shows the host section only when a waiter
 * name exists. Tapping the cancel view asks for confirmation before cancelOrderRequest sends the
 * cancel call.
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

public class ExhibitionJudgeSortItemDetailsActivity extends BxySwipeBackActivity implements View.OnClickListener {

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

    /**
     * Order id from the launch extras, used by both the detail request and the cancel request.
     */
    private String id;
    /**
     * Status label supplied by the caller of show rather than read from the response; it alone
     * decides the tag image.
     */
    private String flowResult;
    /**
     * Set only by a successful detail response whose data is non-null; null until then.
     */
    private ShowRoomOrderDetailsBean detailsBean;
    private List<ShowRoomOrderFlowBean> flowBeanList;

    /**
     * Packs the extras under the keys "id" and "flowResult" that initData reads back, so the keys
     * on both sides must stay identical.
     */
    public static void show(String id, String flowResult, Object context) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("flowResult", flowResult);
        ActivitysManager.startObject(context, ExhibitionJudgeSortItemDetailsActivity.class, bundle);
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
        // The request is sent only after both fields above are read, because the success path
        // later uses flowResult.
        requestDetails();
    }

    private void initTitleBar() {
        titleBar.setTitle("预约详情");
        titleBar.setLeftClickListener((view) -> {
            finish();
        });
    }

    private void requestDetails() {
        // Shown before the request and hidden again in both the success and the failure callback.
        progressDialog.show();
        NetApi.showroomOrder.detail(id, new NoHttpCallback<ShowRoomOrderDetails>() {
            @Override
            public void run(ShowRoomOrderDetails details) {
                if (progressDialog != null)
                    progressDialog.hide();
                // When data is null the server message is toasted and updateUI is skipped, so the
                // screen keeps whatever it showed before.
                if (details.data != null) {
                    detailsBean = details.data.showroomOrder;
                    flowBeanList = details.data.orderFlowList;
                    updateUI();
                } else {
                    ToastUtils.showShort(details.msg);
                }
            }

            @Override
            public void onFailed(ShowRoomOrderDetails details) {
                if (progressDialog != null)
                    progressDialog.hide();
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

        //状态
        switch (flowResult) {
            // The tag image comes from the caller's label, not the loaded order; a label matching
            // none of the seven cases leaves the image from the layout unchanged.
            case "未开始":
                ivStatus.setImageResource(R.drawable.showroom_tag_unstart);
                break;
            case "已通过":
                ivStatus.setImageResource(R.drawable.showroom_tag_pass);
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
            case "审核中":
                ivStatus.setImageResource(R.drawable.showroom_tag_judge);
                break;
            case "已结束":
                ivStatus.setImageResource(R.drawable.showroom_tag_over);
                break;
        }

        // Copies flows in order until a terminating entry. Rejected keeps everything up to and
        // including it. Cancelled also drops any under-review entries copied so far. For example,
        // [passed, under review, cancelled, next] becomes [passed, cancelled].
        if (flowBeanList != null && flowBeanList.size() != 0) {
            List<ShowRoomOrderFlowBean> list = new ArrayList<>();
            // Each entry is added before the checks, so the rejecting or cancelling entry itself
            // is shown.
            for (ShowRoomOrderFlowBean showRoomOrderFlowBean : flowBeanList) {
                list.add(showRoomOrderFlowBean);
                if ("已拒绝".equals(showRoomOrderFlowBean.getFlowResult())) {
                    break;
                }
                if ("已取消".equals(showRoomOrderFlowBean.getFlowResult())) {
                    // Removal goes through the Iterator so that the list being walked can shrink
                    // without a ConcurrentModificationException.
                    Iterator<ShowRoomOrderFlowBean> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        ShowRoomOrderFlowBean next = iterator.next();
                        if ("审核中".equals(next.getFlowResult())) {
                            iterator.remove();
                        }
                    }
                    break;
                }
            }
            // The flow section is made visible only when the response has at least one flow;
            // otherwise it keeps its layout visibility.
            llFlow.setVisibility(View.VISIBLE);
            rvFlow.setLayoutManager(new LinearLayoutManager(mContext));
            rvFlow.setAdapter(new ExhibitionOrderFlowAdapter(mContext, list));
        }

        // The host and service section is revealed only for a non-empty waiter name.
        if (!TextUtils.isEmpty(detailsBean.getWaiterName())) {
            llHost.setVisibility(View.VISIBLE);
            tvHost.setText(detailsBean.getWaiterName());
            StringBuilder stringBuilder = new StringBuilder();
            // A flag value of "0" means the service is off; any other value, including null, adds
            // it. With logistics "1" and it "1" the text is both labels joined by "、". With only
            // it set, no separator is added. When both are "0", tvService keeps its layout text.
            if (!"0".equals(detailsBean.getLogistics())) {
                stringBuilder.append("后勤保障");
            }
            if (!"0".equals(detailsBean.getIt())) {
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    stringBuilder.append("、技术支持");
                } else {
                    stringBuilder.append("技术支持");
                }
            }
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                tvService.setText(stringBuilder.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is handled here; other ids fall through without effect.
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancelable confirm dialog: back only dismisses it, while stay dismisses it and
                // then sends the cancel request.
                new ConfirmDialog(this).setSingleCenterContent("确认取消预约?").setConfirmBtnText("确定").canCancelable(true).setmOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void back(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void stay(Dialog dialog) {
                        dialog.dismiss();
                        cancelOrderRequest();
                    }
                }).show();
                break;
        }
    }

    private void cancelOrderRequest() {
        if (progressDialog != null)
            progressDialog.show();
        NetApi.showroomOrder.cancel(id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                // The server message is toasted whatever the status. The screen closes only on
                // status 0, so a refused cancel leaves the user on the details.
                ToastUtils.showShort(response.msg);
                if (progressDialog != null)
                    progressDialog.hide();
                if (response.status == 0) {
                    finish();
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (progressDialog != null)
                    progressDialog.hide();
            }
        });
    }
}
