/*
 * Shows one video meeting, fetched by its id, and lets the user change who attends before sending
 * the meeting back to the server. initView reads the id from the extras, wires the grid and the
 * done button, and calls getDetails. On success, getDetails stores the response in dataBean, and
 * updateUI fills the screen and copies the returned users into userList. userList is the shared
 * state: avatar clicks read it, and the grid's delete action and the contact picker result change
 * it. doneRequest joins its ids and sends them with the other meeting fields from dataBean, then
 * on success returns RESULT_OK with the server's user list under "data".
 */
package com.quadebex.mtym.module.videoconference;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.VideoConferenceUpdateBean;
import com.quadebex.mtym.model.bean.VideoDataBean;
import com.quadebex.mtym.model.bean.VideoListBean;
import com.quadebex.mtym.module.chat.view.UserGridLayout;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.contact.UserDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoConferenceDetailsActivity extends BxySwipeBackActivity {
    @BindView(R.id.activity_chat_info_users)
    UserGridLayout mUserGrid;
    @BindView(R.id.activity_chat_info_titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.activity_chat_info_progress)
    ProgressDialog mProgressDialog;

    /**
     * Meeting id from the "id" extra, used both to load and to save the meeting.
     */
    private String id;
    /**
     * Meeting loaded by getDetails. It stays null until a successful response, and doneRequest
     * refuses to send while it is null.
     */
    private VideoListBean.DataBean dataBean;
    private LoadingLayout loadingLayout;
    /**
     * Attendees shown in the grid. Grid positions are indexes into this list.
     */
    ArrayList<EaseUser> userList = new ArrayList<>();

    /**
     * Starts this screen through ActivitysManager with the meeting id under "id", so a caller
     * passing requestCode can receive the RESULT_OK result and user list that doneRequest sets.
     */
    public static void show(Object object, String id, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        ActivitysManager.startObject(object, VideoConferenceDetailsActivity.class, bundle, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.video_conference_details_activity;
    }

    @Override
    protected void initView() {
        mTitleBar.setTitle("会议详情");
        mTitleBar.setLeftClickListener(v -> finish());

        // Handles both a missing intent and missing extras, leaving id null. A bundle without the
        // key yields an empty string instead. The next check treats both cases as having no id.
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("id", "");
        }

        loadingLayout = LoadingLayout.wrap(findViewById(R.id.ll_content));
        // Without an id the screen stops at the empty state before any listener is set or request
        // is made.
        if (TextUtils.isEmpty(id)) {
            loadingLayout.showEmpty();
            loadingLayout.setEmptyText("未找到会议id");
            return;
        }
        // Retrying from the error state repeats the same detail request.
        loadingLayout.setRetryListener(v -> getDetails());
        findViewById(R.id.tv_done).setOnClickListener(v -> doneRequest());
        mUserGrid.setCallback(new UserGridLayout.Callback() {
            @Override
            public void onUserAvatarClick(int position) {
                // Ignores positions outside the list. For example, position 3 with three users
                // returns here.
                if (userList == null || position < 0 || position >= userList.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("ease_user", userList.get(position));
                ActivitysManager.start(VideoConferenceDetailsActivity.this, UserDetailActivity.class, bundle);
            }

            @Override
            public void onDelUser(int position) {
                // Removing by index shifts later users down, so the grid is rebound from the same
                // list at once to keep its positions matching userList.
                userList.remove(position);
                mUserGrid.bindView(userList);
            }

            @Override
            public void onAddUser() {
                // The picker opens even when the list is empty. The list is handed over
                // with request code SELECT_USER, which onActivityResult matches.
                if (userList == null) {
                    return;
                }
                SelectContactActivity.videoConferenceStartActivity(VideoConferenceDetailsActivity.this, userList, false, RequestCode.SELECT_USER);
            }
        });
        getDetails();

    }

    /**
     * Shows the loading state, then requests the meeting for the current id. The callback then
     * chooses the content, empty or error state.
     */
    private void getDetails() {
        loadingLayout.showLoading();
        NetApi.viewMeeting.detailMeeting(id, new NoHttpCallback<VideoDataBean>() {
            @Override
            public void run(VideoDataBean result) {
                if (result != null) {
                    // Status 0 with data counts as success. Any other status shows the server's
                    // message as the empty text, and a null result shows the generic server error.
                    if (result.status == 0 && result.getData() != null) {
                        dataBean = result.getData();
                        updateUI();
                    } else {
                        loadingLayout.showEmpty();
                        loadingLayout.setEmptyText(result.msg);
                    }
                } else {
                    loadingLayout.showEmpty();
                    loadingLayout.setEmptyText(R.string.server_error);
                }
            }

            @Override
            public void onFailed(VideoDataBean result) {
                // A failed request uses the error state, which carries the retry listener set in
                // initView.
                loadingLayout.showError();
                loadingLayout.setEmptyText(R.string.network_error);
            }
        });
    }

    /**
     * Reached only after dataBean has been set, but it still falls back to the empty state when
     * dataBean is null.
     */
    private void updateUI() {
        if (dataBean == null) {
            loadingLayout.showEmpty();
            loadingLayout.setEmptyText("未找到会议信息");
            return;
        }

        loadingLayout.showContent();
        ((TextView) findViewById(R.id.tv_name)).setText(dataBean.getMeetingName());
        ((TextView) findViewById(R.id.tv_time)).setText(dataBean.getStartTime());
        TextView tvMute = findViewById(R.id.tv_mute);
        // The microphone flag is compared with the string "1". Any other value, including null,
        // takes the else branch.
        if ("1".equals(dataBean.getMicrophone())) {
            tvMute.setText("未禁麦");
        } else {
            tvMute.setText("已禁麦");
        }
        // Only the first moderator in the list is displayed. A null or empty list shows the
        // empty-host view instead.
        if (dataBean.getModerators() != null && dataBean.getModerators().size() > 0) {
            setHost(dataBean.getModerators().get(0));
        } else {
            setHost(null);
        }
        // Converted users are appended to userList, which then backs the grid and doneRequest.
        if (dataBean.getUsers() != null) {
            userList.addAll(transEaseUser1(dataBean.getUsers()));
        }

        // The grid shows no delete control for these ids: the creator plus each entry of the
        // comma-separated moderator string. For example, "a,b" adds "a" and "b".
        List<String> canNotDel = new ArrayList<>();
        canNotDel.add(dataBean.getCreateId());
        if (!TextUtils.isEmpty(dataBean.getModerator())) {
            canNotDel.addAll(Arrays.asList(dataBean.getModerator().split(",")));
        }
        mUserGrid.setHideDelIds(canNotDel);
        mUserGrid.bindView(userList);

        TextView tvMeetingContent = findViewById(R.id.tv_meeting_content);
        if (!TextUtils.isEmpty(dataBean.getMeetingContent())) {
            tvMeetingContent.setText(dataBean.getMeetingContent());
        } else {
            tvMeetingContent.setText("暂无会议议程");
        }
    }

    /**
     * Switches between the host row and the empty-host view. When a host is given, it loads the
     * avatar URL built by UrlTools and passes a default round avatar resource along with it.
     */
    private void setHost(VideoListBean.DataBean.ModeratorsBean host) {
        View tvHostEmpty = findViewById(R.id.tv_host_empty);
        View llHostInfo = findViewById(R.id.ll_host_info);
        ImageView ivHostHead = findViewById(R.id.iv_host_head);
        TextView tvHostName = findViewById(R.id.tv_host_name);
        if (host == null) {
            llHostInfo.setVisibility(View.GONE);
            tvHostEmpty.setVisibility(View.VISIBLE);
        } else {
            tvHostEmpty.setVisibility(View.GONE);
            llHostInfo.setVisibility(View.VISIBLE);

            ImageLoader.loaderImage(ivHostHead, UrlTools.imgurlAppend(host.getImgurl()), R.drawable.avatar_round_default);
            tvHostName.setText(host.getName());
        }
    }

    /**
     * Checks three things before sending: meeting data has loaded, at least one user is present,
     * and at least one user id is non-empty.
     */
    public void doneRequest() {
        if (dataBean == null) {
            ToastUtils.showShort("未找到会议信息");

            return;
        }
        if(userList.size() == 0){
            ToastUtils.showShort("请选择参会人员");
            return;
        }
        // Null or empty ids are skipped.
        // For example, ids u1, "", u3 give "u1,u3".
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < userList.size(); i++) {
            EaseUser easeUser = userList.get(i);
            if (!TextUtils.isEmpty(easeUser.getUserid())) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(easeUser.getUserid());
            }
        }
        // This is empty only when every id is null or empty.
        if (TextUtils.isEmpty(ids)) {
            ToastUtils.showShort("用户ID为空");
            return;
        }
        mProgressDialog.show();
        // Name, time, microphone flag, moderators and content are sent as they were loaded. Only
        // the attendee ids come from the edited list.
        NetApi.viewMeeting.addOrUpdateMeeting(id, dataBean.getMeetingName(), dataBean.getStartTime(),
                dataBean.getMicrophone(), dataBean.getModerator(),
                ids.toString(), dataBean.getMeetingContent(), "1", new NoHttpCallback<VideoConferenceUpdateBean>() {
                    @Override
                    public void run(VideoConferenceUpdateBean result) {
                        mProgressDialog.hide();
                        if (result != null) {
                            if (result.status == 0) {
                                ToastUtils.showShort(result.msg);
                                Intent intent = new Intent();
                                // The server's returned users, converted to EaseUser, become the
                                // result under "data" for the calling screen.
                                intent.putParcelableArrayListExtra("data", transEaseUser(result.getData().getUsers()));
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtils.showShort(result.msg);
                            }
                        } else {
                            ToastUtils.showShort(getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onFailed(VideoConferenceUpdateBean result) {
                        mProgressDialog.hide();
                        ToastUtils.showShort(getString(R.string.network_error));
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SELECT_USER is the request code used by onAddUser. Picked users arrive under "user_list" and
        // are appended to the current list.
        if (requestCode == RequestCode.SELECT_USER && resultCode == RESULT_OK && data != null) {
            // A null or empty list leaves userList and the grid unchanged.
            ArrayList<EaseUser> list = data.getParcelableArrayListExtra("user_list");
            if (list != null && !list.isEmpty()) {
                userList.addAll(list);
                mUserGrid.bindView(userList);
            }
        }
    }

    /**
     * Copies name, id, avatar URL, department and job number from each update-response user into a
     * new EaseUser, keeping the list order.
     */
    public ArrayList<EaseUser> transEaseUser(List<VideoConferenceUpdateBean.DataBean.UsersBean> user) {
        ArrayList<EaseUser> user_list = new ArrayList<>();
        for (VideoConferenceUpdateBean.DataBean.UsersBean d : user) {
            EaseUser item = new EaseUser(d.getName());
            item.setUserid(d.getUserid());
            item.setName(d.getName());
            item.setImgurl(d.getImgurl());
            item.setDeptname(d.getDeptname());
            item.setJobnumber(d.getJobnumber());
            user_list.add(item);
        }
        return user_list;
    }
    /**
     * Does the same mapping for users from the detail response, but skips null entries. For
     * example, [u1, null, u2] gives two users.
     */
    public ArrayList<EaseUser> transEaseUser1(List<VideoListBean.DataBean.UsersBean> dataUsers) {
        ArrayList<EaseUser> user_list = new ArrayList<>();
        for (VideoListBean.DataBean.UsersBean d : dataUsers) {
            if(d == null){
                continue;
            }
            EaseUser item = new EaseUser(d.getName());
            item.setUserid(d.getUserid());
            item.setName(d.getName());
            item.setImgurl(d.getImgurl());
            item.setDeptname(d.getDeptname());
            item.setJobnumber(d.getJobnumber());
            user_list.add(item);
        }
        return user_list;
    }


}
