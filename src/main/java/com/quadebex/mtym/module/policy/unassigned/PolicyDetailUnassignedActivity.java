/*
 * Shows one published but undistributed policy and lets a policy administrator assign it to
 * contacts with a visibility range. initView reads the policy id, then initData starts two
 * requests at once. A role check reveals the assign section, and a detail fetch fills the views.
 * For the policy's own creator, the detail fetch also turns the title bar's right button into a
 * delete action. Assigning has two stages, switched by isShowAssignee: the button first opens
 * contact selection, and once any picker returns OK it sends the assignees, their departments and
 * mVisualrange. A successful delete or assign finishes with RESULT_OK.
 */
package com.quadebex.mtym.module.policy.unassigned;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.base.support.WebEnhanceActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.PanDuanResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.policy.bean.Policy;
import com.quadebex.mtym.module.policy.bean.response.PolicyDetailResponse;

import java.util.List;

public class PolicyDetailUnassignedActivity extends BxySwipeBackActivity {

    @BindView(R.id.rl_assign)
    RelativeLayout mAssignLayout;
    @BindView(R.id.rl_assignee)
    RelativeLayout mAssigneeLayout;
    @BindView(R.id.tv_assignee)
    TextView mAssigneeText;
    @BindView(R.id.rl_visible)
    RelativeLayout mVisibleLayout;
    @BindView(R.id.tv_visible)
    TextView mVisibleText;
    @BindView(R.id.btn_my_assign)
    Button mMyAssignBtn;

    @BindView(R.id.tv_policy_title)
    TextView mTitleText;
    @BindView(R.id.tv_time)
    TextView mTimeText;
    @BindView(R.id.tv_author)
    TextView mAuthorText;
    @BindView(R.id.tv_status)
    TextView mStatusText;
    @BindView(R.id.tv_title)
    TextView mUrlTitleText;
    @BindView(R.id.tv_description)
    TextView mUrlContentText;
    @BindView(R.id.iv_img)
    ImageView mUrlImg;

    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    private String mPolicyId;
    /**
     * Null until the detail request succeeds; onUrlClick does nothing until then.
     */
    private Policy mPolicy;
    /**
     * The id that PolicyJobRankActivity returns under "id". It must be non-empty before the
     * assignment can be confirmed.
     */
    private String mVisualrange;
    /**
     * False until a picker first returns RESULT_OK, then true for the rest of this activity's
     * life. It selects the button text and what a button press does.
     */
    private boolean isShowAssignee = false;
    /**
     * Replaced in full by each contact pick, never merged. Names, user ids and department ids are
     * all read from it in the same order.
     */
    private List<EaseUser> mUserList;

    /**
     * Request codes that onActivityResult uses to tell which picker answered.
     */
    public final static int GOTO_ASSIGNEE = 1;
    public final static int GOTO_VISIBLE = 2;

    /**
     * Puts the id under "policyId", the key initView reads. The request code lets the caller
     * receive RESULT_OK after a delete or an assignment.
     */
    public static void startPolicyDetailUnassignedActivity(Activity activity, String PolicyId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("policyId", PolicyId);
        ActivitysManager.start(activity, PolicyDetailUnassignedActivity.class, bundle, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.policy_detail_unassign_activity;
    }

    @Override
    protected void initView() {
        // Both requests in initData use the id read here.
        mPolicyId = getIntent().getStringExtra("policyId");
        initTitle();
    }

    private void initTitle() {
        PolicyDetailUnassignedActivity activity = PolicyDetailUnassignedActivity.this;
        mTitleBar.setLeftClickListener(view -> {
            activity.finish();
        });
        mTitleBar.setTitle(getResources().getString(R.string.policy_title_assign_detail));
        mTitleBar.setRightVisibility(View.GONE);
        mTitleBar.setRightVisibility2(View.GONE);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void initData() {
        // This dialog is hidden only by the detail request's callbacks, not by the role check.
        showLoading(null);
        // Asks whether the current user has the policy-administrator role named by this literal;
        // the assign section stays hidden unless the answer is true.
        NetApi.user.checkUserRole("政策管理员", new NoHttpCallback<PanDuanResponse>() {
            @Override
            public void run(PanDuanResponse bean) {
                // A null response shows the network toast and leaves the assign section hidden,
                // just like a false answer does.
                if (null == bean) {
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                if (bean.data) {
                    mAssignLayout.setVisibility(View.VISIBLE);
                    // Sets the first stage: assignee and visibility rows hidden and the "my
                    // assign" button text.
                    updataAssign();
                }
            }

            @Override
            public void onFailed(PanDuanResponse bean) {
                MSToast.show(getString(R.string.network_error));
            }
        });
        NetApi.policy.getPublishNoDistributeInfo(mPolicyId, new NoHttpCallback<PolicyDetailResponse>() {
            @Override
            public void run(PolicyDetailResponse bean) {
                // The response may arrive after the user has left, so views are touched only while
                // the activity is alive. isDestroyed needs API 17, which is why the annotation is
                // there.
                if (!isFinishing() && !isDestroyed()) {
                    mProgressDialog.hide();
                    // Non-null data is kept in mPolicy and shown. Otherwise the server's message
                    // is shown and the page stays empty.
                    if (bean.data != null) {
                        mPolicy = bean.data;
                        initUnassignedPolicy(mPolicy);
                    } else MSToast.show(bean.msg);
                }
            }

            @Override
            public void onFailed(PolicyDetailResponse bean) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initUnassignedPolicy(Policy policy) {
        mStatusText.setVisibility(View.GONE);
        mTitleText.setText(policy.getContent());
        mTimeText.setText(policy.getCreatetime());
        mAuthorText.setText(policy.getCreatename() + "(" + policy.getDeptname() + ")");
        mUrlTitleText.setText(policy.getUrltitle());
        mUrlContentText.setText(policy.getUrlcontent());
        // Null-safe check that the logged-in user created this policy. If so, the author line is
        // cleared and the title bar's right text becomes a delete action.
        if (App.EASEUSER != null && App.EASEUSER.getUserid() != null && App.EASEUSER.getUserid().equals(policy.getCreateid())) {
            mAuthorText.setText("");
            mTitleBar.setRightText(getResources().getString(R.string.delete));
            PolicyDetailUnassignedActivity activity = PolicyDetailUnassignedActivity.this;
            mTitleBar.setRightClickListener(view -> {
                activity.showLoading(activity.getResources().getString(R.string.policy_toast_deleting));
                NetApi.policy.policyDelete(activity.mPolicyId, new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse bean) {
                        // Status 0 ends the screen with RESULT_OK and leaves the dialog showing
                        // while it closes. Any other status hides the dialog and shows the server
                        // message.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            if (bean.status == 0) {
                                activity.setResult(RESULT_OK);
                                activity.finish();
                            } else {
                                activity.mProgressDialog.hide();
                                MSToast.show(bean.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse bean) {
                        activity.mProgressDialog.hide();
                        MSToast.show(activity.getString(R.string.network_error));
                    }
                });
            });
        } else
            mAuthorText.setText(policy.getCreatename() + "(" + policy.getDeptname() + ")");
        // The placeholder is shown while the image loads.
        Glide.with(this).load(policy.getUrlimg()).apply(new RequestOptions().placeholder(R.drawable.url_img_empty)).into(mUrlImg);
    }

    /**
     * Switches between the two stages: the selection stage with the rows hidden, and the confirm
     * stage with the rows shown and a confirm label.
     */
    private void updataAssign() {
        if (isShowAssignee) {
            mMyAssignBtn.setText(R.string.confirm);
            mAssigneeLayout.setVisibility(View.VISIBLE);
            mVisibleLayout.setVisibility(View.VISIBLE);
        } else {
            mMyAssignBtn.setText(R.string.policy_detail_my_assign);
            mAssigneeLayout.setVisibility(View.GONE);
            mVisibleLayout.setVisibility(View.GONE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @OnClick(R.id.btn_my_assign)
    void onAssignClick(View v) {
        // In the first stage the press only opens the contact picker. In the confirm stage, users
        // are checked first and the visibility range second, and the first one missing stops with
        // a toast.
        if (!isShowAssignee) {
            ActivitysManager.start(this, SelectContactActivity.class, GOTO_ASSIGNEE);
        } else {
            if (mUserList == null || mUserList.size() == 0) {
                MSToast.show(getResources().getString(R.string.policy_toast_input_user));
                return;
            }
            if (mVisualrange == null || mVisualrange.equals("")) {
                MSToast.show(getResources().getString(R.string.policy_toast_input_visualrange));
                return;
            }
            showLoading(getResources().getString(R.string.policy_toast_assigning));
            // Department ids and user ids are joined from the same list in the same order, so the
            // nth entries belong to the same person.
            NetApi.policy.distributePublish(mPolicyId, getDepts(), getUserIds(), mVisualrange, new NoHttpCallback<PolicyDetailResponse>() {
                @Override
                public void run(PolicyDetailResponse bean) {
                    if (!isFinishing() && !isDestroyed()) {
                        mProgressDialog.hide();
                        if (bean.status == 0) {
                            MSToast.show(getResources().getString(R.string.policy_toast_assign_finish));
                            setResult(RESULT_OK);
                            finish();
                        } else MSToast.show(bean.msg);
                    }
                }

                @Override
                public void onFailed(PolicyDetailResponse bean) {
                    mProgressDialog.hide();
                    MSToast.show(getString(R.string.network_error));
                }
            });
        }
    }

    @OnClick(R.id.rl_assignee)
    void onAssigneeClick(View v) {
        // A new pick replaces the whole assignee list.
        ActivitysManager.start(this, SelectContactActivity.class, GOTO_ASSIGNEE);
    }

    @OnClick(R.id.rl_visible)
    void onVisibleClick(View v) {
        ActivitysManager.start(this, PolicyJobRankActivity.class, GOTO_VISIBLE);
    }


    @OnClick(R.id.rl_url)
    void onUrlClick(View v) {
        // Taps before the detail has loaded are ignored.
        if (mPolicy == null) return;
        WebEnhanceActivity.show(mContext, mPolicy.getUrltitle(), mPolicy.getUrllink());
    }

    /**
     * Passing null shows the default loading text.
     */
    private void showLoading(String text) {
        mProgressDialog.setBgIsTransparent(false);
        if (text == null) mProgressDialog.setMessage(getResources().getString(R.string.loading));
        else mProgressDialog.setMessage(text);
        mProgressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the stage and all earlier selections as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Any OK result moves to the confirm stage, even one from the visibility picker. If the
        // range is picked first, the assignee row is shown empty and confirming asks for users.
        isShowAssignee = true;
        updataAssign();
        if (requestCode == GOTO_ASSIGNEE) {
            // Assumes an OK result always carries an intent.
            mUserList = data.getParcelableArrayListExtra("user_list");
            setAssignee();
        } else if (requestCode == GOTO_VISIBLE) {
            mVisualrange = data.getStringExtra("id");
            String text = data.getStringExtra("name");
            mVisibleText.setText(text);
        }
    }

    /**
     * Joins names with "、": users A, B and C give "A、B、C", and an empty or null list gives "".
     */
    private void setAssignee() {
        String assigneeText = "";
        for (int i = 0; mUserList != null && mUserList.size() > i; i++) {
            EaseUser user = mUserList.get(i);
            if (i == 0)
                assigneeText = assigneeText + user.getName();
            else
                assigneeText = assigneeText + "、" + user.getName();
        }
        mAssigneeText.setText(assigneeText);
    }

    /**
     * Joins user ids with commas: ids 7 and 9 give "7,9", and a null list gives "".
     */
    private String getUserIds() {
        String userIds = "";
        for (int i = 0; mUserList != null && mUserList.size() > i; i++) {
            EaseUser user = mUserList.get(i);
            if (i == 0)
                userIds = userIds + user.getUserid();
            else
                userIds = userIds + "," + user.getUserid();
        }
        return userIds;
    }

    /**
     * Adds one entry per user, so two users in department 3 give "3,3" and keep their positions
     * aligned with getUserIds.
     */
    private String getDepts() {
        String depts = "";
        for (int i = 0; mUserList != null && mUserList.size() > i; i++) {
            EaseUser user = mUserList.get(i);
            if (i == 0)
                depts = depts + user.getDeptid();
            else
                depts = depts + "," + user.getDeptid();
        }
        return depts;
    }
}
