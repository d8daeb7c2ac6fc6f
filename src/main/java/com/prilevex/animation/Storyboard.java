/*
 * Binds animations to view properties; once started, it is driven by the shared manager's timer
 * through its frame listener. On each tick it first advances every distinct animation whose offset
 * has passed. It then sends each item's current value to its view through the platform performer.
 * This way one animation can drive several targets while being stepped once per tick.
 */
package com.prilevex.animation;

import android.view.View;

import java.util.ArrayList;

public class Storyboard {

	private ArrayList<StoryboardItem> items = new ArrayList<StoryboardItem>();
	private ArrayList<Animation> animations = new ArrayList<Animation>();
	private OnFrameListener onFrameListener = new OnFrameListener() {
		
		@Override
		public void onFrame(long deltaTime, long elapsedTime) {
			// Stepping comes before applying so that every item reads this tick's value.
			for (Animation a : animations)
				if (elapsedTime >= a.getTimeOffset())
					a.onFrame(deltaTime, elapsedTime);
			
			for (StoryboardItem item : items)
				if (elapsedTime >= item.animation.getTimeOffset())
					applyValue(item, item.animation.getValue(), item.target);
		}
	}; 

	/**
	 * An empty storyboard counts as completed, so the manager drops it on its first tick.
	 */
	boolean isAllAnimationsCompleted() {
		for (Animation a : animations)
			if (!a.isCompleted()) return false;
		return true;
	}
	
	public void add(View view, Animation.Target target, AnimationFactory.BaseFluent fluent) {
		add(view, target, fluent.animation);
	}

	public void add(View view, Animation.Target target, Animation animation) {
		StoryboardItem item = new StoryboardItem();
		item.view = view;
		item.target = target;
		item.animation = animation;
		items.add(item);
		
		// The list keeps each animation once, so an animation shared by several items is not
		// stepped twice in one tick.
		if (!animations.contains(animation))
			animations.add(animation);
	}
	
	OnFrameListener getOnFrameListener() {
		return onFrameListener;
	}
	
	public void start()
	{
		// Offsets are measured from when the manager's timer started, which can be earlier than
		// this call if another storyboard is already running.
		StoryboardManager.getInstance().addStoryboard(this);
	}
	
	/**
	 * Range animations complete at once, while accelerating ones start slowing down; the manager
	 * removes the storyboard when all of them report completed.
	 */
	public void stop()
	{
		for (Animation a : animations)
			a.stop();
	}
	
	private void applyValue(StoryboardItem item, float value, Animation.Target target ) {
		if (target == Animation.Target.X)
			AnimationPerformer.getCurrent().translateXTo(item.view, value);
		else if (target == Animation.Target.Y)
			AnimationPerformer.getCurrent().translateYTo(item.view, value);
		else if (target == Animation.Target.ScaleX)
			AnimationPerformer.getCurrent().scaleXTo(item.view, value);
		else if (target == Animation.Target.ScaleY)
			AnimationPerformer.getCurrent().scaleYTo(item.view, value);
		else if (target == Animation.Target.Rotation)
			AnimationPerformer.getCurrent().rotateTo(item.view, value);
	}
	
	class StoryboardItem {
		public View view;
		public Animation.Target target;
		public Animation animation;
	}
}
