/*
 * One task row in the list. bind sets the icon from importance and finish state, sets the text
 * colors, and hides the level and allocator for type 2 tasks. It also makes a row click either
 * close an open slide menu or open TaskDetailActivity. bindSlideMenu must follow bind because it
 * reads model. It chooses the finish and delete buttons and routes their clicks to
 * TaskSlideListener with "0" or "1" and the position. The owner sets mSlideView and listener.
 */
package com.quadebex.mtym.module.task.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilevex.AppContext;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.SlideView;
import com.quadebex.mtym.model.bean.Task;
import com.quadebex.mtym.module.task.TaskDetailActivity;

public class TaskItemView extends FrameLayout {

	private ImageView task_level;
	private TextView task_name;
	private TextView task_allocator;
	private TextView finishSlideTextView;
	private TextView deleteSlideTextView;
	public SlideView mSlideView;

	public void setListener(TaskSlideListener listener) {
		this.listener = listener;
	}

	public TaskSlideListener listener;
	private Task model;

	public TaskItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_task_item, this);
		initView();
	}

	private void initView() {
		task_level = (ImageView) findViewById(R.id.cell_task_level);
		task_name = (TextView) findViewById(R.id.cell_task_name);
		task_allocator = (TextView) findViewById(R.id.cell_task_allocator);

	}

	public void bind(Object data) {

		model = (Task) data;
		// isfinish "0" gets to-do icons and dark text; any other value gets finished icons and
		// light grey text. An importance other than 1 or 2 keeps whatever icon the row showed
		// before.
		if (model.isfinish.equals("0")) {
			if (model.importance == 1) {
				task_level.setImageResource(R.drawable.ico_putong_todo);
			} else if (model.importance == 2) {
				task_level.setImageResource(R.drawable.ico_zhongyao_todo);
			}
			task_name.setTextColor(Color.rgb(53, 55, 68));
			task_allocator.setTextColor(Color.rgb(160, 160, 162));
		} else {
			if (model.importance == 1) {
				task_level.setImageResource(R.drawable.ico_putong_finish);
			} else if (model.importance == 2) {
				task_level.setImageResource(R.drawable.ico_zhongyao_finish);
			}
			task_name.setTextColor(Color.rgb(208, 208, 209));
			task_allocator.setTextColor(Color.rgb(208, 208, 209));
		}
		if (model.type == 2) {
			// INVISIBLE keeps the icon's space so titles stay aligned, while GONE removes the
			// allocator line entirely.
			task_level.setVisibility(View.INVISIBLE);
			task_allocator.setVisibility(View.GONE);
		} else {
			task_level.setVisibility(View.VISIBLE);
			task_allocator.setVisibility(View.VISIBLE);
		}

		task_name.setText(model.title);
		task_allocator.setText(model.createname + "分配");
		// The listener is replaced on every bind, so a recycled row opens its current task under
		// request code TASK_DETAIL.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// status 2: the slide menu is open
				if (mSlideView != null && mSlideView.status == 2) {
					mSlideView.shrink();
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("task", model);
					ActivitysManager.start(AppContext.getCurrentActivity(), TaskDetailActivity.class, bundle, RequestCode.TASK_DETAIL);
				}
			}
		});
		// A reused row whose menu was left open is closed when it gets new data.
		if (mSlideView != null && mSlideView.status == 2) {
			mSlideView.shrink();
		}
	}

	public void bindSlideMenu(final int position) {
		finishSlideTextView = (TextView) findViewById(R.id.view_task_item_finish);
		deleteSlideTextView = (TextView) findViewById(R.id.view_task_item_delete);
		// "0" shows only finish and "1" shows only delete. Any other value leaves both as the
		// previous bind set them.
		if (model.isfinish.equals("0")) {
			finishSlideTextView.setVisibility(View.VISIBLE);
			deleteSlideTextView.setVisibility(View.GONE);
		} else if (model.isfinish.equals("1")) {
			finishSlideTextView.setVisibility(View.GONE);
			deleteSlideTextView.setVisibility(View.VISIBLE);
		}
		// The creator of an unfinished task gets both buttons. For example, creator with "0" sees
		// both, creator with "1" sees only delete, and a non-creator with "0" sees only finish.
		if (model.createid.equals(App.EASEUSER.getUserid()) && model.isfinish.equals("0")) {
			finishSlideTextView.setVisibility(View.VISIBLE);
			deleteSlideTextView.setVisibility(View.VISIBLE);
		}
		finishSlideTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// listener must be non-null here. The menu closes after the callback returns.
				listener.taskSlide(model, "0", position);
				if (mSlideView != null) {
					mSlideView.shrink();
				}
			}
		});
		deleteSlideTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.taskSlide(model, "1", position);
				if (mSlideView != null) {
					mSlideView.shrink();
				}
			}
		});
	}

	public interface TaskSlideListener {
		/**
		 * 
		 * @param model 任务
		 * @param type 完成0/ 删除1
		 * @param position 任务所在列表的位置
		 */
		public void taskSlide(Task model, String type, int position);
	}
}
