/*
 * Displays a two-tab expandable list of tasks: the left tab holds the user's own tasks and the
 * right tab holds tasks the user allotted. Each tab is split into an unfinished group and a
 * finished group. tabIndex decides which NetApi request loadData sends and which set of title
 * list, task list and map onLoadCompleted fills. Creating a task, the detail screen, resuming and
 * pulling down all call clearData and then loadData. Swiping an item marks it finished or deletes
 * it through taskSlide.
 */
package com.quadebex.mtym.module.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshExpandableSlideListView;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.RadioTwoTab;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.CreateTask;
import com.quadebex.mtym.model.bean.Task;
import com.quadebex.mtym.model.bean.TaskTitle;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.TaskResponse;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.task.adapter.WorkTaskAdapter;
import com.quadebex.mtym.module.task.view.TaskHeadView;
import com.quadebex.mtym.module.task.view.TaskItemView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives pull-to-refresh events from the list and swipe actions from the task items, which it
 * reaches through the adapter's listener field.
 */
public class TaskActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, TaskItemView.TaskSlideListener {
	
	private TitleBar mTitleBar;
	private PullToRefreshExpandableSlideListView taskListView;
	private ProgressDialog mProgressDialog;
	private WorkTaskAdapter taskAdapter;
	private TaskHeadView headView;
	private  ImageView stateImageView;
	
	private ArrayList<Task> taskList;
	private ArrayList<Object> taskTitleList;
	private ArrayList<Task> myAllotTaskList;
	
	/**
	 * Number of items requested per load; it grows by 10 after every non-empty response. For
	 * example, it is 10 on the first load, 20 after it, and a pull-up then asks for 20 items again
	 * from index 0.
	 */
	private int LOAD_MAX_COUNT= 10;
	/**
	 * Only clearData writes this, always setting it to 0, so every request starts from the first
	 * task and the larger count covers earlier pages.
	 */
	private int mStartIndex= 0;
	/**
	 * 1 selects the left tab with the user's own tasks and 2 selects the right tab with allotted
	 * tasks; callbacks compare it to drop stale responses.
	 */
	private int tabIndex = 1;
	
	public static void show(Object from) {
		ActivitysManager.startObject(from, TaskActivity.class);
	}
	
	public static Bitmap blurBitmap;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setMsgToRead("TASK");
		initView();
	}
	
	
	@SuppressLint("InflateParams")
	private void initTitleBar(){
		mTitleBar = (TitleBar) findViewById(R.id.activity_task_titlebar);
		mTitleBar.setTitle(getString(R.string.task));
		mTitleBar.setLeftClickListener(v->finish());
		mTitleBar.setRightIcon(R.drawable.title_add);
		mTitleBar.setRightClickListener(view->{
		    ActivitysManager.start(this,CreateTaskActivity.class,RequestCode.CREATE_TASK);
		});
		RadioTwoTab title = (RadioTwoTab)findViewById(R.id.view_radio_two_title);
		((RadioButton) title.findViewById(R.id.view_radio_two_title_right)).setText(getString(R.string.task_my_task));
		((RadioButton) title.findViewById(R.id.view_radio_two_title_left)).setText(getString(R.string.task_mytask));
		((RadioButton) title.findViewById(R.id.view_radio_two_title_left)).setChecked(true);
		title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// clearData empties both maps just before the size checks, so each check finds
				// size 0 and the tab reloads from the network with the count reset to 10.
				switch (checkedId) {
				case R.id.view_radio_two_title_left:
					tabIndex = 1;
					clearData();
					if (taskMap.size() == 0) {
						LOAD_MAX_COUNT = 10;
						loadData();
					} else {
						taskAdapter.initData(taskTitleList, taskList, taskMap);
						taskAdapter.notifyDataSetChanged();
					}
					break;
				case R.id.view_radio_two_title_right:
					tabIndex = 2;
					clearData();
					if (myAllotTaskMap.size() == 0) {
						LOAD_MAX_COUNT = 10;
						loadData();
					} else {
						taskAdapter.initData(myAllotTaskTitleList, myAllotTaskList, myAllotTaskMap);
						taskAdapter.notifyDataChanged();
					}
					break;
				}
			}
		});
		mTitleBar.setRightVisibility2(View.VISIBLE);
		mTitleBar.setRightIcon2(R.drawable.title_help);
		mTitleBar.setRightClickListener2(view->{
		    UIHelper.showHelp(this, "TASK");
		});
	}
	private void initView() {
		initTitleBar();
		mProgressDialog = (ProgressDialog) findViewById(R.id.activity_task_progress);
		mProgressDialog.setMessage(getString(R.string.loading));
		stateImageView =  (ImageView) findViewById(R.id.activity_task_state);

		taskAdapter = new WorkTaskAdapter(this);
		taskListView = (PullToRefreshExpandableSlideListView) findViewById(R.id.activity_task_list);
		taskListView.setOnRefreshListener(this);
		headView = new TaskHeadView(this);
		// The header is added before setAdapter, which older ListView versions require.
		taskListView.listView.addHeaderView(headView);
		taskListView.listView.setAdapter(taskAdapter);
		taskListView.listView.setGroupIndicator(null);
		// Returning true consumes group clicks, so users cannot collapse the groups;
		// onLoadCompleted expands both of them.
		taskListView.listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		clearData();
		loadData();
	}

	@Override
	public void onPullDownToRefresh() {
		clearData();
		loadData();
	}

	@Override
	public void onPullUpToRefresh() {
		loadData();
	}

	/**
	 * When offline it shows the network-error image, hides the progress view and ends the refresh
	 * so the pull indicator stops.
	 */
	private void loadData() {
		if (!Tools.isNetWorkAvailable(TaskActivity.this)) {
			stateImageView.setVisibility(View.VISIBLE);
			stateImageView.setImageResource(R.drawable.network_error);
			mProgressDialog.hide();
			taskListView.onRefreshComplete();
			return;
		}
		if (tabIndex == 1) {
			loadMyTaskData();
		} else {
			loadMyAllotTaskData();
		}
	}
	
	/**
	 * Resets both tabs at once and rebinds the adapter to empty data, ending bound to the
	 * allotted-tab structures. The task lists stay null until the first successful load, hence the
	 * null checks.
	 */
	private void clearData() {
		mStartIndex = 0;
		if (taskList != null) {
			taskList.clear();
		}
		if (taskTitleList != null) {
			taskTitleList.clear();
		} else {
			taskTitleList = new ArrayList<>();
		}
		taskMap.clear();
		taskAdapter.initData(taskTitleList, taskList, taskMap);
		
		if (myAllotTaskList != null) {
			myAllotTaskList.clear();
		}
		if (myAllotTaskTitleList != null) {
			myAllotTaskTitleList.clear();
		} else {
			myAllotTaskTitleList = new ArrayList<>();
		}
		myAllotTaskMap.clear();
		taskAdapter.initData(myAllotTaskTitleList, myAllotTaskList, myAllotTaskMap);
		taskAdapter.notifyDataChanged();
	}
	
	private void loadMyTaskData() {
		mProgressDialog.show();
		stateImageView.setVisibility(View.GONE);
		NetApi.task.getMyTasks(mStartIndex, LOAD_MAX_COUNT, new NoHttpCallback<TaskResponse>() {

			@Override
			public void run(TaskResponse taskResponse) {
				// The user may have switched tabs while the request ran; returning here keeps a
				// late response out of the other tab's structures.
				if (tabIndex != 1) {
					return;
				}
				onLoadCompleted(taskResponse);
			}
			
			@Override
            public void onFailed(TaskResponse taskResponse) {
                if (tabIndex != 1) {
                    return;
                }
                onLoadCompleted(null);
            }
		});
	}
	
	private void loadMyAllotTaskData() {
		mProgressDialog.show();
		stateImageView.setVisibility(View.GONE);
		NetApi.task.getMyAllotTask(mStartIndex, LOAD_MAX_COUNT, new NoHttpCallback<TaskResponse>() {

			@Override
			public void run(TaskResponse taskResponse) {
				// Mirrors the own-task check: responses are dropped once the left tab (index 1) is
				// selected again.
				if (tabIndex == 1) {
					return;
				}
				onLoadCompleted(taskResponse);
			}
			
			@Override
            public void onFailed(TaskResponse taskResponse) {
                if (tabIndex == 1) {
                    return;
                }
                onLoadCompleted(null);
            }
		});
	}
	
	/**
	 * A null response comes from onFailed and only stops the progress view and the refresh; the
	 * list keeps whatever clearData left.
	 */
	private void onLoadCompleted(TaskResponse taskResponse) {
		mProgressDialog.hide();
		taskListView.onRefreshComplete();
		if (taskResponse == null) {
		    return;
		}
		// Status 1 with the server's empty-list message means no tasks at all. Clearing the image
		// drawable removes any network-error icon so the empty-task background shows through.
		if ((taskResponse.status == 1) && (taskResponse.msg.equals("任务列表为空"))) {
			stateImageView.setVisibility(View.VISIBLE);
			stateImageView.setImageDrawable(null);
			stateImageView.setBackgroundResource(R.drawable.empty_task);
			return;
		}
		LOAD_MAX_COUNT = LOAD_MAX_COUNT + 10;
		stateImageView.setVisibility(View.GONE);
		// Builds exactly two groups: index 0 is unfinished (isFinish 0) filled from data, and
		// index 1 is finished (isFinish 1) filled from data1. It is marked isEmpty when data1 is
		// null or empty.
		if (tabIndex == 1) {
			taskTitleList.clear();
			for (int i = 0; i < 2; i++) {
				// The list is reassigned on each pass, so after the loop taskList refers to the
				// finished group's list, which the delete path relies on.
				taskList = new ArrayList<>();
				TaskTitle taskTitle = new TaskTitle();
				if (i == 0) {
					taskTitle.isFinish = 0;
					taskTitle.isEmpty = false;
					taskList.addAll(taskResponse.data);
				} else {
					taskTitle.isFinish = 1;
					if ((taskResponse.data1 != null) && !(taskResponse.data1.isEmpty())) {
						taskTitle.isEmpty = false;
						taskList.addAll(taskResponse.data1);
					} else {
						taskTitle.isEmpty = true;
					}
				}
				taskMap.put(taskTitle, taskList);
				taskTitleList.add(taskTitle);
			}
			taskAdapter.initData(taskTitleList, taskList, taskMap);
		} else {
			myAllotTaskTitleList.clear();
			for (int i = 0; i < 2; i++) {
				myAllotTaskList = new ArrayList<>();
				TaskTitle taskTitle = new TaskTitle();
				if (i == 0) {
					taskTitle.isFinish = 0;
					taskTitle.isEmpty = false;
					myAllotTaskList.addAll(taskResponse.data);
				} else {
					taskTitle.isFinish = 1;
					if ((taskResponse.data1 != null) && !(taskResponse.data1.isEmpty())) {
						taskTitle.isEmpty = false;
						myAllotTaskList.addAll(taskResponse.data1);
					} else {
						taskTitle.isEmpty = true;
					}
				}
				myAllotTaskMap.put(taskTitle, myAllotTaskList);
				myAllotTaskTitleList.add(taskTitle);
			}
			taskAdapter.initData(myAllotTaskTitleList, myAllotTaskList, myAllotTaskMap);
		}
		// Lets swipe gestures on items reach taskSlide.
		taskAdapter.listener = TaskActivity.this;
		taskAdapter.notifyDataChanged();
		// Expands both of the groups built above; group clicks are consumed, so they stay open.
		for(int i=0;i<2;i++){
			 taskListView.listView.expandGroup(i); 
		}
	}

	/**
	 * Maps each TaskTitle in taskTitleList to the task list of its group for the left tab.
	 */
	private HashMap<Object, ArrayList<Task>> taskMap = new HashMap<>();
	
	// Swipe actions on a task item: "0" marks it finished, "1" deletes it
	@Override
	public void taskSlide(final Task model,String action,final int position) {
		if(action.equals("0")) {//finish 
			mProgressDialog.show();
			NetApi.task.markFinish(model.id, new NoHttpCallback<BaseResponse>() {
				
				@Override
				public void run(BaseResponse t) {
					// A nonzero status counts as failure and its message is shown. On success the
					// whole tab reloads, and onLoadCompleted then hides the progress view.
					if(t.status != 0){
						mProgressDialog.hide();
						MSToast.show(t.msg);
						return;
					}
					clearData();
					loadData();
				}
				
				@Override
                public void onFailed(BaseResponse baseResponse) {
                    mProgressDialog.hide();
                }
			});
		} else if(action.equals("1")) {//delete
			// Deletion asks for confirmation first; the request is sent only from the positive
			// button.
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setMessage("确定删除吗?");  
			builder.setTitle("提示");  
			builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog, int which) {
					mProgressDialog.show();
					NetApi.task.delTask(model.id, new NoHttpCallback<BaseResponse>() {
						
						@Override
						public void run(BaseResponse t) {
							mProgressDialog.hide();
							if (t.status != 0) {
								MSToast.show(t.msg);
								return;
							} else {
								// After a delete, the item is removed locally instead of
								// reloading. position is the index within its group. Unfinished
								// tasks are removed from group 0's list, found through the first
								// title, and finished tasks from taskList, which holds the
								// finished group after onLoadCompleted.
								if (tabIndex == 1) {
									if (model.isfinish.equals("0")) {
										ArrayList<Task> objects = taskMap.get(taskTitleList.get(0));
										objects.remove(position);
									} else if (model.isfinish.equals("1")) {
										taskList.remove(position);
									}
									// A full reload is needed when removal empties the finished
									// list or the map; the other tab's map is then cleared.
									if (taskMap.isEmpty() || taskList.isEmpty()) {
										clearData();
										loadData();
									}
									myAllotTaskMap.clear();
								} else {
									// Same local removal as the left tab, using the allotted-tab
									// title list, map and finished list.
									if (model.isfinish.equals("0")) {
										ArrayList<Task> unfinishedTasks = myAllotTaskMap.get(myAllotTaskTitleList.get(0));
										unfinishedTasks.remove(position);
									} else if (model.isfinish.equals("1")) {
										myAllotTaskList.remove(position);
									}
									if (myAllotTaskMap.isEmpty() || myAllotTaskList.isEmpty()) {
										clearData();
										loadData();
									}
									taskMap.clear();
								}
								taskAdapter.notifyDataSetChanged();
							}
						}
						
						@Override
						public void onFailed(BaseResponse baseResponse) {
							mProgressDialog.hide();
						}
					});
				}  
			});  
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();  
				}  
			});  
			builder.create().show();
		} 
	}
	
	/**
	 * Group titles for the allotted tab, filled in the same order as taskTitleList: unfinished
	 * first, then finished.
	 */
	private ArrayList<Object> myAllotTaskTitleList = new ArrayList<>();
	private HashMap<Object, ArrayList<Task>> myAllotTaskMap = new HashMap<>();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CREATE_TASK is the request code used by the title bar's add button for CreateTaskActivity.
		if (requestCode == RequestCode.CREATE_TASK && resultCode == Activity.RESULT_OK) {
			clearData();
			loadData();
		}
		// A RESULT_OK from the detail screen means the task changed, so both tabs are rebuilt from
		// the first item.
		if (requestCode == RequestCode.TASK_DETAIL && resultCode == Activity.RESULT_OK) {
			clearData();
			loadData();
		}
		// A quick task is created here with type 2 and the title returned by the quick-task
		// screen. The creator and company come from App.EASEUSER, and the tab reloads only when
		// the status is 0.
		if (requestCode == RequestCode.CREATE_QUICKTASK && resultCode == Activity.RESULT_OK) {
			String title = data.getStringExtra("title");
			mProgressDialog.show();

			CreateTask createTask = new CreateTask();
			createTask.type = 2;
			createTask.title = title;
			createTask.createid = App.EASEUSER.getUserid();
			createTask.companyid = App.EASEUSER.getCompanyid();
			NetApi.task.createTask(createTask, new NoHttpCallback<BaseResponse>() {
				
				@Override
				public void run(BaseResponse t) {
					if(t.status != 0){
						mProgressDialog.hide();
						MSToast.show(t.msg);
						return;
					}
					clearData();
					loadData();
				}

				@Override
				public void onFailed(BaseResponse baseResponse) {
					mProgressDialog.hide();
				}

			});
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		clearData();
		loadData();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_task;
	}
}
