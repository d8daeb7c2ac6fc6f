/*
 * Shows one daily, weekly or monthly report with its comment thread, and lets the user post
 * comments or replies, delete their own comments, @-mention contacts, copy text handed back by the
 * context menu, and approve the report. onCreate reads the report id and builds the views, then
 * loadDetail fetches the report and fills the header view and the comment adapter. A successful
 * post or delete calls loadDetail again rather than editing the list locally. mReplayComment
 * carries the reply target from a list tap through to sendComment. mAtUser collects mentioned
 * contacts from onActivityResult for the text watcher and the post request.
 */
package com.quadebex.mtym.module.report;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.AtUserTools;
import com.quadebex.mtym.common.tools.HtmlTool;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.DeleteCommentDialog;
import com.quadebex.mtym.common.widget.JudgeConfirmDialog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.ReportComment;
import com.quadebex.mtym.model.bean.ReportDetail;
import com.quadebex.mtym.model.bean.ReportUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.ReportCommentResponse;
import com.quadebex.mtym.model.response.ReportDetailResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.report.adapter.ReportCommentAdapter;
import com.quadebex.mtym.module.report.view.ReportDetailHeadView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 日报周报月报详情
 */
public class ReportDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ProgressDialog mProgressDialog;

    /**
     * Report id taken from the "work_report" extra; it is used by every request this screen makes.
     */
    private String report_id;
    /**
     * Id of the first apply record, set by loadDetail when the record list is non-empty and sent
     * by judge; it stays null otherwise.
     */
    private String id;
    private ReportDetailHeadView mHeadView;

    private ListView mListView;
    /**
     * Last successful detail response; it stays null until the first load, which makes list taps
     * and sends do nothing.
     */
    private ReportDetail mReportDetail;

    private EditText mCommentEdit;

    /**
     * Comment being replied to; null means the next send posts a new top-level comment.
     */
    private ReportComment mReplayComment;

    private ReportCommentAdapter mAdapter;

    /**
     * Created on the first contact selection, so it can be null when the text watcher and
     * sendComment pass it to AtUserTools.
     */
    private ArrayList<EaseUser> mAtUser;

    private TitleBar mTitleBar;

    @Override
    protected int getContentView() {
        return R.layout.activity_report_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a report id nothing can be loaded, so the screen closes before any view is set
        // up.
        report_id = getIntent().getStringExtra("work_report");
        if (TextUtils.isEmpty(report_id)) {
            finish();
            return;
        }

        initView();
    }

    private void initTitleBar() {
        StatusBarManager.initImmersionBar(this, true);
        mTitleBar = findViewById(R.id.activity_report_detail_titlebar);
        mTitleBar.setLeftClickListener(view -> finish());
        // Daily title by default; loadDetail replaces it once the report type is known.
        mTitleBar.setTitle(getString(R.string.report_detail_day));
    }

    private void initEditText() {
        mCommentEdit = (EditText) findViewById(R.id.activity_report_detail_bottom_edit);
        mCommentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit passes its start and count to AtUserTools with the mentioned users, so
                // it can keep the @ mentions in step with the text.
                AtUserTools.onEditTextChanged(mAtUser, mCommentEdit, start, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        initTitleBar();

        initEditText();
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_report_detail_progress);

        findViewById(R.id.activity_report_detail_bottom_at).setOnClickListener(this);
        findViewById(R.id.activity_report_detail_bottom_send).setOnClickListener(this);

        mHeadView = new ReportDetailHeadView(this);

        mListView = (ListView) findViewById(R.id.activity_report_detail_list);
        // The header takes list position 0, which is why onItemClick subtracts one before indexing
        // comments.
        mListView.addHeaderView(mHeadView);
        mAdapter = new ReportCommentAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        loadDetail();
    }

    /**
     * Shows the progress dialog, then fetches the report; sendComment and DeleteComment call this
     * again to refresh.
     */
    private void loadDetail() {
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();

        NetApi.workpaper.paperDetail(report_id, new NoHttpCallback<ReportDetailResponse>() {
            @Override
            public void run(ReportDetailResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }

                // A response with no data shows the server message and leaves the screen and the
                // stored detail unchanged.
                if (response.data == null) {
                    MSToast.show(response.msg);
                    return;
                }

                //设置标题
                if (response.data.workpaper.papertype == 1) {
                    // Types 1, 2 and 3 choose the day, week and month titles; any other value
                    // keeps the title set earlier.
                    mTitleBar.setTitle(getString(R.string.report_detail_day));
                } else if (response.data.workpaper.papertype == 2) {
                    mTitleBar.setTitle(getString(R.string.report_detail_week));
                } else if (response.data.workpaper.papertype == 3){
                    mTitleBar.setTitle(getString(R.string.report_detail_month));
                }

                mReportDetail = response.data;
                // The approve button appears only when an apply record exists, the apply result is
                // "2", and the current user is among the approvers.
                if (mReportDetail.workpaper.applyInfo != null && mReportDetail.workpaper.applyInfo.getApplyRecordList() != null && mReportDetail.workpaper.applyInfo.getApplyRecordList().size() != 0) {
                    if (mReportDetail.workpaper.applyInfo.getResult() != null && "2".equals(mReportDetail.workpaper.applyInfo.getResult())) {
                        for (ReportUser user : mReportDetail.approverusers) {
                            // The approver list is walked in full, so a match sets the same text
                            // and listener again rather than ending the loop.
                            if (App.EASEUSER.getUserid().equals(user.userid)){
                                mTitleBar.setRightText("审批");
                                mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showJudgeDialog();
                                    }
                                });
                            }
                        }
                    }
                    // The first record's id is kept whatever the apply result is, so judge can
                    // send it.
                    id = mReportDetail.workpaper.applyInfo.getApplyRecordList().get(0).getId();
                }
                mHeadView.bindView(ReportDetailActivity.this, mReportDetail);
                // The adapter is handed the comments from the fresh detail, replacing the rows
                // from any earlier load.
                mAdapter.updateData(mReportDetail.workpaperComments);

                // After any successful load, the screen returns RESULT_OK to whichever activity
                // started it.
                setResult(RESULT_OK);
            }

            @Override
            public void onFailed(ReportDetailResponse response) {
                // A failed request only hides the dialog, with no message, and keeps whatever was
                // shown before.
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.activity_report_detail_bottom_at) {
            at();
        } else if (viewId == R.id.activity_report_detail_bottom_send) {
            sendComment();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, the first comment row arrives as position 1 and becomes index 0, while a
        // tap on the header becomes -1 and is rejected below.
        position--; //减去listview Header View

        if (mReportDetail == null
                || mReportDetail.workpaperComments == null
                || position >= mReportDetail.workpaperComments.size()
                || position < 0) {
            return;
        }

        // Opens the delete dialog for the tapped comment when that comment is the user's own, or
        // when the stored reply target is the user's own; any other tap makes the comment the
        // reply target.
        if ((mReplayComment != null && App.EASEUSER.getUserid().equals(mReplayComment.createid))
                || mReportDetail.workpaperComments.get(position).createid.equals(App.EASEUSER.getUserid())) {
            DeleteComment(mReportDetail.workpaperComments.get(position).id);
        } else {
            mReplayComment = mReportDetail.workpaperComments.get(position);

            // The typed text is cleared so the hint naming the reply target's author can show.
            mCommentEdit.getText().clear();
            mCommentEdit.setHint(getString(R.string.replay_back) + mReplayComment.createname);
        }
    }

    /**
     * Posts the edit box text as a comment or a reply, then reloads the whole detail when it
     * succeeds.
     */
    private void sendComment() {
        if (mReportDetail == null) {
            return;
        }

        String content = mCommentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            MSToast.show(getString(R.string.string_empty));
            return;
        }

        hideIM();

        String replyedCommentId = null;
        // A reply target that belongs to the user is not sent as the replied comment, although it
        // still sets topParentId below.
        if (mReplayComment != null && !mReplayComment.createid.equals(App.EASEUSER.getUserid())) {
            replyedCommentId = mReplayComment.id;
        }

        String topParentId = null;
        if (mReplayComment != null) {
            // topParentId is the thread of the comment being replied to: its own id when it is a
            // top-level comment. It stays null for a new top-level comment.
            topParentId = TextUtils.isEmpty(mReplayComment.topparid) ? mReplayComment.id : mReplayComment.topparid;
        }

        mProgressDialog.setMessage(getString(R.string.uploading_comment));
        mProgressDialog.show();

        // The ids of the mentioned users go with the comment; AtUserTools builds them from
        // mAtUser.
        NetApi.workpaperComment.commentPaper(content, report_id, replyedCommentId, topParentId,
                AtUserTools.getAtIds(mAtUser), new NoHttpCallback<BaseResponse>() {
                    public void run(BaseResponse response) {

                        // On success the reply target and text are reset, and the progress dialog
                        // stays up until loadDetail hides it.
                        if (response.status == 0) {
                            mReplayComment = null;

                            mCommentEdit.getText().clear();
                            mCommentEdit.setHint(getString(R.string.comment_hint));

                            loadDetail();
                        } else {
                            if (mProgressDialog != null) {
                                mProgressDialog.hide();
                            }
                            MSToast.show(response.msg);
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
     * Fetches only the comment list and swaps it into the stored detail; a null list from a
     * successful response keeps the current comments.
     */
    public void loadComments() {
        NetApi.dailypaper.dailyPaperComment(report_id, new NoHttpCallback<ReportCommentResponse>() {
            @Override
            public void run(ReportCommentResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }

                if (response.status == 0) {
                    if (response.data != null) {
                        // This writes into mReportDetail, so it must run only after loadDetail has
                        // succeeded at least once.
                        mReportDetail.workpaperComments = response.data;
                        mAdapter.updateData(mReportDetail.workpaperComments);
                    }
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                    MSToast.show(response.msg);
                }
            }

            @Override
            public void onFailed(ReportCommentResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    /**
     * The current user is passed as "user_list_hide" so they are not offered for an @ mention.
     * Request code SELECT_USER is matched in onActivityResult.
     */
    private void at() {
        Bundle bundle = new Bundle();
        ArrayList<EaseUser> users = new ArrayList<>();
        users.add(App.EASEUSER);
        bundle.putParcelableArrayList("user_list_hide", users);
        ActivitysManager.start(this, SelectContactActivity.class, bundle, RequestCode.SELECT_USER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RequestCode.SELECT_USER && resultCode == RESULT_OK
                && null != data) {
            // The chosen contacts come back under "user_list"; AtUserTools merges them into
            // mAtUser and the edit box.
            ArrayList<EaseUser> users = data.getParcelableArrayListExtra("user_list");
            if (mAtUser == null) {
                mAtUser = new ArrayList<>();
            }
            AtUserTools.dealAtUser(mAtUser, users, mCommentEdit);
        }
        // The context menu's copy result delivers a message and title. The message is copied to
        // the clipboard as plain text.
        if (requestCode == ReportContextMenuActivity.REQUEST_CODE_CONTEXT_MENU && resultCode == ReportContextMenuActivity.RESULT_CODE_COPY && null != data){
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            String message = HtmlTool.getHtmlText(data.getStringExtra("message"));
            String title = data.getStringExtra("title");
            try {
                // Any '%' not followed by two hex digits is escaped first, so URLDecoder does not
                // throw on it; for example "50% done" becomes "50%25 done" and decodes back to
                // "50% done".
                message = message.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                // Escapes such as "%E4%BD%A0" are decoded as UTF-8 bytes; if the encoding is
                // refused, the escaped text is copied as it is.
                message = URLDecoder.decode(new String(message.getBytes(), "UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ClipData clipData = ClipData.newPlainText("message", message);
            cm.setPrimaryClip(clipData);
            MSToast.show(title + getString(R.string.clip_report_text));
        }
    }

    /**
     * Asks for confirmation, then deletes the comment with this id and reloads the detail when the
     * server reports success.
     */
    private void DeleteComment(String deleteid) {
        DeleteCommentDialog dialog = new DeleteCommentDialog(this);
        dialog.setListener(new DeleteCommentDialog.DeleteComment() {
            @Override
            public void deleteComment() {
                dialog.dismiss();
                mProgressDialog.setMessage(getString(R.string.updating_comment));
                mProgressDialog.show();
                NetApi.workpaperComment.del(deleteid, new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse response) {
                        if (mProgressDialog != null) {
                            mProgressDialog.hide();
                        }
                        if (response.status == 0) {
                            // The server's message is shown both when the delete succeeds and when
                            // it fails.
                            MSToast.show(response.msg);
                            loadDetail();
                        } else {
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
        });
        dialog.show();
    }

    /**
     * The dialog's back choice sends result "0" and its stay choice sends "1"; each choice
     * dismisses the dialog after the request starts.
     */
    private void showJudgeDialog(){
        JudgeConfirmDialog judgeConfirmDialog = new JudgeConfirmDialog(ReportDetailActivity.this);
        judgeConfirmDialog.setmOnClickListener(new JudgeConfirmDialog.OnClickListener() {
            @Override
            public void back(Dialog dialog) {
                judge("0");
                dialog.dismiss();
            }

            @Override
            public void stay(Dialog dialog) {
                judge("1");
                dialog.dismiss();
            }
        });
        judgeConfirmDialog.show();
    }

    /**
     * Sends the approval for this report, using the apply record id from loadDetail; status 0
     * closes the screen, and any other status shows the server's message.
     */
    public void judge(String result) {
        mProgressDialog.show();

        NetApi.workpaperApply.apply(id, report_id, result, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse t) {
                mProgressDialog.hide();
                if (t.status == 0){
                    MSToast.show("审批成功");
                    finish();
                }else {
                    MSToast.show(t.msg);
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }
}
