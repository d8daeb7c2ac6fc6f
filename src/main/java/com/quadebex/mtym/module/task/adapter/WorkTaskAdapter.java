/*
 * Adapts grouped task data to an expandable list. Groups come from shangModels, and each group's
 * children are the Task list that maps holds under that group object. initData must run before the
 * list queries the adapter, because the count, item and view methods dereference shangModels and
 * maps. notifyDataChanged then refreshes the list. Group rows are TaskTitleView, and child rows
 * are TaskItemView wrapped around a SlideView. The public listener is handed to each child row on
 * every bind.
 */
package com.quadebex.mtym.module.task.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.SlideView;
import com.quadebex.mtym.model.bean.Task;
import com.quadebex.mtym.module.task.view.TaskItemView;
import com.quadebex.mtym.module.task.view.TaskTitleView;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkTaskAdapter extends BaseExpandableListAdapter {
	private ArrayList<Object> shangModels;
	private ArrayList<Task> xiaModels;
	private HashMap<Object, ArrayList<Task>> maps = new HashMap<Object, ArrayList<Task>>();
	private Activity context;

	public TaskItemView.TaskSlideListener listener;

	public WorkTaskAdapter(Activity context) {
		this.context = context;
	}

	/**
	 * Null arguments become empty collections. Non-null ones are kept by reference, so the
	 * caller's later edits show after notifyDataChanged.
	 */
	public void initData(ArrayList<Object> shangModels, ArrayList<Task> xiaModels,
			HashMap<Object, ArrayList<Task>> maps) {
		if (shangModels != null) {
			this.shangModels = shangModels;
		} else {
			this.shangModels = new ArrayList<Object>();
		}
		if (xiaModels != null) {
			this.xiaModels = xiaModels;
		} else {
			this.xiaModels = new ArrayList<Task>();
		}
		if (maps != null) {
			this.maps = maps;
		} else {
			this.maps = new HashMap<Object, ArrayList<Task>>();
		}
	}

	public void notifyDataChanged() {
		this.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return shangModels == null ? 0 : shangModels.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group object must have an entry in maps; otherwise get returns null and size()
		// throws.
		return maps.get(shangModels.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return shangModels.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return maps.get(shangModels.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// indexOf returns the first equal element. The id therefore equals groupPosition unless an
		// equal group appears earlier in the list.
		return shangModels.indexOf(shangModels.get(groupPosition));
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is the task's index in the flat xiaModels list. It is -1 when that list
		// does not hold the task.
		return xiaModels.indexOf(maps.get(shangModels.get(groupPosition)).get(childPosition));
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		TaskTitleView holder;
		// A recycled view is cast directly, so this relies on the list passing back only group
		// views here.
		if (convertView == null) {
			holder = new TaskTitleView(context);
		} else {
			holder = (TaskTitleView) convertView;
		}
		holder.bind(shangModels.get(groupPosition));
		return holder;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TaskItemView holder;
		// Each new row gets its SlideView once: an empty placeholder content view, a menu one
		// third of the screen wide, and the slide menu layout. holder.mSlideView is set so the row
		// can close its menu later.
		if (convertView == null) {
			holder = new TaskItemView(context);
			SlideView mSlideView = new SlideView(context);
			View contentView = new View(context);
			mSlideView.setContentView(contentView);
			mSlideView.setMenuWidth(AppInfo.SCREEN_WIDTH / 3);
			View menuView = LayoutInflater.from(context).inflate(R.layout.view_task_item_slidemenu, null);
			mSlideView.setMenuView(menuView);
			holder.addView(mSlideView);
			holder.mSlideView = mSlideView;
		} else {
			holder = (TaskItemView) convertView;
		}
		Task model = maps.get(shangModels.get(groupPosition)).get(childPosition);
		// The listener is assigned on every bind, so a reused row always reports to the adapter's
		// current listener.
		holder.listener = listener;
		holder.bind(model);
		// childPosition is the position inside the group, not in the flat xiaModels list.
		holder.bindSlideMenu(childPosition);
		return holder;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
