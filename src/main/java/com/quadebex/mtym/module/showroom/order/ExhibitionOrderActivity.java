/*
 * Builds the showroom reservation form: the header shows the signed-in user's avatar, name and
 * department, and the rest of the form comes from a contact picker, a date-time picker and two
 * text inputs. Picked contacts arrive in onActivityResult and are merged into the single leader
 * entry, which requestSubmit later reads, so the leader text and the leader object are always set
 * together. Submitting checks the four inputs and sends them through NetApi.showroomOrder.reserve.
 * Depending on the reply, the screen either shows a confirmation dialog and stays open, or shows
 * the message and closes when the status is 0.
 */
package com.quadebex.mtym.module.showroom.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.widget.ConfirmDialog;
import com.quadebex.mtym.common.widget.DateTools;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ExhibitionOrderActivity extends BxySwipeBackActivity implements View.OnClickListener {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_depart)
    TextView tvDepart;
    @BindView(R.id.tv_leader)
    TextView tvLeader;
    @BindView(R.id.tv_company)
    EditText tvCompany;
    @BindView(R.id.tv_people_count)
    EditText tvPeopleCount;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    /**
     * Holds the merged contact selection, with names and user IDs each joined by "、". It stays
     * null until onActivityResult receives a non-empty list, and a later pick replaces it
     * completely.
     */
    private EaseUser leader;


    /**
     * Starts this screen through ActivitysManager, with object as the launching side.
     */
    public static void show(Object object) {
        ActivitysManager.startObject(object, ExhibitionOrderActivity.class);
    }

    @Override
    protected void initData() {
        // Reads the signed-in user from App.EASEUSER, which must be non-null before this screen
        // opens, since its getters are called straight away.
        EaseUser user = App.EASEUSER;
        ImageLoader.loaderImage(ivAvatar, UrlTools.imgurlAppend(user.getImgurl()));
        tvName.setText(user.getName());
        tvDepart.setText(user.getDeptname());
    }

    @Override
    protected void initView() {
        initTitleBar();
        tvLeader.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleBar.setTitle(getString(R.string.show_room_order_title));
        titleBar.setLeftClickListener(view -> finish());
    }

    @Override
    protected int getContentView() {
        return R.layout.exhibition_order_activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_leader:
                SelectContactActivity.Config config = new SelectContactActivity.Config();
                // More than one contact may be picked, and onActivityResult joins them all into
                // one leader entry.
                config.setSingleSelect(false);
                config.setShowGroup(false);
                // Request code SELECT_USER must match the check in onActivityResult, or the picked
                // contacts are ignored.
                SelectContactActivity.selectUserStartActivity(this, config, RequestCode.SELECT_USER);

                break;
            case R.id.tv_time:
                // The picker opens at the current time, and the callback receives the chosen time
                // in milliseconds.
                DateTools.selectDateAndTime(this, System.currentTimeMillis(), time -> {
                    // The limit comes from currentTimeMillis, which is about one minute before the
                    // start of the current minute, so at 10:15 a pick of 10:15 passes and one of
                    // 10:13 is rejected with a toast, leaving the old text in place.
                    if (currentTimeMillis() > time) {
                        ToastUtils.showShort("预约时间不能早于当前时间");
                    } else {
                        // This text is sent as the reservation time; reserve adds the seconds.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                        tvTime.setText(sdf.format(time));
                    }
                });
                break;
            case R.id.tv_submit:
                requestSubmit();
                break;

        }
    }

    /*
    获取当前系统时间戳（秒清零，再减去一分钟）
     */
    private long currentTimeMillis() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0);
        // Example: at 10:15:42 the fields are reset to 10:15:00 and the result is 10:14:00. The
        // millisecond field is not among the fields set, so it keeps its current value.
        return calendar.getTimeInMillis() - 60 * 1000;
    }

    public void requestSubmit() {
        // The checks run in form order and stop at the first empty field, so only one toast is
        // shown. tvLeader gets text only in onActivityResult, which sets leader at the same time,
        // so leader is non-null once this check passes.
        if (TextUtils.isEmpty(tvLeader.getText().toString())) {
            ToastUtils.showShort("请选择内部陪同领导");
            return;
        }
        if (TextUtils.isEmpty(tvCompany.getText().toString())) {
            ToastUtils.showShort("请输入来访单位名称");
            return;
        }
        if (TextUtils.isEmpty(tvPeopleCount.getText().toString())) {
            ToastUtils.showShort("请输入接待人数");
            return;
        }
        if (TextUtils.isEmpty(tvTime.getText().toString())) {
            ToastUtils.showShort("请选择接待时间");
            return;
        }

        // Shown before the request and hidden again in both callbacks.
        if (mProgressDialog != null) mProgressDialog.show();
        // The arguments are the joined leader names, an empty string, the joined leader IDs, the
        // company, the "yyyy-MM-dd HH:mm" time text and the people count exactly as typed.
        NetApi.showroomOrder.reserve(leader.getName(), "", leader.getUserid(), tvCompany.getText().toString(),
                tvTime.getText().toString(), tvPeopleCount.getText().toString(), new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse result) {
                        if (mProgressDialog != null) mProgressDialog.hide();
                        // When data1 is "1", the server message appears in a one-button dialog.
                        // Both dialog callbacks only dismiss it, and the form stays open.
                        if ("1".equals(result.data1)) {
                            new ConfirmDialog(ExhibitionOrderActivity.this)
                                    .setTitle("温馨提示")
                                    .setContent(result.msg)
                                    .setContentGravityCenter(true)
                                    .setConfirmBtnText("知道了")
                                    .hideCancelBtn()
                                    .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                                        @Override
                                        public void back(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void stay(Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        } else {
                            ToastUtils.showShort(result.msg);
                            // Any other reply shows its message. Status 0 also closes the form,
                            // while other statuses keep the entries so the user can try again.
                            if (result.status == 0) ExhibitionOrderActivity.this.finish();
                        }

                    }

                    @Override
                    public void onFailed(BaseResponse result) {
                        // On failure only the progress dialog is hidden. No message is shown and
                        // the form keeps its input.
                        if (mProgressDialog != null) mProgressDialog.hide();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with the contact picker's request code, RESULT_OK and a non-null Intent is
        // handled, and the list is read from the "user_list" extra.
        if (requestCode == RequestCode.SELECT_USER && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<EaseUser> userList = data.getParcelableArrayListExtra("user_list");
            // A null or empty list returns early and leaves any earlier selection as it was.
            if (userList == null || userList.size() == 0) {
                return;
            }
            leader = new EaseUser();
            StringBuilder userName = new StringBuilder();
            StringBuilder userID = new StringBuilder();
            // The first flag adds the separator only between entries. For example, users A (id 7)
            // and B (id 9) give the name "A、B" and the userid "7、9".
            boolean first = true;
            for (EaseUser user : userList) {
                if (!first) {
                    userName.append("、" + user.getName());
                    userID.append("、" + user.getUserid());
                } else {
                    userName.append(user.getName());
                    userID.append(user.getUserid());
                }
                first = false;
            }
            leader.setName(userName.toString());
            leader.setUserid(userID.toString());
            tvLeader.setText(leader.getName());
        }
    }
}
