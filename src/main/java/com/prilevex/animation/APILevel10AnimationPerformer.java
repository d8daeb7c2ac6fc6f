/*
 * Emulates absolute translate, scale and rotate settings on older platforms with zero-length view
 * animations that stay applied after they end. Each view's last applied values are kept in a
 * frame. Each public setter builds a set of all five transforms from those values with one of them
 * changed, then replaces the view's current animation with that set. The set must carry every
 * earlier setting, because a view holds one current animation at a time.
 */
package com.prilevex.animation;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.WeakHashMap;

class APILevel10AnimationPerformer extends AnimationPerformer {

	/**
	 * Weak keys let a view's recorded state be dropped once nothing else refers to the view.
	 */
	private WeakHashMap<View, AnimationFrame> frames = new WeakHashMap<View, AnimationFrame>();
	
	private TranslateAnimation createTranslateXAnimation(View view, float value)
	{
		AnimationFrame frame = getFrame(view);
		// Translates from the recorded value to the new one. With 10 recorded and 30 requested, the
		// translation runs 10 to 30, and the frame then records 30.
		TranslateAnimation animation = new TranslateAnimation(frame.translateX, value, 0, 0);
		// Zero duration with fill-after jumps straight to the end value and keeps it once the
		// animation is over.
		animation.setDuration(0);
		animation.setFillAfter(true);
		// Recording after the start value was read lets the next call start from this value.
		frame.translateX = value;
		return animation;
	}

	private TranslateAnimation createTranslateYAnimation(View view, float value)
	{
		AnimationFrame frame = getFrame(view);
		TranslateAnimation animation = new TranslateAnimation(0, 0, frame.translateY, value);
		animation.setDuration(0);
		animation.setFillAfter(true);
		frame.translateY = value;
		return animation;
	}

	private ScaleAnimation createScaleXAnimation(View view, float value)
	{
		AnimationFrame frame = getFrame(view);
		// Without pivot arguments the scale is taken about the view's top-left corner, and Y is
		// held at its recorded value so only X changes.
		ScaleAnimation animation = new ScaleAnimation(
				frame.scaleX, value, 
				frame.scaleY, frame.scaleY);
		animation.setDuration(0);
		animation.setFillAfter(true);
		frame.scaleX = value;
		return animation;
	}
	
	private ScaleAnimation createScaleYAnimation(View view, float value)
	{
		AnimationFrame frame = getFrame(view);
		ScaleAnimation animation = new ScaleAnimation(
				frame.scaleX, frame.scaleX, 
				frame.scaleY, value);
		animation.setDuration(0);
		animation.setFillAfter(true);
		frame.scaleY = value;
		return animation;
	}
	
	private RotateAnimation createRotateAnimation(View view, float value)
	{
		AnimationFrame frame = getFrame(view);
		// The pivot is the view's centre in its own coordinates. With left 100 and width 40, the
		// pivot x is 20.
		RotateAnimation animation = new RotateAnimation(
				frame.angle, value, 
				view.getWidth() / 2, 
				view.getHeight() / 2);
		animation.setDuration(0);
		animation.setFillAfter(true);
		frame.angle = value;
		return animation;
	}
	
	/**
	 * Creates a frame on first use, so a setter on an untouched view starts from the identity
	 * transform: no offset, scale 1, angle 0.
	 */
	private AnimationFrame getFrame(View view)
	{
		if (!frames.containsKey(view))
			frames.put(view, new AnimationFrame());
		return frames.get(view);
	}
	
	private void applyAnmiationSet(View view, AnimationSet set)
	{
		// Clearing first removes the previous set, so only the newest set, which repeats every
		// recorded value, transforms the view.
		view.clearAnimation();
        // The group's zero duration and fill-after cover every child, whatever the children set
        // themselves.
        set.setDuration(0);
        set.setFillAfter(true);
        view.setAnimation(set);
        set.start();
	}
	
	@Override
	public void translateXTo(View view, float value) {
		// This frame is the same object the create methods update, so after the X step the other
		// fields still hold their recorded values.
		AnimationFrame frame = getFrame(view);
		// True makes the children share the set's interpolator.
		AnimationSet set = new AnimationSet(true);
		// The five transforms are added in the same order in every setter, so the composed result
		// does not depend on which property changed.
		set.addAnimation(createTranslateXAnimation(view, value));
		set.addAnimation(createTranslateYAnimation(view, frame.translateY));
		set.addAnimation(createScaleXAnimation(view, frame.scaleX));
		set.addAnimation(createScaleYAnimation(view, frame.scaleY));
		set.addAnimation(createRotateAnimation(view, frame.angle));
		applyAnmiationSet(view, set);
	}

	@Override
	public void translateYTo(View view, float value) {
		// With translateY 5 recorded and 40 requested, the set moves Y from 5 to 40, while X, both
		// scales and the angle each run from their recorded value to that same value.
		AnimationFrame frame = getFrame(view);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(createTranslateXAnimation(view, frame.translateX));
		set.addAnimation(createTranslateYAnimation(view, value));
		set.addAnimation(createScaleXAnimation(view, frame.scaleX));
		set.addAnimation(createScaleYAnimation(view, frame.scaleY));
		set.addAnimation(createRotateAnimation(view, frame.angle));
		applyAnmiationSet(view, set);
	}

	@Override
	public void scaleXTo(View view, float value) {
		AnimationFrame frame = getFrame(view);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(createTranslateXAnimation(view, frame.translateX));
		set.addAnimation(createTranslateYAnimation(view, frame.translateY));
		set.addAnimation(createScaleXAnimation(view, value));
		set.addAnimation(createScaleYAnimation(view, frame.scaleY));
		set.addAnimation(createRotateAnimation(view, frame.angle));
		applyAnmiationSet(view, set);
	}

	@Override
	public void scaleYTo(View view, float value) {
		AnimationFrame frame = getFrame(view);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(createTranslateXAnimation(view, frame.translateX));
		set.addAnimation(createTranslateYAnimation(view, frame.translateY));
		set.addAnimation(createScaleXAnimation(view, frame.scaleX));
		set.addAnimation(createScaleYAnimation(view, value));
		set.addAnimation(createRotateAnimation(view, frame.angle));
		applyAnmiationSet(view, set);
	}

	@Override
	public void rotateTo(View view, float value) {
		AnimationFrame frame = getFrame(view);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(createTranslateXAnimation(view, frame.translateX));
		set.addAnimation(createTranslateYAnimation(view, frame.translateY));
		set.addAnimation(createScaleXAnimation(view, frame.scaleX));
		set.addAnimation(createScaleYAnimation(view, frame.scaleY));
		set.addAnimation(createRotateAnimation(view, value));
		applyAnmiationSet(view, set);
	}
	
	/**
	 * The last values applied to one view; both scales start at 1 so an untouched axis keeps its
	 * size.
	 */
	class AnimationFrame {
		public float translateX;
		public float translateY;
		public float scaleX = 1;
		public float scaleY = 1;
		public float angle;
	}
}
