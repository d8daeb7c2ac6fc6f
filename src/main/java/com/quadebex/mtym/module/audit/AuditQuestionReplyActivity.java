/*
 * Shows one supervision comment with its replies, and lets the user post a reply, mention
 * contacts, reply anonymously, or delete their own replies. show() stores the comment as a
 * serializable extra, and initView reads it back before building the header, the reply list and
 * the input row. Replies load through an MVCHelper wired to AuditReplyDataSource. Each result
 * passes through mDataAdapter, which refills the shared mData list behind the RecyclerView
 * adapter. A successful send or delete calls loadData again. mAtUser holds the mentioned users,
 * updated by text edits and by the contact picker result, until they are sent as ids.
 */
package com.quadebex.mtym.module.audit;

import android.app.Activity;
import android.content.Intent;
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
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.audit.data.AuditReplyDataSource;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.supervise.bean.SingleCommentResponse;
import com.quadebex.mtym.module.supervise.bean.SupervisionComments;
import com.quadebex.mtym.module.supervise.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class AuditQuestionReplyActivity extends BxySwipeBackActivity {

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

  /**
   * The question being replied to; its id keys both the reply load and the parent of a new reply.
   */
  private SupervisionComments mComment;
  /**
   * One list instance shared by mListAdapter and mDataAdapter; it is cleared and refilled in
   * place, never replaced, so the adapter keeps seeing the current rows.
   */
  private List<SupervisionComments> mData = new ArrayList<>();
  private MVCHelper<List<SupervisionComments>> mMvcHelper;
  private CommonAdapter<SupervisionComments> mListAdapter;
  /**
   * Users mentioned in the current draft; passed to AtUserTools on every text change and picker
   * result, and turned into ids by getAtIds when sending.
   */
  private ArrayList<EaseUser> mAtUser = new ArrayList<>();
  private AuditReplyDataSource mDataSource;
  /**
   * 1 while the anonymous box is checked, otherwise 0 (the default); sent as the string "1" or "0"
   * with a reply.
   */
  private int isAnonymousComment;

  /**
   * The key "supervision_comment" must match the one initView reads, or the screen closes at once.
   */
  public static void show(Activity activity, SupervisionComments question) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("supervision_comment", question);
    ActivitysManager.startObject(activity, AuditQuestionReplyActivity.class, bundle);
  }

  @Override
  protected int getContentView() {
    return R.layout.activity_audit_question_reply;
  }

  @Override
  public int getTypeRes() {
    return R.string.module_audit_main;
  }

  @Override
  protected void initView() {
    // Without a question there is nothing to show, so the screen closes before any setup touches
    // mComment; mMvcHelper then stays null, which loadData and onDestroy check.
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

  @Override
  protected void initData() {
    loadData();
  }

  private void initSendView() {
    mEtCommentContent.setHint("回复" + mComment.getCreatename());

    mEtCommentContent.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit's start and count go to AtUserTools with mAtUser, so mention tracking sees
        // every change to the draft.
        AtUserTools.onEditTextChanged(mAtUser, mEtCommentContent, start, count);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    // The anonymous toggle row is visible only while the input has focus.
    mEtCommentContent.setOnFocusChangeListener((v, hasFocus) -> {
      if (hasFocus) {
        mLlAnonymous.setVisibility(View.VISIBLE);
      } else {
        mLlAnonymous.setVisibility(View.GONE);
      }
    });
    // Any scroll drops input focus, which also hides the anonymous row via the focus listener, and
    // then hides the keyboard.
    mNsv.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
      mEtCommentContent.clearFocus();
      hideIM();
    });
  }

  private void initTitleBar() {
    StatusBarManager.initImmersionBar(this, true);
    mTitleBar.setTitle("评论详情");
    mTitleBar.setLeftClickListener(view -> finish());
  }

  private void initHeadView() {
    mIvCommentAvatar.setShape(ImageFrame.Shape.Circle);
    if (!TextUtils.isEmpty(mComment.getCreateimg())) {
      // The limit is the product of two density-scaled sizes; at density 2 it is 180*2*45*2 =
      // 32400.
      mIvCommentAvatar.getSource().setLimitSize((int) (180f * AppInfo.SCREEN_DENSITY * 45 * AppInfo.SCREEN_DENSITY));
      mIvCommentAvatar.getSource().setImageUrl(UrlTools.urlAppend(mComment.getCreateimg()), UrlTools.getImageSuffix(mComment.getCreateimg()));
    } else {
      mIvCommentAvatar.getSource().setImageResourceID(R.drawable.avatar_round_default);
    }
    mTvCommentAuthor.setText(mComment.getCreatename());
    mTvCommentContent.setText(mComment.getContent());
    mTvCommentTime.setText(mComment.getCreatetime());
  }

  private void initMvcHelper() {
    FullyLinearLayoutManager manager = new FullyLinearLayoutManager(mContext);
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    manager.setSmoothScrollbarEnabled(true);
    // Auto-measure together with disabled nested scrolling makes the list lay out all rows and
    // scroll with the outer NestedScrollView rather than on its own.
    manager.setAutoMeasureEnabled(true);
    mRvCommentReply.setLayoutManager(manager);
    mRvCommentReply.setNestedScrollingEnabled(false);
    mRvCommentReply.setHasFixedSize(true);
    mListAdapter = new CommonAdapter<SupervisionComments>(mContext, R.layout.item_question_reply, mData) {
      @Override
      protected void convert(ViewHolder holder, SupervisionComments entity, int position) {
        ImageFrame ifm = holder.getView(R.id.item_iv_avatar);
        ifm.setShape(ImageFrame.Shape.Circle);
        if (!TextUtils.isEmpty(entity.getCreateimg())) {
          // Same rule as the header with smaller sizes; at density 3 the limit is 140*3*35*3 =
          // 44100.
          ifm.getSource().setLimitSize((int) (140f * AppInfo.SCREEN_DENSITY * 35 * AppInfo.SCREEN_DENSITY));
          ifm.getSource().setImageUrl(UrlTools.urlAppend(entity.getCreateimg()), UrlTools.getImageSuffix(entity.getCreateimg()));
        } else {
          ifm.getSource().setImageResourceID(R.drawable.avatar_round_default);
        }

        holder.setText(R.id.item_tv_reply_author, entity.getCreatename());
        holder.setText(R.id.item_tv_reply_content, entity.getContent());
        holder.setText(R.id.item_tv_reply_time, entity.getCreatetime());

        // Delete is offered only on replies whose creator id equals the logged-in user's id.
        holder.setVisible(R.id.item_tv_delete, App.EASEUSER != null && entity.getCreateid().equals(App.EASEUSER.getUserid()));
        holder.setOnClickListener(R.id.item_tv_delete, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Login is checked again at click time, since App.EASEUSER can change after the row
            // was bound.
            if (App.EASEUSER == null) {
              return;
            }
            new MaterialDialog.Builder(mContext)
                    .title(R.string.sure_to_delete)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                      @Override
                      public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The delete request runs only after the user confirms, using the id of
                        // the reply bound to this row.
                        doDelete(entity.getId());
                      }
                    })
                    .show();
          }
        });
      }
    };
    mRvCommentReply.setAdapter(mListAdapter);
    // The helper drives refreshes on the list, takes data from mDataSource and hands results to
    // mDataAdapter, while mListAdapter draws the rows.
    mMvcHelper = new MVCNormalHelper<>(mRvCommentReply);
    mDataSource = new AuditReplyDataSource();
    mMvcHelper.setDataSource(mDataSource);
    mMvcHelper.setAdapter2(mListAdapter, mDataAdapter);
  }

  /**
   * isRefresh is ignored, so every result replaces the whole list instead of appending to it.
   */
  private IDataAdapter<List<SupervisionComments>> mDataAdapter
          = new IDataAdapter<List<SupervisionComments>>() {
    @Override
    public void notifyDataChanged(List<SupervisionComments> newData, boolean isRefresh) {
      mData.clear();
      mData.addAll(newData);
      mListAdapter.notifyDataSetChanged();
      // The label shows the reply count, e.g. 3 replies gives "3" followed by the suffix; an empty
      // list gives a fixed no-replies text.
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

  /**
   * Cancels any load still running, then points the data source at the question id and refreshes.
   * It returns early when initView stopped before initMvcHelper.
   */
  private void loadData() {
    if (mMvcHelper == null) {
      return;
    }
    mMvcHelper.cancel();
    mDataSource.setRefresh(mComment.getId());
    mMvcHelper.refresh();
  }

  @OnClick(R.id.iv_comment_send)
  public void sendComment() {
    // Rapid repeated taps are rejected with a toast before any other check.
    if (Tools.isFastClick()) {
      MSToast.show("请不要多次点击");
      return;
    }
    // The keyboard is hidden even when the input then turns out to be empty.
    hideIM();
    String comment = mEtCommentContent.getText().toString().trim();
    if (TextUtils.isEmpty(comment)) {
      MSToast.show("请输入评论内容");
      return;
    }
    if (App.isUserNull(mContext)) {
      return;
    }
    // The send button stays disabled until the request answers; both callbacks enable it again.
    mIvCommentSend.setClickable(false);
    mProgressDialog.setMessage(getResources().getString(R.string.loading));
    mProgressDialog.show();
    // Sends the trimmed text, the question's supervision id, the question id as parent, its top
    // parent id, the mentioned ids and the "0"/"1" anonymous flag.
    NetApi.auditComment.commentAudit(comment, mComment.getSupervisionid(), mComment.getId(), mComment.getTopparid(),
            AtUserTools.getAtIds(mAtUser), String.valueOf(isAnonymousComment), new NoHttpCallback<SingleCommentResponse>() {
              @Override
              public void onFailed(SingleCommentResponse response) {
                if (mProgressDialog != null) {
                  mProgressDialog.hide();
                }
                mIvCommentSend.setClickable(true);
                MSToast.show(getString(R.string.network_error));
              }

              @Override
              public void run(SingleCommentResponse singleCommentResponse) {
                if (mProgressDialog != null) {
                  mProgressDialog.hide();
                }
                mIvCommentSend.setClickable(true);
                // Only status 0 counts as success. The list reloads, the draft clears, and
                // unchecking the box resets isAnonymousComment through isCheck. Other statuses
                // just close the dialog.
                if (singleCommentResponse != null && singleCommentResponse.status == 0) {
                  MSToast.show("回复成功");
                  loadData();
                  mEtCommentContent.setText("");
                  mCbAnonymous.setChecked(false);
                }
              }
            });
  }

  /**
   * Opens the contact picker with the current user in the hidden list; the picked users come back
   * in onActivityResult under SELECT_USER.
   */
  @OnClick(R.id.iv_comment_at)
  public void atContacts() {
    Bundle bundle = new Bundle();
    ArrayList<EaseUser> mAtUserHide = new ArrayList<>();
    mAtUserHide.add(App.EASEUSER);
    bundle.putParcelableArrayList("user_list_hide", mAtUserHide);
    // SELECT_USER: request code for picking contacts to mention
    ActivitysManager.start(this, SelectContactActivity.class, bundle, RequestCode.SELECT_USER);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result that carries data is used; the picked users are merged into mAtUser and
    // the input by dealAtUser.
    if (RESULT_OK == resultCode && null != data) {
      if (RequestCode.SELECT_USER == requestCode) {
        ArrayList<EaseUser> selectedList = data.getParcelableArrayListExtra("user_list");
        AtUserTools.dealAtUser(mAtUser, selectedList, mEtCommentContent);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // mMvcHelper is null when initView finished early.
    if (mMvcHelper != null) {
      mMvcHelper.destory();
    }
  }

  /**
   * Deletes one reply by id. Status 0 reloads the list, any other status shows the server's
   * message, and a null response only closes the dialog.
   */
  private void doDelete(String id) {
    mProgressDialog.setMessage(getResources().getString(R.string.submit_ing));
    mProgressDialog.show();
    NetApi.auditComment.delComment(id, new NoHttpCallback<BaseResponse>() {
      @Override
      public void onFailed(BaseResponse response) {
        if (mProgressDialog != null) {
          mProgressDialog.hide();
        }
        MSToast.show(getString(R.string.network_error));
      }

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
            MSToast.show(response.msg);
          }
        }
      }
    });
  }

  /**
   * Tapping the label flips the box, which fires the checked-change binding and so isCheck.
   */
  @OnClick(R.id.tv_comment_anonymous)
  public void changeCheckBoxState() {
    mCbAnonymous.setChecked(!mCbAnonymous.isChecked());
  }

  /**
   * Keeps isAnonymousComment in step with the box, both for user taps and for the reset after a
   * send.
   */
  @OnCheckedChanged(R.id.cb_comment_anonymous)
  public void isCheck() {
    if (mCbAnonymous.isChecked()) {
      isAnonymousComment = 1;
    } else {
      isAnonymousComment = 0;
    }
  }
}
