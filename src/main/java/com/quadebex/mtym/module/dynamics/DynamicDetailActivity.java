/*
 * Shows one dynamic post with its comments and lets the user comment, reply, @-mention contacts,
 * like, collect the post, follow its author, and delete the post or their own comments. The
 * activity is started with either a serialized Dynamic or just its id. initView settles on the id,
 * and initData draws any passed object at once, then loadData refetches the full post. Each
 * network action shows the shared progress dialog, updates the in-memory mDynamic on success,
 * raises mNeedUpdate and redraws through the single DynamicDetailViewHolder. finish always hands
 * the delete and update flags plus the current Dynamic back to the caller.
 */
package com.quadebex.mtym.module.dynamics;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.AtUserTools;
import com.quadebex.mtym.common.tools.AudioPlayManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.ConfigWrapper;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.CustomDialog;
import com.quadebex.mtym.common.widget.DeleteCommentDialog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.Dynamic;
import com.quadebex.mtym.model.bean.DynamicComment;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.DynamicCommentResponse;
import com.quadebex.mtym.model.response.DynamicResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.dynamics.holder.DynamicDetailViewHolder;

import java.util.ArrayList;

public class DynamicDetailActivity extends BxySwipeBackActivity {
    @BindView(R.id.activity_dynamic_detail_titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.activity_dynamic_detail_bottom_edit)
    EditText mCommentEdit;
    @BindView(R.id.activity_dynamic_detail_progress)
    ProgressDialog mProgressDialog;
    @BindView(R.id.content_list_layout)
    LinearLayout mContentListLayout;

    /**
     * The one holder view that draws the whole post; every redraw in this class goes through
     * setDynamic(mDynamic, 0).
     */
    DynamicDetailViewHolder mDynamicDetailViewHolder;

    /**
     * The current post. It stays null when only an id was passed and loadData has not yet
     * succeeded, and a successful load replaces it with the server copy.
     */
    Dynamic mDynamic;
    /**
     * Maximum comment length in characters, read from config in initEditText with a default of
     * 1000; it feeds the hint, the truncation and every hint reset.
     */
    private int mCommentLength;
    /**
     * Set by any successful change (read mark, like, collect, follow, comment or deletion) and
     * returned from finish so the caller knows to refresh.
     */
    private boolean mNeedUpdate = false;
    /**
     * Becomes true only after the post itself has been deleted on the server.
     */
    private boolean mDelete = false;
    private String mDynamicId;
    /**
     * The comment being replied to, or null for a top-level comment; switching to a different one
     * clears the draft text and the @-user list.
     */
    private DynamicComment mTargetComment;

    /**
     * Created on the first contact pick in onActivityResult, so it may still be null when
     * AtUserTools receives it.
     */
    private ArrayList<EaseUser> mAtUsers;

    @Override
    protected int getContentView() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    protected void initView() {
        // Tapping any empty part of the screen dismisses the soft keyboard.
        getRootView().setOnClickListener(v -> hideIM());

        // Clears the container so the holder's view is its only child.
        mContentListLayout.removeAllViews();
        //加载holder xml
        mDynamicDetailViewHolder = new DynamicDetailViewHolder(this, null);

        mContentListLayout.addView(mDynamicDetailViewHolder.itemView);

        mDynamicId = getIntent().getStringExtra("dynamic_id");
        mDynamic = (Dynamic) getIntent().getSerializableExtra("dynamic");

        // With neither an object nor an id there is nothing to show, so the screen closes; the
        // finish override still sets a result.
        if (mDynamic == null && TextUtils.isEmpty(mDynamicId)) {
            finish();
            return;
        }

        // An id from the passed object overrides the id extra.
        if (mDynamic != null) {
            mDynamicId = mDynamic.dynamic.id;
            // Only a passed object is marked read here; when only an id arrives, loadData sets
            // isread locally after fetching.
            setDynamicRead();
        }

        initTitleBar();
        initEditText();

        mDynamicDetailViewHolder.setOnItemAttentionClickListener((view, adapter, position) -> {
            hideIM();
            onAttendBtnClick();
        });

        mDynamicDetailViewHolder.setOnItemCommentClickListener((view, adapter, position, commentPosition) -> {
            hideIM();
            onCommentBtnClick(commentPosition);
        });

        mDynamicDetailViewHolder.itemView.setOnTouchListener((view, motionEvent) -> {
            hideIM();
            return false;
        });

        // The like request is handled inside the holder; this screen only records that the caller
        // must refresh.
        mDynamicDetailViewHolder.setOnLikeClickListener((view, adapter, pos) -> mNeedUpdate = true);

        // The request is chosen by the current state: isCollected 1 means already collected, so
        // the tap cancels it.
        mDynamicDetailViewHolder.setOnItemCollectionClickListener((view, adapter, position) -> {
            if (mDynamic.dynamic.isCollected == 1) {
                doCancelCollectDynamic();
            } else {
                doCollectDynamic();
            }
        });
    }

    /**
     * Reports the post as read. On success it sets isread locally and raises mNeedUpdate; a
     * failure is ignored without any message.
     */
    private void setDynamicRead() {
        NetApi.dynamic.signIsread(mDynamicId, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                mNeedUpdate = true;
                mDynamic.dynamic.isread = 1;
            }

            @Override
            public void onFailed(BaseResponse response) {
            }
        });
    }

    private void initTitleBar() {
        StatusBarManager.initImmersionBar(this, true);

        mTitleBar.setTitle(getString(R.string.new_dynamic));
        mTitleBar.setLeftClickListener(view -> {
            hideIM();
            finish();
        });
        mTitleBar.setRightVisibility(View.GONE);
    }

    private void initEditText() {
        mCommentLength = ConfigWrapper.get("DY_COMMENT_LENGTH", 1000);
        mCommentEdit.setHint("说点什么吧... (" + mCommentLength + "字以内)");
        mCommentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text over the limit is cut to exactly the limit, with the cursor placed at the
                // end. For example, with a limit of 1000, pasting up to 1005 characters leaves
                // 1000. setText calls this watcher again with a length equal to the limit, so that
                // second call takes the else branch.
                if (s.length() > mCommentLength) {
                    MSToast.show("超出" + mCommentLength + "字");
                    mCommentEdit.setText(s.subSequence(0, mCommentLength));
                    mCommentEdit.setSelection(mCommentLength);
                } else {
                    // Within the limit, the changed range (start, count) goes to AtUserTools so
                    // the @-user list can follow the edit.
                    AtUserTools.onEditTextChanged(mAtUsers, mCommentEdit, start, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }


    @Override
    protected void initData() {
        // Draws the passed copy right away so the screen is not empty while the fresh copy loads.
        if (mDynamic != null) {
            mDynamicDetailViewHolder.setDynamic(mDynamic, 0);
        }
        loadData();
    }

    private void loadData() {
        // When offline no request is made, and the screen keeps only what was passed in.
        if (!Tools.isNetWorkAvailable(this)) {
            return;
        }

        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        NetApi.dynamic.getDynamicDetail(mDynamicId, new NoHttpCallback<DynamicResponse>() {
            @Override
            public void run(DynamicResponse response) {
                // The activity may have closed while the request was in flight, so views are not
                // touched then.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mProgressDialog.hide();

                if (response == null) {
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                // A nonzero status is a server-side error and its message is shown. When the
                // message says the post was deleted, the bottom comment bar is hidden and the
                // screen closes after 1000 ms.
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    if (response.msg.contains("已经被删除")) {
                        findViewById(R.id.activity_dynamic_detail_bottom).setVisibility(View.GONE);
                        mProgressDialog.postDelayed(() -> DynamicDetailActivity.this.finish(), 1000);
                    }
                    return;
                }

                // The server copy replaces the passed one. isread is forced to 1 because the post
                // is being viewed, and the collection state comes from the separate data1 field.
                mDynamic = response.data;
                mDynamic.dynamic.isread = 1;
                mDynamic.dynamic.isCollected = response.data1;
                resetTitleBar();

                // Replaces a missing comment list with an empty one so later code can add to it.
                if (mDynamic.dycomments == null) {
                    mDynamic.dycomments = new ArrayList<>();
                }
                mDynamicDetailViewHolder.setDynamic(mDynamic, 0);
            }

            @Override
            public void onFailed(DynamicResponse response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * 设置Titlebar
     */
    protected void resetTitleBar() {
        // The delete icon and its handler are installed only when the post's creator id matches
        // the logged-in user's id; other users' posts leave the right button as initTitleBar set
        // it.
        if (mDynamic == null) {
            mTitleBar.setRightVisibility(View.GONE);
        } else if (mDynamic.dynamic.createid.equals(App.EASEUSER.getUserid())) {
            // 是本人
            mTitleBar.setRightIcon(R.drawable.title_del);
            mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
                @Override
                public void onClick(View v) {
                    // The post-deletion dialog is built on the first tap and reused afterwards
                    // while the field still holds it.
                    if (mDelDynamicDialog == null) {
                        initDelDynamicDialog();
                    }
                    mDelDynamicDialog.show();
                }
            });
        }
    }

    private CustomDialog mDelDynamicDialog;

    /**
     * Both buttons share one listener, which acts only on the positive button.
     */
    private void initDelDynamicDialog() {
        mDelDynamicDialog = new CustomDialog(this);
        mDelDynamicDialog.setMessage(R.string.doing_delete_tips);
        mDelDynamicDialog.setTitle(getString(R.string.toast_title));
        mDelDynamicDialog.setBtn1(getString(R.string.confirm), onDelDynamicClickListener);
        mDelDynamicDialog.setBtn2(getString(R.string.cancel), onDelDynamicClickListener);
    }

    /**
     * Index of the comment chosen for deletion. initDelPinDialog stores it, and doDelete_ping
     * reads it after the server confirms.
     */
    private int position;

    /**
     * Builds a new confirmation dialog for deleting a comment in the same mDelDynamicDialog field
     * that the post deletion uses, wired to onDelCommentClickListener.
     */
    private void initDelPinDialog(int position) {

        this.position = position;
        mDelDynamicDialog = new CustomDialog(this);
        mDelDynamicDialog.setMessage(R.string.doing_delete_tips_ping);
        mDelDynamicDialog.setTitle(getString(R.string.toast_title));
        mDelDynamicDialog.setBtn1(getString(R.string.confirm), onDelCommentClickListener);
        mDelDynamicDialog.setBtn2(getString(R.string.cancel), onDelCommentClickListener);
    }

    private DialogInterface.OnClickListener onDelDynamicClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // 点击“确认”后的操作
            if (i == DialogInterface.BUTTON_POSITIVE) {
                doDelete();
            }
            // Either button closes the dialog.
            dialogInterface.dismiss();
        }
    };

    private DialogInterface.OnClickListener onDelCommentClickListener = (dialogInterface, i) -> {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            doDelete_ping();
        }
        dialogInterface.dismiss();
        // The field is shared, so it is cleared here so that the next tap on the title-bar delete
        // icon builds the post-deletion dialog instead of reusing this one.
        mDelDynamicDialog = null;
    };

    /**
     * On success it sets both the update and delete flags and closes, so the caller receives
     * delete=true.
     */
    protected void doDelete() {
        if (!Tools.isNetWorkAvailable(this)) {
            return;
        }

        mProgressDialog.setMessage(getString(R.string.doing_delete));
        mProgressDialog.show();

        NetApi.dynamic.delMyDynamic(mDynamic.dynamic.id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                mProgressDialog.hide();

                if (response == null) {
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }

                MSToast.show(getString(R.string.delete_success));
                mNeedUpdate = true;
                mDelete = true;
                finish();
            }

            @Override
            public void onFailed(BaseResponse response) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * Deletes mTargetComment by its id and dynamic id. On success it removes the entry at the
     * stored index, lowers commentscount and redraws. It relies on mTargetComment and position
     * having been set together in onCommentBtnClick.
     */
    private void doDelete_ping() {
        mProgressDialog.show();
        mProgressDialog.setMessage(getString(R.string.deleting));
        NetApi.dycomment.del(mTargetComment.id, mTargetComment.dynamicid, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                mProgressDialog.hide();
                mDelDynamicDialog = null;
                if (response == null) {
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }
                mNeedUpdate = true;
                // Removes by the index stored in the position field, not by the comment object.
                mDynamic.dycomments.remove(position);
                mDynamic.commentscount--;
                mDynamicDetailViewHolder.setDynamic(mDynamic, 0);
            }

            @Override
            public void onFailed(BaseResponse response) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * On success, isCollected becomes 1, so the next tap on the collection button cancels the
     * collection.
     */
    private void doCollectDynamic() {
        if (!Tools.isNetWorkAvailable(this)) {
            return;
        }

        mProgressDialog.setMessage(getString(R.string.doing_collect));
        mProgressDialog.show();
        NetApi.dycollect.collectDynamic(mDynamic.dynamic.id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                mProgressDialog.hide();

                if (response == null) {
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }

                mNeedUpdate = true;
                MSToast.show(getString(R.string.collect_success));
                mDynamic.dynamic.isCollected = 1;
                // Rebuilds the title bar from the updated mDynamic.
                resetTitleBar();
            }

            @Override
            public void onFailed(BaseResponse response) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * Mirrors doCollectDynamic; on success isCollected becomes 0, so the next tap collects again.
     */
    private void doCancelCollectDynamic() {
        if (!Tools.isNetWorkAvailable(this)) {
            return;
        }

        mProgressDialog.setMessage(getString(R.string.doing_cancel_collect));
        mProgressDialog.show();
        NetApi.dycollect.cancelcollect(mDynamic.dynamic.id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                mProgressDialog.hide();

                if (response == null) {
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }

                mNeedUpdate = true;
                MSToast.show(getString(R.string.cancel_collect_success));
                mDynamic.dynamic.isCollected = 0;
                resetTitleBar();
            }

            @Override
            public void onFailed(BaseResponse response) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    protected void onAttendBtnClick() {
        // isrelation 0 sends a follow and 1 an unfollow; any other value does nothing.
        if (mDynamic.dynamic.isrelation == 0) {
            attend();
        } else if (mDynamic.dynamic.isrelation == 1) {
            attendCancel();
        }
    }

    protected void onCommentBtnClick(int position) {
        // Position -1, or an index outside the list, means a plain comment: any reply target and
        // its draft are dropped, the default hint comes back and the keyboard opens.
        if (position == -1 || mDynamic.dycomments == null || mDynamic.dycomments.size() <= position) {
            if (mTargetComment != null) {
                mTargetComment = null;
                if (mAtUsers != null) {
                    mAtUsers.clear();
                }
                mCommentEdit.getText().clear();
            }
            mCommentEdit.setHint("说点什么吧... (" + mCommentLength + "字以内)");
            showIM();
        } else {
            DynamicComment comment = mDynamic.dycomments.get(position);
            // Tapping the same comment again keeps the draft; only a different comment clears it.
            if (comment != mTargetComment) {
                mTargetComment = comment;
                if (mAtUsers != null) {
                    mAtUsers.clear();
                }
                mCommentEdit.getText().clear();
            }
            //当目标评论不是自己的时候可以回复
            if (!mTargetComment.createid.equals(App.EASEUSER.getUserid())) {
                // Another user's comment can be replied to, and the hint shows its author's name.
                mCommentEdit.setHint(getString(R.string.replay_back) + mTargetComment.createname);
                showIM();
            } else {
                // 自己的评论时 可删除
                mCommentEdit.setHint("说点什么吧... (" + mCommentLength + "字以内)");
                hideIM();
                // The user's own comment opens a delete menu; choosing delete builds and shows the
                // confirmation for this comment's position.
                DeleteCommentDialog dialog = new DeleteCommentDialog(this);
                dialog.setListener(new DeleteCommentDialog.DeleteComment() {
                    @Override
                    public void deleteComment() {
                        dialog.dismiss();
                        mDelDynamicDialog = null;
                        if (mDelDynamicDialog == null) {
                            initDelPinDialog(position);
                            mDelDynamicDialog.show();
                            mDelDynamicDialog = null;
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * The field is made focusable and focused before the input method is asked to show for the
     * focused view.
     */
    private void showIM() {
        mCommentEdit.setFocusable(true);
        mCommentEdit.setFocusableInTouchMode(true);
        mCommentEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(getCurrentFocus(), 0);
    }

    private void attend() {
        if (!Tools.isNetWorkAvailable(this)) {
            return;
        }

        mProgressDialog.setMessage(getString(R.string.doing_attend));
        mProgressDialog.show();

        // The follow request targets the post creator's id.
        NetApi.attention.attentionPerson(mDynamic.dynamic.createid, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                onAttendComplete(response, 1);
            }

            @Override
            public void onFailed(BaseResponse response) {
                // A failure is passed on as a null response so onAttendComplete shows the network
                // error.
                onAttendComplete(null, 1);
            }
        });
    }

    private void attendCancel() {
        if (!Tools.isNetWorkAvailable(this)) {
            return;
        }

        mProgressDialog.setMessage(getString(R.string.doing_attend_cancel));
        mProgressDialog.show();

        NetApi.attention.cancelAttention(mDynamic.dynamic.createid, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                onAttendComplete(response, 0);
            }

            @Override
            public void onFailed(BaseResponse response) {
                onAttendComplete(null, 0);
            }
        });
    }

    /**
     * isrelation is the state to store on success (1 followed, 0 not followed); it also picks the
     * toast, and the post is redrawn so the button shows the new state.
     */
    protected void onAttendComplete(BaseResponse response, int isrelation) {
        mProgressDialog.hide();

        if (response == null) {
            MSToast.show(getString(R.string.network_error));
            return;
        }
        if (response.status != 0) {
            MSToast.show(response.msg);
            return;
        }
        if (isrelation == 1) {
            MSToast.show(getString(R.string.toast_attend_success));
        } else {
            MSToast.show(getString(R.string.toast_attend_cancel));
        }
        mNeedUpdate = true;
        mDynamic.dynamic.isrelation = isrelation;
        mDynamicDetailViewHolder.setDynamic(mDynamic, 0);
    }

    @OnClick({R.id.activity_dynamic_detail_bottom_at, R.id.activity_dynamic_detail_bottom_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_dynamic_detail_bottom_at:
                at();
                break;
            case R.id.activity_dynamic_detail_bottom_send:
                // Any playing audio is stopped before sending.
                AudioPlayManager.getInstance().stop();
                sendComment();
                break;
        }
    }

    /**
     * 发表评论
     */
    private void sendComment() {
        if (mDynamic == null) {
            return;
        }

        // The text is trimmed, so whitespace-only input counts as empty and is rejected.
        String comment = mCommentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            MSToast.show(getString(R.string.string_empty));
            return;
        }
        hideIM();

        // targetId is set only when replying to another user's comment; otherwise the comment is
        // sent as top-level with a null target.
        String targetId = null;
        if (mTargetComment != null && !mTargetComment.createid.equals(App.EASEUSER.getUserid())) {
            targetId = mTargetComment.id;
        }

        String topParId = null;
        // topParId is taken from the first comment in the list when any exist, and is null
        // otherwise.
        if (mDynamic.dycomments != null && !mDynamic.dycomments.isEmpty()) {
            topParId = mDynamic.dycomments.get(0).topparid;
        }

        mProgressDialog.setMessage(getString(R.string.uploading_comment));
        mProgressDialog.show();

        // The ids of the @-mentioned users go with the comment.
        NetApi.dycomment.commentDynamic(comment, mDynamic.dynamic.id, targetId, topParId, AtUserTools.getAtIds(mAtUsers), new NoHttpCallback<DynamicCommentResponse>() {
            @Override
            public void run(DynamicCommentResponse response) {
                mProgressDialog.hide();

                if (response == null) {
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }

                mNeedUpdate = true;
                if (mDynamic.dycomments == null) {
                    mDynamic.dycomments = new ArrayList<>();
                }
                // The comment returned by the server is appended to the local list instead of
                // reloading the whole post.
                mDynamic.dycomments.add(response.data);
                mDynamic.commentscount++;
                // Clearing the target makes the next send a top-level comment.
                mTargetComment = null;

                mCommentEdit.getText().clear();
                mCommentEdit.setHint("说点什么吧... (" + mCommentLength + "字以内)");

                mDynamicDetailViewHolder.setDynamic(mDynamic, 0);
            }

            @Override
            public void onFailed(DynamicCommentResponse response) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * @人
     */
    private void at() {
        // Opens the contact picker with the current user and groups hidden; the picked users
        // arrive in onActivityResult.
        SelectContactActivity.Config config = new SelectContactActivity.Config();
        ArrayList<EaseUser> users = new ArrayList<>();
        users.add(App.EASEUSER); // 将自己隐藏
        config.setHideUserList(users);
        config.setShowGroup(false); // 隐藏群组列表
        SelectContactActivity.selectUserStartActivity(this, config, RequestCode.SELECT_USER);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SELECT_USER must match the request code passed in at().
        if (requestCode == RequestCode.SELECT_USER && resultCode == RESULT_OK && data != null) {
            // 选人
            ArrayList<EaseUser> list = data.getParcelableArrayListExtra("user_list");

            // AtUserTools.dealAtUser merges the picked users into mAtUsers and into the edit text.
            if (mAtUsers == null) {
                mAtUsers = new ArrayList<>();
            }

            AtUserTools.dealAtUser(mAtUsers, list, mCommentEdit);
        }
    }

    @Override
    public void finish() {
        // The result is always RESULT_OK. The caller reads the delete and update flags, and the
        // dynamic extra may be null if no load ever succeeded.
        Intent intent = new Intent();
        intent.putExtra("delete", mDelete);
        intent.putExtra("update", mNeedUpdate);
        intent.putExtra("dynamic", mDynamic);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onDestroy() {
        // The audio player is released only on destroy; onPause just stops playback so it can play
        // again.
        AudioPlayManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Leaving the screen stops audio and hides the keyboard.
        AudioPlayManager.getInstance().stop();
        hideIM();
        super.onPause();
    }
}
