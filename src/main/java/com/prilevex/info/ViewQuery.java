/*
 * Finds views of chosen types in a view tree, walking from a root view with a TreeIteration over
 * an ITree whose children are ViewGroup children. getRootNode reads rootView at walk time, so
 * setRootView takes effect on the next query. If no root is set, the first query fixes it to the
 * current activity's content view and keeps it. With includeCurrentActivity on, the current
 * activity itself is also tested against the types.
 */
package com.prilevex.info;

import android.view.View;
import android.view.ViewGroup;

import com.prilevex.AppContext;
import com.prilevex.ds.ITree;
import com.prilevex.ds.TreeIteration;

import java.util.ArrayList;

/**
 * View查询类
 * <p>
 * 通过指定根结点的View类型和顶层View，来查询View tree中含有这些View类型中的实例<br>
 * <pre>
 *          rootView
 *           /   \
 *          /     \
 *       View1   View2
 *       /  \      .
 *      /    \     .
 *   View3 View4   .
 * </pre>
 * 
 */
public class ViewQuery
{
	/**
	 * 需要查询的view类型
	 */
	private Class<?>[] viewClasses;
	/**
	 * 查询的从哪个view对象开始
	 */
	private View rootView;
	/**
	 * 是否包含当前Activity
	 */
	private boolean includeCurrentActivity;
	/**
	 * view grouping的遍历对象
	 */
	private TreeIteration<View> iteration;

	public ViewQuery()
	{
		createIteration();
	}

	/**
	 * 设定需要查询的view类型
	 * 
	 * @param viewClasses
	 */
	public void setViewClasses(Class<?>... viewClasses)
	{
		this.viewClasses = viewClasses;
	}

	/**
	 * 设定查询是否包括当前的Activity
	 * <p>
	 * 当没有设定rootView时，会自动设定rootView为getWindow().getDecorView().findViewById(android.R.id.content);<br>
	 * include参数会在查询中增加Activity对象<br>
	 */
	public void setIncludeCurrentActivity(boolean include)
	{
		includeCurrentActivity = include;
	}

	/**
	 * 设定从哪个view对象上开始查询
	 * 
	 * @param rootView
	 * @see ViewQuery
	 */
	public void setRootView(View rootView)
	{
		this.rootView = rootView;
	}

	/**
	 * 创建查询的结点tree对象
	 */
	private void createIteration()
	{
		iteration = new TreeIteration<View>(new ITree<View>()
		{
			public View getRootNode()
			{
				return rootView;
			}

			public View[] getSubNodes(View view)
			{
				// A plain View has no children and yields null rather than an empty array.
				if (!(view instanceof ViewGroup))
					return null;

				ViewGroup viewGroup = (ViewGroup) view;
				View[] views = new View[viewGroup.getChildCount()];
				for (int i = 0; i <= viewGroup.getChildCount() - 1; i++)
					views[i] = viewGroup.getChildAt(i);
				return views;
			}
		});
	}

	/**
	 * 返回指定的View类型的第一个实例
	 * @return
	 */
	public Object getFirstItem()
	{
		if(rootView == null)
			rootView = getDefaultRootView();
		
		Object firstObj = null;
		iteration.reset();
		for (View view : iteration)
		{
			if (match(view))
			{
				firstObj = view;
				break;
			}
		}

		// The activity is tested only when no view matched, so a matching view always takes
		// precedence.
		if (!includeCurrentActivity || firstObj != null)
			return firstObj;
		else
		{
			if(match(AppContext.getCurrentActivity()))
				return AppContext.getCurrentActivity();
			return null;
		}
	}

	/**
	 * 返回所有符合条件的View
	 * @return
	 */
	public ArrayList<Object> getItems()
	{
		if(rootView == null)
			rootView = getDefaultRootView();
		
		ArrayList<Object> results = new ArrayList<Object>();
		iteration.reset();
		for (View view : iteration)
		{
			if (match(view))
				results.add(view);
		}

		// The activity, if it matches, is added after all views, so it comes last.
		if (includeCurrentActivity && 
				match(AppContext.getCurrentActivity()))
			results.add(AppContext.getCurrentActivity());
		
		return results;
	}

	private View getDefaultRootView()
	{
		return AppContext.getCurrentActivity().getWindow().getDecorView().
				findViewById(android.R.id.content);
	}

	/**
	 * 判断给定的View是否是符合要求的类型
	 * @param view
	 * @return
	 */
	private boolean match(Object view)
	{
		// Null viewClasses matches any object. Calling setViewClasses with no arguments gives an
		// empty array, which matches nothing.
		if (viewClasses == null)
			return true;
		
		for (Class<?> viewClass : viewClasses)
			if (viewClass.isAssignableFrom(view.getClass()))
				return true;
		
		return false;
	}
}
