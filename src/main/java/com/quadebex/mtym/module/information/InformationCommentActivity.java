/*
 * Lists the comments of one information item, passed as the information_details extra, and lets
 * the user reply, mention contacts, delete their own comments and pull down to reload. loadData
 * clears the shared dataList and refetches, and both request outcomes end in onLoadCompleted. A
 * tap on a top-level row or on a child comment view either opens a delete dialog for the user's
 * own comment or sets reply_id, topparid and position. comment() then reads these to send a reply
 * or, with reply_id "0", a top-level comment. Mentions picked in SelectContactActivity collect in
 * mAtUser and are sent with the comment.
 */
package com.quadebex.mtym.module.information;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.prilevex.lib.L;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshRecyclerView;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.AtUserTools;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.DeleteCommentDialog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.InformationComment;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.InfoCommentListResponse;
import com.quadebex.mtym.model.response.InfoCommentResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.information.adapter.InformationCommentAdapter;
import com.quadebex.mtym.module.information.view.InformationCommentView;
import com.quadebex.mtym.module.report.view.DividerItemDecoration;

import java.util.ArrayList;

/**资讯评论列表* */
public class InformationCommentActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener, InformationCommentAdapter.OnItemClickListener {
	private LinearLayoutManager layoutManager;
	private PullToRefreshRecyclerView mRecyclerView;
	// 评论列表适配器
	private InformationCommentAdapter mAdapter;
	// 数据集合
	private ArrayList<InformationComment> dataList;
	/**
	 * Required; onCreate finishes the screen when it is missing or empty.
	 */
	private String info_id;// 资讯id
	private ProgressDialog mProgressDialog;// 加载框
	private TitleBar mTitleBar;// 标题栏
	private EditText comment_bottom_edit;// 输入框
	/**
	 * Reply target set by the last tap on another user's comment; comment() reads both, sending
	 * "0" as reply_id when none was chosen.
	 */
	private String reply_id, topparid;
	/**
	 * Created on the first contact-picker result; the text watcher passes it to AtUserTools on
	 * every edit.
	 */
	private ArrayList<EaseUser> mAtUser;// 储存"@"的对象
	private ImageView empty_image;// 空页面图片
	private ImageView comment_bottom_at, comment_bottom_send;

	// 评论
	View.OnClickListener BottomenListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// Dispatches by view id, since one listener serves both bottom buttons.
			switch (v.getId()) {
			case R.id.comment_bottom_at:// 艾特
				at();
				break;
			case R.id.comment_bottom_send:// 发送
				comment();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Set by row taps and child-comment taps; after a successful reply, comment() updates the
	 * child list of the row at this index.
	 */
	private int position;//记录当前点击的item(子评论使用)

	@Override
	protected int getContentView() {
		return R.layout.activity_information_comment;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		info_id = getIntent().getStringExtra("information_details");// 获取传递的资讯id
		// Without an information id nothing can be loaded, so the screen closes before any view is
		// set up.
		if (TextUtils.isEmpty(info_id)) {
			finish();
			return;
		}
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		initTitleBar();
		mProgressDialog = (ProgressDialog) findViewById(R.id.activity_information_comment_progress);
		mProgressDialog.setMessage(getString(R.string.loading));
		initRecycler();// 初始化recycle
		initBottomMenu();// 评论框
	}

	/**
	 * 初始化评论框
	 */
	private void initBottomMenu() {
		comment_bottom_at = (ImageView) findViewById(R.id.comment_bottom_at);
		comment_bottom_edit = (EditText) findViewById(R.id.comment_bottom_edit);
		comment_bottom_send = (ImageView) findViewById(R.id.comment_bottom_send);
		comment_bottom_at.setOnClickListener(BottomenListener);
		comment_bottom_send.setOnClickListener(BottomenListener);
		empty_image = (ImageView) findViewById(R.id.empty_image);// 空页面图片
		comment_bottom_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start,
									  final int before, final int count) {
				// Passes the edited range (start, count) and mAtUser to AtUserTools on every
				// change.
				AtUserTools.onEditTextChanged(mAtUser, comment_bottom_edit,
						start, count);
			}

			@Override
			public void beforeTextChanged(final CharSequence s,
										  final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {

			}
		});
	}

	// 事件列表适配器监听
	private InformationCommentAdapter.Callback callback = new InformationCommentAdapter.Callback() {
		@Override
		public void onCallback(final View parent) {
			InformationCommentView view = (InformationCommentView) parent;
			// Child comments by the current user open the delete dialog; others become the reply
			// target with their own position and a hint naming the author.
			if (App.EASEUSER.getUserid().equals(view.model.createid)) {
				DeleteChildComment(view.model);
			} else {
				reply_id = view.model.id;
				topparid = view.model.topparid;
				position = view.model.position;
				comment_bottom_edit.setHint(getString(R.string.information_replay)+view.model.createname);
				comment_bottom_edit.setText("");
			}
		}
	};

	/**
	 * 初始化recycle
	 */
	private void initRecycler() {
		mRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.activity_information_comment_list);
		layoutManager = new LinearLayoutManager(this);// 创建布局管理
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mAdapter = new InformationCommentAdapter(InformationCommentActivity.this);
		mAdapter.setCallback(callback);
		mAdapter.setOnItemClickListener(this);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(
				InformationCommentActivity.this, LinearLayoutManager.VERTICAL));
		mRecyclerView.setAdapter(mAdapter);// 绑定适配器
		// dataList and the adapter start from the same list object, which clearData and
		// onLoadCompleted then refill.
		mAdapter.updateData(dataList = new ArrayList<InformationComment>());// 初始化数据
		mRecyclerView.setPullUpEnable(false);// 禁止上啦刷新
		mRecyclerView.setOnRefreshListener(InformationCommentActivity.this);
		// Must follow adapter creation, because clearData, called by loadData, passes the list to
		// mAdapter.
		loadData();// 初始化数据
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		mProgressDialog.show();
		// Emptying first means a failed or empty reload leaves no stale rows behind.
		clearData();// 清空数据
		NetApi.infocomment.getInfoCommentList(info_id, new NoHttpCallback<InfoCommentListResponse>() {
			@Override
			public void run(InfoCommentListResponse response) {
				onLoadCompleted(response);
			}

			@Override
			public void onFailed(InfoCommentListResponse response) {
				// null stands for failure, so onLoadCompleted can show one network-error toast for
				// both paths.
				onLoadCompleted(null);
			}
		});
	}
	/**
	 * 数据下载完毕时
	 */
	private void onLoadCompleted(InfoCommentListResponse response) {
		if (mProgressDialog != null) {
			mProgressDialog.hide();
		}
		// Ends the pull-down indicator whether the load came from a pull or from loadData
		// directly.
		mRecyclerView.onRefreshComplete();
		if (response == null) {
			MSToast.show(getString(R.string.network_error));
			return;
		}
			// Example: a reply with three comments appends them to the freshly cleared list and
			// hides the empty image; a reply with null or no data shows it instead.
			if (response.data != null && !response.data.isEmpty()) {
				empty_image.setVisibility(View.GONE);
				dataList.addAll(response.data);
				mAdapter.updateData(dataList);
			} else {
				empty_image.setVisibility(View.VISIBLE);
			}
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		StatusBarManager.initImmersionBar(this, true);
		mTitleBar = (TitleBar) findViewById(R.id.activity_information_comment_titlebar);
		mTitleBar.setTitle(getString(R.string.information_comment));
		mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleBar.setRightVisibility(View.GONE);
	}

	/**
	 * 清除数据
	 */
	private void clearData() {
		L.service.stop();
		// dataList is null only if this runs before initRecycler; otherwise it is cleared in place
		// so the adapter, which shares it, is told it is empty.
		if (dataList == null) {
			dataList = new ArrayList<>();
		} else {
			dataList.clear();
			mAdapter.updateData(dataList);
		}
	}

	/**
	 * 艾特某人
	 */
	private void at() {
		Bundle bundle = new Bundle();
		ArrayList<EaseUser> userList = new ArrayList<>();
		// The current user goes in user_list_hide so the picker can leave them out.
		userList.add(App.EASEUSER);// 屏蔽本人
		bundle.putParcelableArrayList("user_list_hide", userList);
		// SELECT_USER must match the request code checked in onActivityResult.
		ActivitysManager.start(this, SelectContactActivity.class, bundle,
				RequestCode.SELECT_USER);
	}

	/**
	 * 当下拉刷新时
	 */
	@Override
	public void onPullDownToRefresh() {
		loadData();// 加载数据
	}

	/**
	 * 当上拉刷新时
	 */
	@Override
	public void onPullUpToRefresh() {
		// Pull-up is disabled in initRecycler; this only ends any indicator.
		mRecyclerView.onRefreshComplete();
	}

	/**
	 * 当另一个Activity返回当前Activity并且携带数据时
	 */
	@Override
	protected void onActivityResult(final int requestCode,
									final int resultCode, final Intent data) {
		// Only a confirmed contact pick with the SELECT_USER code is handled; other results are
		// ignored.
		if (requestCode == RequestCode.SELECT_USER
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				ArrayList<EaseUser> dataList = data
						.getParcelableArrayListExtra("user_list");
				if (mAtUser == null) {
					mAtUser = new ArrayList<>();
				}
				// Hands the picked users, mAtUser and the input box to AtUserTools.
				AtUserTools.dealAtUser(mAtUser, dataList, comment_bottom_edit);
			}
		}
	}

	/**
	 * recycle点击事件
	 */
	@Override
	public void onItemClick(final View parent, final int position) {
		this.position = position;
		// The user's own comment opens the delete dialog; anyone else's becomes the reply target
		// with a hint naming its author. Either way the input is cleared.
		if (dataList.get(position).createid.equals(App.EASEUSER.getUserid())) {
			DeleteComment(position);
		} else {
			reply_id = dataList.get(position).id;
			topparid = dataList.get(position).topparid;
			comment_bottom_edit.setHint(getString(R.string.information_replay)
					+ dataList.get(position).createname);
		}
		comment_bottom_edit.setText("");
	}

	/**
	 * 初始化评论内容
	 */
	private void comment() {
		String comment = comment_bottom_edit.getText().toString().trim();
		// Blank or whitespace-only input is refused before the keyboard is hidden or anything is
		// sent.
		if (TextUtils.isEmpty(comment)) {// 判空
			MSToast.show(getString(R.string.string_empty));
			return;
		}
		hideIM();
		if (TextUtils.isEmpty(reply_id)) {
			// "0" marks a top-level comment; the success branch below uses it to choose between
			// adding a row and updating a child list.
			reply_id = "0";// 回复的评论id
		}
		mProgressDialog
				.setMessage(getString(R.string.dynamic_posting));
		mProgressDialog.show();
		NetApi.infocomment.comment(comment, info_id, reply_id, topparid, AtUserTools.getAtIds(mAtUser), new NoHttpCallback<InfoCommentResponse>() {
			@Override
			public void run(InfoCommentResponse response) {
				if (mProgressDialog != null) {
					mProgressDialog.hide();
				}
				// Status 0 is success: a reply goes into the child list of the row at position,
				// and a new comment is added through addData.
				if (response != null && response.status == 0) {
					if (!reply_id.equals("0")) {
						comment_bottom_edit.setText("");
						mAdapter.updatechildData(position, response.data);
						MSToast.show(response.msg);
					} else {
						comment_bottom_edit.setText("");
						mAdapter.addData(response.data);
						MSToast.show(response.msg);
					}
					empty_image.setVisibility(View.GONE);
				} else {
					MSToast.show("评论失败，请稍后重试");
				}
			}

			@Override
			public void onFailed(InfoCommentResponse response) {
				if (mProgressDialog != null) {
					mProgressDialog.hide();
				}
				MSToast.show("评论失败，请稍后重试");
			}
		});
	}

	/**
	 * 删除子评论
	 */
	private void DeleteChildComment(final InformationComment model) {
		DeleteCommentDialog dialog = new DeleteCommentDialog(this);
		dialog.setListener(new DeleteCommentDialog.DeleteComment() {
			@Override
			public void deleteComment() {
				dialog.dismiss();
				NetApi.infocomment.del(model.id, new NoHttpCallback<BaseResponse>() {
					@Override
					public void run(BaseResponse response) {
						// On success only the child is removed locally, at the model's own
						// position, without reloading the list.
						if (response.status == 0) {
							mAdapter.removechildData(model.position, model);
							MSToast.show(response.msg);
						} else {
							MSToast.show(response.msg);
						}
					}

					@Override
					public void onFailed(BaseResponse response) {
						MSToast.show(getString(R.string.delete_failed));
					}
				});
			}
		});
		dialog.show();
	}

	/**
	 * 删除当前评论
	 */
	private void DeleteComment(final int position) {
		DeleteCommentDialog dialog = new DeleteCommentDialog(this);
		dialog.setListener(new DeleteCommentDialog.DeleteComment() {
			@Override
			public void deleteComment() {
				dialog.dismiss();
				// The id is read when the user confirms, from the row at the position captured
				// when the dialog opened.
				NetApi.infocomment.del(dataList.get(position).id, new NoHttpCallback<BaseResponse>() {
					@Override
					public void run(BaseResponse response) {
						if (response.status == 0) {
							// A deleted top-level comment triggers a full reload instead of a
							// local removal.
							loadData();// 加载数据
							MSToast.show(response.msg);
						} else {
							MSToast.show(response.msg);
						}
					}

					@Override
					public void onFailed(BaseResponse response) {
						MSToast.show(getString(R.string.delete_failed));
					}
				});
			}
		});
		dialog.show();
	}
}
