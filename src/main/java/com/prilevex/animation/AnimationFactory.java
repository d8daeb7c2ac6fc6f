/*
 * Builds preconfigured animations inside small fluent wrappers. A caller can chain a start offset
 * and a velocity or duration onto a wrapper before handing it to Storyboard.add. Storyboard.add
 * reads the animation from the wrapper's package-visible field.
 */
package com.prilevex.animation;

import com.prilevex.TimeSpan;

public class AnimationFactory {
	
	public static class BaseFluent {
		Animation animation;
		/**
		 * This returns BaseFluent, so withVelocity or inSeconds must be chained before
		 * startAtSecond unless the result is cast.
		 */
		public BaseFluent startAtSecond(float value) {
			animation.setTimeOffset(TimeSpan.fromSeconds(value));
			return this;
		}
	}
	
	public static class AccDecFluent extends BaseFluent {
		
		public AccDecFluent withVelocity(float value) {
			((AccDecAnimation)animation).setTargetVelocity(value);
			return this;
		}
	}
	
	public static class RangeFluent extends BaseFluent {
		
		public RangeFluent inSeconds(float value) {
			((RangeAnimation)animation).setDuration(TimeSpan.fromSeconds(value));
			return this;
		}
	}
	
	public static AccDecFluent accDec(float accelerateTimeInSeconds,
			float deccelerateTimeInSeconds)
	{
		AccDecAnimation animation = new AccDecAnimation();
		animation.setAccelerateTime(TimeSpan.fromSeconds(accelerateTimeInSeconds));
		animation.setDeccelerateTime(TimeSpan.fromSeconds(deccelerateTimeInSeconds));
		AccDecFluent fluent = new AccDecFluent();
		fluent.animation = animation;
		return fluent;
	}
	
	public static RangeFluent range(float from, float to)
	{
		RangeAnimation animation = new RangeAnimation();
		animation.setFromValue(from);
		animation.setToValue(to);
		RangeFluent fluent = new RangeFluent();
		fluent.animation = animation;
		return fluent;
	}
}
