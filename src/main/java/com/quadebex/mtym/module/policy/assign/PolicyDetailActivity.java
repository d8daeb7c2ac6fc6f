/*
 * Shows one policy with its comments, and lets the user praise, collect and share it, post
 * comments, and delete comments. initView reads the Policy passed in by startPolicyDetailActivity
 * and wires the pull-to-refresh layout, the data source and the adapter. initData then starts two
 * requests: the comment list through MVCUltraHelper, whose results land in mDataAdapter, and the
 * policy detail, whose reply decides whether the comment bar is shown. mData is the list shared by
 * the adapter, mDataAdapter and the delete path, and mAtList holds the users mentioned in the
 * draft comment. Praise and collect change the local policy at once and undo the change if the
 * server refuses. Sends, deletes and changes made in the comment detail screen set RESULT_OK so
 * the opening activity can react.
 */
package com.quadebex.mtym.module.policy.assign;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.AtUserTools;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.policy.adpater.PolicyDetailAdapter;
import com.quadebex.mtym.module.policy.bean.Policy;
import com.quadebex.mtym.module.policy.bean.PolicyComment;
import com.quadebex.mtym.module.policy.bean.response.PolicyDetailResponse;
import com.quadebex.mtym.module.policy.data.PolicyAssignDetailDataSource;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 政策详情--评论的发送、删除，点赞与收藏
 */
public class PolicyDetailActivity extends BxySwipeBackActivity {

  /**
   * Request codes for onActivityResult. Each code tells which child screen returned.
   */
  private static final int SELECT_USER = 1;
  private static final int START_COMMENT = 2;
  private static final int START_SHARE = 3;

  @BindView(R.id.title_bar)
  TitleBar mTitleBar;
  @BindView(R.id.refresh_layout)
  PtrClassicFrameLayout mRefreshLayout;
  @BindView(R.id.rv_content)
  RecyclerView mRecyclerView;
  @BindView(R.id.rl_comment_send)
  RelativeLayout mSendLayout;
  @BindView(R.id.et_comment_content)
  EditText mCommentEdit;
  @BindView(R.id.progress_dialog)
  ProgressDialog mProgressDialog;

  /**
   * Comment list shared by reference with PolicyDetailAdapter. It is mutated in place and followed
   * by notifyDataSetChanged, never replaced.
   */
  List<PolicyComment> mData;

  private PolicyDetailAdapter mAdapter;
  private MVCUltraHelper<List<PolicyComment>> mMvcHelper;
  private PolicyAssignDetailDataSource mPolicyResearchDataSource;
  /**
   * Holds the flags and counts that praise, collect and initEdit read and change. The adapter
   * receives this same object, so a change here shows after notifyDataSetChanged.
   */
  Policy mPolicy;
  /**
   * Users picked as @ mentions for the draft. On send, their ids are joined into the request.
   */
  private ArrayList<EaseUser> mAtList;

  /**
   * The policy travels as a Serializable under the key "policy", which initView reads back. The
   * code is the request code for the caller's onActivityResult.
   */
  public static void startPolicyDetailActivity(Activity activity, Policy policy, int code) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("policy", policy);
    ActivitysManager.start(activity, PolicyDetailActivity.class, bundle, code);
  }

  @Override
  protected void initView() {
    mPolicy = (Policy) getIntent().getSerializableExtra("policy");
    mData = new ArrayList<>();
    mAtList = new ArrayList<>();

    initTitle();

    CommonHeader commonHeader = new CommonHeader(this);
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the content.
    commonHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
    commonHeader.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
    mRefreshLayout.setHeaderView(commonHeader);
    mRefreshLayout.addPtrUIHandler(commonHeader);
    // Keeps the refresh indicator visible for at least 800 ms, even when loading finishes sooner.
    mRefreshLayout.setLoadingMinTime(800);
    mMvcHelper = new MVCUltraHelper<>(mRefreshLayout);
    mPolicyResearchDataSource = new PolicyAssignDetailDataSource();
    mPolicyResearchDataSource.setOnRefreshListener(() -> {
    });
    // The helper pulls pages from this source and hands each result to mDataAdapter, which is
    // attached by setAdapter2 below.
    mMvcHelper.setDataSource(mPolicyResearchDataSource);
    mAdapter = new PolicyDetailAdapter(this, mPolicy, mData);
    mAdapter.setOnClickListener(new PolicyDetailAdapter.OnClickListener() {
      @Override
      public void onCommentItemClick(View view, int position) {
        // A RESULT_OK from this screen reloads the comments (see START_COMMENT in
        // onActivityResult).
        PolicyCommentDetailActivity
            .startPolicyCommentDetailActivity(PolicyDetailActivity.this, mPolicy,
                mData.get(position), START_COMMENT);
      }

      @Override
      @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
      public void onCommentDeleteClick(View view, int position) {
        // The comment is looked up when the user confirms, not when the dialog opens.
        new MaterialDialog.Builder(mContext)
            .title(R.string.sure_to_delete)
            .positiveText(R.string.confirm)
            .negativeText(R.string.cancel)
            .onPositive((dialog, which) -> doDelete(mData.get(position)))
            .show();
      }

      @Override
      @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
      public void onPraiseClick() {
        praise();
      }

      @Override
      @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
      public void onCollectClick() {
        collect();
      }

      @Override
      public void onShareClick() {
        // The current user is put in the hide list, so they cannot be picked as a share target.
        Bundle bundle = new Bundle();
        ArrayList<EaseUser> hides = new ArrayList<>();
        hides.add(App.EASEUSER);
        bundle.putParcelableArrayList("user_list_hide", hides);
        ActivitysManager.start(PolicyDetailActivity.this, SelectContactActivity.class, bundle, START_SHARE);
      }
    });
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(mAdapter);
    mMvcHelper.setAdapter2(mAdapter, mDataAdapter);
  }

  @Override
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  protected void initData() {
    // Both requests start independently, and the order of their replies is not fixed. initEdit
    // runs only after the detail reply.
    loadPolicyComment();
    loadPolicyDetail();
  }

  private void initTitle() {
    mTitleBar.setLeftClickListener(view -> finish());
    mTitleBar.setTitle(getResources().getString(R.string.policy_title_detail));
    mTitleBar.setRightVisibility(View.GONE);
    mTitleBar.setRightVisibility2(View.GONE);
  }

  private void loadPolicyComment() {
    // Cancels any load still in flight, so its results cannot be mixed into this refresh.
    mMvcHelper.cancel();
    // Tells the source which policy to load. The refresh then hands mDataAdapter isRefresh true,
    // which clears mData first.
    mPolicyResearchDataSource.setRefresh(mPolicy.getId());
    mMvcHelper.refresh();
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  private void loadPolicyDetail() {
    NetApi.policy.getPublishToRead(mPolicy.getId(), new NoHttpCallback<PolicyDetailResponse>() {
      @Override
      public void run(
          PolicyDetailResponse response) {
        if (isFinishing() || isDestroyed()) {
          return;
        }
        // Status 0 means success. Any other status shows the server's message and leaves the
        // policy unchanged.
        if (response.status == 0) {
          mPolicy.updata(response.data);
          mAdapter.notifyDataSetChanged();
          // Called here because the show-comment flag comes from the detail reply.
          initEdit();
        } else {
          MSToast.show(response.msg);
        }
      }

      @Override
      public void onFailed(PolicyDetailResponse response) {
        MSToast.show(getString(R.string.network_error));
      }
    });
  }

  private void initEdit() {
    // The comment bar is visible only when the server allows comments; otherwise it is hidden.
    if (mPolicy.getShowComment()) {
      mSendLayout.setVisibility(View.VISIBLE);
      mCommentEdit.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
          // Passes the change position and inserted length to AtUserTools, together with mAtList
          // and the edit field.
          AtUserTools.onEditTextChanged(mAtList, mCommentEdit, start, count);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
      });
    } else {
      mSendLayout.setVisibility(View.GONE);
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  final void praise() {
    // condition is the new state: not praised ("0") becomes "1", and any other value becomes "0".
    // Example: mypraise "0", praise "5": condition is "1", and success sets praise to "6".
    String condition = "0".equals(mPolicy.getMypraise()) ? "1" : "0";
    NetApi.policy.policyPraise(mPolicy.getId(), condition, new NoHttpCallback<BaseResponse>() {
      @Override
      public void run(BaseResponse response) {
        if (isFinishing() || isDestroyed()) {
          return;
        }
        if (response.status == 0) {
          // praise must hold a decimal integer string; otherwise Integer.valueOf throws
          // NumberFormatException.
          int mZan = Integer.valueOf(mPolicy.getPraise());
          if ("0".equals(condition)) {
            mZan--;
          } else {
            mZan++;
          }
          mPolicy.setPraise(mZan + "");
          mAdapter.notifyDataSetChanged();
        } else {
          MSToast.show(response.msg);
          mPolicy.setMypraise("0".equals(condition) ? "1" : "0");
          mAdapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onFailed(BaseResponse response) {
        mPolicy.setMypraise("0".equals(condition) ? "1" : "0");
        mAdapter.notifyDataSetChanged();
      }
    });
    // The optimistic update: the flag flips as soon as the request is issued, and the callbacks
    // above undo it on failure.
    mPolicy.setMypraise(condition);
    mAdapter.notifyDataSetChanged();
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  final void collect() {
    // Same toggle as praise, but no count is kept. Success needs no further change because the
    // flag was already set below.
    String condition = "0".equals(mPolicy.getMycollection()) ? "1" : "0";
    NetApi.policy.policyCollection(mPolicy.getId(), condition, new NoHttpCallback<BaseResponse>() {
      @Override
      public void run(BaseResponse response) {
        if (isFinishing() || isDestroyed()) {
          return;
        }
        if (response.status != 0) {
          MSToast.show(response.msg);
          mPolicy.setMycollection("0".equals(condition) ? "1" : "0");
          mAdapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onFailed(BaseResponse response) {
        mPolicy.setMycollection("0".equals(condition) ? "1" : "0");
        mAdapter.notifyDataSetChanged();
      }
    });
    mPolicy.setMycollection(condition);
    mAdapter.notifyDataSetChanged();
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  final void doDelete(PolicyComment policyComment) {
    // The dialog is hidden in both callbacks. A null response hides it and changes nothing else.
    showLoading(getResources().getString(R.string.policy_toast_deleting));
    NetApi.policyComment.deletePolicyComment(policyComment.getId(), new NoHttpCallback<BaseResponse>() {
      @Override
      public void run(BaseResponse baseResponse) {
        if (isFinishing() || isDestroyed()) {
          return;
        }
        mProgressDialog.hide();
        if (baseResponse != null) {
          if (baseResponse.status == 0) {
            // Lets the opening activity know that the comment list changed.
            setResult(Activity.RESULT_OK);
            // The contains check makes the call a no-op when a refresh has already replaced this
            // item.
            if (mData.contains(policyComment)) {
              mData.remove(policyComment);
            }
            mAdapter.notifyDataSetChanged();
          } else {
            MSToast.show(baseResponse.msg);
          }
        }
      }

      @Override
      public void onFailed(BaseResponse response) {
        if (mProgressDialog != null) {
          mProgressDialog.hide();
          MSToast.show(getString(R.string.network_error));
        }
      }
    });
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  @OnClick(R.id.iv_comment_send)
  void onSendClick(View view) {
    // Rejects a tap that comes too soon after the previous one.
    if (Tools.isFastClick()) {
      MSToast.show("请不要多次点击");
      return;
    }
    hideIM();
    // Trimmed text counts as empty when it is only whitespace, so blank comments are refused.
    String comment = mCommentEdit.getText().toString().trim();
    if (TextUtils.isEmpty(comment)) {
      MSToast.show(getResources().getString(R.string.policy_toast_title_empty));
      return;
    }
    String ids = "";
    // Joins the mention ids with commas. For example, users with ids a and b give "a,b", and an
    // empty mAtList gives "".
    for (int i = 0; i < mAtList.size(); i++) {
      EaseUser user = mAtList.get(i);
      if (i == 0) {
        ids += user.getUserid();
      } else {
        ids += "," + user.getUserid();
      }
    }

    showLoading(getResources().getString(R.string.policy_toast_comment_send));
    NetApi.policyComment.policyComment(comment, mPolicy.getId(), "", ids, new NoHttpCallback<BaseResponse>() {
      @Override
      public void run(BaseResponse response) {
        if (isFinishing() || isDestroyed()) {
          return;
        }
        if (response.status == 0) {
          mCommentEdit.setText("");
          // On success the dialog stays up. mDataAdapter.notifyDataChanged hides it once the
          // reloaded list arrives.
          loadPolicyComment();
          setResult(RESULT_OK);
        } else {
          mProgressDialog.hide();
          MSToast.show(response.msg);
        }
      }

      @Override
      public void onFailed(BaseResponse response) {
        if (mProgressDialog != null) {
          mProgressDialog.hide();
        }
      }
    });
  }

  @OnClick(R.id.iv_comment_at)
  void onAtClick(View view) {
    Bundle bundle = new Bundle();
    ArrayList<EaseUser> hides = new ArrayList<>();
    hides.add(App.EASEUSER);
    bundle.putParcelableArrayList("user_list_hide", hides);
    // The current user is hidden from the picker. Chosen users return with SELECT_USER and are
    // inserted as mentions.
    ActivitysManager.start(this, SelectContactActivity.class, bundle, SELECT_USER);
  }

  /**
   * Receives each result from mMvcHelper. It also hides the progress dialog that onSendClick
   * leaves open.
   */
  private final IDataAdapter<List<PolicyComment>> mDataAdapter = new IDataAdapter<List<PolicyComment>>() {
    @Override
    public void notifyDataChanged(List<PolicyComment> datas, boolean isRefresh) {
      mProgressDialog.hide();
      // A refresh replaces the list, and a later page is appended to it.
      if (isRefresh) {
        mData.clear();
      }
      mData.addAll(datas);
      mAdapter.notifyDataSetChanged();
    }

    @Override
    public List<PolicyComment> getData() {
      return mData;
    }

    @Override
    public boolean isEmpty() {
      // Reports non-empty regardless of what mData holds.
      return false;
    }
  };

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the helper after the activity itself is torn down.
    mMvcHelper.destory();
  }

  @Override
  protected int getContentView() {
    return R.layout.policy_detail_activity;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Canceled or failed child screens are ignored, so data is read only for RESULT_OK.
    if (resultCode != RESULT_OK) {
      return;
    }

    if (requestCode == SELECT_USER) {
      ArrayList<EaseUser> users = data.getParcelableArrayListExtra("user_list");
      // Merges the chosen users into mAtList and the edit text.
      AtUserTools.dealAtUser(mAtList, users, mCommentEdit);
    } else if (requestCode == START_COMMENT) {
      loadPolicyComment();
      // Passes the change on so that the opening activity also refreshes.
      setResult(Activity.RESULT_OK);
    } else if (requestCode == START_SHARE) {
      ArrayList<EaseUser> users = data.getParcelableArrayListExtra("user_list");
      // Runs share once for each chosen contact, then shows a single completion toast.
      for (EaseUser user : users) {
        share(user.getUserid());
      }
      MSToast.show(getResources().getString(R.string.policy_toast_share_finish));
    }
  }

  /**
   * @param message 显示的文字
   * @description 显示加载Dialog
   */
  private void showLoading(String message) {
    // The dialog uses an opaque background. A null or empty message falls back to the generic
    // loading text.
    mProgressDialog.setBgIsTransparent(false);
    if (TextUtils.isEmpty(message)) {
      mProgressDialog.setMessage(getResources().getString(R.string.loading));
    } else {
      mProgressDialog.setMessage(message);
    }
    mProgressDialog.show();
  }

  private void share(String user) {

  }
}
