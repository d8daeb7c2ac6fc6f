/*
 * Classifies a drag as Up, Down, Left or Right from successive raw screen points, through one
 * eagerly created shared instance. startDetect must come first: it records the touch-down point
 * and sets the result to Detecting. Each continueToDetect call compares the new point with the
 * previous one and ignores steps smaller than the stage threshold on both axes.
 */
package com.prilevex.eventing;

import android.view.MotionEvent;

public class DirectionDetector {
	private static DirectionDetector instance = new DirectionDetector();
	/**
	 * Despite the name, these hold the most recent point seen and move on every continueToDetect
	 * call; touchDownX/touchDownY keep the first point.
	 */
	private float startX, startY;
	private float touchDownX, touchDownY;
	private MoveDirection result;

	/**
	 * All three stages use 2.0, so stage counts only diagonal steps: three moves of (3,3) each
	 * give 45 degrees, stage reaches 3 and the result becomes Invalid.
	 */
	private final static float distances[] = new float[] { 2.0f, 2.0f, 2.0f };
	private int stage;

	private DirectionDetector() {
	}

	public static DirectionDetector getInstance() {
		return instance;
	}

	public void startDetect(MotionEvent event) {
		startDetect(event.getRawX(), event.getRawY());
	}

	/**
	 * 开始探测方向
	 */
	public void startDetect(float x, float y) {
		startX = x;
		startY = y;
		touchDownX = x;
		touchDownY = y;
		stage = 0;
		result = MoveDirection.Detecting;
	}

	public void continueToDetect(MotionEvent event) {
		continueToDetect(event.getRawX(), event.getRawY());
	}

	/**
	 * 探测期间连续监测一系列点的坐标
	 */
	public void continueToDetect(float x, float y) {
		if (result != MoveDirection.Detecting)
			return;

		float dx = x - startX;
		float dy = y - startY;

		startX = x;
		startY = y;

		// 在当前阈值范围内，不作甄别
		if (Math.abs(dx) < distances[stage] && Math.abs(dy) < distances[stage])
			return;

		// Example: from (100,100) a point at (105,101) gives dx=4, dy=1; atan(0.25) is about 0.245
		// rad, at most PI/6, so the result is Right.
		recognize(dx, dy);
		if (result != MoveDirection.Detecting)
			return;

		// 如果仍为Detecting状态，则切换到下一阈值
		stage++;

		if (stage == distances.length) {
			// 在所有阈值中均没能确定方向
			result = MoveDirection.Invalid;
		}
	}

	private void recognize(float dx, float dy) {
		if (Math.abs(dx) <= 0.01) {
			// dx接近0，斜率趋于无穷大，按竖直方向处理
			result = dy > 0 ? MoveDirection.Down : MoveDirection.Up;
			return;
		}

		double angel = Math.atan(Math.abs(dy) / Math.abs(dx));
		if (angel <= Math.PI / 6) {
			result = dx > 0 ? MoveDirection.Right : MoveDirection.Left;
		} else if (angel >= Math.PI / 3) {
			result = dy > 0 ? MoveDirection.Down : MoveDirection.Up;
		}
	}

	/**
	 * 终点相对于起点的方向
	 */
	public int getXDirection() {
		if (startX >= touchDownX)
			return 1;
		return -1;
	}

	/**
	 * 终点相对于起点的方向
	 */
	public int getYDirection() {
		if (startY >= touchDownY)
			return 1;
		return -1;
	}

	public MoveDirection getResult() {
		return result;
	}
}
