package com.prilevex.animation;

/**
 * Called on every frame of the shared storyboard timer.
 */
interface OnFrameListener {
    /**
     * @param deltaTime milliseconds since the previous frame
     * @param elapsedTime milliseconds since the timer started
     */
    void onFrame(long deltaTime, long elapsedTime);
}
