/*
 * Shows one supervision comment that arrives in the launching Intent under "supervision_comment",
 * lists the replies to it, and lets the user post replies, delete their own, @-mention contacts
 * and reply anonymously. initView reads the comment and then builds the header, the reply list and
 * the input box; the list is an MVCNormalHelper that pairs a ReplyDataSource with the
 * CommonAdapter. initData calls loadData, which points the data source at the comment id and
 * refreshes. Refreshed replies come back through mDataAdapter, which copies them into mData, the
 * list the CommonAdapter renders. A successful send or delete reloads through loadData, and
 * mAtUser and isAnonymousComment carry the mention list and the anonymity flag into the next send.
 */
package com.quadebex.mtym.module.supervise.detail;

import android.content.Intent;
import android.os.Bundle;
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
import com.quadebex.mtym.module.supervise.bean.SingleCommentResponse;
import com.quadebex.mtym.module.supervise.bean.SupervisionComments;
import com.quadebex.mtym.module.supervise.data.ReplyDataSource;
import com.quadebex.mtym.module.supervise.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class QuestionReplyActivity extends BxySwipeBackActivity {
    /**
     * Parent comment taken from the Intent. Its id keys the reply query, and its supervisionid, id
     * and topparid are sent with each new reply.
     */
    private SupervisionComments mComment;
    /**
     * Users chosen for @-mention. AtUserTools keeps this list in step with the edit text through
     * onEditTextChanged and dealAtUser, and getAtIds turns it into the ids parameter of a send.
     */
    private ArrayList<EaseUser> mAtUser = new ArrayList<>();
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.iv_comment_avatar)
    ImageFrame mIvCommentAvatar;
    @BindView(R.id.tv_comment_author)
    TextView mTvCommentAuthor;
    @BindView(R.id.tv_comment_content)
    TextView mTvCommentContent;
    @BindView(R.id.tv_comment_time)
    TextView mTvCommentTime;
    @BindView(R.id.tv_reply_count)
    TextView mTvCommentCount;
    @BindView(R.id.rv_comment_reply)
    RecyclerView mRvCommentReply;


    @BindView(R.id.et_comment_content)
    EditText mEtCommentContent;
    @BindView(R.id.iv_comment_send)
    ImageView mIvCommentSend;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.cb_comment_anonymous)
    CheckBox mCbAnonymous;
    @BindView(R.id.ll_anonymous)
    LinearLayout mLlAnonymous;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView mNsv;

    private CommonAdapter<SupervisionComments> mListAdapter;
    /**
     * The adapter was built over this exact list, so refreshes must change it in place with clear
     * and addAll rather than assign a new list; otherwise the adapter would keep rendering the old
     * one.
     */
    private List<SupervisionComments> mData = new ArrayList<>();
    private MVCHelper<List<SupervisionComments>> mMvcHelper;
    private ReplyDataSource mDataSource;

    /**
     * Holds 0 or 1, mirrored from mCbAnonymous by isCheck and sent as the string "0" or "1" with
     * each reply.
     */
    private int isAnonymousComment;

    @Override
    protected int getContentView() {
        return R.layout.activity_comment_detail;
    }


    @Override
    public int getTypeRes() {
        return com.quadebex.mtym.R.string.module_question_reflection;
    }

    @Override
    protected void initView() {
        // Every later init step dereferences mComment, so a missing extra ends the screen before
        // any view is set up.
        mComment = (SupervisionComments) getIntent().getSerializableExtra("supervision_comment");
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
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initHeadView() {
        mIvCommentAvatar.setShape(ImageFrame.Shape.Circle);
        if (!TextUtils.isEmpty(mComment.getCreateimg())) {
            // Limit size grows with the square of density. For example, at density 2.0 it is 2 ×
            // 180 × 45 × 2 = 32400.
            int size = (int) (AppInfo.SCREEN_DENSITY * 180.0F * 45.0F * AppInfo.SCREEN_DENSITY);
            mIvCommentAvatar.getSource().setLimitSize(size);
            mIvCommentAvatar.getSource().setImageUrl(UrlTools.urlAppend(mComment.getCreateimg()), UrlTools.getImageSuffix(mComment.getCreateimg()));
        } else {
            mIvCommentAvatar.getSource().setImageResourceID(R.drawable.avatar_round_default);
        }
        // Logs the appended URL even when the image field is empty.
        MSLog.i("QuestionReplyActivity", "评论人头像地址：" + UrlTools.urlAppend(mComment.getCreateimg()));

        mTvCommentAuthor.setText(mComment.getCreatename());
        mTvCommentContent.setText(mComment.getContent());
        mTvCommentTime.setText(mComment.getCreatetime());
    }

    private void initMvcHelper() {
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRvCommentReply.setLayoutManager(layoutManager);
        // With nested scrolling off and a fully measured layout manager, the list does not scroll
        // by itself; instead mNsv scrolls the header and all replies as one page.
        mRvCommentReply.setNestedScrollingEnabled(false);
        mRvCommentReply.setHasFixedSize(true);

        mListAdapter = new CommonAdapter<SupervisionComments>(mContext, R.layout.item_question_reply, mData) {
            @Override
            protected void convert(ViewHolder holder, final SupervisionComments entity, int position) {
                ImageFrame imageFrame = (ImageFrame) holder.getView(R.id.item_iv_avatar);
                imageFrame.setShape(ImageFrame.Shape.Circle);
                if (!TextUtils.isEmpty(entity.getCreateimg())) {
                    // Same formula as the header avatar with smaller factors. At density 3.0 it
                    // gives 3 × 140 × 35 × 3 = 44100.
                    int size = (int) (AppInfo.SCREEN_DENSITY * 140.0F * 35.0F * AppInfo.SCREEN_DENSITY);
                    imageFrame.getSource().setLimitSize(size);
                    imageFrame.getSource().setImageUrl(UrlTools.urlAppend(entity.getCreateimg()), UrlTools.getImageSuffix(entity.getCreateimg()));
                } else {
                    imageFrame.getSource().setImageResourceID(R.drawable.avatar_round_default);
                }
                holder.setText(R.id.item_tv_reply_author, entity.getCreatename());
                holder.setText(R.id.item_tv_reply_content, entity.getContent());
                holder.setText(R.id.item_tv_reply_time, entity.getCreatetime());
                // 只有自己的回复显示删除按钮
                if (App.EASEUSER != null && entity.getCreateid().equals(App.EASEUSER.getUserid())) {
                    holder.setVisible(R.id.item_tv_delete, true);
                } else {
                    holder.setVisible(R.id.item_tv_delete, false);
                }
                // The listener is replaced on every bind so that it captures the entity now shown
                // in this row, not the one a recycled row held before.
                holder.setOnClickListener(R.id.item_tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (App.EASEUSER == null)
                            return;
                        new MaterialDialog.Builder(mContext)
                                .title(R.string.sure_to_delete)
                                .positiveText(R.string.confirm)
                                .negativeText(R.string.cancel)
                                .onPositive((dialog, which) -> doDelete(entity.getId()))
                                .show();
                    }
                });
            }
        };
        mRvCommentReply.setAdapter(mListAdapter);

        // setAdapter2 links the view adapter to mDataAdapter, so data loaded from mDataSource
        // reaches mData through notifyDataChanged.
        mMvcHelper = new MVCNormalHelper<>(mRvCommentReply);
        //设置数据源
        mDataSource = new ReplyDataSource();
        mMvcHelper.setDataSource(mDataSource);
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter);


    }

    /**
     * Receives each refreshed reply list from mMvcHelper and is the only place that writes mData
     * and the reply counter.
     */
    private IDataAdapter<List<SupervisionComments>> mDataAdapter = new IDataAdapter<List<SupervisionComments>>() {
        @Override
        public void notifyDataChanged(List<SupervisionComments> newData, boolean isEmpty) {
            mData.clear();
            mData.addAll(newData);
            mListAdapter.notifyDataSetChanged();
            // The counter is based on the list just loaded. Three replies show "3条回复"; an empty
            // result shows "暂无回复".
            if (mData.size() > 0) {
                mTvCommentCount.setText(mData.size() + "条回复");
            } else {
                mTvCommentCount.setText("暂无回复");
            }
        }

        @Override
        public List<SupervisionComments> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };


    private void initSendView() {
        // The hint names the author being replied to, e.g. "回复" followed by the creator name.
        mEtCommentContent.setHint("回复" + mComment.getCreatename());
        mEtCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes the edit's start and count so AtUserTools can update mAtUser when text
                // containing a mention is changed.
                AtUserTools.onEditTextChanged(mAtUser, mEtCommentContent, start, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtCommentContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The anonymous toggle row is shown only while the input has focus.
                if (hasFocus) {
                    mLlAnonymous.setVisibility(View.VISIBLE);
                } else {
                    mLlAnonymous.setVisibility(View.GONE);
                }
            }
        });
        // 监听滚动，以便收起键盘
        mNsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Clearing focus also hides the anonymous row through the focus listener above.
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
        // mMvcHelper is null when initView ended early because no comment was passed, so there is
        // nothing to load.
        if (mMvcHelper == null)
            return;
        // Any load still running is cancelled before the data source is reset, so an older result
        // cannot overwrite the new one.
        mMvcHelper.cancel();
        // Sets the data source to query replies of this comment from the first page before the
        // refresh runs.
        mDataSource.setRefresh(mComment.getId());
        mMvcHelper.refresh();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.iv_comment_send)
    public void sendComment() {
        // Taps that come too close together are rejected before any input is read.
        if (Tools.isFastClick()) {
            MSToast.show("请不要多次点击");
            return;
        }
        hideIM();
        String sendMsg = mEtCommentContent.getText().toString().trim();
        if (TextUtils.isEmpty(sendMsg)) {
            MSToast.show("请输入评论内容");
            return;
        }
        // Stops here when App reports that there is no logged-in user.
        if (App.isUserNull(mContext)) {
            return;
        }
        // Sending stays disabled until one of the callback branches turns it back on, so only one
        // request runs at a time.
        mIvCommentSend.setClickable(false);
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.show();
        // Sends, in order, the text, the supervision id, the parent comment id, the top parent id,
        // the mention ids and the anonymity flag.
        NetApi.supervisionComment.commentSupervision(sendMsg, mComment.getSupervisionid(), mComment.getId(),
                mComment.getTopparid(), AtUserTools.getAtIds(mAtUser), String.valueOf(isAnonymousComment),
                new NoHttpCallback<SingleCommentResponse>() {
                    @Override
                    public void run(SingleCommentResponse response) {
                        if (mProgressDialog != null) {
                            mProgressDialog.hide();
                        }
                        mIvCommentSend.setClickable(true);
                        if (response != null) {
                            // Only status 0 reloads and resets the input. Any other status just
                            // closes the dialog and keeps the typed text.
                            if (response.status == 0) {
                                MSToast.show("回复成功");
                                loadData();
                                mEtCommentContent.setText("");
                                // Unchecking fires the checked-change binding, so isCheck also
                                // sets isAnonymousComment back to 0.
                                mCbAnonymous.setChecked(false);
                            }
                        }
                    }

                    @Override
                    public void onFailed(SingleCommentResponse response) {
                        mIvCommentSend.setClickable(true);
                        if (mProgressDialog != null) {
                            mProgressDialog.hide();
                        }
                        MSToast.show(getString(R.string.network_error));
                    }
                });
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.iv_comment_at)
    public void atContacts() {
        Bundle bundle = new Bundle();
        ArrayList<EaseUser> hideUsers = new ArrayList<>();
        // The current user is passed as a user to hide, so the contact picker does not offer them
        // for mentioning.
        hideUsers.add(App.EASEUSER);
        bundle.putParcelableArrayList("user_list_hide", hideUsers);
        // Request code SELECT_USER must match the check in onActivityResult.
        ActivitysManager.start(this, SelectContactActivity.class, bundle, RequestCode.SELECT_USER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result Intent leaves the mentions as they are.
        if (RESULT_OK == resultCode) {
            if (data == null)
                return;
            if (requestCode == RequestCode.SELECT_USER) {
                ArrayList<EaseUser> users = data.getParcelableArrayListExtra("user_list");
                // dealAtUser merges the picked users into mAtUser and into the edit text.
                AtUserTools.dealAtUser(mAtUser, users, mEtCommentContent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is null when the screen finished early in initView.
        if (mMvcHelper != null)
            mMvcHelper.destory();
    }

    /**
     * Deletes one reply by id. The dialog closes on every response and on failure, and success
     * reloads the list.
     */
    private void doDelete(String id) {
        mProgressDialog.setMessage(getResources().getString(R.string.submit_ing));
        mProgressDialog.show();
        NetApi.supervisionComment.delComment(id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (response != null) {
                    if (response.status == 0) {
                        MSToast.show("删除回复成功");
                        loadData();
                    } else {
                        // A non-zero status shows the server's own message.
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

    @OnClick(R.id.tv_comment_anonymous)
    public void changeCheckBoxState() {
        // Tapping the label flips the checkbox, and that change runs isCheck through the
        // checked-change binding.
        mCbAnonymous.setChecked(!mCbAnonymous.isChecked());
    }

    @OnCheckedChanged(R.id.cb_comment_anonymous)
    public void isCheck() {
        MSLog.i("Question", "onCheckedChanged isChecked = " + mCbAnonymous.isChecked());
        if (mCbAnonymous.isChecked()) {
            isAnonymousComment = 1;
        } else {
            isAnonymousComment = 0;
        }
    }
}
