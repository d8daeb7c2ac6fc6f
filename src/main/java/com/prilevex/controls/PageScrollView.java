/*
 * A horizontal pager that places pages side by side in a container built by a pluggable layout and
 * scrolls them by one pixel offset, where page i is shown at offset -pageWidth * i. A hierarchy
 * listener moves children added to this view into the page container, and a pre-draw listener
 * resizes every page when the view's size changes. Touches go through the shared
 * DirectionDispatcher. getDirectionDecision accepts a horizontal gesture and records where it
 * started, onTouchEvent follows the finger, and onReleaseDragging animates to the page that the
 * drag chose. An optional DotControl is told the selected index when each animation ends.
 */
package com.prilevex.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.prilevex.R;
import com.prilevex.eventing.DirectionDecision;
import com.prilevex.eventing.DirectionDispatcher;
import com.prilevex.eventing.IHandleDirection;
import com.prilevex.eventing.MoveDirection;
import com.prilevex.tools.ViewExtensions;

public class PageScrollView extends FrameLayout implements ISelectionControl, IHandleDirection {
	private ViewGroup pageContainer; // 存放页面
	/**
	 * One-shot flag, consumed by the next onChildViewAdded, so that child stays a direct child of
	 * this view instead of being moved into the page container.
	 */
	private boolean addingViewToSelf; // 表明是否正在直接添加子视图到组件上
	private OnSelectedIndexChangedListener listener;
	/**
	 * offset is the current shift: 0 for the first page and -pageWidth * (count - 1) for the last.
	 * x is the last raw X seen during a drag, originalX and originalOffset are the values when the
	 * drag was accepted, and contentWidth is pageWidth * page count.
	 */
	private int selectedIndex, x, originalX, offset, pageWidth, pageHeight, originalOffset, contentWidth;
	private boolean isAnimating; // 标记是否正在滑动
	/**
	 * Pixels a drag must cover to change page; in slippery mode it is also the distance after
	 * which the drag ends by itself.
	 */
	private int thresholdDistance = 75;
	private DotControl dotControl; // 控制滑动点，控制页面左右滑动控制
	private int dotControlID; // dotControl控件ID
	private boolean canScrollBack; // 是否可以向后一页滑动
	private PageScrollViewLayout layout = new PageScrollViewSlideLayout();
	/**
	 * Starts at 0, which is DRAG_MODE_STICKY, so the drag follows the finger until release unless
	 * the mode is changed.
	 */
	private int dragMode;
	public static final int DRAG_MODE_STICKY = 0, DRAG_MODE_SLIPERY = 1;
	private boolean isDraggingEnabled = true;

	public PageScrollView(Context context) {
		super(context);
		initialize();
	}



	public PageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
		// Runs after initialize, so the page container and listeners already exist when the
		// attributes are read.
		applyAttributes(attrs);
	}

	/**
	 * 跟dotControl建立连接
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		DirectionDispatcher.getInstance().registerView(this);
		// The ID is resolved from the root view because the DotControl may sit outside this view;
		// 0 means no attribute was given, and an already linked control is kept.
		if (dotControlID > 0 && dotControl == null) {
			setDotControl((DotControl) ViewExtensions.findRootView(this).findViewById(dotControlID));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		DirectionDispatcher.getInstance().unregisterView(this);
	}

	public void setLayout(PageScrollViewLayout layout) {
		this.layout = layout;
	}

	private void applyAttributes(AttributeSet attrs) {
		TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PageScrollView);
		dotControlID = arr.getResourceId(R.styleable.PageScrollView_dotControl, 0);
		arr.recycle();
	}

	public void setOnSelectedIndexChangedListener(
			OnSelectedIndexChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 返回是否可以向后一页滑动，即当前页的下一页
	 * 
	 * @return true表示可以向后一页滑动；否则false
	 */
	public boolean getCanScrollBack() {
		return canScrollBack;
	}

	/**
	 * 设置是否可以向后一页滑动，即当前页的下一页
	 * 
	 * @param canScrollBack
	 *            true表示可以向后一页滑动；否则false
	 */
	public void setCanScrollBack(boolean canScrollBack) {
		this.canScrollBack = canScrollBack;
	}

	public int getThresholdDistance() {
		return thresholdDistance;
	}

	public void seTthresholdDistance(int thresholdDistance) {
		this.thresholdDistance = thresholdDistance;
	}

	private void initialize() {
		// Field initializers run before this, so the container comes from the default slide
		// layout.
		pageContainer = layout.createPageContainer(getContext());
		addView(pageContainer);

		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				// Not forced, so pages are only resized when the width or height differs from the
				// last layout; returning true lets the draw go ahead.
				configureSubViews(false);
				return true;
			}
		});

		setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
			public void onChildViewRemoved(View parent, View child) {
			}

			public void onChildViewAdded(View parent, View child) {
				// 作用更新页面的宽度与布局
				if (addingViewToSelf) {
					addingViewToSelf = false;
					return;
				}

				// Lets pages be declared or added straight on this view while they actually live
				// in the container that the layout scrolls.
				if (child != pageContainer) {
					PageScrollView.this.removeView(child);
					pageContainer.addView(child);
				}

				// Forced because the page count, and so contentWidth, changed even though the size
				// did not.
				configureSubViews(true);
			}

		});
	}

	/**
	 * 清除所有页面
	 */
	public void clearPages() {
		pageContainer.removeAllViews();
	}

	/**
	 * Call immediately before addView; the layered layout uses it to put its snapshot image behind
	 * the pages.
	 */
	public void setAddingBottomView() {
		addingViewToSelf = true;
	}

	/**
	 * 与dotControl进行连接
	 * 
	 * @param dotControl
	 *            dotControl实例
	 */
	public void setDotControl(DotControl dotControl) {
		this.dotControl = dotControl;
		dotControl.setOwner(this);
	}

	/**
	 * 当内容改变时调用该方法，并且按照当前的大小（宽高）进行排版
	 * 
	 * @param force
	 *            是否跳过检查直接更新
	 */
	private void configureSubViews(boolean force) {
		// Example: width 480, three pages and selectedIndex 2 give contentWidth 1440 and offset
		// -960, which keeps the same page in view after a resize.
		int w = getWidth();
		int h = getHeight();

		// Before the first layout the size is 0, and sizing pages to zero would lose the selected
		// page's position.
		if (w == 0 || h == 0) {
			return;
		}

		if (!force && pageWidth == w && pageHeight == h)
			return;

		pageWidth = w;
		pageHeight = h;
		contentWidth = pageWidth * pageContainer.getChildCount();

		layout.perfformInitialLayout(w, h);

		setOffset(-pageWidth * selectedIndex, false);
	}

	/**
	 * 设置偏移量，主要用于拖拽
	 * 
	 * @param offset
	 * @param isDragging
	 *            是否正在拖拽
	 */
	private void setOffset(int offset, boolean isDragging) {
		// Layouts read child 0 of the container, so nothing is done with no pages; an unchanged
		// offset is skipped to avoid extra relayouts.
		if (offset == this.offset || pageContainer.getChildCount() == 0) {
			return;
		}

		layout.setOffset(offset, isDragging);

		this.offset = offset;
	}

	private void animateToOffset(final int targetOffset, final boolean isDragging) {
		if (targetOffset == this.offset || pageContainer.getChildCount() == 0) {
			return;
		}

		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// offset here is the field that setOffset updates every frame, so each frame moves
				// interpolatedTime of the distance still left, not of the starting distance.
				setOffset((int) (offset + (targetOffset - offset)
						* interpolatedTime), isDragging);

				// Snaps exactly to the target, because the stepping above only approaches it, then
				// ends the animation and brings the dots in step.
				if (interpolatedTime >= .99) {
					setOffset(targetOffset, isDragging);
					isAnimating = false;
					clearAnimation();
					if (dotControl != null)// 这一句将控制器选择动画和PageScrollView偏移动画同步
						dotControl.setSelectedIndex(selectedIndex);
				}
			}
		};
		isAnimating = true;
		animation
				.setDuration((int) ((Math.abs(targetOffset - offset) / (double) pageWidth) * 120));
		startAnimation(animation);
	}
	/**
	 * Jumps straight to the offset with no animation and no DotControl update.
	 */
	private void ToOffset(int offset, boolean isDragging) {
		if (offset == this.offset || pageContainer.getChildCount() == 0) {
			return;
		}
		setOffset(offset, isDragging);
	}
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return DirectionDispatcher.getInstance()
				.onInterceptTouchEvent(this, ev);
	}

	public DirectionDecision getDirectionDecision(MotionEvent ev,
			MoveDirection direction, int oldDegree, int newDegree) {
		if (!isDraggingEnabled) {
			return DirectionDecision.Discard;
		}
		// A gesture is accepted only for an oldDegree of -1, or 1 when canScrollBack is set, and
		// never while an animation runs. The start X and offset are kept for the threshold test on
		// release.
		if (!((oldDegree == -1) || (canScrollBack && (oldDegree == 1)))
				|| isAnimating) {
			return DirectionDecision.Discard;
		} else {
			originalX = (int) ev.getRawX();
			x = originalX;
			originalOffset = offset;
			return DirectionDecision.Accept;
		}
	}

	public boolean isProperDirection(MoveDirection direction) {
		return (direction == MoveDirection.Left || direction == MoveDirection.Right);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int status = DirectionDispatcher.getInstance().onTouchEvent(this,
				event);

		if (status == DirectionDispatcher.ONTOUCH_RETURN_TRUE) {
			return true;
		} else if (status == DirectionDispatcher.ONTOUCH_RETURN_FALSE) {
			return false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Raw screen X is used because the view's own content moves under the finger during
			// the drag.
			int currentX = (int) event.getRawX();
			int newOffset = offset + (currentX - x);

			// The allowed range is -(contentWidth - pageWidth) to 0, so with three 480 px pages it
			// is -960 to 0. A move past either end ends the drag and puts the dispatcher to sleep.
			if (newOffset > 0 || newOffset < -contentWidth + pageWidth) {
				onReleaseDragging();

				DirectionDispatcher.getInstance().becomeDormant();
				return false;
			} else {
				setOffset(newOffset, true);

				// Measured from the drag's start, not from the last event.
				if (dragMode == DRAG_MODE_SLIPERY && Math.abs(currentX - originalX) >= thresholdDistance) {
					onReleaseDragging();

					DirectionDispatcher.getInstance().becomeDormant();
					return false;
				}

				// Updated only after the move is applied, so the next delta is taken from this
				// event.
				x = currentX;
			}

			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			onReleaseDragging();
			return false;
		}

		return false;
	}

	private void onReleaseDragging() {
		// Example: originalOffset -480 and offset -380 give +100, which is at least 75, so index 1
		// becomes 0. A drag shorter than the threshold in either direction returns to the same
		// page.
		int executeSelectedIndex = selectedIndex;

		// if the user has crossed selection threshold then adjust index
		if (offset - originalOffset >= thresholdDistance)
			executeSelectedIndex = selectedIndex - 1; // the content goes right
		else if (offset - originalOffset <= -thresholdDistance)
			executeSelectedIndex = selectedIndex + 1; // the content goes left

		// Clamps to 0 .. count - 1; with no pages the first branch wins and the index becomes 0.
		if (executeSelectedIndex < 0) {
			executeSelectedIndex = 0;
		} else if (executeSelectedIndex > pageContainer.getChildCount() - 1) {
			executeSelectedIndex = pageContainer.getChildCount() - 1;
		}

		// animate back to the selection
		animateToOffset(-pageWidth * executeSelectedIndex, true);

		// The listener hears only of real changes; selectedIndex is updated in both branches.
		if (listener != null && executeSelectedIndex != selectedIndex) {
			selectedIndex = executeSelectedIndex;
			listener.onSelectedIndexChanged(selectedIndex);
		} else {
			selectedIndex = executeSelectedIndex;
		}
	}


	/**
	 * 获取当前页索引
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * 设置当前页索引，并滚动至相应页
	 */
	public void setSelectedIndex(int index) {
		// Only the upper bound is clamped. The DotControl learns the new index when the animation
		// ends.
		if (selectedIndex != index) {
			if (index > pageContainer.getChildCount() - 1) {
				index = pageContainer.getChildCount() - 1;
			}

			selectedIndex = index;
			animateToOffset(-pageWidth * index, false);
		}
	}
	/**
	 * Same as setSelectedIndex but jumps without animation, and it does not update the DotControl.
	 */
	public void setIndex(int index) {
		if (selectedIndex != index) {
			if (index > pageContainer.getChildCount() - 1) {
				index = pageContainer.getChildCount() - 1;
			}
			selectedIndex = index;
			Log.i("print","pageWidth="+pageWidth);
			ToOffset(-pageWidth * index, false);
		}
	}
	public void setIsDraggingEnabled(boolean enabled){
		isDraggingEnabled = enabled;
	}
}
