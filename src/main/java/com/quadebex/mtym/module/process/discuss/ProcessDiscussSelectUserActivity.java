/*
 * Shows a list of candidate users from the intent and lets the user pick some; the video extra
 * chooses what happens on confirm. In the normal mode the picked users go back to the caller as
 * the selectUser result. In video mode the picked users plus the current user are sent to
 * addOrUpdateMeeting. The returned meeting id is then opened and joined, and only a successful
 * join launches the conference screen and closes this one. The progress dialog stays up while this
 * chain runs and is hidden when it ends in success, a server message or a network failure.
 */
package com.quadebex.mtym.module.process.discuss;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.VideoConferenceUpdateBean;
import com.quadebex.mtym.model.bean.VideoMeetingJoinBean;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.process.discuss.adapter.ProcessDiscussSelectUserAdapter;
import com.quadebex.mtym.module.process.model.bean.AutoUser;
import com.quadebex.mtym.module.videoconference.VideoConferenceSimulcastReplaceActivity;
import com.quadebex.mtym.module.videoconference.VideoListFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择评论可见人
 */
public class ProcessDiscussSelectUserActivity extends BxySwipeBackActivity {
    /**
     * When false, the adapter is built in its non-selecting mode and the title bar's right button
     * is hidden, so this screen then returns no selection.
     */
    private boolean mIsSelect = true;

    @BindView(R.id.content_rv)
    RecyclerView mContent;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    private ProcessDiscussSelectUserAdapter adapter;
    private ArrayList<AutoUser> mAllUsers;
    private ArrayList<AutoUser> selectUsers;
    @BindView(R.id.tv_select_all)
    TextView mSelectAll;

    private boolean isVideo;
    private ArrayList<EaseUser> userList;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        mIsSelect = intent.getBooleanExtra("isSelect", true);
        mAllUsers = intent.getParcelableArrayListExtra("users");
        isVideo = getIntent().getBooleanExtra("video", false);

        if (isVideo) {
            mSelectAll.setVisibility(View.VISIBLE);
            // The toggle keys off its own label. The select-all text hands the full candidate list
            // to the adapter as its selection, and the other text clears the adapter's selection
            // list in place.
            mSelectAll.setOnClickListener(v -> {
                if (mSelectAll.getText().equals("全选")) {
                    mSelectAll.setText("取消全选");
                    adapter.setSelectUserList(mAllUsers);
                    adapter.notifyDataSetChanged();
                } else {
                    mSelectAll.setText("全选");
                    adapter.getSelectUserList().clear();
                    adapter.notifyDataSetChanged();
                }
            });
        }


        //这个集合里不能有自己
        if (mAllUsers != null) {
            // Removes only the first entry whose id matches the current user. Breaking right after
            // remove matters, because the for-each iterator would throw
            // ConcurrentModificationException on its next step.
            for (AutoUser autoUser : mAllUsers) {
                if (App.EASEUSER.getUserid().equals(autoUser.getUserid())) {
                    mAllUsers.remove(autoUser);
                    break;
                }
            }
        } else {
            // A missing users extra becomes an empty list, so the adapter and the select-all size
            // check below have a list to use.
            mAllUsers = new ArrayList<>();
        }

        mContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProcessDiscussSelectUserAdapter(this, mAllUsers, mIsSelect);
        // The caller supplies the preselection. ProcessDiscussSelectPermissionActivity passes its
        // confirmed users for the same row, or an empty list for a newly tapped row.
        selectUsers = intent.getParcelableArrayListExtra("selectUser");

        adapter.setSelectUserList(selectUsers);
        mContent.setAdapter(adapter);
        // Keeps the select-all label in step with single taps. When the selected count equals the
        // candidate count, for example 5 of 5, it offers to cancel; otherwise it offers
        // select-all.
        adapter.setDataCallBack(data -> {
            if (data.size() == mAllUsers.size()) {
                mSelectAll.setText("取消全选");
            } else {
                mSelectAll.setText("全选");
            }
        });

        initTitleBar();
    }

    private void initTitleBar() {
        Intent intent = getIntent();
        mTitleBar.setTitle(intent.getStringExtra("title"));
        mTitleBar.setLeftClickListener(view -> ProcessDiscussSelectUserActivity.this.finish());
        mTitleBar.setRightVisibility2(View.GONE);
        if (mIsSelect) {
            mTitleBar.setRightVisibility(View.VISIBLE);
            mTitleBar.setRightText("完成");
            mTitleBar.setRightClickListener(arg -> {
                // An empty selection is rejected in both modes, so the caller never gets an empty
                // list and no meeting is created without invitees.
                if (adapter.getSelectUserList().size() == 0) {
                    ToastUtils.showShort("请选择用户");
                    return;
                }
                if (isVideo) {
                    mProgressDialog.show();
                    userList = transEaseUser(adapter.getSelectUserList());
                    // The current user is added after conversion, so the meeting always includes
                    // them.
                    userList.add(App.EASEUSER);
                    // Each non-empty id is written with a leading comma, and replaceFirst below
                    // drops only the first one. For example, ids 7 and 9 build ",7,9", which is
                    // sent as "7,9".
                    StringBuilder addstr = new StringBuilder();
                    for (EaseUser easeUser : userList) {
                        if (!TextUtils.isEmpty(easeUser.getUserid())) {
                            addstr.append(",").append(easeUser.getUserid());
                        }
                    }

                    SimpleDateFormat simpleDateFormat =
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    String time = simpleDateFormat.format(System.currentTimeMillis());

                    // Sends the title extra, the current time in yyyy-MM-dd HH:mm:ss form, the
                    // current user's id and the joined member ids, with the other arguments fixed
                    // as shown. Status 0 passes the returned meeting id into the open-and-join
                    // chain, and any other status shows the server's message.
                    NetApi.viewMeeting.addOrUpdateMeeting("", getIntent().getStringExtra("title"), time, "0", App.EASEUSER.getUserid(), addstr.toString().replaceFirst(",", ""), "", "3", new NoHttpCallback<VideoConferenceUpdateBean>() {
                        @Override
                        public void run(VideoConferenceUpdateBean baseResponse) {
                            mProgressDialog.hide();
                            if (baseResponse != null) {
                                if (baseResponse.status == 0) {
                                    String id = baseResponse.getData().getId();

                                    jumpVideoConferenceSimulcastActivity(id);

                                } else {
                                    ToastUtils.showShort(baseResponse.msg);
                                }

                            } else {
                                ToastUtils.showShort(getString(R.string.server_error));
                            }
                        }

                        @Override
                        public void onFailed(VideoConferenceUpdateBean baseResponse) {
                            mProgressDialog.hide();
                            ToastUtils.showShort(getString(R.string.network_error));
                        }
                    });
                } else {
                    // In the normal mode the adapter's selection is the result that
                    // ProcessDiscussSelectPermissionActivity.onActivityResult reads under the same
                    // selectUser key.
                    Intent resultIntent = new Intent();
                    resultIntent.putParcelableArrayListExtra("selectUser", adapter.getSelectUserList());
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }

            });
        } else {
            mTitleBar.setRightVisibility(View.GONE);
        }
    }

    /**
     * Opens the meeting with the given id, then joins it. The join request is sent only after the
     * open reply reports status 0, and the dialog stays shown across both requests.
     */
    public void jumpVideoConferenceSimulcastActivity(String id) {
        mProgressDialog.show();
        NetApi.viewMeeting.openMeeting(id, "1", new NoHttpCallback<BaseResponse>() {

            @Override
            public void run(BaseResponse baseResponse) {
                if (baseResponse.status == 0) {
                    NetApi.viewMeeting.joinMeeting(id, new NoHttpCallback<VideoMeetingJoinBean>() {

                        @Override
                        public void run(VideoMeetingJoinBean baseResponse) {
                            // A missing reply or missing data counts as a server error. The dialog
                            // is hidden in every branch, so it never stays up after the join
                            // returns.
                            if (baseResponse != null && baseResponse.getData() != null) {
                                mProgressDialog.hide();
                                if (baseResponse.status == 0) {
                                    // The attendees of the join reply carry the job numbers that
                                    // the conference screen's invite dials. finish() closes the
                                    // picker once the conference screen is launched.
                                    VideoConferenceSimulcastReplaceActivity.show(ProcessDiscussSelectUserActivity.this, baseResponse.getData(),
                                            VideoListFragment.transEaseUser(baseResponse.getData().getUsers()), 0);
                                    finish();
                                } else {
                                    ToastUtils.showShort(baseResponse.msg);
                                }
                            } else {
                                ToastUtils.showShort(getString(R.string.server_error));
                                mProgressDialog.hide();
                            }
                        }

                        @Override
                        public void onFailed(VideoMeetingJoinBean baseResponse) {
                            mProgressDialog.hide();
                            ToastUtils.showShort(getString(R.string.network_error));
                        }
                    });
                } else {
                    // Any non-zero open status ends the chain with the server's message, and no
                    // join is attempted.
                    ToastUtils.showShort(baseResponse.msg);
                    mProgressDialog.hide();
                }
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                mProgressDialog.hide();
                ToastUtils.showShort(getString(R.string.network_error));
            }
        });
    }

    /**
     * Copies each AutoUser's id, username and photo url into a new EaseUser, using the username
     * both as the constructor argument and as the name. The output keeps the input order, and the
     * returned list is new, so the caller's later add of the current user does not touch the
     * adapter's list.
     */
    public ArrayList<EaseUser> transEaseUser(List<AutoUser> selectUserList) {
        ArrayList<EaseUser> users = new ArrayList<>();
        for (AutoUser autoUser : selectUserList) {
            EaseUser easeUser = new EaseUser(autoUser.getUsername());
            easeUser.setUserid(autoUser.getUserid());
            easeUser.setName(autoUser.getUsername());
            easeUser.setImgurl(autoUser.getUserPhotoUrl());
            users.add(easeUser);
        }
        return users;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_process_discuss_select_user;
    }

    @Override
    public int getTypeRes() {
        return R.string.process_discuss_select_user;
    }
}
