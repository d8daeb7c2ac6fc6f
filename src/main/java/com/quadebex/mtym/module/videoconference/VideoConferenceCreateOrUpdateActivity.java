/*
 * Android screen that creates a new video meeting or edits an existing one. Started with a
 * non-empty "id" extra, it loads the meeting from the server and fills the form, locking the name
 * field. Without one, it defaults the start time to 20 minutes ahead and puts the current user in
 * as host and participant. The participant list and the host are shared state: the user grid, the
 * contact picker results and the submit step all read or change them. doneRequest checks the form,
 * joins participant ids with commas, and calls the create or the edit endpoint depending on
 * whether a meeting id is held; a success status closes the screen.
 */
package com.quadebex.mtym.module.videoconference;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.widget.DateTools;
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

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 创建或编辑会议
 */
public class VideoConferenceCreateOrUpdateActivity extends BxySwipeBackActivity implements View.OnClickListener {

    @BindView(R.id.activity_chat_info_titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.iv_del)
    ImageView mIvDel;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rb_yes)
    RadioButton rbYes;
    @BindView(R.id.rb_no)
    RadioButton rbNo;
    @BindView(R.id.activity_chat_info_users)
    UserGridLayout mUserGrid;
    @BindView(R.id.tv_host_name)
    TextView tvHostName;
    @BindView(R.id.iv_host_head)
    ImageView ivHostHead;
    @BindView(R.id.activity_chat_info_progress)
    ProgressDialog mProgressDialog;
    @BindView(R.id.ll_host_info)
    View llHostInfo;
    @BindView(R.id.tv_host_empty)
    View tvHostEmpty;
    @BindView(R.id.et_meeting_content)
    EditText etMeetingContent;

    /**
     * Participants shown in the grid. Entries come from the default current user, the server
     * detail, the participant picker and the host picker, and grid deletions remove them by
     * position.
     */
    private ArrayList<EaseUser> userList = new ArrayList<>();
    /**
     * Current host, always changed through setHost so the header views stay in step. Submission
     * requires it to be non-null with a non-empty user id.
     */
    private EaseUser host;

    /**
     * Meeting id from the launch extras; null or empty means create mode, and doneRequest uses it
     * to pick the endpoint.
     */
    private String id;
    /**
     * Meeting start in epoch milliseconds. It is set by the create default, the server detail or a
     * picker, and is formatted into both labels and into the request.
     */
    private long mettingTime;
    /**
     * Both formatters are built in initView, so nothing may format a time before initView has run.
     */
    private SimpleDateFormat sdfDate;
    private SimpleDateFormat sdfTime;

    /**
     * Created lazily by the first getDetails; updateUI calls it directly, so updateUI must only
     * run after getDetails.
     */
    private LoadingLayout loadingLayout;

    /**
     * Passes no bundle, so initView takes the create path.
     */
    public static void show(Object object) {
        ActivitysManager.startObject(object, VideoConferenceCreateOrUpdateActivity.class);
    }

    /**
     * A null or empty id still opens create mode, because initView tests the extra with
     * TextUtils.isEmpty.
     */
    public static void show(Object object, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        ActivitysManager.startObject(object, VideoConferenceCreateOrUpdateActivity.class, bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.video_conference_create_activity;
    }

    @Override
    protected void initView() {
        // The title bar's back action just finishes the screen without saving anything.
        mTitleBar.setLeftClickListener(v -> finish());

        mIvDel.setOnClickListener(this);
        mIvDel.setVisibility(View.INVISIBLE);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the name field holds text.
                mIvDel.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Fixed patterns with a fixed locale, so the labels do not follow device locale settings.
        sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        sdfTime = new SimpleDateFormat("HH:mm", Locale.CHINA);

        // setFlags replaces the whole paint flag set, which is why anti-aliasing is switched back
        // on right after.
        tvDate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvDate.getPaint().setAntiAlias(true);//抗锯齿
        tvDate.setOnClickListener(this);

        tvTime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvTime.getPaint().setAntiAlias(true);//抗锯齿
        tvTime.setOnClickListener(this);
        // Tapping the whole time row opens the combined date-and-time picker, while the two labels
        // open the separate pickers.
        findViewById(R.id.ll_metting_time).setOnClickListener(this);

        findViewById(R.id.ll_host).setOnClickListener(this);

        mUserGrid.setCallback(new UserGridLayout.Callback() {
            @Override
            public void onAddUser() {
                // With an empty participant list the picker opens with nobody hidden.
                if (userList == null || userList.isEmpty()) {
                    SelectContactActivity.videoConferenceStartActivity(VideoConferenceCreateOrUpdateActivity.this,
                            new ArrayList<>(), false, REQUEST_ADD_USER);
                } else {
                    ArrayList<EaseUser> users = new ArrayList<>(userList);
                    // With exactly one participant who is not the current user, the current user
                    // is added to the copy handed to the picker. With two or more participants,
                    // the copy goes as is. The field list itself is not changed here.
                    if (userList.size() == 1 && !userList.get(0).getUserid().equals(App.EASEUSER.getUserid())) {
                        users.add(App.EASEUSER);
                    }
                    SelectContactActivity.videoConferenceStartActivity(VideoConferenceCreateOrUpdateActivity.this,
                            users, false, REQUEST_ADD_USER);
                }
            }

            @Override
            public void onDelUser(int pos) {
                // Deleting the participant who is the host also clears the host, so a new host
                // must be chosen before submitting. The check runs before the remove because it
                // reads the entry at pos.
                if (host != null && !TextUtils.isEmpty(host.getUserid()) && host.getUserid().equals(userList.get(pos).getUserid())) {
                    setHost(null);
                }
                userList.remove(pos);
                mUserGrid.bindView(userList);
            }

            @Override
            public void onUserAvatarClick(int pos) {
                // Bounds are checked because the position comes from the grid, not from this list.
                if (userList != null && pos >= 0 && pos < userList.size()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ease_user", (Serializable) userList.get(pos));
                    ActivitysManager.start(VideoConferenceCreateOrUpdateActivity.this, UserDetailActivity.class, bundle);
                }
            }
        });

        findViewById(R.id.tv_done).setOnClickListener(this);

        Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
        // Edit mode: the title changes and the form stays unfilled until getDetails succeeds.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("id"))) {
            mTitleBar.setTitle("编辑会议");
            id = bundle.getString("id", "");
            getDetails();
        } else {
            mTitleBar.setTitle("创建会议");
            // With currentTimeMillis() rounding down and subtracting a minute, opening the screen
            // at 10:15:40 gives 10:14:00 plus 20 minutes, so a default of 10:34.
            mettingTime = currentTimeMillis() + 20 * 60 * 1000;
            tvDate.setText(sdfDate.format(mettingTime));
            tvTime.setText(sdfTime.format(mettingTime));
            // Falls back to the cached user when the app-wide user is not set. If both are null
            // the host stays empty and the list starts empty.
            EaseUser currentUser = App.EASEUSER != null ? App.EASEUSER : CacheManager.getUserCache();
            setHost(currentUser);
            if (currentUser != null) {
                userList.add(currentUser);
            }
            mUserGrid.bindView(userList);
        }
    }

    /**
     * A null host hides the info block with INVISIBLE, so its space is kept, and shows the empty
     * placeholder. Otherwise it loads the avatar, with a default drawable, and the name.
     */
    private void setHost(EaseUser host) {
        this.host = host;
        if (this.host == null) {
            llHostInfo.setVisibility(View.INVISIBLE);
            tvHostEmpty.setVisibility(View.VISIBLE);
        } else {
            tvHostEmpty.setVisibility(View.GONE);
            llHostInfo.setVisibility(View.VISIBLE);
            ImageLoader.loaderImage(ivHostHead, UrlTools.imgurlAppend(this.host.getImgurl()), R.drawable.avatar_round_default);
            tvHostName.setText(this.host.getName());
        }
    }

    /**
     * The wrapper around the content area is made once. Its retry action calls getDetails again,
     * which reuses the same wrapper and shows loading again.
     */
    private void getDetails() {
        if (loadingLayout == null) {
            loadingLayout = LoadingLayout.wrap(findViewById(R.id.ll_content));
            loadingLayout.setRetryListener(v -> getDetails());
        }
        loadingLayout.showLoading();
        NetApi.viewMeeting.detailMeeting(id, new NoHttpCallback<VideoDataBean>() {
            @Override
            public void run(VideoDataBean dataBean) {
                if (dataBean != null) {
                    // Status 0 with data counts as success. Any other status shows the empty state
                    // with the server's message.
                    if (dataBean.status == 0 && dataBean.getData() != null) {
                        updateUI(dataBean.getData());
                    } else {
                        loadingLayout.showEmpty();
                        loadingLayout.setEmptyText(dataBean.msg);
                    }
                } else {
                    loadingLayout.showEmpty();
                    loadingLayout.setEmptyText(R.string.server_error);
                }
            }

            @Override
            public void onFailed(VideoDataBean dataBean) {
                // A request failure shows the error state, whose retry listener was set above.
                loadingLayout.showError();
                loadingLayout.setEmptyText(R.string.network_error);
            }
        });
    }

    /**
     * Fills the form from server data in edit mode. A non-empty name locks the name field: it is
     * greyed, disabled, and its clear icon is removed.
     */
    private void updateUI(VideoListBean.DataBean dataBean) {
        if (dataBean == null) {
            loadingLayout.showEmpty();
            loadingLayout.setEmptyText("未找到会议信息");
            return;
        }
        loadingLayout.showContent();
        String meetingName = dataBean.getMeetingName();//名称
        if (!TextUtils.isEmpty(meetingName)) {
            mEtContent.setText(meetingName);
            mEtContent.setTextColor(Color.GRAY);
            mEtContent.setEnabled(false);
            mIvDel.setVisibility(View.GONE);
        }
        String startTime = dataBean.getStartTime();//时间
        if (!TextUtils.isEmpty(startTime)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // If parsing fails, the date label shows "未知" and mettingTime keeps its old value,
                // which is 0 in edit mode. doneRequest then rejects the time until a new one is
                // picked.
                mettingTime = sdf.parse(startTime).getTime();
                tvDate.setText(sdfDate.format(mettingTime));
                tvTime.setText(sdfTime.format(mettingTime));
            } catch (Exception e) {
                tvDate.setText("未知");
            }
        }
        String microphone = dataBean.getMicrophone();//全员静音
        // Server "1" checks rbNo and anything else checks rbYes. doneRequest maps rbYes back to
        // "0" and rbNo to "1", so an unchanged form sends the same value back.
        if ("1".equals(microphone)) {
            rbNo.setChecked(true);
        } else {
            rbYes.setChecked(true);
        }
        if (dataBean.getModerators() != null && dataBean.getModerators().size() > 0
                && dataBean.getModerators().get(0) != null) {
            //主持人
            VideoListBean.DataBean.ModeratorsBean bean = dataBean.getModerators().get(0);
            // Only the first moderator is used. Its id, name and image are copied into a new
            // EaseUser so it can go through the same host logic as picker results.
            EaseUser user = new EaseUser();
            user.setUserid(bean.getUserid());
            user.setName(bean.getName());
            user.setImgurl(bean.getImgurl());
            setHost(user);
        } else {
            setHost(null);
        }
        if (dataBean.getUsers() != null) {
            //参会人员
            userList.addAll(transEaseUser(dataBean.getUsers()));
        }
        List<String> hideDelIds = new ArrayList<>();
        hideDelIds.add(dataBean.getCreateId());
        // The creator id is set on the grid before bindView, so the binding that follows already
        // has it.
        mUserGrid.setHideDelIds(hideDelIds);
        mUserGrid.bindView(userList);

        String meetingContent = dataBean.getMeetingContent();//会议内容
        if (!TextUtils.isEmpty(meetingContent)) {
            etMeetingContent.setText(meetingContent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_del:
                // Clearing the text also hides the clear icon through the text watcher.
                mEtContent.getText().clear();
                break;
            case R.id.tv_done:
                doneRequest();
                break;
            case R.id.ll_metting_time:
                DateTools.selectDateAndTime(this, mettingTime, date -> {
                    // The cutoff is currentTimeMillis(), one minute behind the current minute. At
                    // 10:15:40, a pick of 10:14 passes, because 10:14:00 is not greater than
                    // itself, while 10:13 is rejected.
                    if (currentTimeMillis() > date) {
                        ToastUtils.showShort("会议时间不能早于当前时间");
                        return;
                    }
                    mettingTime = date;
                    tvDate.setText(sdfDate.format(mettingTime));
                    tvTime.setText(sdfTime.format(mettingTime));
                });
                break;
            case R.id.tv_date:
                DateTools.selectDate(this, mettingTime, date -> {
                    SimpleDateFormat sdfStart = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                    // Compares whole days as yyyyMMdd integers. Any time on today passes, even one
                    // already gone, and doneRequest's time check catches that later. Earlier days
                    // are rejected.
                    if (Integer.parseInt(sdfStart.format(System.currentTimeMillis())) > Integer.parseInt(sdfStart.format(date))) {
                        ToastUtils.showShort("会议时间不能早于当前时间");
                        return;
                    }
                    mettingTime = date;
                    tvDate.setText(sdfDate.format(mettingTime));
                    tvTime.setText(sdfTime.format(mettingTime));
                });
                break;
            case R.id.tv_time:
                DateTools.selectTime(this, mettingTime, date -> {
                    // Same one-minute-grace check as the combined picker. On rejection,
                    // mettingTime and the labels stay unchanged.
                    if (currentTimeMillis() > date) {
                        ToastUtils.showShort("会议时间不能早于当前时间");
                        return;
                    }
                    mettingTime = date;
                    tvDate.setText(sdfDate.format(mettingTime));
                    tvTime.setText(sdfTime.format(mettingTime));
                });
                break;
            case R.id.ll_host:
                // The host picker is given the current host, which may be null.
                SelectContactActivity.videoConferenceHostActivity(this, host, REQUEST_ADD_HOST);
                break;
        }
    }

    /**
     * Request codes that onActivityResult uses to tell participant results from host results.
     */
    private final static int REQUEST_ADD_USER = 1001;
    private final static int REQUEST_ADD_HOST = 1401;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_USER) {
            if (resultCode == RESULT_OK && data != null) {
                // This local shadows the field. The field is reached through this.userList below.
                ArrayList<EaseUser> userList = data.getParcelableArrayListExtra("user_list");
                if (userList != null && !userList.isEmpty()) {
                    // Picked users are appended as returned, with no id comparison against
                    // existing participants.
                    this.userList.addAll(userList);
                    mUserGrid.bindView(this.userList);
                }
            }
        } else if (requestCode == REQUEST_ADD_HOST) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<EaseUser> userList = data.getParcelableArrayListExtra("user_list");
                if (userList != null && !userList.isEmpty()) {
                    // The first returned user becomes the host. Assigning host here and again
                    // inside setHost leaves the same value.
                    host = userList.get(0);
                    setHost(host);
                    // A host with an id is added to the participants only if no participant has
                    // that id. A host without an id is always appended, since there is nothing to
                    // compare.
                    if (!TextUtils.isEmpty(host.getUserid())) {
                        //如果选择的主持人在参会人避免重复添加
                        boolean add = true;
                        for (EaseUser user : this.userList) {
                            if (host.getUserid().equals(user.getUserid())) {
                                add = false;
                                break;
                            }
                        }
                        if (add) {
                            this.userList.add(host);
                            mUserGrid.bindView(this.userList);
                        }
                    } else {
                        this.userList.add(host);
                        mUserGrid.bindView(this.userList);
                    }

                }
            }
        }
    }

    /**
     * Checks run in this order: name, time, host, participants, collected ids. The first failure
     * shows a toast and returns before the progress dialog is shown.
     */
    public void doneRequest() {
        String accountName = mEtContent.getText().toString();
        if (TextUtils.isEmpty(accountName)) {
            ToastUtils.showShort("请输入会议名称");
            return;
        }
        if (currentTimeMillis() > mettingTime) {
            ToastUtils.showShort("会议时间不能早于当前时间");
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String startTime = sdf.format(mettingTime);
        // rbYes sends "0" and rbNo sends "1", the reverse of the mapping read in updateUI.
        String microphone = rbYes.isChecked() ? "0" : "1";
        if (host == null || TextUtils.isEmpty(host.getUserid())) {
            ToastUtils.showShort("请选择主持人");
            return;
        }
        String moderatorId = host.getUserid();
        if (userList == null || userList.size() == 0) {
            ToastUtils.showShort("请选择参会人员");
            return;
        }
        // Participants with a null or empty id are skipped; ids a, "", c give "a,c". The length
        // check below fails only when nothing at all was collected.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < userList.size(); i++) {
            EaseUser user = userList.get(i);
            if (!TextUtils.isEmpty(user.getUserid())) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(user.getUserid());
            }
        }
        String user = stringBuilder.toString();
        if (user.length() == 0) {
            ToastUtils.showShort("用户ID为空");
            return;
        }

        String meetingContent = etMeetingContent.getText().toString();
        // The progress dialog is shown only after every check has passed, and each callback below
        // hides it first.
        mProgressDialog.show();

        if (TextUtils.isEmpty(id)) {
            // Create mode: no id is sent, and a status of 0 closes the screen after showing the
            // server message.
            NetApi.viewMeeting.addOrUpdateMeeting(null, accountName, startTime, microphone, moderatorId, user, meetingContent,
                    "1", new NoHttpCallback<VideoConferenceUpdateBean>() {
                        @Override
                        public void run(VideoConferenceUpdateBean update) {
                            mProgressDialog.hide();
                            if (update != null) {
                                if (update.status == 0) {
                                    ToastUtils.showShort(update.msg);
                                    finish();
                                } else {
                                    ToastUtils.showShort(update.msg);
                                }
                            } else {
                                // A null response body is reported as a network error, the same as
                                // onFailed, and the screen stays open.
                                ToastUtils.showShort(getString(R.string.network_error));
                            }
                        }

                        @Override
                        public void onFailed(VideoConferenceUpdateBean update) {
                            mProgressDialog.hide();
                            ToastUtils.showShort(getString(R.string.network_error));
                        }
                    });
        } else {
            // Edit mode sends the held meeting id with the same fields and handles the response
            // the same way as create.
            NetApi.viewMeeting.editMeeting(id, accountName, startTime, microphone, moderatorId, user, meetingContent,
                    "1", new NoHttpCallback<VideoConferenceUpdateBean>() {
                        @Override
                        public void run(VideoConferenceUpdateBean update) {
                            mProgressDialog.hide();
                            if (update != null) {
                                if (update.status == 0) {
                                    ToastUtils.showShort(update.msg);
                                    finish();
                                } else {
                                    ToastUtils.showShort(update.msg);
                                }
                            } else {
                                ToastUtils.showShort(getString(R.string.network_error));
                            }
                        }

                        @Override
                        public void onFailed(VideoConferenceUpdateBean update) {
                            mProgressDialog.hide();
                            ToastUtils.showShort(getString(R.string.network_error));
                        }
                    });
        }
    }

    /**
     * Returns one minute before the start of the current minute. The seconds are set to 0, but
     * Calendar.set leaves the millisecond field as it was, so 10:15:40.250 gives 10:14:00.250.
     * Every time check in this class compares against this value.
     */
    private long currentTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0);
        return calendar.getTimeInMillis() - 60 * 1000;
    }

    /**
     * Converts server participant entries to EaseUser objects, skipping null entries. The list
     * argument itself must not be null; updateUI checks that before calling.
     */
    public ArrayList<EaseUser> transEaseUser(List<VideoListBean.DataBean.UsersBean> userList) {
        ArrayList<EaseUser> easeUserList = new ArrayList<>();
        for (VideoListBean.DataBean.UsersBean user : userList) {
            if (user == null) continue;
            // The name goes to the constructor and is also set explicitly, together with id,
            // image, department and job number.
            EaseUser easeUser = new EaseUser(user.getName());
            easeUser.setUserid(user.getUserid());
            easeUser.setName(user.getName());
            easeUser.setImgurl(user.getImgurl());
            easeUser.setDeptname(user.getDeptname());
            easeUser.setJobnumber(user.getJobnumber());
            easeUserList.add(easeUser);
        }
        return easeUserList;
    }
}
