/*
 * Shows one task passed in the intent extra "task": loads its detail from the server, fills a
 * header view and a comment list, and lets the user comment, reply, delete their own comments, and
 * finish, delete or edit the task. onCreate reads the task, initView wires the views and calls
 * loadDetail, and loadDetail decides which title buttons show. The taskComments field holds the
 * comment last tapped, which sendComment uses as the reply target and clears after a successful
 * send. atList collects @-mentioned users from the contact picker and the text watcher. Column
 * edits (remind text, end time) and results from the update screen go to the server, set RESULT_OK
 * for the caller and reload the detail.
 */
package com.quadebex.mtym.module.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.AtUserTools;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.DateTools;
import com.quadebex.mtym.common.widget.DeleteCommentDialog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.Task;
import com.quadebex.mtym.model.bean.TaskComments;
import com.quadebex.mtym.model.bean.TaskDetail;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.TaskDetailResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.task.adapter.TaskCommentAdapter;
import com.quadebex.mtym.module.task.view.TaskDetailHeadView;

import java.util.ArrayList;
import java.util.Iterator;

public class TaskDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        DateTools.updateTimeListener {

    /**
     * The Task from the intent; its id keys every server call on this screen, and it is handed
     * unchanged to the update screen.
     */
    private Task task;
    /**
     * Null until the first successful load; sendComment and onItemClick return early while it is
     * null.
     */
    private TaskDetail taskDetail;
    private TaskDetailHeadView headView;
    private ProgressDialog mProgressDialog;
    private TaskCommentAdapter commentAdapter;
    /**
     * Created the first time a contact selection comes back; before that it is passed as null to
     * AtUserTools.
     */
    private ArrayList<EaseUser> atList;

    private ListView commentListView;
    private ImageView atImageView, sendImageView, title_right_delete, finishImageView, updateImageView;
    private EditText commentEditText;

    /**
     * The comment last tapped in the list. If it belongs to someone else, sendComment sends the
     * new comment as a reply to it. It is reset to null only after a successful send.
     */
    private TaskComments taskComments;

    @Override
    protected int getContentView() {
        return R.layout.activity_task_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a Task the screen closes before any view is set up.
        task = (Task) getIntent().getSerializableExtra("task");
        if (null == task) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        StatusBarManager.initImmersionBar(this, true);
        findViewById(R.id.task_title_left).setOnClickListener(this);
        updateImageView = (ImageView) findViewById(R.id.title_right_update);
        updateImageView.setOnClickListener(this);
        finishImageView = (ImageView) findViewById(R.id.title_right_finish);
        finishImageView.setOnClickListener(this);
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_task_detail_progress);
        commentListView = (ListView) findViewById(R.id.activity_task_comment_list);
        atImageView = (ImageView) findViewById(R.id.activity_task_detail_bottom_at);
        atImageView.setOnClickListener(this);
        commentEditText = (EditText) findViewById(R.id.activity_task_detail_bottom_edit);
        title_right_delete = (ImageView) findViewById(R.id.title_right_delete);
        title_right_delete.setOnClickListener(this);
        // The watcher uses sendImageView, which is looked up just below; it only runs on later
        // text changes.
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With empty text the send icon shows its idle image and stops reacting to clicks.
                // Any text restores both.
                if (s.length() == 0) {
                    sendImageView.setImageResource(R.drawable.btn_send_ready);
                    sendImageView.setOnClickListener(null);
                } else {
                    sendImageView.setImageResource(R.drawable.btn_send_go);
                    sendImageView.setOnClickListener(TaskDetailActivity.this);
                }
                //编辑框中有at用户，保存在atList列表中
                AtUserTools.onEditTextChanged(atList, commentEditText, start, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sendImageView = (ImageView) findViewById(R.id.activity_task_detail_bottom_send);
        // Clickable from the start, even before any text is typed; sendComment then shows the
        // empty-text toast.
        sendImageView.setOnClickListener(this);
        headView = new TaskDetailHeadView(this);
        commentAdapter = new TaskCommentAdapter(this);
        commentListView.setOnItemClickListener(this);
        // The head view sits at list position 0, so every comment is shifted down by one, which
        // onItemClick undoes.
        commentListView.addHeaderView(headView);
        commentListView.setAdapter(commentAdapter);
        loadDetail();
    }

    /**
     * Shows the loading message, fetches the detail by task id, then rebuilds the title buttons,
     * the header and the comment list from the response.
     */
    private void loadDetail() {
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        NetApi.task.taskDetail(task.id, new NoHttpCallback<TaskDetailResponse>() {
            @Override
            public void run(TaskDetailResponse response) {
                mProgressDialog.hide();
                // With no data the previous taskDetail and views are kept and only the server
                // message is shown.
                if (null == response.data) {
                    MSToast.show(response.msg);
                    return;
                }
                taskDetail = response.data;
                // A finished task ("1") hides the right-hand group and the update and finish
                // icons, and shows the delete group instead. Otherwise the creator gets both
                // update and finish, a non-creator member gets finish only, and anyone else gets
                // neither.
                if (taskDetail.task.isfinish.equals("1")) {
                    findViewById(R.id.task_title_right).setVisibility(View.GONE);
                    updateImageView.setVisibility(View.GONE);
                    finishImageView.setVisibility(View.GONE);
                    findViewById(R.id.task_title_right_delete).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.task_title_right).setVisibility(View.VISIBLE);

                    if (taskDetail.task.createid.equals(App.EASEUSER.getUserid())) {
                        updateImageView.setVisibility(View.VISIBLE);
                        finishImageView.setVisibility(View.VISIBLE);
                    }else {
                        updateImageView.setVisibility(View.GONE);
                        if (taskDetail.isMember(App.EASEUSER.getUserid()))
                            finishImageView.setVisibility(View.VISIBLE);
                        else
                            finishImageView.setVisibility(View.GONE);

                    }
                }
                headView.bindView(TaskDetailActivity.this, taskDetail);
                headView.isUpdate(taskDetail);
                headView.isComment(taskDetail);
                // The adapter is only updated when the list has entries.
                if (taskDetail.taskcomments != null && !taskDetail.taskcomments.isEmpty()) {
                    commentAdapter.updateData(taskDetail.taskcomments);
                }
            }

            // A failed request only hides the progress; whatever was shown before stays.
            @Override
            public void onFailed(TaskDetailResponse response) {
                mProgressDialog.hide();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.task_title_left:
                finish();
                break;
            // Opens the contact picker with the current user in "user_list_hide"; the chosen users
            // come back in onActivityResult under SELECT_USER.
            case R.id.activity_task_detail_bottom_at:
                bundle = new Bundle();
                ArrayList<EaseUser> list = new ArrayList<>();
                list.add(App.EASEUSER);
                bundle.putParcelableArrayList("user_list_hide", list);
                ActivitysManager.start(this, SelectContactActivity.class, bundle, RequestCode.SELECT_USER);
                break;
            case R.id.activity_task_detail_bottom_send:
                sendComment();
                break;
            case R.id.title_right_delete:
                deletetask();

                break;
            case R.id.title_right_finish:
                finishTask();
                break;
            // The update screen answers under TASK_UPDATE with RESULT_OK to reload, or with
            // TASK_DELETE to close this screen too.
            case R.id.title_right_update:

                bundle = new Bundle();
                bundle.putSerializable("task", task);
                ActivitysManager.start(this, TaskUpdateActivity.class, bundle, RequestCode.TASK_UPDATE);
                break;
        }
    }


    /**
     * Deletes the task on the server. Status 0 shows the message and closes the screen without
     * setting a result; any other status shows the message and stays.
     */
    private void deletetask() {
        mProgressDialog.show();
        NetApi.task.delTask(task.id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                mProgressDialog.hide();
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }
                MSToast.show(response.msg);
                finish();
            }

            @Override
            public void onFailed(BaseResponse response) {
                mProgressDialog.hide();
            }
        });
    }


    /**
     * Marks the task finished. On status 0 the progress is left up, because the screen reports
     * RESULT_OK and closes straight away.
     */
    private void finishTask() {
        mProgressDialog.show();
        NetApi.task.markFinish(task.id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (response.status != 0) {
                    mProgressDialog.hide();
                    MSToast.show(response.msg);
                    return;
                }
                MSToast.show("任务完成");
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(BaseResponse response) {
                mProgressDialog.hide();
            }
        });
    }

    /**
     * Sends the typed text as a new comment or a reply, with the ids of @-mentioned users, then
     * clears the input and reloads the detail.
     */
    private void sendComment() {
        // Nothing is sent until the detail has loaded.
        if (taskDetail == null) {
            return;
        }
        String comment = commentEditText.getText().toString();
        if (TextUtils.isEmpty(comment)) {
            MSToast.show(getString(R.string.string_empty));
            return;
        }
        hideIM();
        // A reply only happens when the tapped comment was written by someone else; tapping one's
        // own comment still sends a top-level comment. Example: tapped comment "c5" by another
        // user with topparid "c1" gives replyid "c5" and topparid "c1"; with an empty topparid
        // both become "c5".
        String replyid = taskComments != null && !taskComments.createid.equals(App.EASEUSER.getUserid()) ? taskComments.id : null;
        String topparid = null;
        if (replyid != null) {
            // topparid is the thread of the comment being replied to: its own id when it is a
            // top-level comment. It stays null for a new top-level comment.
            topparid = TextUtils.isEmpty(taskComments.topparid) ? taskComments.id : taskComments.topparid;
        }
        mProgressDialog.setMessage(getString(R.string.uploading_comment));
        mProgressDialog.show();
        NetApi.taskcomment.commentTask(comment, task.id, replyid, topparid, AtUserTools.getAtIds(atList), new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (response.status != 0) {
                    mProgressDialog.hide();
                    MSToast.show(response.msg);
                    return;
                }
                // Leaving reply mode: clears the target, the text and the reply hint. loadDetail
                // then shows the progress again and hides it when the fresh detail arrives.
                taskComments = null;
                commentEditText.getText().clear();
                commentEditText.setHint(getString(R.string.comment_hint));
                hideIM();
                loadDetail();
            }

            @Override
            public void onFailed(BaseResponse response) {
                mProgressDialog.hide();
            }
        });
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, final long id) {
        // Converts the list position to a comment index; the header click becomes -1 and is
        // rejected below.
        position = position - 1;
        if (taskDetail == null || taskDetail.taskcomments == null || position >= taskDetail.taskcomments.size() || position < 0) {
            return;
        }
        taskComments = taskDetail.taskcomments.get(position);
        // The user's own comment offers deletion; anyone else's comment switches the input into
        // reply mode.
        if (taskComments.createid.equals(App.EASEUSER.getUserid())) {
            //如果是自己删除自己评论
            final DeleteCommentDialog dialog = new DeleteCommentDialog(this);
            dialog.setListener(new DeleteCommentDialog.DeleteComment() {
                @Override
                public void deleteComment() {
                    dialog.dismiss();
                    mProgressDialog.show();
                    // The id is read from the taskComments field when the dialog is confirmed.
                    NetApi.taskcomment.del(taskComments.id, new NoHttpCallback<BaseResponse>() {
                        @Override
                        public void run(BaseResponse response) {
                            mProgressDialog.hide();
                            if (response.status != 0) {
                                MSToast.show(response.msg);
                                return;
                            }
                            // Removes every local entry with that id instead of reloading, then
                            // refreshes the list and the header's comment state.
                            for (Iterator<TaskComments> iterator = taskDetail.taskcomments.iterator(); iterator.hasNext(); ) {
                                TaskComments next = iterator.next();
                                if (next.id.equals(taskComments.id)) {
                                    iterator.remove();
                                }
                            }
                            commentAdapter.updateData(taskDetail.taskcomments);
                            headView.isComment(taskDetail);
                        }

                        @Override
                        public void onFailed(BaseResponse response) {
                            mProgressDialog.hide();
                        }
                    });
                }
            });
            dialog.show();
        } else {
            //回复别人的评论
            commentEditText.getText().clear();
            commentEditText.setHint(getString(R.string.replay_back) + taskComments.createname);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The picker returns its users in "user_list"; AtUserTools merges them into atList and the
        // edit text.
        if (requestCode == RequestCode.SELECT_USER && resultCode == Activity.RESULT_OK && intent != null) {
            ArrayList<EaseUser> usersList = intent.getParcelableArrayListExtra("user_list");
            if (atList == null) {
                atList = new ArrayList<EaseUser>();
            }
            AtUserTools.dealAtUser(atList, usersList, commentEditText);
        }
        // Only type 2 saves the "remind" extra into the task's remindmsg column; other types are
        // ignored.
        if (requestCode == RequestCode.TASK_REMIND && resultCode == Activity.RESULT_OK) {
            int type = intent.getIntExtra("type", 0);
            if (type == 2)
                updateDetail("remindmsg", intent.getStringExtra("remind"));
        }
        // Passes the update on to this screen's caller as RESULT_OK and reloads to show the edited
        // task.
        if (requestCode == RequestCode.TASK_UPDATE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            loadDetail();
        }
        // A TASK_DELETE result from the update screen closes this screen as well, still reporting
        // RESULT_OK.
        if (requestCode == RequestCode.TASK_UPDATE && resultCode == RequestCode.TASK_DELETE) {
            setResult(Activity.RESULT_OK);
            finish();

        }
    }

    /**
     * Writes one task column (key/value) on the server. On status 0 it sets RESULT_OK and reloads,
     * and the reload hides the progress. Any other status hides the progress and shows the
     * message.
     */
    private void updateDetail(final String key, final String value) {
        mProgressDialog.show();
        NetApi.task.updateTaskColumn(task.id, key, value, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (response.status != 0) {
                    mProgressDialog.hide();
                    MSToast.show(response.msg);
                    return;
                }
                setResult(Activity.RESULT_OK);
                loadDetail();
            }

            @Override
            public void onFailed(BaseResponse response) {
                mProgressDialog.hide();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // DateTools keeps one static listener, which the update screen takes while it is open and
        // clears when it closes, so the screen in front takes it back for updateTime callbacks.
        DateTools.listener = this;
    }

    /**
     * Clears the static DateTools references only while they still point at this screen, so
     * another screen's registration is kept.
     */
    @Override
    protected void onDestroy() {
        if (DateTools.listener == this) {
            DateTools.listener = null;
        }
        // The header's deadline picker leaves its text view in DateTools.textView.
        if (DateTools.textView != null && DateTools.textView.getContext() == this) {
            DateTools.textView = null;
        }
        super.onDestroy();
    }

    /**
     * Turns the picker's text into a dash-separated date: 年 and 月 become '-', 日 is dropped, and
     * ":00" is appended for seconds, so "Y年M月D日 hh:mm" is saved as "Y-M-D hh:mm:00" in the endtime
     * column.
     */
    @Override
    public void updateTime(String time_now) {
        updateDetail("endtime", time_now.replace("年", "-").replace("月", "-").replace("日", "") + ":00");
    }
}
