/*
 * Applies each transform straight through the view's own property setters, so each call sets one
 * absolute property and leaves the others unchanged, with no per-view state kept here.
 */
package com.prilevex.animation;

import android.view.View;

class APILevel15AnimationPerformer extends AnimationPerformer{

	@Override
	public void translateXTo(View view, float value) {
		view.setTranslationX(value);
	}

	@Override
	public void translateYTo(View view, float value) {
		view.setTranslationY(value);
	}

	@Override
	public void scaleXTo(View view, float value) {
		view.setScaleX(value);
	}

	@Override
	public void scaleYTo(View view, float value) {
		view.setScaleY(value);
	}

	@Override
	public void rotateTo(View view, float value) {
		view.setRotation(value);
	}

}
