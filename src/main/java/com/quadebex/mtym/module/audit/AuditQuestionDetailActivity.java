/*
 * Shows one audit item in full: its title, responsible and supervising users, read count, a
 * horizontal status strip, the flow history with openable attachments, and the comment list, plus
 * a comment box with @-mentions and an anonymous switch. initView wires the three adapters to list
 * fields that loadData later clears and refills in place, and initData runs the first loadData.
 * Posting a comment, deleting a comment and an OK result under REQUEST_OPERATION each call
 * loadData again. The title bar's right button runs whatever action the server reports, and
 * deleting the whole item posts a "refresh" event and finishes with RESULT_OK.
 */
package com.quadebex.mtym.module.audit;

import android.app.Activity;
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
import com.quadebex.mtym.model.response.AuditDetail;
import com.quadebex.mtym.model.response.AuditDetailResponse;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.supervise.adapter.QuestionStateAdapter;
import com.quadebex.mtym.module.supervise.adapter.QuestionStateDetailAdapter;
import com.quadebex.mtym.module.supervise.bean.SingleCommentResponse;
import com.quadebex.mtym.module.supervise.bean.Supervision;
import com.quadebex.mtym.module.supervise.bean.SupervisionComments;
import com.quadebex.mtym.module.supervise.bean.SupervisionFlows;
import com.quadebex.mtym.module.supervise.bean.SupervisionStatus;
import com.quadebex.mtym.module.supervise.view.FullyLinearLayoutManager;

import io.julian.appchooser.AppChooser;
import io.julian.appchooser.util.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 审计问题
 */
public class AuditQuestionDetailActivity extends BxySwipeBackActivity {


    /**
     * 请求转处理
     */
    private static final int REQUEST_OPERATION = 0;

    /**
     * 请求转发
     */
    private static final int REQUEST_DISTRIBUTE = 1;

    /**
     * 请求补充信息
     */
    private static final int REQUEST_INFORMATION = 2;

    /**
     * Opens this screen for one audit item. The extras "id" and "is_anonymous" are read back in
     * initView under the same keys, and AUDIT_DETAILS is the request code the caller gets in its result.
     */
    public static void show(Object from, String supervisionId, boolean isAnonymous) {
        Bundle bundle = new Bundle();
        bundle.putString("id", supervisionId);
        bundle.putBoolean("is_anonymous", isAnonymous);
        ActivitysManager.startObject(from, AuditQuestionDetailActivity.class, bundle, RequestCode.AUDIT_DETAILS);
    }

    /**
     * Item id read from the "id" extra in initView; it is sent with the detail fetch, the item
     * delete, every new comment and each operation screen. getStringExtra leaves it null when the
     * extra is absent.
     */
    String supervisionId;

    @BindView(R.id.nested_scroll_view)
    NestedScrollView mNsv;
    @BindView(R.id.title)
    TextView title;

    /**
     * 阅读人数
     */
    @BindView(R.id.readNum)
    TextView readNum;

    /**
     * Horizontal strip built from mStateData.
     */
    @BindView(R.id.question_state)
    RecyclerView mRvState;
    /**
     * Flow history built from mStateDetailData; its adapter reports attachment taps to showFile.
     */
    @BindView(R.id.question_state_detail)
    RecyclerView mRvStateDetail;

    /**
     * Launch flag passed unchanged to getAuditDetail. It is separate from isAnonymousComment,
     * which only affects new comments.
     */
    private boolean isAnonymous;
    @BindView(R.id.tv_user_charge)
    TextView mTvUserCharge;
    @BindView(R.id.tv_user_supervision)
    TextView mTvUserSupervision;
    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;
    @BindView(R.id.comment_details)
    RecyclerView mRvCommentList;

    @BindView(R.id.et_comment_content)
    EditText mEtCommentContent;
    @BindView(R.id.ll_anonymous)
    LinearLayout mLlAnonymous;
    @BindView(R.id.iv_comment_send)
    ImageView mIvCommentSend;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    private QuestionStateAdapter mStateAdapter;
    private QuestionStateDetailAdapter mStateDetailAdapter;
    /**
     * The adapters keep these exact list instances, so loadData must clear and addAll into them
     * rather than assign new lists, or the views would stop updating.
     */
    private List<SupervisionStatus> mStateData = new ArrayList<>();
    private List<SupervisionFlows> mStateDetailData = new ArrayList<>();
    /**
     * Stays null in this class and is sent as the parent argument of commentAudit, so every
     * comment posted from here is top-level.
     */
    private String mTopParentId = null;
    /**
     * Overwritten from the item's chargeuserid on each successful load.
     */
    private String chargeUserId;
    private CommonAdapter<SupervisionComments> mCommentAdapter;
    private List<SupervisionComments> mCommentData = new ArrayList<>();
    @BindView(R.id.view_line)
    View mView;
    @BindView(R.id.cb_comment_anonymous)
    CheckBox mCbAnonymous;

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    /**
     * 1 while the anonymous box is checked, otherwise 0 (the field default). isCheck keeps it in
     * step, and sendComment sends it as the string "1" or "0".
     */
    private int isAnonymousComment;


    /**
     * Users mentioned in the current draft. The contact picker result adds to it through
     * dealAtUser, every text change passes it to onEditTextChanged, and getAtIds turns it into the
     * id argument when sending.
     */
    private ArrayList<EaseUser> mAtUser = new ArrayList<>();
    /**
     * Opens flow attachments. Created here, bound in onStart and unbound in onStop.
     */
    private AppChooser mAppChooser;

    @Override
    protected void initView() {
        StatusBarManager.initImmersionBar(this, true);
        // The same keys that show() writes. A missing boolean falls back to false.
        supervisionId = getIntent().getStringExtra("id");
        isAnonymous = getIntent().getBooleanExtra("is_anonymous", false);
        mAppChooser = AppChooser.with(this);

        titleBar.setTitle("问题详情");
        titleBar.setLeftClickListener(view -> {
            finish();
        });
        // Status steps lie side by side, so this list scrolls sideways on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvState.setLayoutManager(linearLayoutManager);
        mStateAdapter = new QuestionStateAdapter(mContext, mStateData);
        mRvState.setAdapter(mStateAdapter);

        // Nested scrolling is turned off for both vertical lists, so a drag is handled by the
        // outer NestedScrollView and the whole page moves as one.
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(mContext);
        fullyLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fullyLinearLayoutManager.setSmoothScrollbarEnabled(true);
        fullyLinearLayoutManager.setAutoMeasureEnabled(true);

        mRvStateDetail.setLayoutManager(fullyLinearLayoutManager);
        mRvStateDetail.setNestedScrollingEnabled(false);
        mRvStateDetail.setHasFixedSize(true);

        mStateDetailAdapter = new QuestionStateDetailAdapter(mContext, mStateDetailData);
        mStateDetailAdapter.setOnAttachClickListener(file -> {
            showFile(file);
        });
        mRvStateDetail.setAdapter(mStateDetailAdapter);

        FullyLinearLayoutManager commentLayoutManager = new FullyLinearLayoutManager(mContext);
        commentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentLayoutManager.setSmoothScrollbarEnabled(true);
        commentLayoutManager.setAutoMeasureEnabled(true);
        mRvCommentList.setLayoutManager(commentLayoutManager);
        mRvCommentList.setNestedScrollingEnabled(false);
        mRvCommentList.setHasFixedSize(true);


        // Binds each comment row: avatar, author, text, time, reply count, a tap to open replies,
        // and a delete button.
        mRvCommentList.setAdapter(mCommentAdapter = new CommonAdapter<SupervisionComments>(mContext, R.layout.item_question_comment, mCommentData) {
            @Override
            protected void convert(ViewHolder holder, SupervisionComments comments, int position) {
                ImageView item_iv_avatar = holder.getView(R.id.item_iv_avatar);
                // An empty avatar path shows the default drawable. Any other path is joined by
                // UrlTools.urlAppend, and the default also serves as the loader's placeholder.
                if (!TextUtils.isEmpty(comments.getCreateimg())) {
                    ImageLoader.loaderImage(item_iv_avatar, UrlTools.urlAppend(comments.getCreateimg()), R.drawable.avatar_round_default);
                } else {
                    item_iv_avatar.setImageResource(R.drawable.avatar_round_default);
                }
                holder.setText(R.id.item_tv_comment_author, comments.getCreatename());
                holder.setText(R.id.item_tv_comment_content, comments.getContent());
                holder.setText(R.id.item_tv_comment_time, comments.getCreatetime());
                //回复数量
                holder.setText(R.id.item_tv_reply_count, comments.getReplycount() + "回复");
                // A count of 3 reads "3回复" on the pressable reply background. A count of 0 reads
                // "0回复" on plain white.
                if (comments.getReplycount() == 0) {
                    holder.setBackgroundColor(R.id.item_tv_reply_count, Color.WHITE);
                } else {
                    holder.setBackgroundRes(R.id.item_tv_reply_count, R.drawable.selector_bg_reply);
                }
                // Without a logged-in user (App.EASEUSER null) the tap does nothing. Otherwise the
                // tapped comment goes to the reply screen.
                holder.setOnClickListener(R.id.item_ll_comment, v -> {
                    if (App.EASEUSER == null) {
                        return;
                    }
                    AuditQuestionReplyActivity.show(AuditQuestionDetailActivity.this, comments);
                });
                // Delete shows only on comments whose createid equals the current user's id, for
                // example createid "u1" with the logged-in userid "u1".
                holder.setVisible(R.id.item_tv_delete, App.EASEUSER != null && comments.getCreateid().equals(App.EASEUSER.getUserid()));
                holder.setOnClickListener(R.id.item_tv_delete, v -> {
                    if (App.EASEUSER == null) {
                        return;
                    }
                    // Nothing is sent until the user confirms. Confirming calls doDelete with this
                    // comment's id.
                    new MaterialDialog
                            .Builder(mContext)
                            .title(R.string.sure_to_delete)
                            .positiveText(R.string.confirm)
                            .negativeText(R.string.cancel)
                            .onPositive((dialog, which) -> {
                                doDelete(comments.getId());
                            })
                            .show();
                });
            }
        });
        mEtCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit passes its start offset and inserted length together with mAtUser, so
                // AtUserTools can react to changes around mention text.
                AtUserTools.onEditTextChanged(mAtUser, mEtCommentContent, start, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The anonymous row shows only while the input has focus and hides again once focus
        // leaves.
        mEtCommentContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mLlAnonymous.setVisibility(View.VISIBLE);
            } else {
                mLlAnonymous.setVisibility(View.GONE);

            }
        });

        // Any scroll of the page clears the input's focus, which also hides the anonymous row
        // through the focus listener, and then calls hideIM.
        mNsv.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            mEtCommentContent.clearFocus();
            hideIM();
        });
    }

    /**
     * A null file, or a path that is not a regular file, fails the Preconditions checks before
     * AppChooser is asked to open it.
     */
    private void showFile(File file) {
        Preconditions.checkNotNull(file);
        Preconditions.checkArgument(file.isFile());
        mAppChooser.file(file).load();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bind and unbind are paired with the visible lifetime of the screen, so attachments open
        // through a bound chooser.
        mAppChooser.bind();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAppChooser.unbind();
    }


    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        // With no logged-in user, it returns before the progress dialog is shown, so nothing is
        // left spinning.
        if (App.isUserNull(mContext)) {
            return;
        }
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.show();
        // The callback hides the dialog first, so it closes whatever the outcome. A null response
        // then changes nothing else.
        NetApi.auditFlow.getAuditDetail(App.EASEUSER.getUserid(), supervisionId, isAnonymous, new NoHttpCallback<AuditDetailResponse>() {
            @Override
            public void run(AuditDetailResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (response != null) {
                    // Status 0 fills the page. Any other status only shows the server message.
                    if (response.status == 0) {

                        AuditDetail auditDetailDate = response.getData();
                        Supervision supervision = auditDetailDate.getAudit();
                        String text = auditDetailDate.getActionName();
                        String type = auditDetailDate.getActionCode();
                        boolean isShow = auditDetailDate.isShow();
                        // The server decides whether the right-hand button appears, its label
                        // (actionName) and the code of the action it runs.
                        setTitleBar(isShow, text, type);
                        //责任人id
                        chargeUserId = supervision.getChargeuserid();
                        title.setText(supervision.getTitle());

                        //监督人名称
                        String supervisionUserName = supervision.getSupervisionusername();
                        //监督人所在部门
                        String supervisionDeptName = supervision.getSupervisiondeptname();
                        //责任人部门
                        String chargeDeptName = supervision.getChargedeptname();
                        //责任人名称
                        String chargeUserName = supervision.getChargeusername();
                        // For a name N in department D this reads "监督人 : N (D)". A missing value
                        // appears as "null" through string concatenation.
                        String supervisionUserRole = "监督人 : " + supervisionUserName + " (" + supervisionDeptName + ")";
                        mTvUserCharge.setText("负责人 : " + chargeUserName + " (" + chargeDeptName + ")");
                        mTvUserSupervision.setText(supervisionUserRole);
                        // The read count is formatted with the empty_ string resource.
                        readNum.setText(String.format(getResources().getString(R.string.empty_), auditDetailDate.getAudit().getReadcount()));

                        List<SupervisionStatus> states = auditDetailDate.getStatus();
                        //添加数据
                        mStateData.clear();
                        if (states != null) {
                            mStateData.addAll(states);
                            mStateAdapter.notifyDataSetChanged();
                            mView.setVisibility(View.VISIBLE);
                        }
                        // Setting the same adapter again makes the list rebind all of its rows,
                        // and the flow and comment lists below get the same treatment.
                        mRvState.setAdapter(mStateAdapter);

                        List<SupervisionFlows> list = auditDetailDate.getAuditFlows();
                        mStateDetailData.clear();
                        if (list != null) {
                            mStateDetailData.addAll(list);
                            mStateDetailAdapter.notifyDataSetChanged();
                        }
                        mRvStateDetail.setAdapter(mStateDetailAdapter);
                        // The count comes from the server's count field, not from the size of the
                        // comment list.
                        mTvCommentCount.setText(auditDetailDate.getCount() + "条评论");
                        List<SupervisionComments> comments = auditDetailDate.getAuditComments();
                        mCommentData.clear();
                        if (comments != null) {
                            mCommentData.addAll(comments);
                            mCommentAdapter.notifyDataSetChanged();
                        }
                        mRvCommentList.setAdapter(mCommentAdapter);
                        // Each load starts the next comment as non-anonymous. When the box really
                        // changes, isCheck resets isAnonymousComment to 0.
                        mCbAnonymous.setChecked(false);
                    } else {
                        MSToast.show(response.msg);
                    }
                }
            }

            @Override
            public void onFailed(AuditDetailResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * Returns early if titleBar is null. The click listener captures text and type, so each load
     * replaces the button's behaviour.
     */
    private void setTitleBar(boolean isShow, String text, String type) {
        if (titleBar == null) {
            return;
        }
        if (isShow) {
            titleBar.setRightVisibility(View.VISIBLE);
            titleBar.setRightText(text);
            titleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code "O" offers a list. Position 1 opens the operation screen as "重启" with
                    // code "R", and any other position uses the server's label and code.
                    if ("O".equals(type)) {
                        new MaterialDialog
                                .Builder(mContext)
                                .title(R.string.question_dialog_operation_title)
                                .items(R.array.audit_question_operation_item)
                                .itemsCallback((dialog, itemView, position, itemText) -> {
                                    if (position == 1) {
                                        AuditQuestionOperationActivity.show(mContext, "重启", "R", supervisionId, REQUEST_OPERATION);
                                    } else {
                                        AuditQuestionOperationActivity.show(mContext, text, type, supervisionId, REQUEST_OPERATION);
                                    }
                                })
                                .show();
                    } else if ("B".equals(type)) {
                        // Code "B" asks for confirmation, then deletes the whole item through
                        // delSupervision.
                        new MaterialDialog
                                .Builder(mContext)
                                .title(R.string.question_detail_cancel_hint)
                                .positiveText(R.string.sure)
                                .negativeText(R.string.cancel_btn)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        delSupervision();
                                    }
                                })
                                .show();
                    } else {
                        // Any other code opens the operation screen directly. Every branch uses
                        // REQUEST_OPERATION, so an OK result with data triggers a reload.
                        AuditQuestionOperationActivity.show(mContext, text, type, supervisionId, REQUEST_OPERATION);
                    }
                }
            });
        } else {
            titleBar.setRightVisibility(View.GONE);
        }
    }

    /**
     * On status 0 it toasts, posts MessageEvent("refresh") on the default EventBus, sets RESULT_OK
     * and finishes. On other statuses it only shows the message.
     */
    final void delSupervision() {
        mProgressDialog.setMessage(getResources().getString(R.string.submit_ing));
        mProgressDialog.show();
        NetApi.auditFlow.delAudit(supervisionId, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (response != null) {
                    if (response.status == 0) {
                        MSToast.show(response.msg);
                        EventBus.getDefault().post(new MessageEvent("refresh"));
                        setResult(Activity.RESULT_OK);
                        AuditQuestionDetailActivity.this.finish();
                    } else {
                        MSToast.show(response.msg);
                    }
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @OnClick(R.id.iv_comment_send)
    public void sendComment() {
        // Order matters: the repeat-tap guard, hiding the keyboard, rejecting blank text after
        // trim (for example "   "), then the login check, all before any request.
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
        if (App.isUserNull(mContext)) {
            return;
        }
        // The send button stays unclickable while the request is out. Both callbacks make it
        // clickable again.
        mIvCommentSend.setClickable(false);
        mProgressDialog.setMessage(getResources().getString(R.string.submit_ing));
        mProgressDialog.show();
        // Sends the text, item id, the fixed "0", the parent id, the mentioned ids and the
        // anonymous flag.
        NetApi.auditComment.commentAudit(content, supervisionId, "0", mTopParentId, AtUserTools.getAtIds(mAtUser), String.valueOf(isAnonymousComment), new NoHttpCallback<SingleCommentResponse>() {
            @Override
            public void run(SingleCommentResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                mIvCommentSend.setClickable(true);
                if (response != null) {
                    // Status 0 clears the input, toasts and reloads the page. Status 1 shows the
                    // server message. Any other status shows nothing.
                    switch (response.status) {
                        case 0:
                            mEtCommentContent.setText("");
                            MSToast.show("评论成功");
                            loadData();
                            break;
                        case 1:
                            MSToast.show(response.msg);
                            break;
                    }
                }
            }

            @Override
            public void onFailed(SingleCommentResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                mIvCommentSend.setClickable(true);
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * Opens the contact picker under request code SELECT_USER. The picked users come back as "user_list"
     * in onActivityResult.
     */
    @OnClick(R.id.iv_comment_at)
    public void atContacts() {
        // The current user is passed under "user_list_hide", so the picker is given them as a user
        // to leave out of the list.
        Bundle bundle = new Bundle();
        ArrayList<EaseUser> userList = new ArrayList<>();
        userList.add(App.EASEUSER);
        bundle.putParcelableArrayList("user_list_hide", userList);
        ActivitysManager.start(this, SelectContactActivity.class, bundle, RequestCode.SELECT_USER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null Intent is handled, so a result with no data triggers
        // nothing.
        if (Activity.RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                // Reloads to show the new state, and passes RESULT_OK on to this screen's own
                // caller.
                case REQUEST_OPERATION:
                    loadData();
                    setResult(Activity.RESULT_OK);
                    break;
                // REQUEST_DISTRIBUTE and REQUEST_INFORMATION close this screen. Their values must
                // differ from RequestCode.SELECT_USER, because switch labels have to be distinct
                // constants.
                case REQUEST_DISTRIBUTE:
                    finish();
                    break;
                case REQUEST_INFORMATION:
                    finish();
                    break;
                // Adds the picked users to mAtUser and the input, then falls through to default's
                // break.
                case RequestCode.SELECT_USER:
                    ArrayList<EaseUser> atList = data.getParcelableArrayListExtra("user_list");
                    AtUserTools.dealAtUser(mAtUser, atList, mEtCommentContent);
                default:
                    break;
            }
        }
    }

    /**
     * Status 0 toasts and reloads the list, which drops the deleted comment. Any other status
     * shows the server message.
     */
    final void doDelete(String commentId) {
        mProgressDialog.setMessage(getResources().getString(R.string.submit_ing));
        mProgressDialog.show();
        NetApi.auditComment.delComment(commentId, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (response != null) {
                    switch (response.status) {
                        case 0:
                            MSToast.show("删除评论成功");
                            loadData();
                            break;
                        default:
                            MSToast.show(response.msg);
                            break;
                    }
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));

            }
        });
    }

    /**
     * Tapping the label flips the checkbox, which then fires isCheck.
     */
    @OnClick(R.id.tv_comment_anonymous)
    public void changeCheckBoxState() {
        mCbAnonymous.setChecked(!mCbAnonymous.isChecked());

    }


    /**
     * Maps the box to isAnonymousComment: checked gives 1 and unchecked gives 0, and the log
     * records each change.
     */
    @OnCheckedChanged(R.id.cb_comment_anonymous)
    public void isCheck() {
        MSLog.i("Question", "onCheckedChanged isChecked = " + mCbAnonymous.isChecked());
        if (mCbAnonymous.isChecked()) {
            isAnonymousComment = 1;
        } else {
            isAnonymousComment = 0;
        }
    }

    @Override
    protected int getContentView() {
        // Layout that holds every view bound above.
        return R.layout.activity_audit_question_detail;
    }

    @Override
    public int getTypeRes() {
        // String resource returned as this screen's type.
        return R.string.module_audit_main;
    }


}
