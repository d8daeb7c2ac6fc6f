/*
 * Shows one policy comment with its replies, and lets the user post a reply, @-mention contacts
 * and delete their own replies. startPolicyCommentDetailActivity passes the policy and the comment
 * as serializable extras. initView reads them and, if the comment is present, builds the header,
 * the reply list and the input box. loadData refreshes PolicyReplyDataSource for the comment's id,
 * and mDataAdapter copies the results into the shared mData list and updates the reply count.
 * Posting or deleting calls NetApi. When the server answers with status 0, the screen sets
 * RESULT_OK and reloads.
 */
package com.quadebex.mtym.module.policy.assign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.prilevex.controls.ImageFrame;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.AtUserTools;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.policy.bean.Policy;
import com.quadebex.mtym.module.policy.bean.PolicyComment;
import com.quadebex.mtym.module.policy.data.PolicyReplyDataSource;
import com.quadebex.mtym.module.supervise.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PolicyCommentDetailActivity extends BxySwipeBackActivity
{
    @BindView(R.id.et_comment_content)       EditText             mEtCommentContent;
    @BindView(R.id.iv_comment_send)          ImageView            mIvCommentSend;
    @BindView(R.id.progress_dialog)          ProgressDialog       mProgressDialog;
    @BindView(R.id.iv_comment_avatar)        ImageFrame           mIvCommentAvatar;
    @BindView(R.id.tv_comment_author)        TextView             mTvCommentAuthor;
    @BindView(R.id.tv_comment_content)       TextView             mTvCommentContent;
    @BindView(R.id.tv_comment_time)          TextView             mTvCommentTime;
    @BindView(R.id.tv_reply_count)           TextView             mTvCommentCount;
    @BindView(R.id.rv_comment_reply)         RecyclerView         mRvCommentReply;
    @BindView(R.id.nested_scroll_view)       NestedScrollView     mNsv;
    @BindView(R.id.title_bar)                TitleBar             mTitleBar;


    private CommonAdapter<PolicyComment>     mListAdapter;
    private PolicyReplyDataSource mDataSource;
    private MVCHelper<List<PolicyComment>>   mMvcHelper;
    /**
     * This list instance is shared by mListAdapter, which draws it, and mDataAdapter, which clears
     * and fills it.
     */
    private List<PolicyComment>              mData = new ArrayList<>();
    /**
     * These are the users mentioned in the reply box. AtUserTools keeps the list in step with
     * edits and contact picks, and their ids are sent with the reply.
     */
    private ArrayList<EaseUser> mAtUser = new ArrayList <>();
    private int                              isAnonymousComment;

    private Policy mPolicy;
    private PolicyComment mComment;

    /**
     * The extra keys must match the ones initView reads. The request code lets the caller receive
     * the RESULT_OK set after a reply or deletion.
     */
    public static void startPolicyCommentDetailActivity(Activity activity, Policy mPolicy, PolicyComment mComment,int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("policy", mPolicy);
        bundle.putSerializable("policyComment", mComment);
        ActivitysManager.start(activity, PolicyCommentDetailActivity.class, bundle,requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.policy_comment_detail_activity;
    }
    @Override
    protected void initView() {
        mComment = (PolicyComment) getIntent().getSerializableExtra("policyComment");
        mPolicy = (Policy) getIntent().getSerializableExtra("policy");
        // Finishing early skips all initialization and leaves mMvcHelper null. loadData and
        // onDestroy both check for that.
        if (mComment == null) {
            finish();
            return;
        }
        initTitleBar();
        initHeadView();
        initMvcHelper();
        initSendView();

    }
    private void initTitleBar() {
        StatusBarManager.initImmersionBar(this, true);
        mTitleBar.setTitle("评论详情");
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initHeadView() {
        //默认显示的数据是评论的数据,而不是回复的数据
        mIvCommentAvatar.setShape(ImageFrame.Shape.Circle);
        if(!TextUtils.isEmpty(mComment.getCreateimg())){
            // The size limit is 180 × 45 scaled by the square of the screen density. For example,
            // at density 2 it is 8100 × 4 = 32400.
            mIvCommentAvatar.getSource().setLimitSize((int) ((180 * 45) *AppInfo.SCREEN_DENSITY*AppInfo.SCREEN_DENSITY));
            mIvCommentAvatar.getSource().setImageUrl(UrlTools.urlAppend(mComment.getCreateimg()), UrlTools.getImageSuffix(mComment.getCreateimg()));
        }else {
            mIvCommentAvatar.getSource().setImageResourceID(R.drawable.avatar_round_default);
        }
        MSLog.i("PolicyCommentDetailActivity","评论人头像地址："+UrlTools.urlAppend(mComment.getCreateimg()));
        mTvCommentAuthor.setText(mComment.getCreatename());
        mTvCommentContent.setText(mComment.getContent());
        mTvCommentTime.setText(mComment.getCreatetime());
    }
    private void initMvcHelper() {
        // The reply list sits inside a NestedScrollView. With nested scrolling turned off, the
        // outer view handles all scrolling.
        final FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        mRvCommentReply.setLayoutManager(mLayoutManager);
        mRvCommentReply.setNestedScrollingEnabled(false);
        mRvCommentReply.setHasFixedSize(true);

        mListAdapter = new CommonAdapter<PolicyComment>(mContext, R.layout.item_question_reply, mData) {
            @Override
            protected void convert(ViewHolder holder, final PolicyComment entity, int position) {
                ImageFrame mIvReplier;
                mIvReplier = holder.getView(R.id.item_iv_avatar);
                mIvReplier.setShape(ImageFrame.Shape.Circle);
                if(!TextUtils.isEmpty(entity.getCreateimg())){
                    // This applies the same density-squared scaling to each reply avatar. At
                    // density 3, 140 × 35 = 4900 becomes 44100.
                    mIvReplier.getSource().setLimitSize((int) ((140 * 35) *AppInfo.SCREEN_DENSITY*AppInfo.SCREEN_DENSITY));
                    mIvReplier.getSource().setImageUrl(UrlTools.urlAppend(entity.getCreateimg()), UrlTools.getImageSuffix(entity.getCreateimg()));
                }else {
                    mIvReplier.getSource().setImageResourceID(R.drawable.avatar_round_default);
                }
                holder.setText(R.id.item_tv_reply_author, entity.getCreatename());
                holder.setText(R.id.item_tv_reply_content, entity.getContent());
                holder.setText(R.id.item_tv_reply_time, entity.getCreatetime());
                // The delete action is shown only on replies whose creator id equals the current
                // user's id.
                holder.setVisible(R.id.item_tv_delete, entity.getCreateid().equals(App.EASEUSER.getUserid()));
                holder.setOnClickListener(R.id.item_tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //当前用户为空时不处理
                        if (App.EASEUSER == null) {
                            return;
                        }
                        // Deletion asks for confirmation first, and only the positive button sends
                        // the request.
                        new MaterialDialog.Builder(mContext)
                                .title(R.string.sure_to_delete)
                                .positiveText(R.string.confirm)
                                .negativeText(R.string.cancel)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        doDelete(entity.getId());
                                    }
                                })
                                .show();
                    }
                });
            }
        };
        mRvCommentReply.setAdapter(mListAdapter);
        // MVCNormalHelper drives loading directly on the RecyclerView, without a pull-to-refresh
        // wrapper.
        mMvcHelper =new MVCNormalHelper<>(mRvCommentReply);
        mDataSource = new PolicyReplyDataSource();
        mMvcHelper.setDataSource(mDataSource);
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter);
    }
    private void initSendView() {
        // The hint names the author of the comment that is being replied to.
        mEtCommentContent.setHint("回复" + mComment.getCreatename());
        mEtCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passing the edited range lets AtUserTools adjust mAtUser when a mention's text
                // is changed or removed.
                AtUserTools.onEditTextChanged(mAtUser, mEtCommentContent, start, count);
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any scroll of the page clears focus from the input and hides the keyboard.
        mNsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                mEtCommentContent.clearFocus();
                hideIM();
            }
        });
    }
    @Override
    protected void initData() {
        loadData();
    }
    private void loadData() {
        if (mMvcHelper == null) {
            return;
        }
        mMvcHelper.cancel();
        // The comment id tells the data source whose replies to fetch. Cancelling first stops an
        // older request from adding stale results.
        mDataSource.setRefresh(mComment.getId());
        mMvcHelper.refresh();
    }

    @RequiresApi (api =17)
    @OnClick (R.id.iv_comment_send)
    public void sendComment() {
        // The steps run in order: reject a fast repeat click, hide the keyboard, reject empty
        // text, then stop if App.isUserNull reports no user.
        if (Tools.isFastClick()) {
            MSToast.show("请不要多次点击");
            return;
        }
        hideIM();
        String comment = mEtCommentContent.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            MSToast.show("请输入评论内容");
            return;
        }
        if (App.isUserNull(mContext)) {
            return;
        }
        // The send button stays disabled until a reply arrives. Both run and onFailed re-enable
        // it, which prevents duplicate posts while a request is in flight.
        mIvCommentSend.setClickable(false);
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.show();
        // Sending mComment's id attaches the reply to this comment, and the ids from mAtUser go
        // along as mentions.
        NetApi.policyComment.policyComment(comment, mPolicy.getId(), mComment.getId(), AtUserTools.getAtIds(mAtUser),new NoHttpCallback <BaseResponse>() {
            @Override
            public void run(BaseResponse bean) {
                // A response can arrive after the activity has finished, so the callback returns
                // before touching any views.
                if (isFinishing() || isDestroyed())return;
                mProgressDialog.hide();
                mIvCommentSend.setClickable(true);
                // Only status 0 counts as success. Any other status, or a null response, just
                // hides the dialog and re-enables the button, with no message.
                if (bean != null && bean.status == 0) {
                    setResult(RESULT_OK);//有更新数据，返回更新状态
                    MSToast.show("回复成功");
                    loadData();
                    // The input is cleared after a successful post so the same text cannot be
                    // resent by accident.
                    mEtCommentContent.setText("");
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (isFinishing() || isDestroyed())return;
                mProgressDialog.hide();
                mIvCommentSend.setClickable(true);
            }
        });
    }
    private IDataAdapter<List<PolicyComment>>        mDataAdapter = new IDataAdapter<List<PolicyComment>>() {
        @Override
        public void notifyDataChanged(List<PolicyComment> data, boolean isRefresh) {
            if (isRefresh) {
                mData.clear();
            }
            mData.addAll(data);
            mListAdapter.notifyDataSetChanged();
            // The label counts the loaded items. For example, 5 replies give "5条回复" and an empty
            // list gives "暂无回复".
            if(mData.size()>0){
                mTvCommentCount.setText(mData.size()+"条回复");
            }else {
                mTvCommentCount.setText("暂无回复");
            }
        }

        @Override
        public List<PolicyComment> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };
    @OnClick (R.id.iv_add)public void atContacts(){
        //传入当前用户对象，使当前用户不被选择
        Bundle args = new Bundle();
        ArrayList<EaseUser> list = new ArrayList<>();
        // The current user is passed under "user_list_hide" so the picker leaves them out.
        list.add(App.EASEUSER);
        args.putParcelableArrayList("user_list_hide", list);
        // SELECT_USER must match the request code checked in onActivityResult.
        ActivitysManager.start(this, SelectContactActivity.class, args, RequestCode.SELECT_USER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The mentions update only for a RESULT_OK contact-pick result that carries data.
        if (RESULT_OK == resultCode&&data!=null&&requestCode==RequestCode.SELECT_USER) {
            ArrayList<EaseUser> users = data.getParcelableArrayListExtra("user_list");
            // dealAtUser merges the picked users into mAtUser and into the text of the input box.
            AtUserTools.dealAtUser(mAtUser,users,mEtCommentContent);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // mMvcHelper is null when initView finished early because the comment extra was missing.
        if (mMvcHelper != null) {
            mMvcHelper.destory();
        }
    }
    private void doDelete(String plyId) {
        mProgressDialog.setMessage(getResources().getString(R.string.submit_ing));
        mProgressDialog.show();
        NetApi.policyComment.deletePolicyComment(plyId, new NoHttpCallback <BaseResponse>() {
            @Override
            public void run(BaseResponse res) {
                if (isFinishing() || isDestroyed())return;
                if(mProgressDialog!=null){
                    mProgressDialog.hide();
                }
                if (res != null) {
                    // On status 0 the list reloads and the caller is told to refresh. Any other
                    // status shows the server's msg.
                    if (res.status == 0) {
                        MSToast.show("删除回复成功");
                        setResult(RESULT_OK);//有更新数据，返回更新状态
                        loadData();
                    } else {
                        MSToast.show(res.msg);
                    }
                }
            }

            @Override
            public void onFailed(BaseResponse e) {
                if(mProgressDialog!=null){
                    mProgressDialog.hide();
                    MSToast.show(getString(R.string.network_error));
                }
            }
        });
    }
}
