/*
 * Shows a pull-to-refresh list of discussion notes for one process id, and lets the user open a
 * note, delete notes and their own comments, reply to a note or comment, preview images and copy
 * text. initData calls loadData, which hands the id to ProcessDiscussDataSource and refreshes
 * MVCSwipeRefreshHelper; results arrive through mDataAdapter into mData, the same list
 * ProcessDiscussAdapter renders. Row callbacks store the chosen note and comment in mSelectComment
 * and mStatusComment, which send later reads to build the comment request. Child screens report
 * back through onActivityResult by request code, and the DETAIL case depends on the row index
 * goDetail stored in mClickDiscuss.
 */
package com.quadebex.mtym.module.process.discuss;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramerel.photoselector.ui.PhotoPreviewActivity;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCSwipeRefreshHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.KeyboardUtils;
import com.quadebex.mtym.common.widget.CustomDialog;
import com.quadebex.mtym.common.widget.DeleteCommentDialog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.contact.UserDetailActivity;
import com.quadebex.mtym.module.dynamics.CommentContextMenuActivity;
import com.quadebex.mtym.module.dynamics.DynamicContextMenuActivity;
import com.quadebex.mtym.module.process.discuss.adapter.ProcessDiscussAdapter;
import com.quadebex.mtym.module.process.model.bean.AutoUser;
import com.quadebex.mtym.module.process.model.bean.DiscussReply;
import com.quadebex.mtym.module.process.model.bean.PDImage;
import com.quadebex.mtym.module.process.model.bean.ProcessDiscuss;
import com.quadebex.mtym.module.process.model.response.ProcessDiscussCommentResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 讨论便签
 */
public class ProcessDiscussActivity extends BxySwipeBackActivity {
    /**
     * Request codes for the create and detail screens; onActivityResult reloads the list for
     * CREATE and patches one row for DETAIL.
     */
    private static final int CREATE = 220;
    private static final int DETAIL = 221;
    @BindView(R.id.content_title_tv)
    TextView mContentTitle;
    @BindView(R.id.progress)
    ProgressDialog mProgressDialog;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.list_view)
    ListView mListView;

    @BindView(R.id.edit)
    EditText mEdit;
    @BindView(R.id.edit_rl)
    View mEditLayout;

    @BindView(R.id.video_conference_discuss_btn)
    TextView mTvVideoConference;

    private MVCSwipeRefreshHelper<List<ProcessDiscuss>> mMvcHelper;
    private ProcessDiscussDataSource mDataSource;
    private ProcessDiscussAdapter mListAdapter;
    private String mProcessId;
    List<ProcessDiscuss> mData = new ArrayList<>();

    /**
     * Index in mData of the note that send will comment on; while it stays -1, send returns
     * without posting anything.
     */
    int mSelectComment = -1;
    /**
     * Comment index inside that note: -1 means open details, -2 means a plain comment on the note
     * itself, and 0 or more means a reply to that comment. The starting value -2 makes a fresh
     * comment target the note.
     */
    int mStatusComment = -2;
    private CustomDialog mDelDiscussDialog;
    private CustomDialog mDelCommentDialog;


    /**
     * Packs the extras this screen reads back: id in initView, both titles for the header, and
     * users, which is forwarded unchanged to the initiate and video-meeting screens. requestCode
     * lets the caller receive a result.
     */
    public static void show(Object context, String id, String subTitle, String contentTitle, ArrayList<AutoUser> users, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("subTitle", subTitle);
        bundle.putString("contentTitle", contentTitle);
        bundle.putParcelableArrayList("users", users);
        ActivitysManager.startObject(context, ProcessDiscussActivity.class, bundle, requestCode);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        mProcessId = intent.getStringExtra("id");
        // The header joins both titles on two lines with a suffix, so subTitle "A" and
        // contentTitle "B" display as "A", then "B便签".
        mContentTitle.setText(intent.getStringExtra("subTitle") + "\n" + intent.getStringExtra("contentTitle") + "便签");
        initTitleBar();
        initMvcHelper();

    }

    private void initTitleBar() {
        mTitleBar.setTitle("讨论便签");
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setRightVisibility(View.GONE);
    }

    private void initMvcHelper() {
        mRefreshLayout.setColorSchemeResources(R.color.main_color, //
                android.R.color.holo_orange_light, //
                R.color.green,//
                android.R.color.holo_blue_light //
        );
        // The helper pulls pages from mDataSource and pushes them into mDataAdapter. Because
        // mListAdapter wraps the same mData instance, the single notifyDataSetChanged call in
        // mDataAdapter is enough to redraw the rows.
        mMvcHelper = new MVCSwipeRefreshHelper<List<ProcessDiscuss>>(mRefreshLayout);
        mDataSource = new ProcessDiscussDataSource();
        mListAdapter = new ProcessDiscussAdapter(mContext, mData);
        mMvcHelper.setDataSource(mDataSource);
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter);
        mListView.setAdapter(mListAdapter);

        ProcessDiscussActivity activity = this;
        mListAdapter.setCallback(new ProcessDiscussAdapter.Callback() {
            @Override
            public void onCommentClick(View view, int selectDiscuss, int selectComment) {
                // This field receives the note index, not the comment index, because send looks up
                // the target note in mData through mSelectComment.
                ProcessDiscussActivity.this.mSelectComment = selectDiscuss;
                mStatusComment = selectComment;
                // The adapter reports the action through selectComment: -1 opens details, -2
                // starts a comment on the note, and 0 or more points at a comment in that note's
                // list.
                if (selectComment == -1) {
                    // 进入详情
                    goDetail(selectDiscuss);
                } else if (selectComment == -2) {
                    //展开输入框
                    showEdit(getResources().getString(R.string.comment_hint));
                } else {
                    DiscussReply comment = mData.get(selectDiscuss).getCommentList().get(selectComment);
                    // Tapping your own comment offers deletion; tapping anyone else's comment
                    // opens the editor as a reply, with mStatusComment still set so send can name
                    // the person being answered.
                    if (comment.getUserid().equals(App.EASEUSER.getUserid())) {
                        DeleteCommentDialog deleteCommentDialog = new DeleteCommentDialog(ProcessDiscussActivity.this);
                        deleteCommentDialog.setListener(() -> {
                            deleteCommentDialog.dismiss();
                            showDelCommentDialog(mData.get(selectDiscuss), selectComment);// 显示删除评论对话框
                        });
                        deleteCommentDialog.show();
                    } else {
                        showEdit("重报" + mData.get(selectDiscuss).getCommentList().get(selectComment).getUsername());
                    }
                }
            }

            @Override
            public void onDeleteClick(View view, int selectDiscuss) {
                // 删除讨论
                showDelDiscussDialog(mData.get(selectDiscuss));// 显示删除讨论对话框
            }

            @Override
            public void onImageClick(View view, int selectDiscuss, int selectImage) {
                // Every image of the note is turned into a full URL so the preview can page
                // through all of them, starting at the one that was tapped.
                List<PDImage> images = mData.get(selectDiscuss).getProcessDicuss().getImages();
                final int size = images.size();
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < size; i++) {
                    list.add(UrlTools.urlAppend(images.get(i).getRemotePath()));
                }
                // 传递图片的代码
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("photos_preview", list);
                bundle.putInt("photos_preview_position", selectImage);
                ActivitysManager.start(ProcessDiscussActivity.this, PhotoPreviewActivity.class, bundle);
            }

            @Override
            public void onAvatarClick(View view, int position) {
                doAvatarClick(view, position);
            }

            @Override
            public void onShowTypeClick(View view, int position) {
                // 显示"可见人"
                Bundle bundle = new Bundle();
                // isSelect false opens the user screen read-only, just to list who may see this
                // note under its show-type title.
                bundle.putBoolean("isSelect", false);
                bundle.putString("title", mData.get(position).getProcessDicuss().getShowType());
                bundle.putParcelableArrayList("users", (ArrayList<? extends Parcelable>) mData.get(position).getAuthList());
                ActivitysManager.start(ProcessDiscussActivity.this, ProcessDiscussSelectUserActivity.class, bundle);
            }
        });

        // Tapping a row opens the same detail screen as the adapter's -1 action, and goDetail
        // records the row index for the result.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            goDetail(position);
        });

        // The position is checked against mData before use. Returning true consumes the long press
        // so the item click listener does not also fire.
        mListView.setOnItemLongClickListener((parent, view, position, id) -> {
            if (position >= 0 && mData != null && !mData.isEmpty()) {
                if (position < mData.size()) {
                    // Opens the context menu with request code 11. Result code RESULT_CODE_COPY from it means
                    // copy the discuss text.
                    startActivityForResult(new Intent(activity, DynamicContextMenuActivity.class).putExtra("message", mData.get(position)), 11);
                }
            }
            return true;
        });

        // Any touch on the list collapses the comment editor and keyboard; returning false lets
        // the list still scroll and handle clicks.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideEdit();
                return false;
            }
        });
    }

    /**
     * 删除讨论 -- 确认对话框
     */
    final void showDelDiscussDialog(ProcessDiscuss processDiscuss) {
        // The dialog is created once and reused, but both buttons are rebound on each call so that
        // confirm deletes the note passed in this time.
        if (mDelDiscussDialog == null) mDelDiscussDialog = new CustomDialog(this);
        mDelDiscussDialog.setMessage(R.string.doing_delete_discuss);
        mDelDiscussDialog.setTitle(getString(R.string.toast_title));
        mDelDiscussDialog.setBtn1(getString(R.string.confirm), (dialog, which) -> deleteDiscuss(processDiscuss));
        mDelDiscussDialog.setBtn2(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        mDelDiscussDialog.show();
    }

    /**
     * 删除评论 -- 确认对话框
     */
    final void showDelCommentDialog(ProcessDiscuss processDiscuss, int process) {
        // Same reuse as the note dialog; the comment index is captured in the confirm lambda and
        // becomes the position deleteComment removes.
        if (mDelCommentDialog == null) mDelCommentDialog = new CustomDialog(this);
        mDelCommentDialog.setMessage(R.string.doing_delete_tips_ping);
        mDelCommentDialog.setTitle(getString(R.string.toast_title));
        mDelCommentDialog.setBtn1(getString(R.string.confirm), (dialog, which) -> deleteComment(processDiscuss, process));
        mDelCommentDialog.setBtn2(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        mDelCommentDialog.show();
    }

    @Override
    protected void initData() {
        loadData();
    }

    /**
     * Cancelling before refresh drops any load still in flight, so an older response cannot be
     * merged after the new one. The create result also reloads through this method.
     */
    private void loadData() {
        mDataSource.setRefresh(mProcessId);
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    @OnClick(R.id.initiate_discuss_btn)
    public void initiateDiscuss(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("id", mProcessId);
        // The user list from the launching intent is passed on so the new note can pick who may
        // see it.
        bundle.putParcelableArrayList("users", getIntent().getParcelableArrayListExtra("users"));
        ActivitysManager.start(this, ProcessDiscussInitiateActivity.class, bundle, CREATE);
    }

    @OnClick(R.id.video_conference_discuss_btn)
    public void initiateVideoDiscuss(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "创建会议");
        bundle.putParcelableArrayList("users", getIntent().getParcelableArrayListExtra("users"));
        // This second put under "title" replaces the one above, so the selection screen receives
        // the content title together with the video flag.
        bundle.putString("title", getIntent().getStringExtra("contentTitle"));
        bundle.putBoolean("video", true);
        ActivitysManager.start(this, ProcessDiscussSelectUserActivity.class, bundle);
    }

    final void goDetail(int position) {
        // Remembered so that onActivityResult can remove or replace this exact row when the detail
        // screen returns.
        this.mClickDiscuss = position;
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mData.get(position));
        ActivitysManager.start(ProcessDiscussActivity.this, ProcessDiscussDetailActivity.class, bundle, DETAIL);
    }

    // 点击头像进行资料查看
    protected void doAvatarClick(View view, int position) {
        // Stale or out-of-range positions from the adapter are ignored instead of being used to
        // index mData.
        if (mData == null) {
            return;
        } else if (mData.size() <= position) {
            return;
        } else if (position < 0) {
            return;
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("user_id", mData.get(position).getProcessDicuss().getUserid());
            ActivitysManager.start(ProcessDiscussActivity.this, UserDetailActivity.class, bundle);
        }
    }

    /**
     * 删除讨论
     */
    private void deleteDiscuss(ProcessDiscuss processDiscuss) {
        // On status 0 the note is removed from mData by equals, not by index. Any other status
        // shows the server message, and a failed call shows a network error; the progress dialog
        // is hidden on every path.
        if (processDiscuss == null) return;
        showLoading(getString(R.string.doing_delete));
        NetApi.processDiscuss.delteDiscuss(processDiscuss.getDiscussId(), new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                mProgressDialog.hide();
                if (response.status != 0) {
                    MSToast.show(response.msg);
                } else {
                    mData.remove(processDiscuss);
                    mListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * 删除评论
     */
    private void deleteComment(ProcessDiscuss processDiscuss, int position) {
        if (processDiscuss == null) return;
        showLoading(getString(R.string.doing_delete));
        // The comment id is read when the request is sent, and the same position is removed
        // locally after the server confirms.
        NetApi.processDiscussComment.deleteDiscussComment(processDiscuss.getCommentList().get(position).getId(), new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                mProgressDialog.hide();
                // A null response is treated the same way as a failed request.
                if (response == null) {
                    MSToast.show(getString(R.string.network_error));
                } else if (response.status != 0) {
                    MSToast.show(response.msg);
                } else {
                    processDiscuss.getCommentList().remove(position);
                    // Resetting to -2 stops a later send from treating the removed index as a
                    // reply target.
                    mStatusComment = -2;
                    mListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * On first open the layout is shown and the field is made focusable and focused before the
     * keyboard appears; if the editor is already open, only the hint changes, for example from the
     * comment hint to a reply hint.
     */
    final void showEdit(String hint) {
        if (mEditLayout.getVisibility() != View.VISIBLE) {
            mEditLayout.setVisibility(View.VISIBLE);
            mEditLayout.requestFocus();
            mEdit.setFocusable(true);
            mEdit.setFocusableInTouchMode(true);
            mEdit.requestFocus();
            mEdit.setHint(hint);
            KeyboardUtils.showKeyboard(this);
        } else {
            mEdit.setHint(hint);
            KeyboardUtils.showKeyboard(this);
        }
    }

    private void hideEdit() {
        // Acts only while the editor is visible, so touches on the list after it has closed do
        // nothing.
        if (mEditLayout.getVisibility() == View.VISIBLE) {
            mEditLayout.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(this);
        }
    }

    @OnClick(R.id.comment_btn)
    void send(View view) {
        KeyboardUtils.hideKeyboard(this);
        String content = mEdit.getText().toString();
        // Text that is only whitespace counts as empty and is rejected before any request is made.
        if (content.trim().equals("")) {
            MSToast.show("内容不能为空");
        } else if (mSelectComment < 0) {
            return;
        } else {
            showLoading(getString(R.string.uploading_comment));
            ProcessDiscuss processDiscuss = mData.get(mSelectComment);
            StringBuffer targetUserIds = new StringBuffer();
            StringBuffer targetUsernames = new StringBuffer();
            // Only a reply fills the target id and name; a plain comment sends both as empty
            // strings.
            if (mStatusComment >= 0) {
                DiscussReply mComment = processDiscuss.getCommentList().get(mStatusComment);
                targetUserIds.append(mComment.getUserid());
                targetUsernames.append(mComment.getUsername());
            }

            NetApi.processDiscussComment.createDiscussComment(processDiscuss.getDiscussId(), content, targetUserIds.toString(), targetUsernames.toString(), new NoHttpCallback<ProcessDiscussCommentResponse>() {
                @Override
                public void run(ProcessDiscussCommentResponse response) {
                    mProgressDialog.hide();
                    if (response == null) {
                        MSToast.show(getString(R.string.network_error));
                    } else if (response.status != 0) {
                        MSToast.show(response.msg);
                    } else {
                        // The field is cleared only on success, so text from a failed post stays
                        // available to retry. The returned comment is appended locally instead of
                        // reloading the list.
                        mEdit.setText("");
                        MSToast.show(getString(R.string.post_success));
                        processDiscuss.getCommentList().add(response.getData());
                        mListAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(ProcessDiscussCommentResponse response) {
                    mProgressDialog.hide();
                    MSToast.show(getString(R.string.network_error));
                }
            });
        }
    }

    private void showLoading(String hint) {
        mProgressDialog.setMessage(hint);
        mProgressDialog.show();
    }


    /**
     * Bridges the helper and the list: a refresh clears mData before appending, while a load-more
     * page is appended after the existing rows. isEmpty lets the helper tell when the list has
     * nothing to show.
     */
    private final IDataAdapter<List<ProcessDiscuss>> mDataAdapter = new IDataAdapter<List<ProcessDiscuss>>() {
        @Override
        public void notifyDataChanged(List<ProcessDiscuss> newData, boolean isRefresh) {
            if (isRefresh) {
                mData.clear();
            }
            mData.addAll(newData);
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public List<ProcessDiscuss> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };

    /**
     * Row index set by goDetail; starts at -1 until a detail screen has been opened.
     */
    private int mClickDiscuss = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11: {
                if (resultCode == DynamicContextMenuActivity.RESULT_CODE_COPY) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The copied text is taken from the note returned by the context menu, not
                    // from mData.
                    String context = ((ProcessDiscuss) data.getSerializableExtra("message")).getProcessDicuss().getContent();
                    try {
                        // A % sign not followed by two hex digits is escaped first so that
                        // decoding does not fail on it; for example "100%" becomes "100%25" and
                        // decodes back to "100%". URLDecoder also turns "+" into a space.
                        context = context.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                        context = URLDecoder.decode(new String(context.getBytes(), "UTF-8"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // If decoding throws this exception, the text is copied as it was after
                        // the escaping step.
                        e.printStackTrace();
                    }
                    ClipData clipData = ClipData.newPlainText("message", context);
                    cmb.setPrimaryClip(clipData);
                    MSToast.show(getString(R.string.clip_dynamic_text));
                }

                break;
            }
            case CommentContextMenuActivity.REQUEST_CODE_COMMENT_CONTEXT_MENU: {//评论 复制
                // Result code RESULT_CODE_COMMENT_COPY from the comment menu means copy the comment text.
                if (resultCode == CommentContextMenuActivity.RESULT_CODE_COMMENT_COPY) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Comment copy follows the same escape-then-decode steps as note copy, using
                    // the comment's content.
                    String context = ((DiscussReply) data.getSerializableExtra("message")).getContent();
                    try {
                        context = context.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                        context = URLDecoder.decode(new String(context.getBytes(), "UTF-8"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    ClipData clipData = ClipData.newPlainText("message", context);
                    cmb.setPrimaryClip(clipData);
                    MSToast.show(getString(R.string.clip_dynamic_text));
                }
                break;
            }
            case CREATE:
                // A new note was created, so the whole list is fetched again rather than inserted
                // locally.
                if (resultCode == RESULT_OK) {
                    loadData();
                }
                break;
            case DETAIL:
                if (resultCode == RESULT_OK) {
                    // The detail screen reports either a deletion, in which case the row at
                    // mClickDiscuss is removed by index, or an edited copy of the note, which
                    // replaces that row.
                    if (data.getBooleanExtra("isDelete", false)) {
                        mData.remove(mClickDiscuss);
                        mListAdapter.notifyDataSetChanged();
                    } else {
                        ProcessDiscuss processDiscuss = (ProcessDiscuss) data.getSerializableExtra("data");
                        mData.set(mClickDiscuss, processDiscuss);
                        mListAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the helper before the activity goes away stops it from delivering loads into a
        // destroyed screen.
        mMvcHelper.destory();
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_process_discuss;
    }

    @Override
    public void onBackPressedSupport() {
        // Back first closes an open comment editor, and only leaves the screen when the editor is
        // already hidden.
        if (mEditLayout.getVisibility() == View.VISIBLE)
            hideEdit();
        else
            super.onBackPressedSupport();
    }

    @Override
    public int getTypeRes() {
        return R.string.process_discuss_title;
    }

}
