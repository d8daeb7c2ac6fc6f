/*
 * Edits an existing task: it reads a Task from the launching intent, fetches its full detail from
 * the server, fills the form, and lets the user change each field, then posts the edited task or
 * deletes it. Title, reminder, importance and the two person lists are edited in child screens
 * started for a result, and onActivityResult copies their answers back into the views and into
 * fuzerenList and canyurenList. The deadline is picked through the static textView and listener on
 * DateTools, which this activity sets and later clears in onDestroy. On save, updateTask reads the
 * field values back from the views and the user ids from the two lists. It reports RESULT_OK to
 * the caller after a save, or TASK_DELETE after a delete.
 */
package com.quadebex.mtym.module.task;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.prilevex.AppContext;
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
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.Task;
import com.quadebex.mtym.model.bean.TaskDetail;
import com.quadebex.mtym.model.bean.UpdateTask;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.TaskDetailResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TaskUpdateActivity extends BaseActivity implements View.OnClickListener, DateTools.updateTimeListener {

	private TextView titleTextView;
	private TextView fuzerenTextView;
	private TextView canyurenTextView;
	private TextView deadlineTextView;
	private TextView remindTextView;
	private TextView importanceTextView;
	private EditText taskcontentEditText;
	private EditText remarkEditText;
	private TitleBar mTitleBar;
	private Task task;
	private TaskDetail taskDetail;
	private View mView;
	private ProgressDialog mProgressDialog;
	/**
	 * Leaders as EaseUser id and name pairs. This is null until bindView finds at least one leader
	 * or the contact picker returns, and updateTask refuses to save while it is null.
	 */
	public ArrayList<EaseUser> fuzerenList;
	/**
	 * Participants in the same form. This may stay null, in which case the request carries no
	 * participant ids.
	 */
	public ArrayList<EaseUser> canyurenList;
	/**
	 * Sent unchanged as the "type" extra to the title, remind and importance screens.
	 */
	private int type = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The launching intent must carry a Task under "task", because its id drives the detail
		// load, the delete and the update.
		task = (Task) getIntent().getSerializableExtra("task");
		initView();
	}

	private void initView() {
		initTitleBar();
		mProgressDialog = (ProgressDialog) findViewById(R.id.activity_task_update_progress);
		findViewById(R.id.view_title_RelativeLayout).setOnClickListener(this);
		findViewById(R.id.view_participant_RelativeLayout).setOnClickListener(this);
		findViewById(R.id.view_principal_RelativeLayout).setOnClickListener(this);
		findViewById(R.id.view_remind_RelativeLayout).setOnClickListener(this);
		findViewById(R.id.view_deadline_RelativeLayout).setOnClickListener(this);
		findViewById(R.id.view_importance_RelativeLayout).setOnClickListener(this);
		titleTextView = (TextView) findViewById(R.id.view_title_TextView);
		fuzerenTextView = (TextView) findViewById(R.id.view_principal_TextView);
		canyurenTextView = (TextView) findViewById(R.id.view_participant_TextView);
		deadlineTextView = (TextView) findViewById(R.id.view_deadline_TextView);
		remindTextView = (TextView) findViewById(R.id.view_remind_TextView);
		importanceTextView = (TextView) findViewById(R.id.view_importance_TextView);
		taskcontentEditText = (EditText) findViewById(R.id.view_taskcontent_EditText);
		remarkEditText = (EditText) findViewById(R.id.view_remark_EditText);
		mView = findViewById(R.id.activity_task_update);
		mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Hide the delete button while the soft keyboard takes up space
				int heightDiff = mView.getRootView().getHeight() - mView.getHeight();
				// With a root view 1920 px tall and this layout shrunk to 1200 px, the difference
				// is 720, which is over 100, so the button is hidden. When the keyboard closes,
				// the difference drops back and the button shows again.
				if (heightDiff > 100) {
					findViewById(R.id.activity_taskdel_ImageView).setVisibility(View.GONE);
				} else {
					findViewById(R.id.activity_taskdel_ImageView).setVisibility(View.VISIBLE);
				}
			}
		});
		findViewById(R.id.activity_taskdel_ImageView).setOnClickListener(this);
		// DateTools reports the picked deadline through this static listener to updateTime. It
		// holds this activity until something else replaces it or this activity is destroyed.
		DateTools.listener = this;
		// Called only after every view is looked up, because the callback's bindView writes into
		// them.
		loadDetail();

	}

	private void initTitleBar() {
		StatusBarManager.initImmersionBar(this, true);
		mTitleBar = (TitleBar) findViewById(R.id.activity_taskupdate_titlebar);
		mTitleBar.setTitle(getString(R.string.update_task));
		mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		// The right title button saves through updateTask, while the left one just finishes
		// without saving.
		mTitleBar.setRightText("完成");
		mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {

			@Override
			public void onClick(View arg0) {
				updateTask();
			}

		});
	}

	private void loadDetail() {
		mProgressDialog.setMessage(getString(R.string.loading));
		mProgressDialog.show();
		// The dialog is hidden on both success and failure. When data is null, the form keeps its
		// empty values.
		NetApi.task.taskDetail(task.id, new NoHttpCallback<TaskDetailResponse>() {

			@Override
			public void run(TaskDetailResponse response) {
				mProgressDialog.hide();
				if (response.data == null)
					return;
				taskDetail = response.data;
				bindView();
			}

			@Override
			public void onFailed(TaskDetailResponse response) {
				mProgressDialog.hide();
			}
		});

	}

	@SuppressLint("SimpleDateFormat")
	private void bindView() {
		// Names are joined with 、 for display, so leaders A and B show as A、B. Each leader is also
		// copied into an EaseUser so that the picker and updateTask get the ids. A null or empty
		// list leaves fuzerenList null.
		if (taskDetail.leaders != null && !taskDetail.leaders.isEmpty()) {
			fuzerenList = new ArrayList<>();
			StringBuilder sbStringBuilder = new StringBuilder();
			for (int i = 0; i < taskDetail.leaders.size(); i++) {
				if (i != 0)
					sbStringBuilder.append("、");
				sbStringBuilder.append(taskDetail.leaders.get(i).username);
				EaseUser fuzeren = new EaseUser();
				fuzeren.setUserid(taskDetail.leaders.get(i).userid);
				fuzeren.setName(taskDetail.leaders.get(i).username);
				fuzerenList.add(fuzeren);
			}
			fuzerenTextView.setText(sbStringBuilder.toString());
		}
		// Same joining as for leaders. With no participants, canyurenList stays null and the view
		// stays blank.
		if (taskDetail.participants != null && !taskDetail.participants.isEmpty()) {
			canyurenList = new ArrayList<>();
			StringBuilder sbStringBuilder = new StringBuilder();
			for (int i = 0; i < taskDetail.participants.size(); i++) {
				if (i != 0)
					sbStringBuilder.append("、");
				sbStringBuilder.append(taskDetail.participants.get(i).username);
				EaseUser canyuren = new EaseUser();
				canyuren.setUserid(taskDetail.participants.get(i).userid);
				canyuren.setName(taskDetail.participants.get(i).username);
				canyurenList.add(canyuren);
			}
			canyurenTextView.setText(sbStringBuilder.toString());
		}
		if (taskDetail.task != null) {
			titleTextView.setText(taskDetail.task.title);
			// The server time in yyyy-MM-dd HH:mm:ss is reformatted to the 年/月/日 pattern, which
			// updateTask later converts back. If parsing fails, the deadline view stays blank.
			if (!TextUtils.isEmpty(taskDetail.task.endtime)) {
				SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat sim = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
				try {
					deadlineTextView.setText(sim.format(dfs.parse(taskDetail.task.endtime)));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			remindTextView.setText(taskDetail.task.remindmsg);
			// Importance codes 1 and 2 map to the two labels and colours. Any other code leaves
			// the view untouched.
			if (taskDetail.task.importance == 1) {
				importanceTextView.setTextColor(getResources().getColor(R.color.default_text));
				importanceTextView.setText("普通");
			} else if (taskDetail.task.importance == 2) {
				importanceTextView.setTextColor(getResources().getColor(R.color.importance));
				importanceTextView.setText("重要");
			}
			taskcontentEditText.setText(taskDetail.task.content);
			remarkEditText.setText(taskDetail.task.memo);

		}

	}

	@Override
	public void onClick(View arg0) {
		// A fresh Bundle is made on each click, and only the branch taken fills it.
		Bundle bundle = new Bundle();
		switch (arg0.getId()) {
		// Request codes: TASK_TITLE title, TASK_REMIND remind, TASK_IMPORTANCE importance, UPDATE_FUZEREN leaders, UPDATE_CANYUREN
		// participants. Each one is matched in onActivityResult.
		case R.id.view_title_RelativeLayout:
			bundle.putInt("type", type);
			bundle.putString("title", titleTextView.getText().toString());
			ActivitysManager.start(AppContext.getCurrentActivity(), TaskTitleActivity.class, bundle, RequestCode.TASK_TITLE);
			break;
		case R.id.view_principal_RelativeLayout:
			// The current list is handed to the picker under "user_list". With no list, the extra
			// is simply omitted.
			if (fuzerenList != null)
				bundle.putParcelableArrayList("user_list", fuzerenList);
			ActivitysManager.start(AppContext.getCurrentActivity(), SelectContactActivity.class, bundle, RequestCode.UPDATE_FUZEREN);
			break;
		case R.id.view_participant_RelativeLayout:
			if (canyurenList != null)
				bundle.putParcelableArrayList("user_list", canyurenList);
			ActivitysManager.start(AppContext.getCurrentActivity(), SelectContactActivity.class, bundle, RequestCode.UPDATE_CANYUREN);
			break;
		case R.id.view_deadline_RelativeLayout:
			// Points DateTools at the deadline view before the picker opens. onDestroy clears it
			// again if it still points here.
			DateTools.textView = deadlineTextView;
			DateTools.selectDateAndTime(TaskUpdateActivity.this, true);
			break;
		case R.id.view_remind_RelativeLayout:
			bundle.putInt("type", type);
			bundle.putString("remind", remindTextView.getText().toString());
			ActivitysManager.start(AppContext.getCurrentActivity(), TaskRemindActivity.class, bundle, RequestCode.TASK_REMIND);
			break;
		case R.id.view_importance_RelativeLayout:
			bundle.putInt("type", type);
			bundle.putString("importance", importanceTextView.getText().toString());
			ActivitysManager.start(AppContext.getCurrentActivity(), TaskImportanceActivity.class, bundle, RequestCode.TASK_IMPORTANCE);
			break;
		case R.id.activity_taskdel_ImageView:
			dialogShow();
			break;
		default:
			break;
		}
	}

	private void dialogShow() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定删除吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mProgressDialog.show();
				NetApi.task.delTask(task.id, new NoHttpCallback<BaseResponse>() {

					@Override
					public void run(BaseResponse response) {
						mProgressDialog.hide();
						// Status 0 means success. Any other status shows the server message and
						// keeps the screen open.
						if (response.status != 0) {
							MSToast.show(response.msg);
							return;
						}
						// Result code TASK_DELETE tells the caller that the task was deleted rather than
						// edited.
						setResult(RequestCode.TASK_DELETE);
						finish();
					}

					@Override
					public void onFailed(BaseResponse response) {
						mProgressDialog.hide();
					}
				});
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returned list replaces the old one entirely, and its names are joined with commas
		// rather than the 、 used in bindView. If the extra is null, the list becomes null and the
		// text keeps its previous value.
		if (requestCode == RequestCode.UPDATE_FUZEREN && resultCode == RESULT_OK && null != data) {
			fuzerenList = data.getParcelableArrayListExtra("user_list");
			if (fuzerenList != null) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < fuzerenList.size(); i++) {
					if (i != 0)
						sb.append(",");
					sb.append(fuzerenList.get(i).getName());
				}
				fuzerenTextView.setText(sb.toString());
			}
		}
		if (requestCode == RequestCode.UPDATE_CANYUREN && resultCode == RESULT_OK && null != data) {
			canyurenList = data.getParcelableArrayListExtra("user_list");
			if (canyurenList != null) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < canyurenList.size(); i++) {
					if (i != 0)
						sb.append(",");
					sb.append(canyurenList.get(i).getName());
				}
				canyurenTextView.setText(sb.toString());
			}
		}
		// Title and reminder text are copied back as returned.
		if (requestCode == RequestCode.TASK_TITLE && resultCode == RESULT_OK) {
			titleTextView.setText(data.getStringExtra("title"));
		}
		if (requestCode == RequestCode.TASK_REMIND && resultCode == RESULT_OK) {
			remindTextView.setText(data.getStringExtra("remind"));
		}
		if (requestCode == RequestCode.TASK_IMPORTANCE && resultCode == RESULT_OK) {
			// Only the two known labels are applied. Any other returned text leaves the importance
			// view as it was.
			if (data.getStringExtra("importance").equals("普通")) {
				importanceTextView.setTextColor(getResources().getColor(R.color.default_text));
				importanceTextView.setText("普通");
			} else if (data.getStringExtra("importance").equals("重要")) {
				importanceTextView.setTextColor(getResources().getColor(R.color.importance));
				importanceTextView.setText("重要");
			}
		}
	}

	@Override
	public void updateTime(String time) {
		// DateTools calls this with the deadline text it has already formatted for display.
		deadlineTextView.setText(time);
	}

	@Override
	protected void onDestroy() {
		// Each static is cleared only if it still points at this activity's objects, so a screen
		// that has since replaced them is left alone.
		if (DateTools.listener == this)
			DateTools.listener = null;
		if (DateTools.textView == deadlineTextView)
			DateTools.textView = null;
		super.onDestroy();
	}

	@Override
	protected int getContentView() {
		// The layout that BaseActivity is given, and which holds every id looked up in initView.
		return R.layout.activity_task_update;
	}

	private void updateTask() {
		hideIM();
		String title = titleTextView.getText().toString();
		if (TextUtils.isEmpty(title)) {
			MSToast.show(getString(R.string.empty_title));
			return;
		}
		// Leaders are required. Null here means neither the detail load nor the picker supplied
		// any.
		if (fuzerenList == null) {
			MSToast.show(getString(R.string.empty_fuzeren));
			return;
		}
		String endtime = deadlineTextView.getText().toString();
		if (TextUtils.isEmpty(endtime)) {
			MSToast.show(getString(R.string.empty_endtime));
			return;
		}
		// Converts the displayed yyyy年MM月dd日 HH:mm text back to the server's yyyy-MM-dd HH:mm:ss
		// form. The 年 and 月 marks become dashes, 日 is dropped leaving the space before the time,
		// and ":00" seconds are appended.
		endtime = endtime.replace("年", "-").replace("月", "-").replace("日", "");
		endtime = endtime + ":00";
		String remindmsg = remindTextView.getText().toString();
		String importance = importanceTextView.getText().toString();
		if (TextUtils.isEmpty(importance)) {
			MSToast.show(getString(R.string.empty_importance));
			return;
		}
		// level stays 0 when the text matches neither string resource.
		int level = 0;
		if (importance.equals(getString(R.string.task_importance_normal))) {
			level = 1;
		} else if (importance.equals(getString(R.string.task_importance_import))) {
			level = 2;
		}
		String content = taskcontentEditText.getText().toString();
		// Content is required, while the reminder and memo may be empty.
		if (TextUtils.isEmpty(content)) {
			MSToast.show(getString(R.string.string_empty));
			return;
		}
		String memo = remarkEditText.getText().toString();

		UpdateTask taskBody = new UpdateTask();
		// Only user ids go into the body, since the names are for display only.
		for (int i = 0; i < fuzerenList.size(); i++) {
			taskBody.leaders.add(fuzerenList.get(i).getUserid());
		}
		if (canyurenList != null)
			for (int i = 0; i < canyurenList.size(); i++) {
				taskBody.participants.add(canyurenList.get(i).getUserid());
			}
		// The id the screen was opened with, so saving works even when loadDetail failed.
		taskBody.id = task.id;
		taskBody.title = title;
		taskBody.content = content;
		taskBody.endtime = endtime;
		taskBody.remindmsg = remindmsg;
		taskBody.importance = level;
		taskBody.memo = memo;
		// createid is taken from the current user in App.EASEUSER.
		taskBody.createid = App.EASEUSER.getUserid();
		mProgressDialog.setMessage(getString(R.string.loading));
		mProgressDialog.show();
		NetApi.task.updateTask(taskBody, new NoHttpCallback<BaseResponse>() {
			@Override
			public void run(BaseResponse response) {
				// On success the dialog is not hidden here, because finish closes the screen with
				// RESULT_OK. A nonzero status hides it, shows the server message and keeps the
				// edits on screen.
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
				// On failure the dialog is hidden with no message, and the form keeps the user's
				// edits.
				mProgressDialog.hide();
			}
		});
	}
}
