/*
 * Fixed slide rates, stored as milliseconds per pixel, that turn the distance of a move into a
 * duration. The four presets are created on first request and the same instance is returned
 * afterwards.
 */
package com.prilevex;

public class SlideSpeed {
    private static SlideSpeed immediate;
    private static SlideSpeed fast;
    private static SlideSpeed average;
    private static SlideSpeed slow;

    private float millisecondsPerPixel;

    private SlideSpeed(float millisecondsPerPixel) {
        this.millisecondsPerPixel = millisecondsPerPixel;
    }

    public float getMillisecondsPerPixel() {
        return millisecondsPerPixel;
    }

    public TimeSpan getDuration(float startPosition, float targetPosition) {
        // Direction is ignored: 100 to 40 and 40 to 100 are both 60 pixels, which fast() (0.25)
        // turns into 15 ms.
        float distance = Math.abs(startPosition - targetPosition);
        return TimeSpan.fromMilliseconds(millisecondsPerPixel * distance);
    }

    public static SlideSpeed immediate() {
        if (immediate == null) {
            // A zero rate yields a zero duration for any distance.
            immediate = new SlideSpeed(0);
        }
        return immediate;
    }

    public static SlideSpeed fast() {
        if (fast == null) {
            fast = new SlideSpeed(0.25f);
        }
        return fast;
    }

    public static SlideSpeed average() {
        if (average == null) {
            average = new SlideSpeed(0.5f);
        }
        return average;
    }

    public static SlideSpeed slow() {
        if (slow == null) {
            slow = new SlideSpeed(1.5f);
        }
        return slow;
    }
}
