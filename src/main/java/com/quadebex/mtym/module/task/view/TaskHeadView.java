package com.quadebex.mtym.module.task.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.prilevex.AppContext;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.tools.BlurTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.module.task.CreateQuickTaskActivity;
import com.quadebex.mtym.module.task.TaskActivity;

public class TaskHeadView extends FrameLayout {

	public TaskHeadView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_task_head, this);
		initView();
	}

	private void initView() {
		findViewById(R.id.view_task_quick).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The screenshot is taken before the new activity starts, so it captures this
				// screen. It is handed over through the static TaskActivity.blurBitmap. Results
				// return under request code CREATE_QUICKTASK.
				TaskActivity.blurBitmap = BlurTools.takeScreenShot(AppContext.getCurrentActivity());
				ActivitysManager.start(AppContext.getCurrentActivity(), CreateQuickTaskActivity.class, RequestCode.CREATE_QUICKTASK,
						R.anim.activity_open, R.anim.activity_close);
			}
		});
	}
}
