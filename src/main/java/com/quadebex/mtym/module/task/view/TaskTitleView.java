/*
 * Group header for the task list. bind casts the group object to TaskTitle and shows the title
 * only when isFinish is nonzero and isEmpty is false. The text itself is never set here, so it
 * comes from the layout.
 */
package com.quadebex.mtym.module.task.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.TaskTitle;

public class TaskTitleView extends FrameLayout {

	private TextView task_title;
	private TaskTitle model;

	public TaskTitleView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_task_title, this);
		initView();
	}

	private void initView() {
		task_title = (TextView) findViewById(R.id.view_task_tasktitle);
	}

	public void bind(Object data) {
		model = (TaskTitle) data;
		if (model.isFinish == 0) {
			task_title.setVisibility(View.GONE);
		} else {
			if (model.isEmpty) {
				task_title.setVisibility(View.GONE);
			} else {
				task_title.setVisibility(View.VISIBLE);
			}
		}
	}
}
