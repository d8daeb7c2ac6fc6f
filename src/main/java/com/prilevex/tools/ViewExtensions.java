package com.prilevex.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewExtensions
{
    /**
     * Inflates the layout and adds its views to the given view.
     */
    public static void loadLayout(ViewGroup view, int layoutResourceId)
    {
	LayoutInflater.from(view.getContext()).inflate(layoutResourceId, view, true);
    }

    /**
     * Removes the view's children and loads the layout in their place.
     */
    public static void replaceLayout(ViewGroup view, int layoutResourceId)
    {
	view.removeAllViews();
	loadLayout(view, layoutResourceId);
    }

    /**
     * Creates a view through its (Context) constructor. Returns null when the class is null or
     * cannot be created that way.
     */
    public static View createView(Class<?> viewClass, Context context)
    {
	try
	{
	    return (View) viewClass.getConstructor(Context.class).newInstance(context);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    return null;
	}
    }

    /**
     * The top of the hierarchy the view is attached to, or the view itself when it is detached.
     */
    public static View findRootView(View view)
    {
	return view.getRootView();
    }
}
