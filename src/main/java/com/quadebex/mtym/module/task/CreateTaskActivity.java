/*
 * Builds a task form whose title, remind text and importance come back from separate picker
 * screens, whose leaders and participants come from a contact picker, and whose deadline is set
 * through DateTools. onClick opens each picker with the current value and a request code, and
 * onActivityResult writes the returned value into the matching row, keeping the picked user lists
 * in fields. The title bar's confirm action runs createTask, which checks the fields in order,
 * converts them into a CreateTask and sends it with NetApi; a status 0 response ends the screen
 * with RESULT_OK. The two multi-line inputs keep scroll gestures from the page while they can
 * scroll themselves.
 */
package com.quadebex.mtym.module.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.DateTools;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.CreateTask;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;

import java.util.ArrayList;

/**
 * Form for creating a task. Sub-screens and contact pickers are told apart by request code: SELECT_USER
 * leaders, SELECT_USER_ participants, TASK_TITLE title, TASK_REMIND reminder, TASK_IMPORTANCE importance.
 */
public class CreateTaskActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;

    private TextView titleTextView;
    private TextView fuzerenTextView;
    private TextView canyurenTextView;
    private TextView importanceTextView;
    private TextView deadlineTextView;
    private TextView remindTextView;
    private EditText taskcontentEditText;
    private EditText remarkEditText;

    /**
     * Users picked as leaders, null until the contact picker returns a list; createTask requires
     * it to be non-null and reads each user's id from it.
     */
    public ArrayList<EaseUser> fuzerenList;
    /**
     * Participants are optional, so null simply adds none to the request.
     */
    public ArrayList<EaseUser> canyurenList;

    /**
     * Passed to the sub-screens and written to CreateTask.type; nothing in this class changes it
     * from 1.
     */
    private int type = 1;

    private ProgressDialog mProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Replaces the touch listener initView put on this field, since a view holds one touch
        // listener at a time.
        taskcontentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() == R.id.activity_taskcontent_EditText) {

                    // While the text can scroll, the parent is asked not to intercept, so the
                    // gesture scrolls the text and not the page; the request is dropped on
                    // ACTION_UP. Returning false lets the EditText still handle the event itself.
                    if (canVerticalScroll(taskcontentEditText)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);

                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }

                return false;
            }
        });

        // Same scroll handling for the remark field.
        remarkEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() == R.id.activity_remark_EditText) {

                    if (canVerticalScroll(remarkEditText)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);

                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }

                return false;
            }
        });
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动   false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        // -1 checks upward and 1 downward, so a field at either end still counts while it can move
        // the other way; text that fits entirely gives false.
        return editText.canScrollVertically(-1) || editText.canScrollVertically(1);
    }

    private void initTitleBar() {
        StatusBarManager.initImmersionBar(this, true);

        mTitleBar = (TitleBar) findViewById(R.id.activity_createtask_titlebar);
        mTitleBar.setTitle(getString(R.string.create_task));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The right action submits the form through createTask.
        mTitleBar.setRightText("确定");
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                createTask();
            }
        });

    }

    private void initView() {
        initTitleBar();

        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_createtask_progress);

        findViewById(R.id.activity_createtask_title_RelativeLayout).setOnClickListener(this);
        findViewById(R.id.activity_createtask_principal_RelativeLayout).setOnClickListener(this);
        findViewById(R.id.activity_createtask_participant_RelativeLayout).setOnClickListener(this);
        findViewById(R.id.activity_createtask_deadline_RelativeLayout).setOnClickListener(this);
        findViewById(R.id.activity_createtask_remind_RelativeLayout).setOnClickListener(this);
        findViewById(R.id.activity_createtask_importance_RelativeLayout).setOnClickListener(this);


        titleTextView = (TextView) findViewById(R.id.activity_title_TextView);
        fuzerenTextView = (TextView) findViewById(R.id.activity_principal_TextView);
        canyurenTextView = (TextView) findViewById(R.id.activity_participant_TextView);
        deadlineTextView = (TextView) findViewById(R.id.activity_deadline_TextView);
        remindTextView = (TextView) findViewById(R.id.activity_remind_TextView);
        importanceTextView = (TextView) findViewById(R.id.activity_importance_TextView);

        taskcontentEditText = (EditText) findViewById(R.id.activity_taskcontent_EditText);
        remarkEditText = (EditText) findViewById(R.id.activity_remark_EditText);

        // Asks the parent not to intercept on every touch; onCreate later swaps this listener for
        // one that does so only while the text can scroll.
        taskcontentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_createtask_title_RelativeLayout:
                // Each sub-screen receives the current value, and the request code decides which
                // row onActivityResult updates.
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putString("title", titleTextView.getText().toString());
                ActivitysManager.start(this, TaskTitleActivity.class, bundle, RequestCode.TASK_TITLE);

                break;
            case R.id.activity_createtask_principal_RelativeLayout:
                Bundle bundle1 = new Bundle();
                // The previous selection is added only when one exists, so a first open sends an
                // empty bundle.
                if (fuzerenList != null) {
                    bundle1.putParcelableArrayList("user_list", fuzerenList);
                }
                ActivitysManager.start(this, SelectContactActivity.class, bundle1, RequestCode.SELECT_USER);
                break;
            case R.id.activity_createtask_participant_RelativeLayout:
                Bundle bundle2 = new Bundle();
                if (canyurenList != null) {
                    bundle2.putParcelableArrayList("user_list", canyurenList);
                }
                ActivitysManager.start(this, SelectContactActivity.class, bundle2, RequestCode.SELECT_USER_);
                break;
            case R.id.activity_createtask_deadline_RelativeLayout:
                // DateTools is handed the deadline row through its static textView field before
                // the picker opens; onDestroy clears that reference.
                DateTools.textView = deadlineTextView;
                DateTools.selectDateAndTime(this, false);
                break;
            case R.id.activity_createtask_remind_RelativeLayout:
                Bundle bundle4 = new Bundle();
                bundle4.putInt("type", type);
                bundle4.putString("remind", remindTextView.getText().toString());
                ActivitysManager.start(this, TaskRemindActivity.class, bundle4, RequestCode.TASK_REMIND);
                break;
            case R.id.activity_createtask_importance_RelativeLayout:
                Bundle bundle5 = new Bundle();
                bundle5.putInt("type", type);
                bundle5.putString("importance", importanceTextView.getText().toString());
                ActivitysManager.start(this, TaskImportanceActivity.class, bundle5, RequestCode.TASK_IMPORTANCE);
                break;
        }

    }

    private void createTask() {
        // Validation stops at the first problem with a toast, in this order: title, leaders,
        // deadline, importance, content non-empty, content at most 300 characters; the remind text
        // and remark may be empty.
        hideIM();

        String title = titleTextView.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            MSToast.show(getString(R.string.empty_title));
            return;
        }

        // Only a missing selection is rejected; the list's size is not checked here.
        if (fuzerenList == null) {
            MSToast.show(getString(R.string.empty_fuzeren));
            return;
        }

        String endtime = deadlineTextView.getText().toString();
        if (TextUtils.isEmpty(endtime)) {
            MSToast.show(getString(R.string.empty_endtime));
            return;
        }

        // 年 and 月 become hyphens, 日 is dropped, and ':00' is appended, so text ending in hours and
        // minutes gains a seconds field.
        endtime = endtime.replace("年", "-").replace("月", "-").replace("日", "");
        endtime = endtime + ":00";

        String remind = remindTextView.getText().toString();

        String importanceText = importanceTextView.getText().toString();

        if (TextUtils.isEmpty(importanceText)) {
            MSToast.show(getString(R.string.empty_importance));
            return;
        }

        // Maps the row's text to 1 or 2 by comparing it with the two importance strings; any other
        // text sends 0.
        int importance = 0;// 1.普通2.重要
        if (importanceText.equals(getString(R.string.task_importance_normal))) {
            importance = 1;
        } else if (importanceText.equals(getString(R.string.task_importance_import))) {
            importance = 2;
        } else {
            importance = 0;
        }

        String content = taskcontentEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            MSToast.show(getString(R.string.string_empty));
            return;
        }

        // String.length counts UTF-16 chars, so exactly 300 passes and 301 is refused.
        if (content.length() > 300) {
            MSToast.show("输入的内容超过300个字符");
            return;
        }

        String remark = remarkEditText.getText().toString();

        CreateTask createTask = new CreateTask();
        // Only user ids go into the request, in the order the picker returned the users.
        for (int k = 0; k < fuzerenList.size(); k++) {
            createTask.leaders.add(fuzerenList.get(k).getUserid());
        }

        if (canyurenList != null) {
            for (int k = 0; k < canyurenList.size(); k++) {
                createTask.participants.add(canyurenList.get(k).getUserid());
            }
        }

        createTask.type = type;
        createTask.title = title;
        createTask.content = content;
        createTask.endtime = endtime;
        createTask.remindmsg = remind;
        createTask.importance = importance;
        createTask.memo = remark;
        createTask.imgstrs = null;
        createTask.taskitems = null;
        // Creator and company ids come from the user held in App.EASEUSER.
        createTask.createid = App.EASEUSER.getUserid();
        createTask.companyid = App.EASEUSER.getCompanyid();

        // The dialog stays up until the response: a failure or non-zero status hides it, while
        // status 0 finishes the screen instead.
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();

        NetApi.task.createTask(createTask, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                // Any non-zero status counts as failure and shows the response's msg; the form
                // stays open for another try.
                if (response.status != 0) {
                    mProgressDialog.hide();
                    MSToast.show(response.msg);
                    return;
                }

                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(BaseResponse response) {
                mProgressDialog.hide();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // These checks are independent ifs, so the request code and RESULT_OK alone decide which
        // row is updated.
        if (requestCode == RequestCode.TASK_TITLE && resultCode == RESULT_OK) {
            String title = data.getStringExtra("title");
            titleTextView.setText(title);
        }

        if (requestCode == RequestCode.TASK_REMIND && resultCode == RESULT_OK) {
            String title = data.getStringExtra("remind");
            remindTextView.setText(title);
        }

        if (requestCode == RequestCode.TASK_IMPORTANCE && resultCode == RESULT_OK) {
            String title = data.getStringExtra("importance");
            // Only 普通 gets the default color; any other returned value is shown as 重要 in the
            // importance color.
            if (title.equals("普通")) {
                importanceTextView.setTextColor(getResources().getColor(R.color.default_text));
                importanceTextView.setText("普通");
            } else {
                importanceTextView.setTextColor(getResources().getColor(R.color.importance));
                importanceTextView.setText("重要");
            }
        }

        if (requestCode == RequestCode.SELECT_USER && resultCode == RESULT_OK && data != null) {

            // The field takes whatever list came back, even null, while the row text is rewritten
            // only for a non-null list; for users A and B it reads A、B.
            fuzerenList = data.getParcelableArrayListExtra("user_list");
            if (fuzerenList != null) {
                StringBuilder sb = new StringBuilder();
                for (int k = 0; k < fuzerenList.size(); k++) {
                    if (k != 0) {
                        sb.append("、");
                    }
                    sb.append(fuzerenList.get(k).getName());
                }
                fuzerenTextView.setText(sb.toString());
            }

        }

        if (requestCode == RequestCode.SELECT_USER_ && resultCode == RESULT_OK && data != null) {
            // Same handling as the leaders branch, for participants.
            canyurenList = data.getParcelableArrayListExtra("user_list");
            if (canyurenList != null) {
                StringBuilder sb = new StringBuilder();
                for (int k = 0; k < canyurenList.size(); k++) {
                    if (k != 0) {
                        sb.append("、");
                    }
                    sb.append(canyurenList.get(k).getName());
                }
                canyurenTextView.setText(sb.toString());
            }
        }

    }

    @Override
    protected void onDestroy() {
        // DateTools.textView is static, so it is cleared only while it still points at this
        // screen's row; the destroyed view is not kept, and a value set by another screen is left
        // alone.
        if (DateTools.textView == deadlineTextView) {
            DateTools.textView = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_create_task;
    }
}
