/*
 * Hosts a VirtualizingLayout that shows a list of items inside a scroller, with an optional
 * pull-to-refresh indicator above the scroller and an optional tap-to-load-more indicator.
 * Padding, spacing, orientation and listeners are kept in fields and pushed into the layout
 * whenever one is assigned, so they can be set before or after setLayout. Positions reported by
 * the scroller are forwarded to the layout, and filtering or toggling a section clamps the scroll
 * position and recomputes the layout's start index. Touches go through DirectionDispatcher; a
 * vertical drag at the top of the list takes over the gesture and moves the indicator's top
 * margin. On release the control either asks the refresh listener for data or hides the indicator
 * again, and stopRefreshing ends both the top and the bottom loading states.
 */
package com.prilevex.itemsbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prilevex.Orientation;
import com.prilevex.R;
import com.prilevex.controls.BottomRefreshIndicator;
import com.prilevex.controls.CellSelectionMode;
import com.prilevex.controls.HorizontalScroller;
import com.prilevex.controls.IScroller;
import com.prilevex.controls.OnScrollerScrollListener;
import com.prilevex.controls.TopRefreshIndicator;
import com.prilevex.controls.VerticalScroller;
import com.prilevex.eventing.DirectionDecision;
import com.prilevex.eventing.DirectionDispatcher;
import com.prilevex.eventing.IHandleDirection;
import com.prilevex.eventing.MoveDirection;
import com.prilevex.lib.UI;

import java.util.ArrayList;

public class ItemsBox extends FrameLayout implements IHandleDirection {
	/**
	 * While dragging, once the indicator's margin is within 5 px of fully shown (above -5), the
	 * arrow rotates to signal that releasing will refresh.
	 */
	private static final int TOP_REFRESHER_THRESHOLD = 5;

	private Orientation orientation;
	private int contentPadding;
	private int cellSpacing;
	/**
	 * Grown on demand by getStyle and setStyle, so any non-negative layer index can be used
	 * without setting it up first.
	 */
	private ArrayList<SectionLayerStyle> styles = new ArrayList<SectionLayerStyle>();
	private CellSelectionMode selectionMode = CellSelectionMode.Single;
	private VirtualizingLayout layout;

	private ArrayList<?> items = new ArrayList<Object>();

	private OnItemsBoxSectionClickListener onItemsControlSectionClickListener;
	private OnItemsBoxItemClickListener onItemsControlItemClickListener;
	private OnItemsBoxItemLongClickListener onItemsControlItemLongClickListener;
	private OnItemsBoxRefreshListener onItemsControlRefreshListener;
	private OnItemsBoxCreateReusableViewListener onCreateReusableViewListener;

	private IScroller scrollContainer;
	private LinearLayout container;
	private TopRefreshIndicator topRefresh;
	private BottomRefreshIndicator bottomRefresh;
	private boolean isRefreshable;
	private boolean isPaginatable;
	private int pageSize;
	/**
	 * The indicator's offset runs from minus this value (hidden) up to 0 (fully pulled out).
	 */
	private int topRefresherHeight;
	/**
	 * True only while a drag owns the gesture; it is reset on each ACTION_DOWN and on release.
	 */
	private boolean isPullRefreshing;
	/**
	 * isTopRefreshing and isBottomRefreshing stay true from the listener call until
	 * stopRefreshing, and either one blocks starting another load.
	 */
	private boolean isTopRefreshing;
	private boolean isBottomRefreshing;
	/**
	 * Last raw screen Y seen during a pull, used to get the finger's delta on each move.
	 */
	private int y;
	/**
	 * Current top margin of the top indicator; kept in step with its layout params by setOffset.
	 */
	private int offset;
	/**
	 * Time of the latest ACTION_DOWN from SystemClock.elapsedRealtime, readable by subclasses
	 * through getPressTickCount.
	 */
	private long pressTickCount;

	public ItemsBox(Context context) {
		super(context);

		initialize();
	}

	public ItemsBox(Context context, AttributeSet attrs) {
		super(context, attrs);

		initialize();
		applyAttributes(attrs);
	}

	protected long getPressTickCount() {
		return this.pressTickCount;
	}

	public VirtualizingLayout getLayout() {
		return this.layout;
	}

	public void setOrientaion(Orientation value) {
		this.orientation = value;
		if (this.layout != null) {
			this.layout.setIsVertical(this.orientation == Orientation.Vertical);
		}

		// Only the scroller is swapped here; the new one is empty, and setLayout adds the layout
		// into it after calling this. A layout already attached is handed back to setLayout.
		if (this.scrollContainer != null) {
			this.container.removeView((ViewGroup) this.scrollContainer);
		}
		// A layout sitting in the old scroller is detached first so that setLayout can add it to
		// the new one; in that nested call the layout has no parent, so reattach is false and the
		// recursion stops there.
		boolean reattach = this.layout != null && this.layout.getParent() != null;
		if (reattach) {
			((ViewGroup) this.layout.getParent()).removeView(this.layout);
		}

		if (this.orientation == Orientation.Vertical) {
			this.scrollContainer = new VerticalScroller(this.getContext());
		} else {
			this.scrollContainer = new HorizontalScroller(this.getContext());
		}

		this.container.addView((ViewGroup) this.scrollContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (reattach) {
			this.setLayout(this.layout);
		}
	}

	public ArrayList<SectionLayerStyle> getStyles() {
		return this.styles;
	}

	/**
	 * Pads the list with default styles up to index before reading it; for example, with one style
	 * and index 3, styles are added at 1, 2 and 3, and index 3 is returned.
	 */
	public SectionLayerStyle getStyle(int index) {
		if (index > (this.styles.size() - 1)) {
			for (int loop = this.styles.size(); loop <= index; loop++) {
				this.styles.add(new SectionLayerStyle());
			}
		}

		return this.styles.get(index);
	}

	/**
	 * Same padding as getStyle, so setting index 3 on a one-item list leaves default styles at 1
	 * and 2.
	 */
	public void setStyle(int index, SectionLayerStyle value) {
		if (index > (this.styles.size() - 1)) {
			for (int loop = this.styles.size(); loop <= index; loop++) {
				this.styles.add(new SectionLayerStyle());
			}
		}

		this.styles.set(index, value);
	}

	public CellSelectionMode getSelectionMode() {
		return this.selectionMode;
	}

	public void setSelectionMode(CellSelectionMode value) {
		this.selectionMode = value;
	}

	public void setIsRefreshable(boolean value) {
		if (this.isRefreshable == value) {
			return;
		}

		this.isRefreshable = value;
		if (this.isRefreshable) {
			if (this.topRefresh == null) {
				this.topRefresh = new TopRefreshIndicator(this.getContext());
			}
			// The indicator goes in at position 0, above the scroller, with a negative top margin
			// equal to its height so it starts hidden. offset is set to match, so setOffset's
			// change check compares against the real margin. When refresh is turned off, the view
			// is only removed and kept for reuse.
			this.topRefresherHeight = this.topRefresh.getImageHeight();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.topRefresherHeight);
			lp.topMargin = -this.topRefresherHeight;
			this.offset = -this.topRefresherHeight;
			this.container.addView(this.topRefresh, 0, lp);
		} else if (this.topRefresh != null) {
			this.container.removeView(this.topRefresh);
		}

		this.requestLayout();
	}

	public void setIsPaginatable(boolean value) {
		if (this.isPaginatable == value) {
			return;
		}

		this.isPaginatable = value;
		if (this.isPaginatable) {
			// A new bottom indicator is created each time paging is enabled. A tap loads more data
			// unless a pull or a bottom load is already in progress.
			this.bottomRefresh = new BottomRefreshIndicator(this.getContext());
			this.bottomRefresh.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ItemsBox.this.isPullRefreshing && !ItemsBox.this.isBottomRefreshing) {
						ItemsBox.this.fetchMoreData();
					}
				}
			});
		} else {
			this.bottomRefresh = null;
		}

		this.setBottomRefreshForLayout();
	}

	public int getPageSize() {
		return this.pageSize;
	}

	public void setPageSize(int value) {
		this.pageSize = value;
	}

	/**
	 * Stored as well as applied because setLayout replaces the scroller and then reapplies it.
	 */
	public void setContentPadding(int value) {
		this.contentPadding = value;
		if (this.scrollContainer != null) {
			((ViewGroup) this.scrollContainer).setPadding(value, value, value, value);
		}
	}

	public void setCellSpacing(int value) {
		this.cellSpacing = value;
		if (this.layout != null) {
			this.layout.setCellSpacing(value);
		}
	}

	/**
	 * Needs a layout to have been set.
	 */
	public void setTopVisibleLayer(int value) {
		this.layout.setTopVisibleLayer(value);
	}

	public void setOnSectionClickListener(OnItemsBoxSectionClickListener value) {
		this.onItemsControlSectionClickListener = value;
		if (this.layout != null) {
			this.layout.setOnItemsControlSectionClickListener(value);
		}
	}

	public void setOnItemClickListener(OnItemsBoxItemClickListener listener) {
		this.onItemsControlItemClickListener = listener;
		if (this.layout != null) {
			this.layout.setOnItemsControlItemClickListener(listener);
		}
	}

	public void setOnItemLongClickListener(OnItemsBoxItemLongClickListener listener) {
		this.onItemsControlItemLongClickListener = listener;
		if (this.layout != null) {
			this.layout.setOnItemsControlItemLongClickListener(listener);
		}
	}

	public void setOnRefreshListener(OnItemsBoxRefreshListener listener) {
		this.onItemsControlRefreshListener = listener;
	}

	public void setOnCreateReusableViewListener(OnItemsBoxCreateReusableViewListener listener) {
		this.onCreateReusableViewListener = listener;
		if (this.layout != null) {
			this.layout.setOnCreateReusableViewListener(listener);
		}
	}

	private void setBottomRefreshForLayout() {
		if (this.layout != null) {
			// Passing null when paging is off lets the layout drop its bottom indicator.
			this.layout.setBottomRefresh(this.isPaginatable ? this.bottomRefresh : null);
		}
	}

	private void initialize() {
		this.orientation = Orientation.Vertical;

		this.container = new LinearLayout(this.getContext());
		// Vertical, so that the refresh indicator stacks above the scroller.
		this.container.setOrientation(LinearLayout.VERTICAL);
		this.addView(this.container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void applyAttributes(AttributeSet attrs) {
		// Order matters here. Padding and spacing are stored first and reapplied by setLayout. The
		// refresh and paging flags come after the layout so that setBottomRefreshForLayout reaches
		// it. A missing layoutConfig falls back to a grid.
		TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.ItemsControl);

		this.setContentPadding((int) array.getDimension(R.styleable.ItemsControl_contentPadding, 0));
		this.setCellSpacing((int) array.getDimension(R.styleable.ItemsControl_cellSpacing, 0));
		String s = array.getString(R.styleable.ItemsControl_layoutConfig);
		if (s == null) {
			s = "grid";
		}
		this.setLayout(ItemsBox.createLayout(s, this.getContext()));
		this.setPageSize(array.getInt(R.styleable.ItemsControl_pageSize, 0));

		this.setIsRefreshable(array.getBoolean(R.styleable.ItemsControl_isRefreshable, false));
		this.setIsPaginatable(array.getBoolean(R.styleable.ItemsControl_isPaginatable, false));
		array.recycle();
	}

	/**
	 * Maps the layoutConfig string to a layout instance; any other string gives null.
	 */
	private static VirtualizingLayout createLayout(String layoutString, Context context) {
		if (layoutString.equals("waterfall")) {
			return new WaterfallLayout(context);
		}

		if (layoutString.equals("flow")) {
			return new FlowLayout(context);
		}

		if (layoutString.equals("stack")) {
			return new StackLayout(context);
		}

		if (layoutString.equals("grid")) {
			return new GridLayout(context);
		}

		return null;
	}

	boolean isVertical() {
		return this.orientation == Orientation.Vertical;
	}

	public void setLayout(VirtualizingLayout value) {
		// Calls setOrientaion to build a fresh scroller and then adds the layout to it. It then
		// pushes every stored setting and listener into the new layout, so values set earlier take
		// effect. From then on, each scroll position is forwarded to the layout.
		this.layout = value;

		this.setOrientaion(this.orientation);
		value.setIsVertical(this.orientation == Orientation.Vertical);
		value.setItemsControl(this);

		((ViewGroup) this.scrollContainer).addView(value, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setBottomRefreshForLayout();
		this.setContentPadding(this.contentPadding);
		this.setCellSpacing(this.cellSpacing);

		this.setOnSectionClickListener(this.onItemsControlSectionClickListener);
		this.setOnItemClickListener(this.onItemsControlItemClickListener);
		this.setOnItemLongClickListener(this.onItemsControlItemLongClickListener);
		this.setOnCreateReusableViewListener(this.onCreateReusableViewListener);

		this.scrollContainer.setOnScrollListener(new OnScrollerScrollListener() {
			@Override
			public void onScroll(int currentX, int currentY) {
				ItemsBox.this.layout.setOffset(currentX, currentY);
			}
		});
	}

	public Object[] getSelectedItems() {
		return this.layout.getSelectedItems();
	}

	public ArrayList<?> getItems() {
		return this.items;
	}

	public void setItems(ArrayList<?> value) {
		// The layout is reset before the new list is handed over through refresh.
		this.items = value;
		this.layout.reset();

		this.refresh();
	}

	public void refresh() {
		// Any pending top or bottom loading state ends first; the layout also receives whether
		// paging is on.
		this.stopRefreshing();
		this.layout.setItems(this.items, this.isPaginatable);
	}

	public void scrollToStart(boolean smoothScroll) {
		this.scrollContainer.scrollToOffset(0, smoothScroll);
	}

	public void filter(ItemsBoxItemPredicate predicate) {
		// A null predicate clears hidden items, which is how cancelFilter works. Because the
		// content can shrink, the current offset is clamped and the start index is recomputed for
		// it, and the scroller moves only if clamping changed the offset.
		this.layout.setHiddenItems(predicate);
		this.layout.addFilteredItems();

		int currentDestination = this.getAdjustedScrollPosition(this.scrollContainer.getOffset());
		this.layout.findStartIndex(currentDestination);
		if (currentDestination != this.scrollContainer.getOffset()) {
			this.scrollContainer.scrollToOffset(currentDestination, false);
		}

		this.layout.requestLayout();
	}

	public void cancelFilter() {
		this.filter(null);
	}

	/**
	 * Clamps to the range 0 to content length minus viewport, using height when vertical and width
	 * otherwise; content shorter than the viewport gives 0. Example: content 1000, viewport 400,
	 * 700 becomes 600, and -20 becomes 0.
	 */
	private int getAdjustedScrollPosition(int predictedDestination) {
		int viewportLength = this.orientation == Orientation.Vertical ? this.getHeight() : this.getWidth();

		if (predictedDestination < 0 || this.layout.getContentHeight() < viewportLength) {
			predictedDestination = 0;
		} else if (predictedDestination > (this.layout.getContentHeight() - viewportLength)) {
			predictedDestination = this.layout.getContentHeight() - viewportLength;
		}

		return predictedDestination;
	}

	// return the section is expand or collapse.
	public boolean toggleSection(IItemsBoxSectionDataSource dataSource, boolean smoothScroll) {
		// Throws when the layout has no section for dataSource.
		DataSection section = this.layout.getDataSection(dataSource);
		if (section == null) {
			throw new IllegalStateException("Cannot call section.");
		}

		section.isCollapsed = !section.isCollapsed;

		int currentDestination;

		// If the header's on-screen position differs from its laid-out top, it is displaced.
		// Collapsing such a section scrolls so the header lands at its top minus the glued height
		// of the layers above it, clamped; otherwise the current offset is kept.
		int currentHeaderOffset = this.orientation == Orientation.Vertical ? section.header.cell.cell.getTop() : section.header.cell.cell.getLeft();
		boolean startPointChanged = currentHeaderOffset != section.header.top;

		if (section.isCollapsed && startPointChanged) {
			currentDestination = section.header.top - this.layout.getGluedHeightAboveLayer(section.header.layerIndex);
			currentDestination = this.getAdjustedScrollPosition(currentDestination);

			this.scrollContainer.scrollToOffset(currentDestination, smoothScroll);
		} else {
			currentDestination = this.layout.getOffset();
		}

		this.layout.addFilteredItems();
		this.layout.findStartIndex(currentDestination);

		this.layout.requestLayout();
		// True when the section is now expanded.
		return !section.isCollapsed;
	}

	public void bindHeader(IItemsBoxSectionDataSource dataSource) {
		this.layout.bindHeader(dataSource);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Gives the layout the viewport size from the measure specs before the children are
		// measured.
		this.layout.setViewportWidth(MeasureSpec.getSize(widthMeasureSpec));
		this.layout.setViewportHeight(MeasureSpec.getSize(heightMeasureSpec));

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Each new touch records the press time and clears any leftover pull state; the
			// dispatcher then decides whether to intercept.
			this.pressTickCount = SystemClock.elapsedRealtime();
			this.isPullRefreshing = false;
		}

		return DirectionDispatcher.getInstance().onInterceptTouchEvent(this, event);
	}

	@Override
	public DirectionDecision getDirectionDecision(MotionEvent event, MoveDirection direction, int offsetDeltaX, int offsetDeltaY) {
		// Takes over only vertical moves while refresh is on and no pull is running, and only when
		// offsetDeltaY is exactly 1, the list is empty or at offset 0, and no load is pending.
		// Otherwise it releases the selected section and discards the move. On taking over, the
		// raw Y is recorded as the drag start.
		if (this.isRefreshable && !this.isPullRefreshing && (direction == MoveDirection.Up || direction == MoveDirection.Down)) {
			boolean isAtTopAlready = this.isRefreshable && (this.layout.getItems().size() == 0 || this.layout.getOffset() == 0);
			if (offsetDeltaY != 1 || !isAtTopAlready || this.isTopRefreshing || this.isBottomRefreshing) {
				this.layout.releaseSelectedSection();
				return DirectionDecision.Discard;
			} else {
				this.isPullRefreshing = true;
				this.y = (int) event.getRawY();
				return DirectionDecision.Sieze;
			}
		}

		return DirectionDecision.Discard;
	}

	@Override
	public boolean isProperDirection(MoveDirection direction) {
		// Accepts only moves along the scrolling axis.
		if (this.orientation == Orientation.Horizontal) {
			return direction == MoveDirection.Left || direction == MoveDirection.Right;
		} else {
			return direction == MoveDirection.Up || direction == MoveDirection.Down;
		}
	}

	private void setOffset(int value) {
		// Moves the indicator by changing its top margin, and skips the relayout when the value is
		// unchanged; it needs topRefresh to exist.
		if (this.offset != value) {
			this.offset = value;

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.topRefresh.getLayoutParams();
			lp.topMargin = value;
			this.topRefresh.setLayoutParams(lp);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The dispatcher may settle the return value itself; only otherwise is the pull handled
		// here.
		int retvalApplyAtScrollerLevel = DirectionDispatcher.getInstance().onTouchEvent(this, event);
		if (retvalApplyAtScrollerLevel == DirectionDispatcher.ONTOUCH_RETURN_TRUE) {
			return true;
		} else if (retvalApplyAtScrollerLevel == DirectionDispatcher.ONTOUCH_RETURN_FALSE) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			this.onTouchRelease();
			break;
		case MotionEvent.ACTION_MOVE: {
			int y = (int) event.getRawY();
			// The new margin is the old margin plus the finger delta, clamped between -height and
			// 0. With height 80 and offset -50, a move from 300 to 320 gives -30, and a move from
			// 300 to 240 gives -110, which is clamped to -80.
			int nextOffset = this.offset + y - this.y;

			if (nextOffset > 0) {
				nextOffset = 0;
			} else if (nextOffset < -this.topRefresherHeight) {
				nextOffset = -this.topRefresherHeight;
			}

			if (nextOffset > -TOP_REFRESHER_THRESHOLD) {
				this.topRefresh.rotateArrow();
			} else {
				this.topRefresh.revertBack(true);
			}

			// If a drag pushes a visible indicator fully back into hiding, the pull ends, the
			// dispatcher goes dormant and the event is not consumed.
			if (this.offset > -this.topRefresherHeight && nextOffset == -this.topRefresherHeight) {
				this.setOffset(nextOffset);

				this.isPullRefreshing = false;

				DirectionDispatcher.getInstance().becomeDormant();
				return false;
			}

			this.setOffset(nextOffset);
			// Updated only after a handled move, so each delta is measured from the last applied
			// position.
			this.y = y;
			return true;
		}
		}
		return false;
	}

	private void onTouchRelease() {
		// Releasing with the arrow rotated (pulled past the threshold) refreshes; releasing short
		// of it hides the indicator again.
		if (this.isPullRefreshing) {
			if (this.topRefresh.getIsRotated()) {
				this.refreshData();
			} else {
				this.animationBack();
			}
		}

		this.isPullRefreshing = false;
	}

	private void refreshData() {
		// With no listener, the indicator simply hides and the arrow resets. With a listener, the
		// top load is marked, the progress bar is shown and the wait box is suppressed; this state
		// lasts until stopRefreshing is called, directly or through refresh or setItems.
		if (this.isTopRefreshing || this.isBottomRefreshing) {
			return;
		}

		if (this.onItemsControlRefreshListener == null) {
			this.animationBack();
			this.topRefresh.revertBack(false);
		} else {
			UI.supressWaitBox();
			this.isTopRefreshing = true;
			this.topRefresh.showProgressBar(true);

			this.onItemsControlRefreshListener.onRefresh();
		}
	}

	private void fetchMoreData() {
		if (this.isTopRefreshing || this.isBottomRefreshing) {
			return;
		}

		// With no listener, a tap does nothing.
		if (this.onItemsControlRefreshListener != null) {
			UI.supressWaitBox();
			this.isBottomRefreshing = true;
			this.bottomRefresh.showProgressBar(true);

			this.onItemsControlRefreshListener.onRequireNextPage();
		}
	}

	private void animationBack() {
		this.setOffset(-this.topRefresherHeight);
	}

	public void stopRefreshing() {
		// The wait box is resumed on every call, even when nothing is loading.
		UI.resumeWaitBox();
		if (this.isTopRefreshing) {
			this.animationBack();
			this.topRefresh.revertBack(false);
			this.topRefresh.showProgressBar(false);
			this.isTopRefreshing = false;
		}

		if (this.isBottomRefreshing) {
			this.bottomRefresh.showProgressBar(false);
			this.isBottomRefreshing = false;
		}
	}
}
