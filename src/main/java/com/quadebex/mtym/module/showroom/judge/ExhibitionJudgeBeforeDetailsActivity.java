/*
 * Shows one showroom order with pass and refuse buttons for the reviewer. show() starts the screen
 * with the order id and status text as extras. initData reads those extras and fetches the order
 * details, and updateUI then fills the creator, visit, approval-flow and host sections. The pass
 * button calls approve directly, while refuse first asks for confirmation. Either action closes
 * the screen when the server answers with status 0, except when approve returns data1 "1", which
 * shows the server message in a dialog and keeps the screen open.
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

/**
 * The activity itself listens for clicks so that one onClick can route both judge buttons by view
 * id.
 */
public class ExhibitionJudgeBeforeDetailsActivity extends BxySwipeBackActivity implements View.OnClickListener{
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
	@BindView(R.id.tv_pass)
	TextView tvPass;
	@BindView(R.id.tv_refuse)
	TextView tvRefuse;
	@BindView(R.id.ll_judge)
	LinearLayout llJudge;
	@BindView(R.id.progress_dialog)
	ProgressDialog progressDialog;
	
	/**
	 * The order id from the "id" extra; the detail, approve and refuse requests all send it.
	 */
	private String id;
	/**
	 * Status text supplied by the caller rather than taken from the details reply; it picks the
	 * status tag icon.
	 */
	private String flowResult;
	private ShowRoomOrderDetailsBean detailsBean;
	private List<ShowRoomOrderFlowBean> flowBeanList;

	/**
	 * The keys "id" and "flowResult" must match the ones initData reads back.
	 */
	public static void show(String id,String flowResult, Object startFrom) {
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("flowResult",flowResult);
		ActivitysManager.startObject(startFrom, ExhibitionJudgeBeforeDetailsActivity.class, bundle);
	}

	@Override
	protected int getContentView() {
		return R.layout.exhibition_details_with_judge_btn_activity;
	}

	@Override
	protected void initView() {
		initTitleBar();
		// Unlike the after-judgement details screen, this one shows the pass and refuse bar.
		llJudge.setVisibility(View.VISIBLE);
		tvPass.setOnClickListener(this);
		tvRefuse.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		id = getIntent().getStringExtra("id");
		flowResult = getIntent().getStringExtra("flowResult");
		// The request needs id, so it must run after the extras are read.
		requestDetails();
	}
	

	private void initTitleBar() {
		titleBar.setTitle("预约详情");
		titleBar.setLeftClickListener(v -> finish());
	}

	private void requestDetails() {
		if (progressDialog != null) {
			progressDialog.show();
		}
		NetApi.showroomOrder.detail(id, new NoHttpCallback<ShowRoomOrderDetails>() {
			@Override
			public void run(ShowRoomOrderDetails showRoomOrderDetails) {
				if (progressDialog != null) {
					progressDialog.hide();
				}
				// When the reply has no data, only the message is shown and the fields stay as
				// they are in the layout.
				if (showRoomOrderDetails.data != null) {
					detailsBean = showRoomOrderDetails.data.showroomOrder;
					flowBeanList = showRoomOrderDetails.data.orderFlowList;
					updateUI();
				} else {
					ToastUtils.showShort(showRoomOrderDetails.msg);
				}
			}

			@Override
			public void onFailed(ShowRoomOrderDetails showRoomOrderDetails) {
				if (progressDialog != null) {
					progressDialog.hide();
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

		// Each known status string selects a tag drawable; any other value leaves the icon
		// unchanged.
		switch (flowResult) {
			case "未开始":
				ivStatus.setImageResource(R.drawable.showroom_tag_unstart);
				break;
			case "进行中":
				ivStatus.setImageResource(R.drawable.showroom_tag_progress);
				break;
			case "已结束":
				ivStatus.setImageResource(R.drawable.showroom_tag_over);
				break;
			case "已取消":
				ivStatus.setImageResource(R.drawable.showroom_tag_cancel);
				break;
			case "已拒绝":
				ivStatus.setImageResource(R.drawable.showroom_tag_refuse);
				break;
			case "审核中":
				ivStatus.setImageResource(R.drawable.showroom_tag_judge);
				break;
			case "已通过":
				ivStatus.setImageResource(R.drawable.showroom_tag_pass);
				break;
		}

		if (flowBeanList != null && flowBeanList.size() != 0) {
			// The flow steps are copied into a new list, so the trimming below leaves flowBeanList
			// unchanged.
			List<ShowRoomOrderFlowBean> temp = new ArrayList<>();
			for (ShowRoomOrderFlowBean item : flowBeanList) {
				temp.add(item);
				// Steps after the first "已拒绝" step are dropped. For a "已取消" step, the later steps
				// are dropped and every "审核中" step collected so far is removed. For example, [审核中
				// A, 已通过 B, 已取消 C, 审核中 D] becomes [B, C].
				if ("已拒绝".equals(item.getFlowResult())) {
					break;
				}
				if ("已取消".equals((item.getFlowResult()))) {
					// Removing through the iterator avoids a ConcurrentModificationException while
					// walking temp.
					Iterator<ShowRoomOrderFlowBean> iterator = temp.iterator();
					while (iterator.hasNext()) {
						ShowRoomOrderFlowBean next = iterator.next();
						if ("审核中".equals(next.getFlowResult())) {
							iterator.remove();
						}
					}
					break;
				}
			}
			llFlow.setVisibility(View.VISIBLE);
			rvFlow.setLayoutManager(new LinearLayoutManager(mContext));
			rvFlow.setAdapter(new ExhibitionOrderFlowAdapter(mContext, temp));
		}

		// The host and service section appears only when a waiter name is present.
		if (!TextUtils.isEmpty(detailsBean.getWaiterName())) {
			llHost.setVisibility(View.VISIBLE);
			tvHost.setText(detailsBean.getWaiterName());
			StringBuilder sb = new StringBuilder();
			// A logistics or it value other than "0" adds its label, and a null value counts as
			// not "0". When both flags are "1" the text reads "后勤保障、技术支持". When neither applies,
			// the service view keeps its layout text.
			if (!"0".equals(detailsBean.getLogistics())) {
				sb.append("后勤保障");
			}
			if (!"0".equals(detailsBean.getIt())) {
				if (!TextUtils.isEmpty(sb.toString())) {
					sb.append("、技术支持");
				}else {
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
		switch (v.getId()) {
			case R.id.tv_pass:
				adoptOrderRequest();
				break;
			case R.id.tv_refuse:
				// Refusing needs confirmation: only the confirm button's stay callback sends the
				// request, and back just closes the dialog.
				new ConfirmDialog(this)
						.setTitle("温馨提示")
						.setSingleCenterContent(getString(R.string.show_room_refuse_confirm))
						.setConfirmBtnText("确定")
						.canCancelable(true)
						.setmOnClickListener(new ConfirmDialog.OnClickListener() {
							@Override
							public void back(Dialog dialog) {
								dialog.dismiss();
							}

							@Override
							public void stay(Dialog dialog) {
								dialog.dismiss();
								refuseOrderRequest();
							}
						}).show();
				break;
		}
	}

	private void refuseOrderRequest() {
		if (progressDialog != null) {
			progressDialog.show();
		}
		NetApi.showroomOrder.refuse(id, new NoHttpCallback<BaseResponse>() {
			@Override
			public void run(BaseResponse baseResponse) {
				// The server message is shown whatever the status, but the screen closes only on
				// status 0.
				ToastUtils.showShort(baseResponse.msg);
				if (progressDialog != null) {
					progressDialog.hide();
				}
				if (baseResponse.status == 0) {
					finish();
				}
			}

			@Override
			public void onFailed(BaseResponse baseResponse) {
				if (progressDialog != null) {
					progressDialog.hide();
				}
				// A failed network call shows a retry message and leaves the screen open.
				ToastUtils.showShort("网络异常，拒绝未成功，请重试");
			}
		});
	}

	private void adoptOrderRequest() {
		if (progressDialog != null) {
			progressDialog.show();
		}
		NetApi.showroomOrder.approve(id, new NoHttpCallback<BaseResponse>() {
			@Override
			public void run(BaseResponse baseResponse) {
				// When data1 is "1", the message goes into a one-button dialog and the screen
				// stays open whatever the status.
				if ("1".equals(baseResponse.data1)) {
					if (progressDialog != null) {
						progressDialog.hide();
					}
					new ConfirmDialog(ExhibitionJudgeBeforeDetailsActivity.this)
							.setTitle("温馨提示")
							.setContent(baseResponse.msg)
							.setContentGravityCenter(true)
							.setConfirmBtnText("知道了")
							.hideCancelBtn()
							.setmOnClickListener(new ConfirmDialog.OnClickListener() {
								@Override
								public void back(Dialog dialog) {
									dialog.dismiss();
								}

								@Override
								public void stay(Dialog dialog) {
									dialog.dismiss();
								}
							}).show();
				} else {
					ToastUtils.showShort(baseResponse.msg);
					if (progressDialog != null) {
						progressDialog.hide();
					}
					// Otherwise the screen behaves like refuse: it shows a toast and closes on
					// status 0.
					if (baseResponse.status == 0) {
						finish();
					}
				}
			}

			@Override
			public void onFailed(BaseResponse baseResponse) {
				// A failed approve only hides the progress dialog and shows no message.
				if (progressDialog != null) {
					progressDialog.hide();
				}
			}
		});
	}
}
