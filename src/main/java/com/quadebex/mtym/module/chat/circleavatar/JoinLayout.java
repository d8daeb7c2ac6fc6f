package com.quadebex.mtym.module.chat.circleavatar;

import java.util.Arrays;

/**
 * Where the pictures of a group avatar go: up to five circles set round the middle (one picture
 * fills the square), each overlapping the next one clockwise.
 */
public class JoinLayout {

	/** Circle diameter, as a part of the avatar's side, for 1 to 5 pictures. */
	private static final float[] DIAMETER = {1f, 0.6f, 0.5f, 0.44f, 0.4f};
	/** Distance of the circles' centres from the middle. */
	private static final float[] RADIUS = {0f, 0.2f, 0.25f, 0.28f, 0.3f};

	public static int max() {
		return DIAMETER.length;
	}

	/**
	 * The scale of each picture (all the same).
	 */
	public static float[] size(int count) {
		float[] sizes = new float[Math.max(1, count)];
		Arrays.fill(sizes, DIAMETER[index(count)]);
		return sizes;
	}

	/**
	 * For each picture the angle (degrees) towards the next one, where its overlap is cut away;
	 * 360 when there is nothing to cut.
	 */
	public static float[] rotation(int count) {
		float[] rotations = new float[Math.max(1, count)];
		for (int i = 0; i < rotations.length; i++) {
			if (count <= 1) {
				rotations[i] = 360;
				continue;
			}
			double[] a = center(count, i);
			double[] b = center(count, (i + 1) % count);
			rotations[i] = (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
		}
		return rotations;
	}

	/**
	 * Top-left corner, in pixels of an avatar of the given side, of picture index.
	 */
	public static float[] offset(int count, int index, float dimension, float[] sizes) {
		double[] c = center(count, index);
		float half = sizes[0] / 2;
		return new float[]{(float) (c[0] - half) * dimension, (float) (c[1] - half) * dimension};
	}

	private static int index(int count) {
		return Math.max(1, Math.min(count, max())) - 1;
	}

	/**
	 * Centre of picture i as a part of the side; the first at the top.
	 */
	private static double[] center(int count, int i) {
		double angle = Math.toRadians(-90 + 360.0 * i / Math.max(1, count));
		double r = RADIUS[index(count)];
		return new double[]{0.5 + r * Math.cos(angle), 0.5 + r * Math.sin(angle)};
	}
}
