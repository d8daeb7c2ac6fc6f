package com.prilevex.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prilevex.ILifeCycleView;
import com.prilevex.ItemsPresenter;
import com.prilevex.imaging.ImageHelper;

import java.util.ArrayList;

/**
 * Creates an instance of an stack control
 *
 */
public class StackControl extends FrameLayout {
	
	/**
	 * Setters accept only 0 to 3 and getAnimation handles only these four values, so these
	 * constants must stay contiguous from 0.
	 */
	public final static int ANIMATION_LEFT_TO_RIGHT = 0;
	public final static int ANIMATION_RIGHT_TO_LEFT = 1;
	public final static int ANIMATION_TOP_TO_BOTTOM = 2;
	public final static int ANIMATION_BOTTOM_TO_TOP = 3;
	
	private ItemsPresenter itemsPresenter;
	private ArrayList<Object> items;
	private Bitmap animationBitmap;
	private ImageView animationImageView;
	private int pushAnimation;
	private int popAnimation;
	private float animationDurationInSeconds;
	
	/**
	 * Initializes a new instance of StackControl class.
	 */
	public StackControl(Context context) {
		super(context);
		initialize();
	}
	
	/**
	 * Initializes a new instance of StackControl class.
	 */
	public StackControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
		applyAttributes(attrs);
	}
	
	/**
	 * Initializes the control.
	 */
	private void initialize() {
		items = new ArrayList<Object>();
		// By default a pushed item slides in from the right and a pop slides in from the left.
		this.pushAnimation = ANIMATION_RIGHT_TO_LEFT;
		this.popAnimation = ANIMATION_LEFT_TO_RIGHT;
		this.animationDurationInSeconds = 0.5f;
		
		// The presenter is the only lasting child. Child i of its container is the view for
		// items.get(i), and push, popToIndex and the animations rely on that.
		itemsPresenter = new ItemsPresenter(getContext());
		itemsPresenter.setContainerType(FrameLayout.class);
		
		addView(itemsPresenter);
	}
	
	/**
	 * Set the duration for the pop and push animations.
	 * @param durationInSeconds The duration of the push and pop animations in seconds.
	 */
	public void setAnimationDuration(float durationInSeconds) {
		this.animationDurationInSeconds = durationInSeconds;
	}
	
	/**
	 * Specifies the push animation.
	 * @param animation One of the ANIMATION_ constants.
	 */
	public void setPushAnimation(int animation) {
		if (animation < 0 || animation > 3)
			throw new IllegalArgumentException("pushAnimation must be between [0, 3].");
		this.pushAnimation = animation;
	}
	
	/**
	 * Specifies the pop animation.
	 * @param animation One of the ANIMATION_ constants.
	 */
	public void setPopAnimation(int animation) {
		if (animation < 0 || animation > 3)
			throw new IllegalArgumentException("popAnimation must be between [0, 3].");
		this.popAnimation = animation;
	}
	
	/**
	 * Gets the items on the stack.
	 */
	public Object[] getItems() {
		return items.toArray();
	}
	
	/**
	 * Pushes an item to the top of the stack.
	 * @param item Either the View or the model that represents the view to be 
	 * inserted into the stack.
	 */
	public void push(Object item) {
		// onStop has to go to the current top before the add, because getTopLifeCycleView reads
		// the last entry of items.
		callOnStopOfTopItem();
		items.add(item);
		itemsPresenter.addView(item, items.size() - 1);
		// The new item's view is the last child of the container, at the same index as the item.
		startPushAnimation(itemsPresenter.getItemsContainer().getChildAt(items.size() - 1));
	}
	
	/**
	 * Pops one item off the stack.
	 */
	public void pop() {
		// Keeps items 0 to size-2. On a one-item stack this gives index -1, so the only item is
		// popped.
		popToIndex(items.size() - 2);
	}
	
	/**
	 * Pops the specified amount of items off the top of the stack.
	 */
	public void pop(int count) {
		// For example, size 5 and count 2 give index 2, so items 0 to 2 stay and 3 and 4 are
		// popped.
		popToIndex(this.items.size() - count - 1);
	}
	
	/**
	 * Pops off the current top of the stack until the specified index
	 * of the stack.
	 */
	public void popTo(int index) {
		// Keeps only the items below index. The item at index is popped too, so popTo(2) leaves
		// items 0 and 1.
		popToIndex(index - 1);
	}
	
	/**
	 * Pops off the current top of the stack until the specified items
	 * with the specified type.
	 */
	public void popTo(Class<?> type) {
		// Scans from the bottom and stops at the first exact class match; subclasses do not match.
		// That item becomes the top, and nothing happens when there is no match.
		for (int i = 0; i <= items.size() - 1; i++) {
			if (items.get(i).getClass().equals(type)) {
				popToIndex(i);
				break;
			}
		}
	}
	
	/**
	 * Pops off the current top of the stack until the specified item.
	 */
	public void popTo(Object item) {
		for (int i = 0; i <= items.size() - 1; i++) {
			// Compares references, not equals(). The matched item becomes the top.
			if (items.get(i) == item) {
				popToIndex(i);
				break;
			}
		}
	}
	
	/**
	 * Pops the stack until the index.
	 */
	private void popToIndex(int index) {
		// views[0] is the lowest popped view and the last entry is the old top. With size 5 and
		// index 2, i=4 fills views[1] and i=3 fills views[0]. Removing from the top down keeps the
		// remaining indices valid while the loop runs.
		if (index >= items.size() - 1)
			return;
		View[] views = new View[items.size() - index - 1];
		for (int i = items.size() - 1; i >= index + 1; i--) {
			views[i - index - 1] = itemsPresenter.getItemsContainer().getChildAt(i);
			items.remove(i);
		}
		// Only the items list shrinks here. The views are fetched before removal, so the list and
		// container indices still matched.
		startPopAnimation(views);
	}
	
	/**
	 * Begins the push animation.
	 */
	private void startPushAnimation(final View view) {
		// The snapshot is taken while the view is still visible. The real view stays hidden until
		// the image has slid in.
		createAnimationImage(view);
		final ImageView imageView = animationImageView;
		final Bitmap bitmap = animationBitmap;
		view.setVisibility(View.GONE);
		Animation animation = getAnimation(pushAnimation, getWidth(), getHeight());
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				disposeAnimationImage(imageView, bitmap);
				view.setVisibility(View.VISIBLE);
				// The new item is resumed only after the animation ends.
				callOnResumeOfTopItem();
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationStart(Animation animation) {}
		});
		animationImageView.startAnimation(animation);
	}
	
	/**
	 * Begins the pop animation.
	 */
	private void startPopAnimation(final View[] views) {
		// The popped views are hidden first, so the item now on top shows beneath the animating
		// image.
		for (View view : views) {
			view.setVisibility(View.GONE);
		}
		
		createAnimationImage(views[0]);
		final ImageView imageView = animationImageView;
		final Bitmap bitmap = animationBitmap;
		Animation animation = getAnimation(popAnimation, getWidth(), getHeight());
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				disposeAnimationImage(imageView, bitmap);
				// Popped views are destroyed only after the animation, and the items were already
				// removed, so onResume reaches the new top.
				callOnDestroy(views);
				for (View view : views)
					itemsPresenter.getItemsContainer().removeView(view);
				callOnResumeOfTopItem();
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationStart(Animation animation) {}
		});
		animationImageView.startAnimation(animation);
	}
	
	/**
	 * Creates the animation image.
	 */
	private void createAnimationImage(View view) {
		// The bitmap is sized to this control, not to the rendered view.
		animationBitmap = ImageHelper.renderViewToBitmap(view, getWidth(), getHeight());
		animationImageView = new ImageView(getContext());
		animationImageView.setImageBitmap(animationBitmap);
		addView(animationImageView);
	}
	
	/**
	 * Disposes the animation image.
	 */
	private void disposeAnimationImage(ImageView imageView, Bitmap bitmap) {
		// The image view drops the bitmap before it is recycled. Each create is expected to be
		// paired with exactly one dispose, of the image that create made.
		imageView.setImageBitmap(null);
		removeView(imageView);
		if (!bitmap.isRecycled())
			bitmap.recycle();
	}
	
	/**
	 * Fires the OnResume event of the top most items, if implemented.
	 */
	private void callOnResumeOfTopItem() {
		if (getTopLifeCycleView() != null)
			getTopLifeCycleView().onResume();
	}
	
	/**
	 * Fires the OnStop event of the top most items, if implemented.
	 */
	private void callOnStopOfTopItem() {
		if (getTopLifeCycleView() != null)
			getTopLifeCycleView().onStop();
	}
	
	/**
	 * Fires the OnDestroy event of the popped items, if implemented.
	 */
	private void callOnDestroy(View[] views) {
		// Runs from the last entry, the old top, down to the lowest popped view.
		for (int i = views.length - 1; i >= 0; i--) {
			View view = views[i];
			if (view instanceof ILifeCycleView)
				((ILifeCycleView)view).onDestroy();
		}
	}
	
	private ILifeCycleView getTopLifeCycleView() {
		// Checks the item itself, which may be a model rather than a View. callOnDestroy checks
		// the views instead. Returns null on an empty stack.
		return items.size() > 0 && items.get(items.size() - 1) instanceof ILifeCycleView
			? (ILifeCycleView)items.get(items.size() - 1) : null;
	}
	
	/**
	 * Gets the animation for the specified animation id.
	 */
	private Animation getAnimation(int id, int width, int height) {
		Animation animation = null;
		// Each animation moves from an offset back to 0, so the image ends in place. For example,
		// width 480 with RIGHT_TO_LEFT starts 480 px to the right.
		if (id == ANIMATION_LEFT_TO_RIGHT)
			animation = new TranslateAnimation(-width, 0, 0, 0);
		else if (id== ANIMATION_RIGHT_TO_LEFT)
			animation = new TranslateAnimation(width, 0, 0, 0);
		else if (id == ANIMATION_TOP_TO_BOTTOM)
			animation = new TranslateAnimation(0, 0, -height, 0);
		else if (id == ANIMATION_BOTTOM_TO_TOP)
			animation = new TranslateAnimation(0, 0, height, 0);
		// 0.5 s becomes 500 ms; fractions of a millisecond are truncated.
		animation.setDuration((long)(1000 * animationDurationInSeconds));
		return animation;
	}

	private void applyAttributes(AttributeSet attrs) {
	}
	
}
