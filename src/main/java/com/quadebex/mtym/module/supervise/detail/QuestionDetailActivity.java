/*
 * Shows one supervision item, looked up by the "id" extra of the starting Intent, with its status
 * strip, its flow history (whose attachments can be opened) and its comment list, and lets the
 * user comment, delete their own comments and act on the item. initView wires the three lists to
 * adapters over mutable lists declared further down and runs a separate role check for the
 * distribute button; initData then calls loadData, which clears and refills those same lists in
 * place from one detail request. A successful comment, comment delete or RESULT_OK from the
 * operation screen reloads the whole page through loadData, while a supervision delete or a
 * distribute or information result closes the screen instead. The title-bar action, the distribute
 * button and the anonymous flag are driven by server responses and by widget state that several
 * callbacks share.
 */
package com.quadebex.mtym.module.supervise.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.MessageEvent;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.IsShowData;
import com.quadebex.mtym.model.response.SupervisionDetailResponse;
import com.quadebex.mtym.module.assessment.detail.AssessmentInformationActivity;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.supervise.adapter.QuestionStateAdapter;
import com.quadebex.mtym.module.supervise.adapter.QuestionStateDetailAdapter;
import com.quadebex.mtym.module.supervise.bean.SingleCommentResponse;
import com.quadebex.mtym.module.supervise.bean.Supervision;
import com.quadebex.mtym.module.supervise.bean.SupervisionComments;
import com.quadebex.mtym.module.supervise.bean.SupervisionDetail;
import com.quadebex.mtym.module.supervise.bean.SupervisionFlows;
import com.quadebex.mtym.module.supervise.bean.SupervisionStatus;
import com.quadebex.mtym.module.supervise.view.FullyLinearLayoutManager;

import io.julian.appchooser.AppChooser;
import io.julian.appchooser.util.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionDetailActivity extends BxySwipeBackActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.tv_user_charge)
    TextView mTvUserCharge;
    @BindView(R.id.tv_user_supervision)
    TextView mTvUserSupervision;

    @BindView(R.id.view_line)
    View mView;

    @BindView(R.id.readNum)
    TextView readNum;

    @BindView(R.id.question_state)
    RecyclerView mRvState;

    @BindView(R.id.question_state_detail)
    RecyclerView mRvStateDetail;

    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;

    @BindView(R.id.comment_details)
    RecyclerView mRvCommentList;

    @BindView(R.id.btn_distribution)
    Button mBtnDistribute;

    @BindView(R.id.nested_scroll_view)
    NestedScrollView mNsv;
    @BindView(R.id.et_comment_content)
    EditText mEtCommentContent;
    @BindView(R.id.iv_comment_send)
    ImageView mIvCommentSend;

    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    @BindView(R.id.ll_anonymous)
    LinearLayout mLlAnonymous;
    @BindView(R.id.cb_comment_anonymous)
    CheckBox mCbAnonymous;


    /**
     * Read once from the "is_anonymous" extra, defaulting to false, and sent with every detail
     * request; it is separate from isAnonymousComment, which only governs the comment being
     * posted.
     */
    private boolean isAnonymous;
    /**
     * Either 0 or 1, kept in step with the checkbox by isCheck and sent as a string with each
     * comment. loadData unchecks the box after each load, and when the box was checked that change
     * fires isCheck and resets this to 0.
     */
    private int isAnonymousComment;
    private CommonAdapter<SupervisionComments> mCommentAdapter;
    /**
     * Bound in onStart and unbound in onStop; showFile uses it to open attachment files.
     */
    private AppChooser mAppChooser;

    /**
     * Filled by each successful loadData and handed to the distribute screen; it is null until the
     * first load succeeds.
     */
    private String mSupervisionUserId;  //监督人ID
    /**
     * Filled by loadData and passed as "ChargeUserId" to the assessment screen.
     */
    private String chargeUserId;//责任人Id
    /**
     * Taken from the "id" extra in initView and sent with every request this screen makes; if the
     * extra is absent it stays null.
     */
    private String supervisionId;

    /**
     * These codes share the result switch with SELECT_USER from the contact picker, so none of them may
     * reuse that value.
     */
    private static final int REQUEST_OPERATION = 0;
    private static final int REQUEST_DISTRIBUTE = 1;
    private static final int REQUEST_INFORMATION = 2;

    @Override
    protected void initView() {
        StatusBarManager.initImmersionBar(this, true);
        supervisionId = getIntent().getStringExtra("id");
        isAnonymous = getIntent().getBooleanExtra("is_anonymous", false);
        mAppChooser = AppChooser.with(this);
        titleBar.setTitle("问题详情");
        titleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Horizontal strip of status steps. Its adapter wraps mStateData, so loadData only has to
        // refill that list and notify.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvState.setLayoutManager(linearLayoutManager);
        mStateAdapter = new QuestionStateAdapter(mContext, mStateData);
        mRvState.setAdapter(mStateAdapter);

        // Nested scrolling is turned off on this embedded list so that the outer NestedScrollView
        // handles the scrolling of the whole page.
        FullyLinearLayoutManager linearLayoutManager1 = new FullyLinearLayoutManager(mContext);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager1.setSmoothScrollbarEnabled(true);
        linearLayoutManager1.setAutoMeasureEnabled(true);
        mRvStateDetail.setLayoutManager(linearLayoutManager1);
        mRvStateDetail.setNestedScrollingEnabled(false);
        mRvStateDetail.setHasFixedSize(true);
        mStateDetailAdapter = new QuestionStateDetailAdapter(mContext, mStateDetailData);
        // Attachment taps from a flow entry are routed to showFile, which checks the file and
        // hands it to AppChooser.
        mStateDetailAdapter.setOnAttachClickListener(new QuestionStateDetailAdapter.AttachClickListener() {
            @Override
            public void onAttachClick(File file) {
                showFile(file);
            }
        });
        mRvStateDetail.setAdapter(mStateDetailAdapter);

        // Same setup as the flow list, this time for the comment list inside the scroll view.
        FullyLinearLayoutManager linearLayoutManager2 = new FullyLinearLayoutManager(mContext);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager2.setSmoothScrollbarEnabled(true);
        linearLayoutManager2.setAutoMeasureEnabled(true);
        mRvCommentList.setLayoutManager(linearLayoutManager2);
        mRvCommentList.setNestedScrollingEnabled(false);
        mRvCommentList.setHasFixedSize(true);
        // The comment adapter is assigned inline so that loadData can later notify it after
        // refilling mCommentData.
        mRvCommentList.setAdapter(mCommentAdapter = new CommonAdapter<SupervisionComments>(mContext, R.layout.item_question_comment, mCommentData) {
            @Override
            protected void convert(ViewHolder holder, final SupervisionComments entity, int position) {
                ImageView ivAvatar = holder.getView(R.id.item_iv_avatar);
                //圆形头像加载
                if (!TextUtils.isEmpty(entity.getCreateimg())) {
                    ImageLoader.loaderImage(ivAvatar, UrlTools.urlAppend(entity.getCreateimg()), R.drawable.avatar_round_default);
                } else {
                    ivAvatar.setImageResource(R.drawable.avatar_round_default);
                }
                holder.setText(R.id.item_tv_comment_author, entity.getCreatename());
                holder.setText(R.id.item_tv_comment_content, entity.getContent());
                holder.setText(R.id.item_tv_comment_time, entity.getCreatetime());
                holder.setText(R.id.item_tv_reply_count, entity.getReplycount() + "回复");

                // With zero replies the count label gets a plain white background; any other count
                // gets the selector drawable instead.
                if (entity.getReplycount() == 0) {
                    holder.setBackgroundColor(R.id.item_tv_reply_count, Color.parseColor("#FFFFFF"));
                } else {
                    holder.setBackgroundRes(R.id.item_tv_reply_count, R.drawable.selector_bg_reply);
                }

                holder.setOnClickListener(R.id.item_ll_comment, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the reply thread for this comment, passing the whole comment
                        // object as a Serializable; with no logged-in user the tap does nothing.
                        if (App.EASEUSER == null) return;//未登录
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("supervision_comment", entity);
                        ActivitysManager.start(QuestionDetailActivity.this, QuestionReplyActivity.class, bundle);
                    }
                });

                // The delete link is shown only on comments whose creator id matches the logged-in
                // user's id, and it is hidden for everyone when no user is logged in.
                if (App.EASEUSER != null && entity.getCreateid().equals(App.EASEUSER.getUserid())) {
                    holder.setVisible(R.id.item_tv_delete, true);
                } else {
                    holder.setVisible(R.id.item_tv_delete, false);
                }
                holder.setOnClickListener(R.id.item_tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (App.EASEUSER == null) return;//未登录
                        // Deletion is confirmed in a MaterialDialog, and only the positive button
                        // calls doDelete with this comment's id.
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
        });

        mEtCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit is passed to AtUserTools with its start and count, so that mAtUser can
                // be kept in step with the @-mentions in the text.
                AtUserTools.onEditTextChanged(mAtUser, mEtCommentContent, start, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The anonymous toggle row is visible only while the comment box has focus.
        mEtCommentContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLlAnonymous.setVisibility(View.VISIBLE);
                } else {
                    mLlAnonymous.setVisibility(View.GONE);
                }
            }
        });
        // Any scroll clears the comment box's focus, which hides the anonymous row through the
        // focus listener above, and then calls hideIM.
        mNsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                mEtCommentContent.clearFocus();
                hideIM();
            }
        });

        // The distribute button's visibility comes only from this role check, never from the
        // detail response.
        initButtonShow();
    }

    /**
     * 判断是否拥有任务工作分配权限
     */
    private void initButtonShow() {
        // Returns early when App.isUserNull reports no user. Otherwise the server is asked whether
        // the logged-in user holds the supervision role for this item, and the button is shown
        // only when the response's data flag is true. A failed request leaves the button as the
        // layout sets it.
        if (App.isUserNull(mContext)) return;
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.show();
        NetApi.user.checkUserSupervisionRole(supervisionId, App.EASEUSER.getUserid(), new NoHttpCallback<IsShowData>() {
            @Override
            public void run(IsShowData isShowResponse) {
                // The response is ignored once the activity is finishing, so the views of a
                // closing screen are not touched.
                if (mContext.isFinishing() || null == isShowResponse) return;
                if (isShowResponse.data) {
                    mBtnDistribute.setVisibility(View.VISIBLE);
                } else {
                    mBtnDistribute.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(IsShowData isShowResponse) {
                //不做处理
            }
        });
    }

    private void showFile(File file) {
        // Fails fast on a null file or on a path that is not a regular file, such as a directory
        // or a missing path, before AppChooser is asked to open it.
        Preconditions.checkNotNull(file);
        Preconditions.checkArgument(file.isFile());
        mAppChooser.file(file).load();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the unbind in onStop, so the chooser stays bound only while the activity is
        // started.
        mAppChooser.bind();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAppChooser.unbind();
    }

    @Override
    protected void initData() {
        // This is the initial load; the same method is reused after every successful write on this
        // screen.
        loadData();
    }

    private void loadData() {
        // Does nothing without a logged-in user. Otherwise it requests the detail for this item
        // using the user id, supervisionId and isAnonymous, and on success it refreshes the
        // header, the three lists and the title-bar action from that single response.
        if (App.isUserNull(mContext)) return;
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.show();
        NetApi.supervisionFlow.getSupervisionDetail(App.EASEUSER.getUserid(),
                supervisionId, isAnonymous, new NoHttpCallback<SupervisionDetailResponse>() {
                    @Override
                    public void run(SupervisionDetailResponse supervisionDetailResponse) {
                        // The dialog is hidden before any check, so it never stays on screen after
                        // a null or error response.
                        if (mProgressDialog != null) mProgressDialog.hide();
                        if (supervisionDetailResponse == null) return;
                        // Status 0 is treated as success. Any other status only shows the server
                        // message and leaves the current page content as it was.
                        if (supervisionDetailResponse.status == 0) {
                            SupervisionDetail data = supervisionDetailResponse.getData();
                            Supervision supervision = data.getSupervision();

                            String chargeusername = supervision.getChargeusername();
                            String chargedeptname = supervision.getChargedeptname();

                            String actionName = data.getActionName();
                            String actionCode = data.getActionCode();
                            boolean show = data.isShow();

                            // Rebuilds the right title-bar action from this load, which replaces
                            // the listener the previous load installed.
                            setTitleBar(show, actionName, actionCode);
                            chargeUserId = supervision.getChargeuserid();
                            title.setText(supervision.getTitle());

                            // Kept so that a later tap on the distribute button can pass the
                            // supervisor's id.
                            mSupervisionUserId = supervision.getSupervisionuserid();
                            StringBuilder sb = new StringBuilder();
                            sb.append("监督人 : ").append(supervision.getSupervisionusername()).append(" (").append(supervision.getSupervisiondeptname()).append(")");
                            mTvUserCharge.setText("负责人 : " + chargeusername + " (" + chargedeptname + ")");
                            mTvUserSupervision.setText(sb.toString());
                            readNum.setText(String.format(getResources().getString(R.string.empty_), data.getSupervision().getReadcount()));

                            List<SupervisionStatus> status = data.getStatus();
                            // Each list is cleared even when the response omits it, so rows from
                            // an earlier load do not linger. When status is null, for example, the
                            // list is emptied without a notify, and re-setting the adapter just
                            // below is what makes the strip redraw as empty.
                            mStateData.clear();
                            if (status != null) {
                                mStateData.addAll(status);
                                mStateAdapter.notifyDataSetChanged();
                                // The divider is only ever made visible here; a later load without
                                // status leaves it showing.
                                mView.setVisibility(View.VISIBLE);
                            }
                            mRvState.setAdapter(mStateAdapter);

                            List<SupervisionFlows> supervisionFlows = data.getSupervisionFlows();
                            mStateDetailData.clear();
                            if (supervisionFlows != null) {
                                mStateDetailData.addAll(supervisionFlows);
                                mStateDetailAdapter.notifyDataSetChanged();
                            }
                            mRvStateDetail.setAdapter(mStateDetailAdapter);

                            // The header count comes from data.getCount, not from the size of the
                            // returned list, so the two can differ.
                            mTvCommentCount.setText(data.getCount() + "条评论");
                            List<SupervisionComments> supervisionComments = data.getSupervisionComments();
                            mCommentData.clear();
                            if (supervisionComments != null) {
                                mCommentData.addAll(supervisionComments);
                                mCommentAdapter.notifyDataSetChanged();
                            }
                            mRvCommentList.setAdapter(mCommentAdapter);
                            // Unchecking resets the anonymous choice after every load, including
                            // the reload that follows a posted comment.
                            mCbAnonymous.setChecked(false);
                        } else {
                            MSToast.show(supervisionDetailResponse.msg);
                        }
                    }

                    @Override
                    public void onFailed(SupervisionDetailResponse response) {
                        if (mProgressDialog != null) mProgressDialog.hide();
                        MSToast.show(getString(R.string.network_error));
                    }
                });
    }

    /**
     * When show is true, the right title-bar slot shows actionName and routes taps by actionCode:
     * "O" opens a choice list, "B" asks to confirm deleting the supervision, and any other code
     * opens QuestionOperationActivity with that code. When show is false the slot is hidden. The
     * listener captures the name and code passed in on this call.
     */
    private void setTitleBar(boolean show, final String actionName, final String actionCode) {
        if (titleBar == null)
            return;
        if (show) {
            titleBar.setRightVisibility(View.VISIBLE);
            titleBar.setRightText(actionName);
            titleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("O".equals(actionCode)) {
                        new MaterialDialog.Builder(mContext)
                                .title(R.string.question_dialog_operation_title)
                                .items(R.array.question_operation_item)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                        // Any row other than positions 1 and 2, including position
                                        // 0, falls through to the last branch and opens the
                                        // operation screen with the server-given action.
                                        if (position == 1) { //重启
                                            Intent intent = new Intent(mContext, QuestionOperationActivity.class);
                                            intent.putExtra("actionName", "重启");
                                            intent.putExtra("actionCode", "R");
                                            intent.putExtra("supervisionId", supervisionId);
                                            QuestionDetailActivity.this.startActivityForResult(intent, REQUEST_OPERATION);
                                        } else if (position == 2) { //增加考核
                                            // The assessment screen reports back under
                                            // REQUEST_INFORMATION, and an OK result from it closes
                                            // this screen rather than reloading it.
                                            Intent intent = new Intent(mContext, AssessmentInformationActivity.class);
                                            intent.putExtra("actionName", "增加考核");
                                            intent.putExtra("actionCode", "O");
                                            intent.putExtra("ChargeUserId", chargeUserId);
                                            intent.putExtra("supervisionId", supervisionId);
                                            QuestionDetailActivity.this.startActivityForResult(intent, REQUEST_INFORMATION);
                                        } else {
                                            Intent intent = new Intent(mContext, QuestionOperationActivity.class);
                                            intent.putExtra("actionName", actionName);
                                            intent.putExtra("actionCode", actionCode);
                                            intent.putExtra("supervisionId", supervisionId);
                                            QuestionDetailActivity.this.startActivityForResult(intent, REQUEST_OPERATION);
                                        }
                                    }
                                })
                                .show();
                        } else if ("B".equals(actionCode)) {        //删除
                            new MaterialDialog.Builder(mContext)
                                    .title(R.string.question_detail_cancel_hint)
                                    .positiveText(R.string.sure)
                                    .negativeText(R.string.cancel_btn)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            delSupervision();
                                        }
                                    }).show();
                     } else {
                            Intent intent = new Intent(mContext, QuestionOperationActivity.class);
                            intent.putExtra("actionName", actionName);
                            intent.putExtra("actionCode", actionCode);
                            intent.putExtra("supervisionId", supervisionId);
                            QuestionDetailActivity.this.startActivityForResult(intent, REQUEST_OPERATION);
                        }
                    }
                });
            } else {
                titleBar.setRightVisibility(View.GONE);
            }
        }

    /**
     * Deletes the whole supervision. On status 0 it posts a "refresh" MessageEvent on the default
     * EventBus so that subscribers elsewhere can reload, then closes this screen; any other status
     * shows the server message and keeps the screen open.
     */
    private void delSupervision() {
        mProgressDialog.setMessage(getResources().getString(R.string.submit_ing));
        mProgressDialog.show();
        NetApi.supervisionFlow.delSupervision(supervisionId, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (mProgressDialog != null) mProgressDialog.hide();
                if (response == null) return;
                if (response.status == 0) {
                    MSToast.show(response.msg);
                    //刷新界面
                    EventBus.getDefault().post(new MessageEvent("refresh"));
                    finish();
                } else {
                    MSToast.show(response.msg);
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (mProgressDialog != null) mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

        /**
         * The adapters were built over these exact list instances in initView, so loadData must
         * mutate them in place rather than assign new lists.
         */
        private QuestionStateAdapter mStateAdapter;
        private List<SupervisionStatus> mStateData = new ArrayList<>();

        private QuestionStateDetailAdapter mStateDetailAdapter;
        private List<SupervisionFlows> mStateDetailData = new ArrayList<>();

        /**
         * Opens the distribute screen with this item's id and the supervisor id from the last
         * load. An OK result comes back as REQUEST_DISTRIBUTE and closes this screen.
         */
        @OnClick(R.id.btn_distribution)
        public void onViewClicked(View view) {
            //分配
            Bundle bundle = new Bundle();
            bundle.putSerializable("id", supervisionId);
            bundle.putSerializable("user_id", mSupervisionUserId);
            ActivitysManager.start(mContext, QuestionDistributeActivity.class, bundle, REQUEST_DISTRIBUTE);
        }

        /**
         * This class never reassigns these two, so every comment sent from here carries reply id
         * "0" and a null top parent.
         */
        private String mReplyId = "0";
        private String mTopParentId = null;
        private List<SupervisionComments> mCommentData = new ArrayList<>();
        /**
         * Users mentioned in the current draft. They are filled from the contact picker result,
         * updated by the text watcher, and turned into ids when the comment is sent.
         */
        private ArrayList<EaseUser> mAtUser = new ArrayList<>();

        @OnClick(R.id.iv_comment_send)
        public void sendComment() {
            // Rapid repeat taps are rejected before any other work happens.
            if (Tools.isFastClick()) {
                MSToast.show("请不要多次点击");
                return;
            }
            hideIM();
            String content = mEtCommentContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                MSToast.show("请输入评论内容");
                return;
            }
            // Login is checked only after validation, so a guest who taps send on empty text still
            // sees the empty-text toast.
            if (App.isUserNull(mContext)) return;
            // The send icon stays unclickable until one of the two callbacks re-enables it, so a
            // second request cannot start while one is pending.
            mIvCommentSend.setClickable(false);
            mProgressDialog.setMessage(getResources().getString(R.string.submit_ing));
            mProgressDialog.show();
            // Sends the trimmed text, the fixed reply target, the ids of the mentioned users and
            // the anonymous flag as "0" or "1".
            NetApi.supervisionComment.commentSupervision(content, supervisionId, mReplyId, mTopParentId, AtUserTools.getAtIds(mAtUser), String.valueOf(isAnonymousComment), new NoHttpCallback<SingleCommentResponse>() {
                @Override
                public void run(SingleCommentResponse singleCommentResponse) {
                    if (mProgressDialog != null) mProgressDialog.hide();
                    mIvCommentSend.setClickable(true);
                    // A null response only re-enables the icon. Status 0 clears the box and
                    // reloads the page, status 1 shows the server message, and any other status
                    // shows nothing.
                    if (singleCommentResponse == null) return;
                    if (singleCommentResponse.status == 0) {
                        mEtCommentContent.setText("");
                        MSToast.show("评论成功");
                        loadData();
                    } else if (singleCommentResponse.status == 1) {
                        MSToast.show(singleCommentResponse.msg);
                    }
                }

                @Override
                public void onFailed(SingleCommentResponse response) {
                    if (mProgressDialog != null) mProgressDialog.hide();
                    mIvCommentSend.setClickable(true);
                    MSToast.show(getString(R.string.network_error));
                }
            });
        }


        @OnClick(R.id.iv_comment_at)
        public void atContacts() {
            Bundle bundle = new Bundle();
            ArrayList<EaseUser> list = new ArrayList<>();
            // The current user is passed as hidden so they cannot @-mention themselves. The result
            // returns under request code SELECT_USER.
            list.add(App.EASEUSER);
            bundle.putParcelableArrayList("user_list_hide", list);
            ActivitysManager.start(this, SelectContactActivity.class, bundle, RequestCode.SELECT_USER);
        }

        /**
         * Only RESULT_OK with a non-null Intent is handled, so a cancelled child screen changes
         * nothing here. Request codes 0, 1, 2 and SELECT_USER must stay distinct for this switch to route
         * results correctly.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (RESULT_OK == resultCode && data != null) {
                switch (requestCode) {
                    case RequestCode.SELECT_USER:
                        ArrayList<EaseUser> selectList = data.getParcelableArrayListExtra("user_list");
                        // AtUserTools merges the picked users into mAtUser and writes them into
                        // the comment box.
                        AtUserTools.dealAtUser(mAtUser, selectList, mEtCommentContent);
                        break;
                    // A successful operation changes the item's state, so the whole page is
                    // reloaded.
                    case REQUEST_OPERATION:
                        loadData();
                        break;
                    case REQUEST_DISTRIBUTE:
                    // Both the distribute result and the information result close this screen.
                    case REQUEST_INFORMATION:
                        finish();
                    default:
                        break;
                }
            }
        }

    /**
     * Deletes one comment by id. On status 0 the whole page is reloaded rather than the row being
     * removed locally, so the comment count and the list come back from the server together.
     */
    private void doDelete(String id) {
        mProgressDialog.setMessage(getResources().getString(R.string.submit_ing));
        mProgressDialog.show();
        NetApi.supervisionComment.delComment(id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (mProgressDialog != null) mProgressDialog.hide();
                if (response == null) return;
                if (response.status == 0) {
                    MSToast.show("删除评论成功");
                    loadData();
                } else {
                    MSToast.show(response.msg);
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (mProgressDialog != null) mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * 匿名评论
     */
    @OnClick(R.id.tv_comment_anonymous)
    public void changeCheckBoxState() {
        // Tapping the label flips the checkbox, and that change fires isCheck through the
        // checked-change binding.
        mCbAnonymous.setChecked(!mCbAnonymous.isChecked());
    }

    @OnCheckedChanged(R.id.cb_comment_anonymous)
    public void isCheck() {
        MSLog.i("Question", "onCheckedChanged isChecked = " + mCbAnonymous.isChecked());
        if (mCbAnonymous.isChecked())
            isAnonymousComment = 1;
        else
            isAnonymousComment = 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_question_detail;
    }

    @Override
    public int getTypeRes() {
        return R.string.module_question_reflection;
    }
}
