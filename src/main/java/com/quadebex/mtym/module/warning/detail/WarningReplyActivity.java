/*
 * Shows one comment on a warning together with its replies, and lets the user reply, @-mention
 * contacts and delete replies they wrote. initView reads the comment from the intent extras and
 * closes the screen if it is missing. Otherwise it fills the header, builds the reply list on an
 * MVCNormalHelper backed by WarningReplyDataSource and mDataAdapter, and wires up the input box.
 * initData starts the first load once the helper exists. Each successful send or delete calls
 * loadData again, so the whole reply list is reloaded. mAtUser is shared by the text watcher, the
 * contact picker result and the send request.
 */
package com.quadebex.mtym.module.warning.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.NestedScrollView;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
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
import com.quadebex.mtym.module.supervise.view.FullyLinearLayoutManager;
import com.quadebex.mtym.module.warning.bean.WarningComment;

import java.util.ArrayList;
import java.util.List;

public class WarningReplyActivity extends BxySwipeBackActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    @BindView(R.id.nested_scroll_view)
    NestedScrollView mNsv;

    @BindView(R.id.tv_reply_count)
    TextView mTvCommentCount;

    @BindView(R.id.et_comment_content)
    EditText mEtCommentContent;

    @BindView(R.id.iv_comment_send)
    ImageView mIvCommentSend;

    @BindView(R.id.iv_comment_avatar)
    ImageFrame mIvCommentAvatar;

    @BindView(R.id.tv_comment_author)
    TextView mTvCommentAuthor;

    @BindView(R.id.tv_comment_time)
    TextView mTvCommentTime;

    @BindView(R.id.tv_comment_content)
    TextView mTvCommentContent;

    @BindView(R.id.rv_comment_reply)
    RecyclerView mRvCommentReply;

    @BindView(R.id.cb_comment_anonymous)
    CheckBox mCbAnonymous;

    @BindView(R.id.ll_anonymous)
    LinearLayout mLlAnonymous;

    /**
     * The comment whose replies are listed; its id keys the reply load and is sent as the parent
     * id of new replies.
     */
    private WarningComment mComment;
    /**
     * Backing list handed to mListAdapter; mDataAdapter clears and refills it in place so the
     * adapter keeps the same reference.
     */
    private List<WarningComment> mData = new ArrayList<>();

    /**
     * Read from the "warning_center_id" extra and passed unchanged to the reply request; it is
     * null when the extra is absent.
     */
    private String mWarningCenterId;

    private CommonAdapter<WarningComment> mListAdapter;
    private MVCHelper<List<WarningComment>> mMvcHelper;
    private WarningReplyDataSource mDataSource;
    /**
     * Users picked for @-mention; AtUserTools receives it on each text edit and on each picker
     * result, and getAtIds turns it into the ids sent with a reply.
     */
    private ArrayList<EaseUser> mAtUser = new ArrayList<>();

    // 用户是否匿名评论 1匿名  0非匿名
    private int isAnonymousComment;

    /**
     * Packs the comment, an int id and the warning center id into extras; initView reads back the
     * comment and the warning center id.
     */
    public static void showWarningReply(Context context, WarningComment commentEntity, int id, String warningCenterId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("comment_entity", commentEntity);
        bundle.putInt("zbid", id);
        bundle.putString("warning_center_id", warningCenterId);
        Intent intent = new Intent(context, WarningReplyActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.warning_detail_comment_reply;
    }

    @Override
    public int getTypeRes() {
        return R.string.warning_center;
    }


    @Override
    protected void initView() {

        // Extras may be absent, in which case mComment stays null and the check below closes the
        // screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mComment = (WarningComment) bundle.getSerializable("comment_entity");
            mWarningCenterId = bundle.getString("warning_center_id");
        }
        // Returning here skips the title bar, list and input setup, which is why initData and
        // onDestroy check mMvcHelper.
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
        mTitleBar.setLeftClickListener(view -> finish());

    }

    private void initHeadView() {
        mIvCommentAvatar.setShape(ImageFrame.Shape.Circle);
        // An empty image path falls back to the default round avatar; otherwise UrlTools builds
        // the URL and the image suffix from that path.
        if (!TextUtils.isEmpty(mComment.getCreateimg())) {
            mIvCommentAvatar.getSource().setLimitSize((int) (AppInfo.SCREEN_DENSITY * 180.f * 45f * AppInfo.SCREEN_DENSITY));
            mIvCommentAvatar.getSource().setImageUrl(UrlTools.urlAppend(mComment.getCreateimg()), UrlTools.getImageSuffix(mComment.getCreateimg()));
        } else {
            mIvCommentAvatar.getSource().setImageResourceID(R.drawable.avatar_round_default);
        }
        MSLog.i("QuestionReplyActivity", "评论人头像地址：" + UrlTools.urlAppend(mComment.getCreateimg()));
        mTvCommentAuthor.setText(mComment.getCreatename());
        mTvCommentContent.setText(mComment.getContent(this));
        mTvCommentTime.setText(mComment.getCreatetime());
    }


    private void initMvcHelper() {
        // Nested scrolling is turned off on the list so the surrounding NestedScrollView does the
        // scrolling for the header and the replies together.
        FullyLinearLayoutManager lvm = new FullyLinearLayoutManager(mContext);
        lvm.setOrientation(FullyLinearLayoutManager.VERTICAL);
        lvm.setSmoothScrollbarEnabled(true);
        lvm.setAutoMeasureEnabled(true);
        mRvCommentReply.setLayoutManager(lvm);
        mRvCommentReply.setNestedScrollingEnabled(false);
        mRvCommentReply.setHasFixedSize(true);
        // Rows are bound from mData; each row shows avatar, author, content and time the same way
        // as the header, with its own size limit.
        mRvCommentReply.setAdapter(mListAdapter = new CommonAdapter<WarningComment>(mContext, R.layout.item_question_reply, mData) {
            @Override
            protected void convert(ViewHolder holder, final WarningComment entity, int position) {
                ImageFrame ifAvatar = holder.getView(R.id.item_iv_avatar);
                ifAvatar.setShape(ImageFrame.Shape.Circle);
                if (!TextUtils.isEmpty(entity.getCreateimg())) {
                    ifAvatar.getSource().setLimitSize((int) (AppInfo.SCREEN_DENSITY * 140.f * 35f * AppInfo.SCREEN_DENSITY));
                    ifAvatar.getSource().setImageUrl(UrlTools.urlAppend(entity.getCreateimg()), UrlTools.getImageSuffix(entity.getCreateimg()));
                } else {
                    ifAvatar.getSource().setImageResourceID(R.drawable.avatar_round_default);
                }

                holder.setText(R.id.item_tv_reply_author, entity.getCreatename());
                ((TextView)holder.getView(R.id.item_tv_reply_content)).setText(entity.getContent(WarningReplyActivity.this));
                holder.setText(R.id.item_tv_reply_time, entity.getCreatetime());

                // only the author may delete; reset for rebound views
                holder.setVisible(R.id.item_tv_delete, App.EASEUSER != null && entity.getCreateid().equals(App.EASEUSER.getUserid()));

                // The click checks the logged-in user again, then asks for confirmation; only the
                // positive button calls doDelete with this reply's id.
                holder.setOnClickListener(R.id.item_tv_delete, v -> {
                    if (App.EASEUSER == null) {
                        return;
                    }

                    new MaterialDialog.Builder(mContext)
                            .title(R.string.sure_to_delete)
                            .positiveText(R.string.confirm)
                            .negativeText(R.string.cancel)
                            .onPositive((dialog, which) -> {
                                doDelete(entity.getId());
                            })
                            .show();
                });
            }
        });

        // The helper loads through the data source and delivers each result list to mDataAdapter,
        // while mListAdapter draws the rows.
        mMvcHelper = new MVCNormalHelper<>(mRvCommentReply);
        mMvcHelper.setDataSource(mDataSource = new WarningReplyDataSource());
        mMvcHelper.setAdapter2(mListAdapter,mDataAdapter);
    }

    private void initSendView() {
        // The hint names the comment author, since replies are sent under that comment.
        mEtCommentContent.setHint("回复" + mComment.getCreatename());
        mEtCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On every edit, the changed range, the edit text and mAtUser go to AtUserTools,
                // so mentions can be checked against the text as it changes.
                AtUserTools.onEditTextChanged(mAtUser,mEtCommentContent,start,count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtCommentContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mLlAnonymous.setVisibility(View.GONE);
            } else {
                mLlAnonymous.setVisibility(View.GONE);
            }
        });

        // Any scroll drops focus from the input and hides the keyboard.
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
        // initView finishes early, without the helper, when the comment is missing.
        if (mMvcHelper == null) {
            // Nothing is loaded when initView closed the screen early.
            return;
        }
        loadData();
    }

    private void loadData() {
        // Any running load is cancelled first, so a reload started by a send or delete does not
        // overlap an earlier one.
        mMvcHelper.cancel();
        mDataSource.setRefresh(mComment.getId());
        mMvcHelper.refresh();
    }


    @OnClick(R.id.iv_comment_send)
    public void sendComment() {
        // A quick second tap is rejected before any other check runs.
        if (Tools.isFastClick()) {
            MSToast.show("请不要多次点击");
            return;
        }
        // The keyboard is hidden before validation, so it also closes when the input is empty.
        hideIM();
        // Trimming means input of only spaces counts as empty and is rejected.
        String commentContent = mEtCommentContent.getText().toString().trim();
        if (TextUtils.isEmpty(commentContent)) {
            ToastUtils.showShort("请输入评论内容");
            return;
        }
        // Sending stops when isUserNull reports no logged-in user.
        if (App.isUserNull(mContext)) {
            return;
        }
        if (mComment == null) {
            return;
        }
        // The button stays disabled until one of the callbacks runs, so a second send cannot start
        // mid-request.
        mIvCommentSend.setClickable(false);
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.show();
        // Sends the comment's zbid, the warning center id, the comment id as parent, the trimmed
        // text and the @ ids from mAtUser.
        NetApi.warningCenterComment.commentWarningCenter(mComment.getZbid(), mWarningCenterId, mComment.getId(),
                commentContent, AtUserTools.getAtIds(mAtUser), 0, new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse response) {
                        if (mProgressDialog != null) {
                            mProgressDialog.hide();
                        }
                        mIvCommentSend.setClickable(true);
                        if (response != null) {
                            ToastUtils.showShort(response.getMsg());
                            // Only status 0 clears the text and the checkbox and reloads the list;
                            // other statuses just show the server message.
                            if (response.getStatus() == 0) {
                                mEtCommentContent.setText("");
                                mCbAnonymous.setChecked(false);
                                loadData();
                            }
                        }
                    }

                    // On failure only the dialog and the button are restored, and the typed text
                    // stays for another try.
                    @Override
                    public void onFailed(BaseResponse response) {
                        if (mProgressDialog != null) {
                            mProgressDialog.hide();
                        }
                        mIvCommentSend.setClickable(true);
                    }
                });
    }

    @OnClick(R.id.iv_at_contacts)
    public void atContacts() {
        Bundle bundle = new Bundle();
        List<EaseUser> list = new ArrayList<>();
        // The current user is the only entry in the list passed to the picker.
        list.add(App.EASEUSER);
        // The current user is passed under "user_list_hide". The picked users come back in
        // onActivityResult under request code SELECT_USER.
        bundle.putParcelableArrayList("user_list_hide", (ArrayList<? extends Parcelable>) list);
        ActivitysManager.start(this, SelectContactActivity.class, bundle, RequestCode.SELECT_USER);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or one returning no intent leaves the mentions unchanged.
        if (RESULT_OK != resultCode || data == null) {
            return;
        }

        if (requestCode == RequestCode.SELECT_USER) {
            // The picked users come under "user_list"; dealAtUser receives them together with
            // mAtUser and the edit text.
            ArrayList<EaseUser> userList = data.getParcelableArrayListExtra("user_list");
            AtUserTools.dealAtUser(mAtUser,userList,mEtCommentContent);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is null when initView finished early, so there is nothing to tear down.
        if (mMvcHelper != null) {
            mMvcHelper.destory();
        }
    }

    /**
     * Deletes one reply by id and reloads the list when the status is 0; confirmation comes from
     * the dialog in the row's click handler.
     */
    final void doDelete(String commentId) {

        mProgressDialog.setMessage(getResources().getString(R.string.submit_ing));
        mProgressDialog.show();
        NetApi.warningCenterComment.delComment(commentId, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (response != null) {
                    ToastUtils.showShort(response.getMsg());
                    if (response.getStatus() == 0) {
                        loadData();
                    }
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

    @OnClick(R.id.ll_anonymous)
    public void changeCheckBoxState(){
        // Toggling the checkbox from code also triggers isCheck through the OnCheckedChanged
        // binding.
        mCbAnonymous.setChecked(!mCbAnonymous.isChecked());

    }

    @OnCheckedChanged(R.id.cb_comment_anonymous)
    public void isCheck() {

        MSLog.i("Question", "onCheckedChanged isChecked = " + mCbAnonymous.isChecked());

        // Mirrors the checkbox into isAnonymousComment: checked gives 1 and unchecked gives 0.
        if (mCbAnonymous.isChecked()) {
            isAnonymousComment = 1;

        } else {
            isAnonymousComment = 0;

        }
    }


    /**
     * Receives each loaded list from the helper; every call replaces mData with the given list
     * whether or not isRefresh is set.
     */
    private IDataAdapter<List<WarningComment>> mDataAdapter = new IDataAdapter<List<WarningComment>>() {
        @Override
        public void notifyDataChanged(List<WarningComment> entityList, boolean isRefresh) {
            // Clearing and refilling in place keeps mData the same object that mListAdapter holds.
            mData.clear();
            mData.addAll(entityList);
            mListAdapter.notifyDataSetChanged();
            // The header count reflects only what is in mData, so 7 loaded replies show "7条回复" and
            // none shows "暂无回复".
            if (mData.size() > 0) {
                mTvCommentCount.setText(mData.size() + "条回复");
            }else {
                mTvCommentCount.setText("暂无回复");
            }
        }

        @Override
        public List<WarningComment> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            // The null check covers mData even though the field is set when the activity is
            // created.
            return mData == null || mData.isEmpty();
        }
    };
}
