package com.prilevex.animation;

import com.prilevex.TimeSpan;

/**
 * Velocity ramps up to the target, holds there until stop(), then ramps down to zero and
 * completes. The value integrates the velocity.
 */
public class AccDecAnimation extends Animation {

	private static final int STATE_ACCELERATING = 0;
	private static final int STATE_DECELERATING = 1;
	private static final int STATE_ROTATING = 2;
	private static final int STATE_STOPPED = 3;
	
	private float targetVelocity;	// units per millisecond
	private float accelerateTime; // milliseconds
	private float accelerateA;
	private float deccelerateTime; // milliseconds
	private float deccelerateA;
	
	private float velocity;			// units per millisecond
	private float value;
	private int state = STATE_ACCELERATING;
	
	public void setAccelerateTime(TimeSpan time)
	{
		accelerateTime = time.getMilliseconds();
		// Rate in units per ms squared. A target of 0.5 units/ms over 500 ms gives 0.001.
		accelerateA = targetVelocity / accelerateTime;
	}
	
	public void setDeccelerateTime(TimeSpan time)
	{
		deccelerateTime = time.getMilliseconds();
		deccelerateA = targetVelocity / deccelerateTime;
	}
	
	// value is given in units per second
	public void setTargetVelocity(float value)
	{
		// Converts to units per ms, so 1000 units/s becomes 1.
		targetVelocity = value / 1000;
		// the times may have been set before the velocity
		if (accelerateTime > 0)
			accelerateA = targetVelocity / accelerateTime;
		if (deccelerateTime > 0)
			deccelerateA = targetVelocity / deccelerateTime;
	}

	@Override
	public void stop() {
		// Starts the slow-down; completion comes only when velocity reaches zero.
		state = STATE_DECELERATING;
	}

	@Override
	public void onFrame(long deltaTime, long totalTime) {
		if (state == STATE_ACCELERATING)
		{
			velocity += deltaTime * accelerateA;
			// a zero accelerate time means an instant start at the target velocity
			if (accelerateTime <= 0 || Math.abs(velocity) > Math.abs(targetVelocity))
			{
				velocity = targetVelocity;
				state = STATE_ROTATING;
			}
		}
		else if (state == STATE_DECELERATING)
		{
			velocity -= deltaTime * deccelerateA;
			if (deccelerateTime <= 0 || velocity * targetVelocity < 0)
			{
				velocity = 0;
				state = STATE_STOPPED;
				setIsCompleted(true);
			}
		}
		// Runs in every state, so once velocity is 0 the value stops changing.
		value += (velocity * deltaTime);
		setValue(value);
	}

}
