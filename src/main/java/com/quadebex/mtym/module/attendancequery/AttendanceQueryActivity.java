/*
 * Lets the user pick either one employee or one department plus a date range, then opens
 * AttendanceQueryTableActivity with that choice. The employee comes from a name box, whose every
 * change triggers one of two search calls chosen by permission and lists the results, or from a
 * contact picker; the department comes from SingleSelectDepartActivity. Every path writes the
 * shared selection state type, paramid and item, and clearInfo resets it whenever the user
 * switches input. initData fills default dates, wires the listeners and then asks the server for
 * permissions, which decide the search call, the picker, and whether llQueryPart is shown at all.
 */
package com.quadebex.mtym.module.attendancequery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.DateTools;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.ContactUserResponse;
import com.quadebex.mtym.model.response.HrPermissionsResponse;
import com.quadebex.mtym.module.chat.adapter.SearchContactAndGroupChatAdapter;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.contact.SelectPermissionContactActivity;
import com.quadebex.mtym.module.metting.util.TextUtil;
import com.quadebex.mtym.module.notice.bean.Depart;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * initView and initData override hooks of BxySwipeBackActivity, and getContentView supplies the
 * layout they work on.
 */
public class AttendanceQueryActivity extends BxySwipeBackActivity {

    @BindView(R.id.et_attendance_query_name)
    EditText etAttendanceQueryName;
    @BindView(R.id.iv_attendance_query_img)
    CircleImageView ivAttendanceQueryImg;
    @BindView(R.id.lv_attendance_query)
    ListView lvAttendanceQuery;
    @BindView(R.id.tv_attendance_query_depart)
    TextView tvAttendanceQueryDepart;
    @BindView(R.id.iv_attendance_query_depart)
    ImageView ivAttendanceQueryDepart;
    @BindView(R.id.iv_attendance_query_name)
    ImageView ivAttendanceQueryName;
    @BindView(R.id.tv_attendance_query_start_time)
    TextView tvAttendanceQueryStartTime;
    @BindView(R.id.tv_attendance_query_end_time)
    TextView tvAttendanceQueryEndTime;
    @BindView(R.id.btn_attendance_query_check)
    TextView btnAttendanceQueryCheck;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_depart)
    LinearLayout llDepart;
    @BindView(R.id.ll_query_part)
    LinearLayout llQueryPart;


    /**
     * Request codes passed to ActivitysManager.start, so onActivityResult can tell the department
     * picker's result (0) from the contact picker's result (1).
     */
    private static final int REQUEST_DEPART = 0;
    private static final int REQUEST_PERSON = 1;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    /**
     * Department list exchanged with SingleSelectDepartActivity under "all_depart_list"; after a
     * non-empty result its first entry becomes mSelectedDepart.
     */
    private List<Depart> mSelectedDepartData = new ArrayList<>();
    /**
     * Persons exchanged with the contact pickers under "user_list"; onActivityResult replaces this
     * reference with the returned list, which may be null.
     */
    private ArrayList<EaseUser> mSelectedPersonData = new ArrayList<>();
    private Depart mSelectedDepart;
    private SearchContactAndGroupChatAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; each fill or clear of it is followed by
     * notifyDataSetChanged so the ListView shows the current search results.
     */
    protected ArrayList<Object> conversationData;
    /**
     * Id sent to the table screen: a job number when type is "0", a department id when type is
     * "1". Null means nothing is chosen, and the query button refuses to continue.
     */
    private String paramid;
    private String startDate;
    private String endDate;
    /**
     * Chosen person, sent as personData; when the user has neither permission it is the logged-in
     * App.EASEUSER.
     */
    private EaseUser item;
    private String type;
    /**
     * Only ever set to true, by queryCurrentPermission, and never reset; until the response
     * arrives, or if it fails, both flags stay false.
     */
    private boolean hasAllPermission;
    private boolean hasDepartPermission;

    /**
     * Entry point for other screens; the caller is passed unchanged to
     * ActivitysManager.startObject.
     */
    public static void show(Object activity) {
        ActivitysManager.startObject(activity, AttendanceQueryActivity.class);
    }


    @Override
    protected void initView() {
        initTitleBar();
        // Both tags start true. The name box's tag turns false while a department is chosen; the
        // department field's tag turns false while a name is typed or a person is chosen.
        etAttendanceQueryName.setTag(true);
        tvAttendanceQueryDepart.setTag(true);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        super.initData();

        // The adapter and its list are created before initListener, because the text watcher and
        // the item click both use them.
        conversationData = new ArrayList<>();
        mAdapter = new SearchContactAndGroupChatAdapter(this, conversationData);
        lvAttendanceQuery.setAdapter(mAdapter);

        // Default range runs from the first of the current month to today: a current date of
        // YYYY-MM-DD gives a start of YYYY-MM-01 and an end of YYYY-MM-DD.
        tvAttendanceQueryStartTime.setText(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(System.currentTimeMillis()) + "-01");
        tvAttendanceQueryEndTime.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis()));

        initListener();
        // The permission request runs last and asynchronously, so searches or picker taps made
        // before its response take the branches for false flags.
        queryCurrentPermission();
    }

    /**
     * Drops any person or department choice and returns to text entry: paramid becomes null, both
     * selection lists are emptied, the avatar is hidden and the name box is shown. The department
     * text is cleared, but mSelectedDepart and type keep their old values.
     */
    public void clearInfo() {
        tvAttendanceQueryDepart.setText("");
        paramid = null;
        mSelectedDepartData.clear();
        mSelectedPersonData.clear();
        ivAttendanceQueryImg.setVisibility(View.GONE);
        etAttendanceQueryName.setVisibility(View.VISIBLE);

    }

    private void initListener() {

        // Tapping the chosen avatar drops that person and puts the cursor back in the now visible
        // name box, with the keyboard shown.
        ivAttendanceQueryImg.setOnClickListener(v -> {
            clearInfo();
            etAttendanceQueryName.setFocusable(true);
            etAttendanceQueryName.setCursorVisible(true);
            etAttendanceQueryName.setFocusableInTouchMode(true);
            etAttendanceQueryName.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(etAttendanceQueryName, InputMethodManager.SHOW_IMPLICIT);
        });

        // Opens a single-choice contact picker: users with department rights only get
        // SelectPermissionContactActivity, and all others get SelectContactActivity. clearInfo
        // runs first, so the list sent as user_list is empty.
        ivAttendanceQueryName.setOnClickListener(v -> {
            clearInfo();
            Bundle bundle = new Bundle();
            bundle.putBoolean("can_empty", true);
            bundle.putBoolean("single_selection", true);
            bundle.putParcelableArrayList("user_list", mSelectedPersonData);

            if (!hasAllPermission && hasDepartPermission) {
                ActivitysManager.start(this, SelectPermissionContactActivity.class, bundle, REQUEST_PERSON);
            } else {
                ActivitysManager.start(this, SelectContactActivity.class, bundle, REQUEST_PERSON);
            }

        });

        // Focus is switched back on here because a department result can switch it off.
        etAttendanceQueryName.setOnClickListener(v -> {
            etAttendanceQueryName.setFocusable(true);
            etAttendanceQueryName.setFocusableInTouchMode(true);
            etAttendanceQueryName.setCursorVisible(true);
            etAttendanceQueryName.requestFocus();
        });

        // Gaining focus starts a new name search, so any earlier person or department choice is
        // dropped first.
        etAttendanceQueryName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                clearInfo();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        tvAttendanceQueryDepart.setOnClickListener(v -> selectDepart());

        ivAttendanceQueryDepart.setOnClickListener(v -> selectDepart());

        // Both date fields point the static DateTools.textView at themselves before calling
        // selectBeforeCurrentDate, so they share one slot that holds only the last tapped field.
        tvAttendanceQueryStartTime.setOnClickListener(v -> {
            DateTools.textView = tvAttendanceQueryStartTime;
            DateTools.selectBeforeCurrentDate(AttendanceQueryActivity.this);
        });

        tvAttendanceQueryEndTime.setOnClickListener(v -> {
            DateTools.textView = tvAttendanceQueryEndTime;
            DateTools.selectBeforeCurrentDate(AttendanceQueryActivity.this);
        });

        // Validates the input and hands off: paramid must be set, and
        // DateTools.isDateOneBigger(startDate, endDate) must be false; both dates are sent as the
        // text shown in the fields.
        btnAttendanceQueryCheck.setOnClickListener(v -> {
            if (paramid == null) {
                ToastUtils.showShort("请选择查询人员或部门");
                return;
            }

            startDate = tvAttendanceQueryStartTime.getText().toString();
            endDate = tvAttendanceQueryEndTime.getText().toString();

            if (DateTools.isDateOneBigger(startDate, endDate)) {
                ToastUtils.showShort("\"起始时间\"不得大于\"结束时间\"");
                return;
            }

            Bundle bundle = new Bundle();

            bundle.putString("type", type);//人员为0 部门为1
            bundle.putString("paramid", paramid);
            bundle.putString("startdate", startDate);
            bundle.putString("enddate", endDate);

            // type is non-null here because every path that sets paramid also sets type. For a
            // person the EaseUser itself is sent; for a department only its displayed name is
            // sent.
            if (type.equals("0")) {
                bundle.putSerializable("personData", item);
            } else {
                bundle.putString("departName", tvAttendanceQueryDepart.getText().toString());
            }
            ActivitysManager.start(this, AttendanceQueryTableActivity.class, bundle);

        });

        // Picking a search result makes that user the query target, and the avatar takes the place
        // of the name box.
        lvAttendanceQuery.setOnItemClickListener((parent, view, position, id) -> {
            item = (EaseUser) mAdapter.getItem(position);

            if (item != null) {
                if (TextUtil.isEmpty(item.getImgurl())) {
                    ivAttendanceQueryImg.setImageResource(R.drawable.avatar_round_default);
                } else {

                    // Returning true from onLoadFailed stops Glide's own failure handling, so the
                    // default avatar set here stays; returning false from onResourceReady lets
                    // Glide put the image into the view.
                    Glide.with(AttendanceQueryActivity.this).load(UrlTools.urlAppend(item.getImgurl())).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            ivAttendanceQueryImg.setImageResource(R.drawable.avatar_round_default);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(ivAttendanceQueryImg);
                }

                mSelectedPersonData.add(item);
                ivAttendanceQueryImg.setVisibility(View.VISIBLE);
                etAttendanceQueryName.setVisibility(View.GONE);
                // Emptying the text fires the watcher's empty branch, which clears and hides the
                // result list.
                etAttendanceQueryName.setText("");

                type = "0";
                paramid = item.getJobnumber();

                tvAttendanceQueryDepart.setTag(false);

            }

        });

        etAttendanceQueryName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The department field's tag is true exactly when the name box is empty.
                if (TextUtil.isEmpty(s.toString())) {
                    tvAttendanceQueryDepart.setTag(true);
                } else {
                    tvAttendanceQueryDepart.setTag(false);
                }
                // Results are cleared on every text change; only a response for the current text
                // fills the list when it arrives.
                conversationData.clear();

                // An empty query sends no request; the list is hidden and refreshed so it shows
                // nothing.
                if (TextUtils.isEmpty(s)) {
                    lvAttendanceQuery.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    return;
                } else {
                    lvAttendanceQuery.setVisibility(View.VISIBLE);
                    final String query = s.toString();

                    // Users with all rights use searchUserByDeptid; all others send their own job
                    // number with the query to searchHrUser.
                    if (hasAllPermission) {
                        NetApi.user.searchUserByDeptid("0", s.toString(), new NoHttpCallback<ContactUserResponse>() {

                            @Override
                            public void run(ContactUserResponse contactUserResponse) {
                                if (contactUserResponse != null && contactUserResponse.getData() != null
                                        && query.equals(etAttendanceQueryName.getText().toString())) {
                                    conversationData.clear();
                                    conversationData.addAll(contactUserResponse.getData());
                                    mAdapter.notifyDataSetChanged();
                                }
                            }

                            // A failure leaves the list empty, since it was cleared before the
                            // request.
                            @Override
                            public void onFailed(ContactUserResponse response) {

                            }
                        });

                    } else {
                        NetApi.attendanceHr.searchHrUser(App.EASEUSER.getJobnumber(), s.toString(), new NoHttpCallback<ContactUserResponse>() {

                            @Override
                            public void run(ContactUserResponse contactUserResponse) {
                                if (contactUserResponse != null && contactUserResponse.getData() != null
                                        && query.equals(etAttendanceQueryName.getText().toString())) {
                                    conversationData.clear();
                                    conversationData.addAll(contactUserResponse.getData());
                                    mAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailed(ContactUserResponse response) {

                            }
                        });
                    }


                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Opens the single-department picker, with has_permission sent as the negation of
     * hasAllPermission. clearInfo has just emptied mSelectedDepartData, so only mSelectedDepart
     * carries the previous choice into the picker.
     */
    private void selectDepart() {
        clearInfo();
        Bundle bundle = new Bundle();

        if (hasAllPermission) {
            bundle.putBoolean("has_permission", false);
        } else {
            bundle.putBoolean("has_permission", true);
        }
        bundle.putBoolean("is_root_depart", true);
        bundle.putSerializable("all_depart_list", (Serializable) mSelectedDepartData);
        bundle.putSerializable("depart", mSelectedDepart);
        ActivitysManager.start(this, SingleSelectDepartActivity.class, bundle, REQUEST_DEPART);
    }

    private void initTitleBar() {
        mTitleBar.setTitle(getString(R.string.attendance_query));
        mTitleBar.setLeftClickListener(v -> finish());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_attendance_query;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is read. A cancelled picker leaves the state as clearInfo left it before
        // the launch, so paramid stays null and the query button refuses.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_DEPART:
                    if (data != null && data.getExtras() != null) {
                        // A null list is ignored; an empty one means no department was chosen, so
                        // the name box becomes editable again.
                        List<Depart> list = (List<Depart>) data.getExtras().getSerializable("all_depart_list");
                        if (list != null) {
                            mSelectedDepartData.clear();
                            if (list.size() == 0) {
                                tvAttendanceQueryDepart.setText("");
                                etAttendanceQueryName.setTag(true);
                                etAttendanceQueryName.setCursorVisible(true);
                                etAttendanceQueryName.setFocusable(true);
                                etAttendanceQueryName.setFocusableInTouchMode(true);
                            } else {
                                mSelectedDepartData.addAll(list);
                                // Only the first department is used, even if the picker returns
                                // several.
                                mSelectedDepart = mSelectedDepartData.get(0);

                                type = "1";
                                paramid = mSelectedDepart.getId();

                                tvAttendanceQueryDepart.setText(mSelectedDepart.getName());

                                // While a department is the target the name box cannot take focus,
                                // so no person search can start alongside it.
                                etAttendanceQueryName.setTag(false);
                                etAttendanceQueryName.setCursorVisible(false);
                                etAttendanceQueryName.setFocusable(false);
                                etAttendanceQueryName.setFocusableInTouchMode(false);

                            }
                        }
                    }
                    break;
                case REQUEST_PERSON:

                    // The returned list replaces the field outright; a missing or empty list puts
                    // the screen back into text entry.
                    mSelectedPersonData = data.getParcelableArrayListExtra("user_list");

                    if (mSelectedPersonData != null && mSelectedPersonData.size() != 0) {
                        // Single selection was requested, so the first entry is the chosen person.
                        item = mSelectedPersonData.get(0);

                        if (item != null) {
                            if (TextUtil.isEmpty(item.getImgurl())) {
                                ivAttendanceQueryImg.setImageResource(R.drawable.avatar_round_default);
                            } else {
                                Glide.with(AttendanceQueryActivity.this).load(UrlTools.urlAppend(item.getImgurl())).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        ivAttendanceQueryImg.setImageResource(R.drawable.avatar_round_default);
                                        return true;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                }).into(ivAttendanceQueryImg);
                            }

                            ivAttendanceQueryImg.setVisibility(View.VISIBLE);
                            etAttendanceQueryName.setVisibility(View.GONE);
                            etAttendanceQueryName.setText("");

                            type = "0";
                            paramid = item.getJobnumber();

                            tvAttendanceQueryDepart.setTag(false);

                        }
                    } else {
                        ivAttendanceQueryImg.setVisibility(View.GONE);
                        etAttendanceQueryName.setVisibility(View.VISIBLE);

                        tvAttendanceQueryDepart.setTag(true);
                    }
                    break;
            }
        }
    }

    /**
     * Asks the server for the user's HR rights, setting each flag only when its value is the
     * string "true". With neither right, llQueryPart is hidden and the query is fixed to the
     * logged-in user, so the check button works straight away.
     */
    private void queryCurrentPermission() {

        NetApi.attendanceHr.getHrTopRight(new NoHttpCallback<HrPermissionsResponse>() {

            @Override
            public void run(HrPermissionsResponse hrPermissionsResponse) {
                if (hrPermissionsResponse.getData().getHasAllRights() != null && hrPermissionsResponse.getData().getHasAllRights().equals("true")) {
                    hasAllPermission = true;
                }

                if (hrPermissionsResponse.getData().getHasDepts() != null && hrPermissionsResponse.getData().getHasDepts().equals("true")) {
                    hasDepartPermission = true;
                }

                if (!hasAllPermission && !hasDepartPermission) {
                    llQueryPart.setVisibility(View.GONE);
                    tvAttendanceQueryDepart.setTag(false);
                    type = "0";
                    paramid = App.EASEUSER.getJobnumber();
                    item = App.EASEUSER;
                }
            }

            // On failure both flags stay false, but the fixed query for the user's own record is
            // not set up, so someone must still be picked.
            @Override
            public void onFailed(HrPermissionsResponse response) {

            }
        });

    }

}
