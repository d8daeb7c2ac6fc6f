/*
 * Chooses one way of applying transforms and caches it for all callers. It uses the
 * animation-based performer when AppInfo reports a version below 15, and otherwise the
 * property-setter one. Callers reach it through getCurrent and always pass absolute target values.
 */
package com.prilevex.animation;

import android.view.View;

import com.prilevex.tools.AppInfo;

abstract class AnimationPerformer {

	private static AnimationPerformer instance;
	
	public static AnimationPerformer getCurrent()
	{
		if (instance == null)
			instance = create();
		return instance;
	}
	
	private static AnimationPerformer create()
	{
		if (AppInfo.getAndroidVersion() < 15)
			return new APILevel10AnimationPerformer();
		else
			return new APILevel15AnimationPerformer();
	}
	
	public abstract void translateXTo(View view, float value);

	public abstract void translateYTo(View view, float value);

	public abstract void scaleXTo(View view, float value);
	
	public abstract void scaleYTo(View view, float value);
	
	public abstract void rotateTo(View view, float value);
}
