/*
 * Header of the task detail screen. bindView fills the title, leader and participant names,
 * deadline, reminder, importance, content and memo from a TaskDetail. It also builds fuzerenList
 * and canyurenList as EaseUser lists for other code to read. isUpdate makes the deadline and
 * reminder rows clickable only for an unfinished task that the current user belongs to or created;
 * otherwise it strips their compound drawables. isComment shows the comment heading. onClick opens
 * a date and time picker, or starts TaskRemindActivity with the shown reminder.
 */
package com.quadebex.mtym.module.task.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilevex.AppContext;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.SpeechActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.DateTools;
import com.quadebex.mtym.common.widget.VoiceReadButton;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.TaskDetail;
import com.quadebex.mtym.module.task.TaskRemindActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TaskDetailHeadView extends FrameLayout implements View.OnClickListener {

	private TextView titleTextView, principalTextView, participantTextView, deadlineTextView, remindTextView,
			importanceTextView, taskcontentTextView, remarkTextView;
	private VoiceReadButton mVoiceReadButton;
	public ArrayList<EaseUser> fuzerenList;
	public ArrayList<EaseUser> canyurenList;
	/**
	 * cliskcount and firClick keep double-click state between clicks on the content text.
	 */
	private int cliskcount = 0;
	private long firClick;
	/**
	 * Always 2 here; it is sent as "type" in the reminder bundle.
	 */
	private int type = 2;

	public TaskDetailHeadView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_task_detail_head, this);
		initView();
	}

	private void initView() {
		titleTextView = (TextView) findViewById(R.id.view_title_TextView);
		principalTextView = (TextView) findViewById(R.id.view_principal_TextView);
		participantTextView = (TextView) findViewById(R.id.view_participant_TextView);
		deadlineTextView = (TextView) findViewById(R.id.view_deadline_TextView);
		remindTextView = (TextView) findViewById(R.id.view_remind_TextView);
		importanceTextView = (TextView) findViewById(R.id.view_importance_TextView);
		taskcontentTextView = (TextView) findViewById(R.id.view_taskcontent_TextView);
		remarkTextView = (TextView) findViewById(R.id.view_remark_TextView);
		mVoiceReadButton = (VoiceReadButton) findViewById(R.id.voice_read);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_deadline_RelativeLayout:
			// The picker receives the deadline view only through the static DateTools.textView, so
			// this assignment must come before selectDateAndTime.
			DateTools.textView = deadlineTextView;
			DateTools.selectDateAndTime(getContext(), true);
			break;
		case R.id.view_remind_RelativeLayout:
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			bundle.putString("remind", remindTextView.getText().toString());
			// The hosting activity receives the chosen reminder under request code TASK_REMIND.
			ActivitysManager.start(AppContext.getCurrentActivity(), TaskRemindActivity.class, bundle, RequestCode.TASK_REMIND);
			break;
		default:
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void bindView(Activity activity, final TaskDetail taskDetail) {
		// The lists are rebuilt only for a non-empty input. Otherwise fuzerenList keeps its
		// earlier value, which is null before the first bind, and the principal text is left as it
		// was.
		if (taskDetail.leaders != null && !taskDetail.leaders.isEmpty()) {
			fuzerenList = new ArrayList<EaseUser>();
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < taskDetail.leaders.size(); i++) {
				// The separator goes before every name except the first, so three leaders A, B and
				// C read A、B、C.
				if (i != 0)
					builder.append("、");
				builder.append(taskDetail.leaders.get(i).username);
				EaseUser user = new EaseUser();
				user.setUserid(taskDetail.leaders.get(i).userid);
				user.setName(taskDetail.leaders.get(i).username);
				fuzerenList.add(user);
			}
			principalTextView.setText(builder.toString());
		}
		if (taskDetail.participants != null && !taskDetail.participants.isEmpty()) {
			canyurenList = new ArrayList<EaseUser>();
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < taskDetail.participants.size(); i++) {
				if (i != 0)
					builder.append("、");
				builder.append(taskDetail.participants.get(i).username);
				EaseUser user = new EaseUser();
				user.setUserid(taskDetail.participants.get(i).userid);
				user.setName(taskDetail.participants.get(i).username);
				canyurenList.add(user);
			}
			participantTextView.setText(builder.toString());
		}
		if (taskDetail.task != null) {
			titleTextView.setText(taskDetail.task.title);
			// The server time is parsed as yyyy-MM-dd HH:mm:ss and shown without seconds. A parse
			// failure prints the stack trace and leaves the deadline text unchanged.
			if (!TextUtils.isEmpty(taskDetail.task.endtime)) {
				SimpleDateFormat fromSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat toSDF = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
				try {
					Date toDate = fromSDF.parse(taskDetail.task.endtime);
					deadlineTextView.setText(toSDF.format(toDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			remindTextView.setText(taskDetail.task.remindmsg);
			// Only importance values 1 and 2 set a color and label; any other value keeps the
			// previous ones.
			if (taskDetail.task.importance == 1) {
				importanceTextView.setTextColor(getResources().getColor(R.color.default_text));
				importanceTextView.setText("普通");
			} else if (taskDetail.task.importance == 2) {
				importanceTextView.setTextColor(getResources().getColor(R.color.importance));
				importanceTextView.setText("重要");
			}
			taskcontentTextView.setText(taskDetail.task.content);
			mVoiceReadButton.setReadString(taskDetail.task.content);
			// A double click within one second opens the content in the speech screen
			taskcontentTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The first click records the time and the second compares against it. The
					// counter resets after every second click, whatever the outcome. For example,
					// clicks at 0 ms and 800 ms open the speech screen. Clicks at 0 ms and 1500 ms
					// do nothing, and the next click starts a new pair.
					cliskcount++;
					if (cliskcount == 1) {
						firClick = System.currentTimeMillis();
					} else if (cliskcount == 2) {
						if (System.currentTimeMillis() - firClick < 1000) {
							Bundle bundle = new Bundle();
							bundle.putString("content", taskDetail.task.content);
							ActivitysManager.start(AppContext.getCurrentActivity(), SpeechActivity.class, bundle);
						}
						cliskcount = 0;
						firClick = 0;
					}
				}

			});
			remarkTextView.setText(taskDetail.task.memo);
		}
	}

	public void isUpdate(TaskDetail taskDetail) {
		// taskDetail.task and its isfinish must be non-null. Only "0" allows editing.
		if (taskDetail.task.isfinish.equals("0")) {
			if (taskDetail.isMember(App.EASEUSER.getUserid())
					|| taskDetail.task.createid.equals(App.EASEUSER.getUserid())) {
				// These are the only places the two rows get a click listener. In the other
				// branches, clearing the drawables removes the rows' edit indicators.
				findViewById(R.id.view_remind_RelativeLayout).setOnClickListener(this);
				findViewById(R.id.view_deadline_RelativeLayout).setOnClickListener(this);
			} else {
				remindTextView.setCompoundDrawables(null, null, null, null);
				deadlineTextView.setCompoundDrawables(null, null, null, null);
			}
		} else {
			remindTextView.setCompoundDrawables(null, null, null, null);
			deadlineTextView.setCompoundDrawables(null, null, null, null);
		}
	}

	public void isComment(TaskDetail taskDetail) {
		// The heading is visible only when there is at least one comment.
		if (taskDetail.taskcomments != null && !taskDetail.taskcomments.isEmpty()) {
			findViewById(R.id.view_common_TextView).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.view_common_TextView).setVisibility(View.GONE);
		}
	}
}
