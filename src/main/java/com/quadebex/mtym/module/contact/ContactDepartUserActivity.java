/*
 * Shows one department's subdepartments and members, fetched by department id, with a clickable
 * breadcrumb of departments above the list. loadData requests the data and builds departments: a
 * leading contacts-tab entry followed by response.data1. It then sets currentPosition to the entry
 * whose id matches departmentId, and updateUI renders both the breadcrumb and the list adapter.
 * Moving to another breadcrumb level, by tapping it or pressing back on the title bar or the
 * device, opens a new screen and finishes this one. The department id and name come from the
 * intent extras written by show.
 */
package com.quadebex.mtym.module.contact;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.common.widget.SlideListView;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.DepartAndUser;
import com.quadebex.mtym.model.bean.Department;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.DepartAndUserResponse;
import com.quadebex.mtym.module.contact.adapter.ContactDepartAdapter;
import com.quadebex.mtym.module.contact.view.ContactItem;
import com.quadebex.mtym.module.main.MainActivity;
import com.quadebex.mtym.module.main.contact.CompanyGroupActivity;

import java.util.ArrayList;

public class ContactDepartUserActivity extends BaseActivity {

    /**
     * Read once when the class loads; startNext compares breadcrumb names against it, and it
     * equals the name given to the leading entry in loadData, so tapping that entry goes to main
     * tab 1.
     */
    private static final String CONTACT = App.getInstance().getResources().getString(R.string.tab_contact);
    /**
     * A breadcrumb whose name equals this opens CompanyGroupActivity instead of another department
     * screen; only names from the server data can match it.
     */
    private static final String GROUP = "集团分组";
    private TextView tvNavigation;
    /**
     * Breadcrumb path: index 0 is the local contacts entry, which has no id, and later indices
     * come from response.data1.
     */
    private ArrayList<Department> departments = new ArrayList<>();
    /**
     * Stays -1 until a breadcrumb id matches departmentId, and stays -1 if none does;
     * isPosAvailable is then false, so back simply finishes.
     */
    private int currentPosition = -1;
    private SlideListView mListView;
    private LoadingLayout loadingLayout;
    private String departmentId;
    private String departmentName;
    private DepartAndUser mDepartAndUserData;

    /**
     * The extra keys written here are the ones onCreate reads; startNext also calls this to move
     * to another department level.
     */
    public static void show(Activity activity, String departId, String departName) {
        Bundle bundle = new Bundle();
        bundle.putString("departmentId", departId);
        bundle.putString("departmentName", departName);
        ActivitysManager.start(activity, ContactDepartUserActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            departmentId = getIntent().getStringExtra("departmentId");
            departmentName = getIntent().getStringExtra("departmentName");
        }
        initView();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_contact_depart_user;
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(departmentName);
        // Steps one level up the breadcrumb when a parent exists; at index 0 or an unknown
        // position it just finishes.
        titleBar.setLeftClickListener(v -> {
            if (isPosAvailable()) {
                startNext(currentPosition - 1);
            } else {
                finish();
            }
        });
        titleBar.setRightIcon2(R.drawable.icon_search_black);
        // Closes any open slide menu first, then passes the ids of the currently loaded members
        // plus the department id; before data arrives the id list is empty.
        titleBar.setRightClickListener2(v -> {
            if (mListView != null) {
                mListView.closeSlideMenu(false);
            }
            ArrayList<String> arrayList = new ArrayList<>();
            if (mDepartAndUserData != null && mDepartAndUserData.users != null && !mDepartAndUserData.users.isEmpty()) {
                for (EaseUser e : mDepartAndUserData.users) {
                    arrayList.add(e.getUserid());
                }
            }
            Bundle data = new Bundle();
            data.putStringArrayList("search_user", arrayList);
            data.putString("departId", departmentId);
            ActivitysManager.start(ContactDepartUserActivity.this, SearchDepartUserActivity.class, data);
            overridePendingTransition(R.anim.fade_in, 0);
        });
        titleBar.setRightTextFirst("关闭");
        // Returns to main tab 1 however deep the breadcrumb is.
        titleBar.setRightClickListenerFirst(v -> {
            MainActivity.show(ContactDepartUserActivity.this, 1);
            finish();
        });
    }

    private void initView() {
        initTitleBar();
        tvNavigation = (TextView) findViewById(R.id.tv_navigation);
        tvNavigation.setVisibility(View.GONE);
        mListView = (SlideListView) findViewById(R.id.list_view);
        loadingLayout = LoadingLayout.wrap(mListView);
        // Without an id no request is made and no retry listener is set, so the empty state is
        // final.
        if (TextUtils.isEmpty(departmentId)) {
            loadingLayout.showEmpty();
            loadingLayout.setEmptyText("未找到部门信息");
            return;
        }
        loadingLayout.setRetryListener(v -> loadData());
        loadData();
    }

    private void loadData() {
        loadingLayout.showLoading();
        NetApi.dept.getSubDeptAndMemberUser(departmentId, "1", new NoHttpCallback<DepartAndUserResponse>() {
            @Override
            public void run(DepartAndUserResponse response) {
                // A null response shows the empty state and leaves the breadcrumb and list
                // untouched.
                if (response == null) {
                    loadingLayout.showEmpty();
                    return;
                }
                // The breadcrumb is rebuilt only when data1 has entries; otherwise the path from
                // an earlier load is kept and updateUI still runs. Example: data1 = [A(id a), B(id
                // b)] with departmentId b gives departments = [root, A, B] and currentPosition =
                // 2.
                if (response.data1 != null && response.data1.size() > 0) {
                    departments.clear();
                    Department department = new Department();
                    // The root gets a name but no id, so the matching loop below skips it and
                    // startNext routes it through CONTACT.
                    department.name = getResources().getString(R.string.tab_contact);
                    departments.add(department);
                    departments.addAll(response.data1);

                    // The first entry with a matching id wins.
                    for (int i = 0; i < departments.size(); i++) {
                        Department d = departments.get(i);
                        if (d != null && !TextUtils.isEmpty(d.id) && d.id.equals(departmentId)) {
                            currentPosition = i;
                            break;
                        }
                    }
                }
                mDepartAndUserData = response.data;
                updateUI();
            }

            @Override
            public void onFailed(DepartAndUserResponse response) {
                loadingLayout.showError();
                loadingLayout.setErrorText(R.string.network_error);
            }
        });
    }

    private void updateUI() {
        if (departments.isEmpty()) {
            tvNavigation.setVisibility(View.GONE);
        } else {
            tvNavigation.setVisibility(View.VISIBLE);
            // A transparent highlight stops a tapped span from showing a selection box.
            tvNavigation.setHighlightColor(Color.TRANSPARENT);
            SpannableStringBuilder builder = new SpannableStringBuilder();

            // Appends each named entry as its own clickable span, with " > " between entries, so
            // [root, A, B] renders as "root > A > B". Null or unnamed entries are skipped but keep
            // their index.
            for (int i = 0; i < departments.size(); ++i) {
                Department group = departments.get(i);
                if (group == null || TextUtils.isEmpty(group.name)) {
                    continue;
                }
                builder.append(group.name);
                // Each span captures its own index, so a tap moves to exactly that breadcrumb
                // level.
                final int position = i;
                // The span covers only the name just appended: it starts at the builder's length
                // minus the name's length.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        startNext(position);
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        paint.setUnderlineText(false);
                        // The current level is drawn in color_8 and every other level in
                        // main_red_color, with the underline removed.
                        if (position == currentPosition) {
                            paint.setColor(getResources().getColor(R.color.color_8));
                        } else {
                            paint.setColor(getResources().getColor(R.color.main_red_color));
                        }
                    }
                }, builder.length() - group.name.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (i < departments.size() - 1) {
                    builder.append(" > ");
                }
            }
            // LinkMovementMethod is what delivers taps to the ClickableSpans; without it onClick
            // never fires.
            tvNavigation.setMovementMethod(LinkMovementMethod.getInstance());
            tvNavigation.setText(builder);
        }
        // Content is shown only when there is at least one subdepartment or member; otherwise,
        // including when no data was loaded, the empty state is shown.
        if (mDepartAndUserData != null && (
                (mDepartAndUserData.subdepts != null && mDepartAndUserData.subdepts.size() > 0) ||
                        (mDepartAndUserData.users != null && mDepartAndUserData.users.size() > 0))) {
            loadingLayout.showContent();
            ContactDepartAdapter conversationAdapter = new ContactDepartAdapter(this);
            conversationAdapter.setDepartmentName(departmentName);
            conversationAdapter.updateData(mDepartAndUserData);
            mListView.setAdapter(conversationAdapter);
            // A tap on a row whose slide menu is open (scrollX not 0) is ignored. Only EaseUser
            // items open details; other item types do nothing here.
            mListView.setOnItemClickListener((adapterView, view, i, l) -> {
                if (view instanceof ContactItem) {
                    ContactItem contactView = (ContactItem) view;
                    if (contactView.mSlideView != null && contactView.mSlideView.getScrollX() != 0) {
                        return;
                    }
                }
                Object object = conversationAdapter.getItem(i);
                if (object == null) {
                    return;
                }
                if (object instanceof EaseUser) {
                    UserDetailActivity.show(ContactDepartUserActivity.this, (EaseUser) object);
                }
            });
        } else {
            loadingLayout.showEmpty();
        }
    }

    /**
     * Ignores targets that are out of range, the current level, or null or unnamed. Otherwise it
     * routes by name, finishes this screen, and plays a slide-from-left animation when moving to
     * an earlier index. Example: at index 2, back calls startNext(1), which opens A's screen with
     * that animation.
     */
    private void startNext(int targetPosition) {
        if (targetPosition < 0 || targetPosition >= departments.size() || targetPosition == currentPosition) {
            return;
        }
        if (departments.get(targetPosition) == null || TextUtils.isEmpty(departments.get(targetPosition).name)) {
            return;
        }
        if (CONTACT.equals(departments.get(targetPosition).name)) {
            MainActivity.show(ContactDepartUserActivity.this, 1);
        } else if (GROUP.equals(departments.get(targetPosition).name)) {
            CompanyGroupActivity.show(ContactDepartUserActivity.this);
        } else {
            show(this, departments.get(targetPosition).id, departments.get(targetPosition).name);
        }
        finish();
        if (targetPosition < currentPosition) {
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when a parent level exists; from index 1 it leads to index 0, the
        // contacts tab.
        if (keyCode == KeyEvent.KEYCODE_BACK && isPosAvailable()) {
            startNext(currentPosition - 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requires a position above 0 because index 0 is the root, which has no parent level.
     */
    private boolean isPosAvailable() {
        return currentPosition > 0 && currentPosition < departments.size();
    }
}
