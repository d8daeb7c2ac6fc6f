/*
 * Moves a value linearly from fromValue to toValue over the set duration and clamps at the end,
 * where it marks itself completed.
 */
package com.prilevex.animation;

import com.prilevex.TimeSpan;

public class KeyFrameAnimation  extends Animation {

	private float value;
	private float duration;
	private float fromValue;
	private float toValue;
	
	public void setDuration(TimeSpan time)
	{
		duration = time.getMilliseconds();
	}
	
	public void setFromValue(float value)
	{
		fromValue = value;
		// Setting the start also resets the running value, so later frames count from here.
		this.value = fromValue;
	}
	
	public void setToValue(float value)
	{
		toValue = value;
	}

	@Override
	public void stop() {
		setIsCompleted(true);
	}

	@Override
	public void onFrame(long deltaTime, long totalTime) {
		// Each frame adds its share of the span: from 0 to 100 over 1000 ms, a 50 ms frame adds 5.
		value += ((toValue - fromValue) * deltaTime) / duration;
		// Equal start and end count as rising, so the first frame lands on the end and completes.
		if (toValue >= fromValue)
		{
			if (value >= toValue)
			{
				value = toValue;
				setIsCompleted(true);
			}
		}
		else
		{
			if (value <= toValue)
			{
				value = toValue;
				setIsCompleted(true);
			}
		}
		
		setValue(value);
	}
}
