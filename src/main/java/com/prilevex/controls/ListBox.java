/*
 * Shows a list of items in a scrolling list view and adds pull-to-refresh at the top, a load-more
 * row at the bottom, cells that slide sideways, drag reordering after a long press, collapsible
 * sections and an empty-state panel. setItems stores the caller's list. refreshItems then chooses
 * a section adapter or a plain adapter from the type of the first item, feeds it the data and
 * restores the scroll position. Touches go through DirectionDispatcher, which calls
 * getDirectionDecision to choose a gesture scenario; the following move and release events act on
 * the scenario stored in decisionScenario. Vertical pulls move the whole container by changing its
 * top margin, which is kept in offset and animated by a RangeTimer. Setup waits for the first
 * pre-draw, so lists set before then are queued through pendingSetItems.
 */
package com.prilevex.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilevex.R;
import com.prilevex.SlideSpeed;
import com.prilevex.eventing.DirectionDecision;
import com.prilevex.eventing.DirectionDispatcher;
import com.prilevex.eventing.IHandleDirection;
import com.prilevex.eventing.MoveDirection;
import com.prilevex.lib.UI;
import com.prilevex.model.BindingManager;
import com.prilevex.timer.RangeTimer;
import com.prilevex.timer.RangeTimerListener;
import com.prilevex.tools.ViewExtensions;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the list's scroll listener, for scroll direction and load-more, and as its long-click
 * listener, for reordering and long presses. It is also the IHandleDirection target that
 * DirectionDispatcher asks how to treat a gesture.
 */
public class ListBox extends FrameLayout implements AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener, IHandleDirection {
	/**
	 * decisionScenario holds one of these three values, or -1 when no gesture was chosen. In some
	 * places the pull-refresh case is tested as the literal 0.
	 */
	private static final int DECISION_PULL_REFRESH = 0;
	private static final int DECISION_PULL_VIEW = 1;
	private static final int DECISION_SLIDE_CELL = 2;
	/**
	 * A distance in pixels. A released pull-view drag that moved less than this snaps back, and
	 * during a pull-refresh the arrow rotates once offset rises above -LETLOOSE_THRESHOLD.
	 */
	private static final int LETLOOSE_THRESHOLD = 5;
	private LinearLayout container;
	private SurrogateListView listView;
	private IListBoxSlidableCellItem slidingItem;
	private View slidingCellView;
	private View draggingCell;
	private Paint draggingGlyphsPaint;
	private Path dragClipPath;
	private int draggingItemIndex;
	private int dragInsertIndex;
	private int draggingShadowHeight;
	private float draggingShadowLeft;
	private float draggingShadowTop;
	private float dragTouchY;
	private float dragTouchX;
	private boolean isReorderingRows;
	private float touchDownX;
	private float touchDownY;
	/**
	 * Holds the caller's list by reference. getItems returns the same instance, and moveItem
	 * reorders it in place.
	 */
	private List items = new ArrayList();
	private View topView;
	private TopRefreshIndicator topRefresh;
	private View pullDownView;
	private LinearLayout emptyContainer;
	private ImageView emptyImageView;
	private TextView emptyMessageTextView;
	private String emptyMessage = "列表为空";
	private boolean isListViewVisible;
	private int pullDownViewHeight;
	private int topRefresherHeight;
	private BottomRefreshIndicator bottomRefresh;
	private boolean supportsBottomRefresh;
	private boolean supportsPullRefresh;
	private ListBaseAdapter adapter;
	private boolean pendingSetItems;
	private boolean isSetup;
	private boolean isPulling;
	private boolean isTopRefreshing;
	private boolean isBottomRefreshing;
	/**
	 * The last raw touch X during a cell slide. y is the last raw touch Y during a pull; each move
	 * event adds its delta from these.
	 */
	private int x;
	private int y;
	private boolean isCellSliding;
	/**
	 * The container offset when a pull began. onTouchRelease uses it to choose between snapping
	 * back and toggling.
	 */
	private int startOffset;
	private int startSlidingOffset;
	private SlideSpeed cellSlideSpeed = SlideSpeed.average();
	private SlideSpeed pullSlideSpeed = SlideSpeed.average();
	private RangeTimer slideTimer;
	private RangeTimer pullTimer;
	private Class<?>[] cellViewTypes;
        /**
         * The container's top margin in pixels. Negative values push the refresher and the
         * pull-down view, which sit at the top of the container, up out of sight. setOffset stores
         * the target value at once, even while an animation is still running.
         */
        private int offset;
	private int decisionScenario = -1;
	private ListBoxRefreshListener refreshListener;
	private OnListBoxSlideCellListener onSlideCellListener;
	private OnListBoxSectionClickListener onListBoxSectionClickListener;
	private OnListBoxItemClickListener onListBoxItemClickListener;
	private OnListBoxItemLongClickListener onItemLongClickListener;
	private OnListBoxReorderListener onListBoxReorderListener;
	private boolean supportsReordering;
	private boolean initiallyCollapseSections;
	private boolean showNextPageButton;
	private Bitmap draggingCellShadow;
	private Bitmap emptyImage;
	/**
	 * Set by a long press so that the tap which ends it is not also reported as an item click.
	 */
	private boolean onLongClickOccured;
	private int emptyImageResourceId;
	private boolean isCellSlidable;
	private OnListBoxScrollListener onScrollListener;
	private boolean isSetAsOnScrollListener;
	/**
	 * topItemIndex and topItemOffset are the first visible position and its pixel top as of the
	 * last onScroll. They drive scroll-direction detection and the at-top check. bottomItemIndex
	 * is used by the load-more check.
	 */
	private int topItemIndex;
	private int bottomItemIndex;
	private int topItemOffset;

	/**
	 * Created from code, this always uses the layout that has scrollbars.
	 */
	public ListBox(final Context context) {
		super(context);

		this.initialize(R.layout.list_box);
	}

	/**
	 * Reads showScrollbar, which defaults to true, and recycles the TypedArray before choosing the
	 * layout.
	 */
	public ListBox(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);

		final TypedArray typedArray = this.getContext().obtainStyledAttributes(attributeSet, R.styleable.ListBox);
		final boolean showScrollbar = typedArray.getBoolean(R.styleable.ListBox_showScrollbar, true);
		typedArray.recycle();

		this.initialize(showScrollbar ? R.layout.list_box : R.layout.list_box_no_scrollbars);
	}

	/**
	 * Inflates the given layout into this view and caches its parts. The list reports scrolls here
	 * from the start, which keeps topItemIndex and bottomItemIndex current.
	 * FOCUS_BLOCK_DESCENDANTS stops focusable widgets inside rows from taking focus away from the
	 * rows. The closing setItems call only sets pendingSetItems, because isSetup is still false,
	 * so the empty list is applied on the first pre-draw.
	 */
	private void initialize(final int layoutResourceId) {
		// The work is done on the first pre-draw, after which the listener removes itself.
		// Returning true lets the frame draw.
		this.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				if (!isSetup) {
					isSetup = true;
					findDragSurface();
					ListBox.this.getViewTreeObserver().removeOnPreDrawListener(this);
				}

				return true;
			}
		});

		ViewExtensions.loadLayout(this, layoutResourceId);

		this.container = (LinearLayout) this.findViewById(R.id.container);
		this.emptyContainer = (LinearLayout) this.findViewById(R.id.emptyContainer);
		this.emptyImageView = (ImageView) this.findViewById(R.id.emptyImageView);
		this.emptyMessageTextView = (TextView) this.findViewById(R.id.emptyMessageTextView);
		this.listView = (SurrogateListView) this.findViewById(R.id.listView);
		this.listView.setOnScrollListener(this);
		this.listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		this.setItems(new ArrayList());
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		this.listView.setVisibility(visibility);
	}

       public int getTopItemIndex() {
            return this.topItemIndex;
        }
	
         /**
          * Each decoration is drawn twice per frame by dispatchDraw: once below the children and
          * once above them.
          */
         private ArrayList<ListBoxDecoration> decorations = new ArrayList<ListBoxDecoration>();

	/**
	 * Registers the decoration both here and with the list view, so the list can draw it for its
	 * own rows too.
	 */
	public void AddDecoration(ListBoxDecoration deco) {
		this.decorations.add(deco);
		this.listView.addDecoration(deco);
	}

	/**
	 * Reached from onInterceptTouchEvent when a touch ends as a tap. A tap on the bottom indicator
	 * loads more data. A tap on any other non-section cell reports its bound model, unless a long
	 * press just happened; in that case the flag is cleared and this one tap is swallowed. A tap
	 * on a section header reports the section's dataSource, but only when the section adapter is
	 * in use.
	 */
	private void dispatchClick(float x, float y) {
		View cellView = this.hitTestCellView(x, y);
		if (cellView instanceof BottomRefreshIndicator) {
                    playSound();
                    this.fetchMoreData();
		} else if ((this.onListBoxItemClickListener != null) && (!(cellView instanceof ListViewSectionCell))) {
			if (this.onLongClickOccured) {
				this.onLongClickOccured = false;
				return;
			}
                        playSound();
			this.onListBoxItemClickListener.onItemClick(this, BindingManager.getInstance().getModel(cellView));
		} else if (((this.onListBoxSectionClickListener != null) && ((cellView instanceof ListViewSectionCell)) && ((this.adapter instanceof ListViewSectionAdapter)))) {
                    playSound();
			ListViewSectionItem sectionClick = (ListViewSectionItem) BindingManager.getInstance().getModel(cellView);
			this.onListBoxSectionClickListener.onSectionClick(this, sectionClick.dataSource);
		}
	}

    private void playSound() {
        this.playSoundEffect(SoundEffectConstants.CLICK);
    }

	/**
	 * Runs once, from the first pre-draw. Its only work is to apply a list that setItems queued
	 * before setup, with the scroll reset to the top.
	 */
	private void findDragSurface() {
		if (this.pendingSetItems) {
			this.pendingSetItems = false;
			this.refreshItems(true);
		}
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if ((this.pullDownView != null) && (this.pullDownViewHeight != this.pullDownView.getMeasuredHeight())) {
			this.pullDownViewHeight = this.pullDownView.getMeasuredHeight();
			this.setOffset(-(this.topRefresherHeight + this.pullDownViewHeight), false);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (ListBoxDecoration deco : decorations) {
			deco.drawDecorationBelowListBox(this, canvas);
		}

		super.dispatchDraw(canvas);

		for (ListBoxDecoration deco : decorations) {
			deco.drawDecorationAboveListBox(this, canvas);
		}

		if (this.isReorderingRows) {
			this.drawDraggingGlyphs(canvas);
		}
	}

	public SurrogateListView getListView() {
		return this.listView;
	}

	/**
	 * The sliding cell's view is the one captured by the hit test when the slide began. Any other
	 * item's view is looked up through BindingManager.
	 */
	public View getCellForItem(Object item) {
		if (item == this.slidingItem) {
			return this.slidingCellView;
		}
		return BindingManager.getInstance().getView(item);
	}

	public View getSectionHeaderForItem(IListBoxSectionDataSource item) {
		return BindingManager.getInstance().getView(item.getTitle());
	}

	public List getItems() {
		return this.items;
	}

	/**
	 * When an adapter exists and a different list instance is passed, the adapter is cleared and
	 * the scroll goes back to the top. Passing the same instance again keeps the current position,
	 * which suits a refresh after editing the list in place. Before setup, the list is only
	 * queued.
	 */
	public void setItems(List items) {
		boolean resetScroll = false;

		if (this.adapter != null) {
			if (this.items != items) {
				this.adapter.clearItems();
				resetScroll = true;
			}
		}
		this.items = items;

		if (!this.isSetup) {
			this.pendingSetItems = true;
			return;
		}
		this.refreshItems(resetScroll);
	}

	public View getTopView() {
		return this.topView;
	}

	/**
	 * The top view is inserted just before the list view, so it sits between the pull-down view
	 * and the rows.
	 */
	public void setTopView(View topView) {
		if (this.topView != null) {
			this.container.removeView(this.topView);
		}
		this.topView = topView;
		if (this.topView != null) {
			this.container.addView(this.topView, this.container.indexOfChild(this.listView));
		}
	}

	/**
	 * The pull-down view is inserted before the top view, or before the list when there is no top
	 * view. Clearing it zeroes pullDownViewHeight. When a view is set, its height is picked up
	 * later in onLayout.
	 */
	public void setPullDownView(View pullDownView) {
		if (this.pullDownView != null) {
			this.container.removeView(this.pullDownView);
		}
		this.pullDownView = pullDownView;
		if (this.pullDownView != null) {
			this.container.addView(this.pullDownView, this.container.indexOfChild(this.topView == null ? this.listView : this.topView));
		} else {
			this.pullDownViewHeight = 0;
		}
	}

	/**
	 * Decoded with BitmapFactory each time the list switches to the empty state.
	 */
	public void setEmptyImageResourceId(int emptyImageId) {
		this.emptyImageResourceId = emptyImageId;
	}

	public String getEmptyMessage() {
		return this.emptyMessage;
	}

	public void setEmptyMessage(String emptyMessage) {
		this.emptyMessage = emptyMessage;
	}

	/**
	 * Requires setSupportsBottomRefresh(true) first. The flag is passed to the adapter as
	 * hasMoreData on the next refreshItems, not immediately.
	 */
	public void setShowNextPageButton(boolean showNextPageButton) {
		if (!this.supportsBottomRefresh) {
			throw new IllegalStateException("Cannot call setShowNextPageButton if ListBox does not surpport bottom refresh.");
		}
		this.showNextPageButton = showNextPageButton;
	}

	public void setInitiallyCollapseSections(boolean value) {
		this.initiallyCollapseSections = value;
	}

	/**
	 * The indicator is created once and reused if pull refresh is enabled again. It is added at
	 * index 0, above the pull-down view. Both are then hidden without animation; for example, with
	 * refresher height 60 and no pull-down view, offset becomes -60.
	 */
	public void setSupportsPullRefresh(boolean supportsPullRefresh) {
		if (this.supportsPullRefresh == supportsPullRefresh) {
			return;
		}
		this.supportsPullRefresh = supportsPullRefresh;
		this.setAsOnScrollListenerIfNeeded();

		if (this.supportsPullRefresh) {
			if (this.topRefresh == null) {
				this.topRefresh = new TopRefreshIndicator(this.getContext());
			}
			this.topRefresherHeight = this.topRefresh.getImageHeight();
			this.container.addView(this.topRefresh, 0);
		} else {
			this.topRefresherHeight = 0;
			this.container.removeView(this.topRefresh);
		}
		this.setOffset(-(this.topRefresherHeight + this.pullDownViewHeight), false);
	}

	public boolean getSupportsBottomRefresh() {
		return this.supportsBottomRefresh;
	}

	/**
	 * Also sets showNextPageButton to the same value. A new indicator is created each time this is
	 * enabled. An existing adapter is updated at once; a later adapter receives the indicator in
	 * refreshItems.
	 */
	public void setSupportsBottomRefresh(boolean supportsBottomRefresh) {
		if (this.supportsBottomRefresh == supportsBottomRefresh) {
			return;
		}
		this.supportsBottomRefresh = supportsBottomRefresh;
		this.showNextPageButton = supportsBottomRefresh;
		this.setAsOnScrollListenerIfNeeded();

		if (this.supportsBottomRefresh) {
			this.bottomRefresh = new BottomRefreshIndicator(this.getContext());
		} else {
			this.bottomRefresh = null;
		}

		if (this.adapter != null) {
			this.adapter.setBottomRefreshable(this.supportsBottomRefresh);
			this.adapter.setBottomRefresh(this.bottomRefresh);
		}
	}

	/**
	 * Allowing slides is not enough on its own: getDirectionDecision also needs an
	 * onSlideCellListener before it starts a slide.
	 */
	public void setCellSlidable(boolean reorder) {
		this.isCellSlidable = reorder;
	}

	/**
	 * Reordering starts with a long press, so the list's long-click wiring is refreshed.
	 */
	public void setSupportsReordering(boolean reorder) {
		this.supportsReordering = reorder;
		this.updateOnLongClickListener();
	}

	public void setCellSlideSpeed(SlideSpeed newValue) {
		this.cellSlideSpeed = newValue;
	}

	public void setPullSlideSpeed(SlideSpeed newValue) {
		this.pullSlideSpeed = newValue;
	}

	public void setCellViewTypes(Class<?>... cellViewTypes) {
		this.cellViewTypes = cellViewTypes;
	}

	/**
	 * Attaches this view as the list's scroll listener when either refresh mode is on. It detaches
	 * only if this method attached it before, as tracked by isSetAsOnScrollListener.
	 */
	private void setAsOnScrollListenerIfNeeded() {
		if ((!this.supportsPullRefresh) && (!this.supportsBottomRefresh)) {
			if (this.isSetAsOnScrollListener) {
				this.listView.setOnScrollListener(null);
				this.isSetAsOnScrollListener = false;
			}
		} else if (!this.isSetAsOnScrollListener) {
			this.listView.setOnScrollListener(this);
			this.isSetAsOnScrollListener = true;
		}
	}

	public void setOnListBoxReorderListener(OnListBoxReorderListener listener) {
		this.onListBoxReorderListener = listener;
	}

	public void setRefreshListener(ListBoxRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setOnSlideCellListener(OnListBoxSlideCellListener listener) {
		this.onSlideCellListener = listener;
	}

	public void setOnScrollListener(OnListBoxScrollListener listener) {
		this.onScrollListener = listener;
	}

	public void setOnSectionClickListener(OnListBoxSectionClickListener listener) {
		this.onListBoxSectionClickListener = listener;
	}

	public void setOnItemClickListener(OnListBoxItemClickListener listener) {
		this.onListBoxItemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnListBoxItemLongClickListener listener) {
		this.onItemLongClickListener = listener;
		this.updateOnLongClickListener();
	}

	/**
	 * The list's long-click listener stays set while a long-press listener exists or reordering is
	 * on. Otherwise long clicks are turned off entirely.
	 */
	private void updateOnLongClickListener() {
		if ((this.onItemLongClickListener != null) || (this.supportsReordering)) {
			this.listView.setOnItemLongClickListener(this);
		} else {
			this.listView.setLongClickable(false);
			this.listView.setOnItemLongClickListener(null);
		}
	}

	/**
	 * Clients call this when a refresh finishes, and refreshItems calls it every time. The wait
	 * box is resumed to match the supressWaitBox call in refreshData or fetchMoreData. A top
	 * refresh animates the container back and resets the arrow and progress bar; a bottom refresh
	 * only hides its progress bar.
	 */
	public void stopRefreshing() {
		UI.resumeWaitBox();
		System.out.println("isTopRefreshing:isBottomRefreshing " + this.isTopRefreshing + ":" + this.isBottomRefreshing);
		if (this.isTopRefreshing) {
			this.setOffset(-(this.topRefresherHeight - this.pullDownViewHeight), true);
			this.topRefresh.revertBack(false);
			this.topRefresh.showProgressBar(false);
			this.isTopRefreshing = false;
		}
		if (this.isBottomRefreshing) {
			this.bottomRefresh.showProgressBar(false);
			this.isBottomRefreshing = false;
		}
	}

	/**
	 * Keeps the current scroll position, clamped to the new item count.
	 */
	public void refreshItems() {
		this.refreshItems(false);
	}

	/**
	 * First ends any refresh in progress and shows or hides the empty panel. It then records the
	 * first visible position and its pixel top. A new adapter is built only when there is none or
	 * when the data changes between sectioned and flat, and only a new adapter is attached to the
	 * list. After the data is set, sections may be collapsed, and the scroll is either reset or
	 * restored.
	 */
	private void refreshItems(boolean resetScroll) {
            System.out.println("^^^^refreshItems");
		this.stopRefreshing();
		int count = this.items.size();
		this.setListViewVisibility(count > 0);
		int offset;

		// Inferred view types are cleared so the adapter can infer them again from the new data.
		if ((this.adapter != null) && (this.adapter.isViewTypeInferred())) {
			this.adapter.setCellViewTypes((Class[]) null);
		}

		boolean adapterSet = false;

		// An empty list never creates an adapter. An existing adapter of either kind simply
		// receives the empty data.
		if (this.items.size() == 0) {
			if (this.adapter != null) {
				this.adapter.setData(this.items);
			}
                        System.out.println("^^^^position:offset :"+this.offset);
		} else {
			// This local offset shadows the field. It is the first child's top, which is zero or
			// negative when a row is partly scrolled off.
			int position = this.listView.getFirstVisiblePosition();
                            System.out.println("^^^^position:offset 1c "+position+":"+this.offset);

			if (this.listView.getChildCount() > 0)
				offset = this.listView.getChildAt(0).getTop();
			else {
				offset = 0;
			}
                        System.out.println("^^^^position:offset 2c "+position+":"+offset);

			// The whole list is treated as sectioned or flat based only on its first element.
			boolean hasSectionItems = this.items.get(0) instanceof IListBoxSectionDataSource;
			boolean hasSectionAdapter = (this.adapter != null) && ((this.adapter instanceof ListViewSectionAdapter));

			if ((this.adapter == null) || (hasSectionItems != hasSectionAdapter)) {
				adapterSet = true;
				this.adapter = (hasSectionItems ? new ListViewSectionAdapter(this.supportsBottomRefresh) : new ListViewItemAdapter(this.supportsBottomRefresh));
				this.adapter.setBottomRefresh(this.bottomRefresh);
				this.adapter.setListBox(this);
                                System.out.println("^^^^position:offset 3c "+position+":"+offset);
			}
			this.adapter.setCellViewTypes(this.cellViewTypes);
			this.adapter.setHasMoreData(this.showNextPageButton);
			this.adapter.setData(this.items);
                        System.out.println("^^^^position:offset 4c "+position+":"+offset);

			// Every refresh of sectioned data collapses all sections again while the flag is on,
			// so any sections the user expanded close once more.
			if ((hasSectionItems) && (this.initiallyCollapseSections)) {
				this.collapseSections();
                                System.out.println("^^^^position:offset 5c "+position+":"+offset);
			}

			if (adapterSet) {
				this.listView.setAdapter(this.adapter);
                                System.out.println("^^^^position:offset 6c "+position+":"+offset);
			}
                        
			if (resetScroll) {
				this.listView.setSelectionFromTop(0, 0);
                                System.out.println("^^^^position:offset 7c "+position+":"+offset+":"+this.listView.getFirstVisiblePosition());
			} else {
                            System.out.println("^^^^position:offset 8c "+position+":"+offset);
				// The last real row, leaving out the load-more row when there is one. Example: 11
				// adapter rows with more data gives maxPosition 9, so a saved position of 14 is
				// restored as 9 with the same pixel offset.
				int maxPosition = this.adapter.getCount() - (this.adapter.getHasMoreData() ? 2 : 1);
                                System.out.println("^^^^position:offset 9c "+position+":"+maxPosition);
				if (maxPosition < 0) {
					maxPosition = 0;
				}
                                System.out.println("^^^^position:offset 10c "+position+":"+maxPosition);
				if (position > maxPosition) {
					position = maxPosition;
				}
                                System.out.println("^^^^ 2 position:offset "+position+":"+offset);
				this.listView.setSelectionFromTop(position, offset);
			}
		}
	}

	/**
	 * Acts only when the state changes. Only the empty panel is shown or hidden; the list view's
	 * own visibility is left alone.
	 */
	private void setListViewVisibility(boolean visible) {
		if (this.isListViewVisible == visible) {
			return;
		}
		this.isListViewVisible = visible;

		// When rows come back, the empty bitmap is released and the image and text are cleared.
		if (this.isListViewVisible) {
			if ((this.emptyImage != null) && (!this.emptyImage.isRecycled())) {
				this.emptyImage.recycle();
				this.emptyImage = null;
			}
			this.emptyImageView.setImageBitmap(null);
			this.emptyMessageTextView.setText(null);
			this.emptyContainer.setVisibility(View.GONE);
		} else {
			// The empty image is decoded on each switch to the empty state and recycled when rows
			// return.
			this.emptyImage = BitmapFactory.decodeResource(this.getContext().getResources(), this.emptyImageResourceId);
			this.emptyImageView.setImageBitmap(this.emptyImage);
			this.emptyMessageTextView.setText(this.emptyMessage);
			this.emptyContainer.setVisibility(View.VISIBLE);
		}
	}

	public void removeLine() {
		this.listView.setDivider(null);
	}

	/**
	 * sectionValue is an index into items, that is, into the sections, and not an adapter row
	 * position.
	 */
	public void toggleSection(int sectionValue, boolean collapseOthers) {
		if (!(this.adapter instanceof ListViewSectionAdapter)) {
			throw new IllegalStateException("Cannot collapse section in items mode.");
		}
		IListBoxSectionDataSource section = (IListBoxSectionDataSource) this.items.get(sectionValue);
		this.toggleSection(section, collapseOthers);
	}

	/**
	 * Returns without doing anything if the adapter does not contain the section. toBeCollapsed
	 * holds the current state, so a collapsed section is expanded and an open one is collapsed.
	 * collapseOthers takes effect only when expanding: all sections are collapsed first, and then
	 * this one is opened. filterItems rebuilds the visible rows afterwards.
	 */
	public void toggleSection(IListBoxSectionDataSource section, boolean collapseOthers) {
		if (!(this.adapter instanceof ListViewSectionAdapter)) {
			throw new IllegalStateException("Cannot collapse section in items mode.");
		}
		int adapterSectionItemPosition = ((ListViewSectionAdapter) this.adapter).getWrappedSectionItemIndex(section);
		if (adapterSectionItemPosition == -1) {
			return;
		}
		ListViewSectionItem sectionItem = (ListViewSectionItem) ((ListViewSectionAdapter) this.adapter).getFlattenedItems().get(adapterSectionItemPosition);
		boolean toBeCollapsed = sectionItem.isCollapsed;
		if ((toBeCollapsed) && (collapseOthers)) {
			this.collapseSections();
		}

		sectionItem.isCollapsed = (!toBeCollapsed);
		((ListViewSectionAdapter) this.adapter).filterItems();
	}

	/**
	 * Moves the container to offset 0, revealing everything above the list, and starts a refresh
	 * just as a completed pull would. Does nothing when pull refresh is off.
	 */
	public void triggerRefreshData() {
		if (this.supportsPullRefresh) {
			this.setOffset(0, true);
			this.refreshData();
		}
	}

	/**
	 * Rebinds each row currently on screen, skipping the bottom indicator.
	 */
	public void bind() {
		for (int i = 0; i <= this.listView.getChildCount() - 1; i++) {
			View row;

			row = this.listView.getChildAt(i);
			if (!(row instanceof BottomRefreshIndicator)) {
				BindingManager.getInstance().rebind(row);
			}
		}
	}

	public void bind(Object item) {
		BindingManager.getInstance().rebind(item);
	}

	/**
	 * Needs sectioned data: the casts fail when the adapter is flat. Every element of items must
	 * also be found in the adapter, because -1 is not checked before get.
	 */
	public void collapseSections() {
		ListViewSectionAdapter adapter = (ListViewSectionAdapter) this.adapter;

		for (IListBoxSectionDataSource section : (java.util.List<IListBoxSectionDataSource>) this.items) {
			int adapterSectionItemPosition = adapter.getWrappedSectionItemIndex(section);
			ListViewSectionItem sectionItem = (ListViewSectionItem) adapter.getFlattenedItems().get(adapterSectionItemPosition);
			sectionItem.isCollapsed = true;
		}

		adapter.filterItems();
	}

	/**
	 * Created on first use. Each tick writes the animated value into the container's top margin.
	 * The offset field already holds the target at that point.
	 */
	private RangeTimer getPullTimer() {
		if (this.pullTimer == null) {
			this.pullTimer = new RangeTimer();
			this.pullTimer.setListener(new RangeTimerListener() {
				public void onTick(RangeTimer timer, float position, boolean timeUp) {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ListBox.this.container.getLayoutParams();
					lp.topMargin = (int) position;
					ListBox.this.container.setLayoutParams(lp);
				}
			});
		}
		return this.pullTimer;
	}

	/**
	 * Does nothing when the target equals the current offset. The field is updated before any
	 * animation finishes, so later gesture checks and hit tests see the target position.
	 */
	private void setOffset(int offset, boolean animate) {
		if (this.offset != offset) {
			if (animate) {
				this.getPullTimer().setRange(this.offset, offset);
				this.getPullTimer().setDuration(this.pullSlideSpeed.getDuration(offset, this.offset));
				this.getPullTimer().start();
			} else {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.container.getLayoutParams();
				lp.topMargin = offset;
				this.container.setLayoutParams(lp);
			}
			this.offset = offset;
		}
	}

	/**
	 * Ends a drag according to the scenario chosen at its start. For pull-refresh, a rotated arrow
	 * starts the refresh; otherwise the container slides back to -pullDownViewHeight.
	 */
	private void onTouchRelease() {
		this.isPulling = false;

		if (this.decisionScenario == 0) {
			if (this.topRefresh.getIsRotated()) {
				this.refreshData();
			} else {
				this.setOffset(-this.pullDownViewHeight, true);
			}
		} else if (this.decisionScenario == DECISION_PULL_VIEW) {
			// A move under the threshold returns to the start. Otherwise the pull toggles: from
			// -pullDownViewHeight it goes to the fully hidden state, and from anywhere else it
			// goes to -pullDownViewHeight. Example: refresher 60, pull-down 100, start -160,
			// released at -120; the move is 40, and the start is not -100, so the target is -100.
			this.setOffset(Math.abs(this.offset - this.startOffset) < LETLOOSE_THRESHOLD ? this.startOffset : -(this.startOffset == -this.pullDownViewHeight ? this.pullDownViewHeight + this.topRefresherHeight : this.pullDownViewHeight), true);
		} else if (this.decisionScenario == DECISION_SLIDE_CELL) {
			// A move under 10 px returns to the start. Otherwise the cell snaps to the opposite
			// end: from the minimum it goes to the maximum, and from anywhere else it goes to the
			// minimum. Example: min 0, max 200, start 0, current 30; the move is 30, so the target
			// is 200.
			int dest = Math.abs(this.slidingItem.getSlidingOffset() - this.startSlidingOffset) < 10 ? this.startSlidingOffset : this.startSlidingOffset == this.slidingItem.getMinSlidingOffset() ? this.slidingItem.getMaxSlidingOffset() : this.slidingItem.getMinSlidingOffset();
			// Blocks new slide gestures until the final tick clears this flag. The timer is
			// created once and reused for later slides.
			this.isCellSliding = true;
			if (this.slideTimer == null) {
				this.slideTimer = new RangeTimer();
				this.slideTimer.setListener(new RangeTimerListener() {
					public void onTick(RangeTimer timer, float position, boolean timeUp) {
						ListBox.this.slidingItem.setSlidingOffset((int) position);
						ListBox.this.onSlideCellListener.onSlideCell(ListBox.this, ListBox.this.slidingItem, (int) position);
						if (timeUp) {
							ListBox.this.isCellSliding = false;
						}
					}
				});
			}
			this.slideTimer.setDuration(this.cellSlideSpeed.getDuration(this.slidingItem.getSlidingOffset(), dest));
			this.slideTimer.setRange(this.slidingItem.getSlidingOffset(), dest);
			this.slideTimer.start();
		}
	}

	/**
	 * Compares the new first visible position and its top with the stored values to tell the
	 * scroll direction. Example: stored index 3 with top -20, now index 3 with top -35, so
	 * onScrollUpwards is called. topItemOffset is updated only while a listener exists, but both
	 * indexes are updated on every call.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            System.out.println("^^^^^^^^onScroll firstVisibleItem: total visibleItemCount: "+firstVisibleItem+" "+totalItemCount
                    + "   "+visibleItemCount + " "+listView.getChildCount());
                if (this.onScrollListener == null) System.out.println("^^^^^onScrollListener is null");else System.out.println("^^^^^onScrollListener not null");
		if ((this.onScrollListener != null)&&this.listView.getChildCount()>0){
                       View cell = this.listView.getChildAt(0);//第一个可见item,
                       int top=cell.getTop();//该item顶部到整个listView顶部的距离
                      System.out.println("firstVisibleItem:topItemIndex:topItemOffset: "+firstVisibleItem+":"+this.topItemIndex+":"+top);
                            
                            if ((firstVisibleItem < this.topItemIndex) ||(( firstVisibleItem == this.topItemIndex)&&(top > this.topItemOffset))) {
                                
                		System.out.println("^^^^ aa");
                                this.onScrollListener.onScrollDownwards(firstVisibleItem);
                                
                            } else if ((firstVisibleItem > this.topItemIndex)||(( firstVisibleItem == this.topItemIndex)&&(top < this.topItemOffset)))
                            {
                                this.onScrollListener.onScrollUpwards(firstVisibleItem);
                                System.out.println("^^^^ bb");
                            }
                        this.topItemOffset=top;
		}
            this.topItemIndex = firstVisibleItem;
		this.bottomItemIndex = (firstVisibleItem + visibleItemCount - 1);
	}

	/**
	 * State 0 is the idle scroll state. More data is requested once scrolling stops with the last
	 * adapter row visible, while no pull is active and the adapter reports more data.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if ((scrollState == 0) && (!this.isPulling) && (this.adapter != null) && (this.adapter.getHasMoreData()) && (this.bottomItemIndex == this.adapter.getCount() - 1))
			this.fetchMoreData();
	}

	/**
	 * The shadow bitmap is reused when its size matches the pressed cell and rebuilt when it does
	 * not. The shadow's start position, the cell height and the cell's adapter position are
	 * recorded here, the insertion mark is cleared, and a redraw shows the overlay.
	 */
	private void startReordering(View cell) {
            if (this.draggingCellShadow!=null) {
                if ((this.draggingCellShadow.getWidth()!=cell.getWidth())||(this.draggingCellShadow.getHeight()!=cell.getHeight()))
                {
                    if (!this.draggingCellShadow.isRecycled()) {
                        this.draggingCellShadow.recycle();
                    }
                    this.draggingCellShadow=null;
                }
            }
             if (this.draggingCellShadow==null) {
		this.draggingCellShadow = ViewShadowFactory.createShadow(cell, 0.8F);
             }
            else {
                ViewShadowFactory.drawShadow(cell,this.draggingCellShadow,0.8F);
            }
		this.isReorderingRows = true;

		this.dragInsertIndex = -1;

		this.draggingCell = cell;
		this.draggingShadowLeft = cell.getLeft();
		this.draggingShadowTop = cell.getTop();
		this.draggingShadowHeight = cell.getHeight();
		this.draggingItemIndex = this.listView.getPositionForView(cell);

		this.draggingGlyphsPaint = new Paint();
		this.draggingGlyphsPaint.setColor(-65536);
		this.draggingGlyphsPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		this.draggingGlyphsPaint.setAlpha(150);

		this.dragClipPath = new Path();
		this.dragClipPath.addRect(0, 0, this.getRight(), this.draggingCell.getTop(), Path.Direction.CW);
		this.dragClipPath.addRect(0, this.draggingCell.getBottom(), this.getRight(), this.getHeight(), Path.Direction.CW);

		this.invalidate();
	}

	/**
	 * Covers the view with translucent white. When an insertion point is set, a 20 px bar is drawn
	 * centred on the top of that child, or on the bottom of the last cell when the point is past
	 * the end. The shadow is drawn last, at the tracked position.
	 */
	private void drawDraggingGlyphs(Canvas canvas) {
            System.out.println("^^^^draw drawDraggingGlyphs");
            canvas.drawARGB(200,255,255,255);
		if (this.dragInsertIndex >= 0) {
			int lastCellIndex = this.getCellCount() - 1;
			int dragInsertTop = (this.dragInsertIndex <= lastCellIndex ? this.listView.getChildAt(this.dragInsertIndex).getTop() : this.listView.getChildAt(lastCellIndex).getBottom());
			canvas.drawRect(0, dragInsertTop - 10, this.getWidth(), dragInsertTop + 10, this.draggingGlyphsPaint);
		}
		canvas.drawBitmap(this.draggingCellShadow, this.draggingShadowLeft, this.draggingShadowTop, null);
	}

	/**
	 * Ignored while either refresh is running. Without a listener the refresher is hidden again.
	 * With a listener, the refresh stays active until stopRefreshing is called, directly or
	 * through refreshItems.
	 */
	private void refreshData() {
		if ((this.isTopRefreshing) || (this.isBottomRefreshing)) {
			return;
		}

		if (this.refreshListener == null) {
			this.setOffset(-this.pullDownViewHeight, true);
			this.topRefresh.revertBack(false);
		} else {
			UI.supressWaitBox();
			this.isTopRefreshing = true;
			this.topRefresh.showProgressBar(true);
			this.refreshListener.refreshData();
		}
	}

	/**
	 * Same guard as refreshData. Without a listener nothing happens and the bottom indicator stays
	 * idle.
	 */
	private void fetchMoreData() {
		if ((this.isTopRefreshing) || (this.isBottomRefreshing)) {
			return;
		}

		if (this.refreshListener != null) {
			UI.supressWaitBox();
			this.isBottomRefreshing = true;
			this.bottomRefresh.showProgressBar(true);
			this.refreshListener.requireMoreData();
		}
	}

	/**
	 * DirectionDispatcher calls this with the first move direction of a gesture. It returns
	 * Discard, or Sieze for a vertical pull, or Accept for a cell slide, and stores the matching
	 * scenario. A slide check that passes replaces a pull decision made earlier in the same call.
	 */
	public DirectionDecision getDirectionDecision(MotionEvent event, MoveDirection direction, int firstPointerId, int touchCount) {
		DirectionDecision decision = DirectionDecision.Discard;
		this.decisionScenario = -1;

		boolean isSingleTouch = touchCount == 1;
		// At top means there are no rows, or the first row is at position 0 with its top fully
		// visible.
		boolean atTop = (this.listView.getChildCount() == 0) || ((this.topItemIndex == 0) && (this.listView.getChildAt(0).getTop() >= 0));

		boolean pullable = (isSingleTouch) && (!this.isTopRefreshing) && (!this.isBottomRefreshing) && (!this.isPulling) && (atTop);

		// Does not require pullable. While the pull-down view is even partly revealed, a gesture
		// is taken as a view pull even when the list is not at its top.
		boolean canPullDownGlobal = (this.pullDownView != null) && (this.offset > -(this.topRefresherHeight + this.pullDownViewHeight));

		// Pull-refresh starts only from its rest offset. Example: refresher 60 with no pull-down
		// view gives -60, the value set by setSupportsPullRefresh.
		boolean canPullRefresh = (pullable) && (this.supportsPullRefresh) && (this.offset == -(this.topRefresherHeight - this.pullDownViewHeight));

		boolean canPullView = (pullable) && (this.pullDownView != null) && (this.offset == -(this.topRefresherHeight + this.pullDownViewHeight));

		if (canPullRefresh) {
			this.isPulling = true;
			this.y = (int) event.getRawY();
			this.startOffset = this.offset;
			decision = DirectionDecision.Sieze;
			this.decisionScenario = 0;
		} else if ((canPullDownGlobal) || (canPullView)) {
			this.isPulling = true;
			this.y = (int) event.getRawY();
			this.startOffset = this.offset;
			decision = DirectionDecision.Sieze;
			this.decisionScenario = DECISION_PULL_VIEW;
		}
		if ((this.isCellSlidable) && (this.onSlideCellListener != null) && (!this.isCellSliding) && ((direction == MoveDirection.Left) || (direction == MoveDirection.Right))) {
			this.slidingCellView = hitTestCellView(event.getX(), event.getY());
			if ((this.slidingCellView instanceof BottomRefreshIndicator)) {
				this.slidingCellView = null;
			}
			if (this.slidingCellView != null) {
				Object model = BindingManager.getInstance().getModel(this.slidingCellView);
				if ((model instanceof IListBoxSlidableCellItem)) {
					this.slidingItem = ((IListBoxSlidableCellItem) model);

					boolean canSlideForward = this.slidingItem.getSlidingOffset() < this.slidingItem.getMaxSlidingOffset();
					boolean canSlideBack = this.slidingItem.getSlidingOffset() > this.slidingItem.getMinSlidingOffset();

					// Refuses a slide that would push past an end. Example: with max 200 and
					// offset 200, a Right swipe fails both the forward check and the Left
					// alternative, so slidingItem is cleared.
					if (((canSlideForward) || (direction == MoveDirection.Left)) && ((canSlideBack) || (direction == MoveDirection.Right))) {
						this.startSlidingOffset = this.slidingItem.getSlidingOffset();
						this.x = (int) event.getRawX();
						decision = DirectionDecision.Accept;
						this.decisionScenario = DECISION_SLIDE_CELL;
					} else {
						this.slidingItem = null;
					}
				}
			}
		}
		return decision;
	}

	/**
	 * Returns the first visible child whose bounds contain the mapped point, or null for gaps and
	 * points outside all rows.
	 */
	private View hitTestCellView(float x, float y) {
		// The container is shifted by its top margin (offset), and the list sits below the
		// refresher, pull-down view and top view. Subtracting these maps the touch into list
		// coordinates. In the fully hidden state without a top view, offset is -(60+100), so
		// yInCell equals y.
		float yInCell = y - (this.offset + this.topRefresherHeight + this.pullDownViewHeight + (this.topView == null ? 0 : this.topView.getHeight()));

		for (int i = 0; i <= this.listView.getChildCount() - 1; i++) {
			View cell = this.listView.getChildAt(i);
			if ((x >= cell.getLeft()) && (x <= cell.getRight()) && (yInCell >= cell.getTop()) && (yInCell <= cell.getBottom())) {
				return cell;
			}
		}

		return null;
	}

	/**
	 * A cell slide moves only sideways. Every other scenario moves only up or down.
	 */
	public boolean isProperDirection(MoveDirection direction) {
		if (this.decisionScenario == DECISION_SLIDE_CELL) {
			return (direction == MoveDirection.Left) || (direction == MoveDirection.Right);
		}
		return (direction == MoveDirection.Up) || (direction == MoveDirection.Down);
	}

	/**
	 * While reordering, every event is taken for performReordering. A release is never
	 * intercepted; it becomes a click only when no gesture scenario was chosen.
	 */
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (this.isReorderingRows) {
			return true;
		}
		// The down point seeds both click detection and reorder drag deltas.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.touchDownX = event.getX();
			this.touchDownY = event.getY();
                        this.dragTouchX=event.getX();
                        this.dragTouchY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();
			if (this.decisionScenario == -1) {
				// A touch that moved at most 25 px on each axis from the down point counts as a
				// tap.
				if ((Math.abs(x - this.touchDownX) <= 25.0F) && (Math.abs(y - this.touchDownY) <= 25.0F)) {
					this.dispatchClick(x, y);
				}
			}
			return false;
		}

		boolean intercept = DirectionDispatcher.getInstance().onInterceptTouchEvent(this, event);
		if (intercept) {
			// Once this view takes the gesture, the inner list gets a cancel so it drops its pressed
			// and scroll state.
			MotionEvent me = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
			this.listView.dispatchTouchEvent(me);
			me.recycle();
		}
		return intercept;
	}

	/**
	 * Reordering takes all events. Otherwise the dispatcher can settle the result itself; when it
	 * does not, a release ends the chosen gesture and a move drives either the cell slide or the
	 * pull.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (this.isReorderingRows) {
			this.performReordering(event);
			return true;
		}

		int result = DirectionDispatcher.getInstance().onTouchEvent(this, event);

		if (result == DirectionDispatcher.ONTOUCH_RETURN_TRUE) {
			return true;
		}
		if (result == DirectionDispatcher.ONTOUCH_RETURN_FALSE) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			this.onTouchRelease();
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.decisionScenario == DECISION_SLIDE_CELL) {
				this.performSlideCell(event);
			} else {
				this.performPull(event);
			}
			return true;
		}

		return false;
	}

	/**
	 * Adds the raw X change since the last event to the item's offset, clamps it to the item's
	 * range and reports it. Example: offset 50, finger moves from 300 to 260, so the new offset is
	 * 10.
	 */
	private void performSlideCell(MotionEvent event) {
		int currentX = (int) event.getRawX();

		int slidingOffset = this.slidingItem.getSlidingOffset() + (currentX - this.x);
		if (slidingOffset > this.slidingItem.getMaxSlidingOffset()) {
			slidingOffset = this.slidingItem.getMaxSlidingOffset();
		} else if (slidingOffset < this.slidingItem.getMinSlidingOffset()) {
			slidingOffset = this.slidingItem.getMinSlidingOffset();
		}

		this.slidingItem.setSlidingOffset(slidingOffset);
		this.onSlideCellListener.onSlideCell(this, this.slidingItem, slidingOffset);
		this.x = currentX;
	}

	/**
	 * Clamps the new offset to the scenario's range: from -(pullDownViewHeight+refresherHeight) to
	 * -pullDownViewHeight for a view pull, and from -pullDownViewHeight to 0 for pull-refresh.
	 * Example: refresher 60, no pull-down view, offset -60, dragged 70 px; -60+70 = 10, clamped to
	 * 0, which is above -5, so the arrow rotates.
	 */
	private void performPull(MotionEvent event) {
		int currentY = (int) event.getRawY();

		int offset = this.offset + (currentY - this.y);
		int maxOffset = this.decisionScenario == DECISION_PULL_VIEW ? -this.pullDownViewHeight : 0;
		int minOffset = -(this.decisionScenario == DECISION_PULL_VIEW ? this.pullDownViewHeight + this.topRefresherHeight : this.pullDownViewHeight);

		if (offset > maxOffset) {
			offset = maxOffset;
		} else if (offset < minOffset) {
			offset = minOffset;
		}

		if (this.decisionScenario == 0) {
			if (offset > -LETLOOSE_THRESHOLD)
				this.topRefresh.rotateArrow();
			else {
				this.topRefresh.revertBack(true);
			}
		}

		this.setOffset(offset, false);
		// setOffset has just stored offset, so this leaves y at currentY and the next move is
		// measured from this event.
		this.y = currentY + offset - this.offset;
	}

	/**
	 * On each move, the shadow shifts by the change since the last event, the insertion point is
	 * recomputed, and auto-scroll runs. Any other listed action ends reordering. Only a release
	 * also moves the item.
	 */
	private void performReordering(MotionEvent me) {
		if (me.getAction() == MotionEvent.ACTION_MOVE) {
			float x = me.getX();
			float y = me.getY();
			this.draggingShadowLeft += x - this.dragTouchX;
			this.draggingShadowTop += y - this.dragTouchY;
			this.dragInsertIndex = this.getDragInsertIndex();
			this.dragTouchX = x;
			this.dragTouchY = y;
			this.autoScrollIfNeeded();
			this.invalidate();
		} else if ((me.getAction() == MotionEvent.ACTION_UP) || (me.getAction() == MotionEvent.ACTION_OUTSIDE) || (me.getAction() == MotionEvent.ACTION_UP) || (me.getAction() == MotionEvent.ACTION_MOVE) || (me.getAction() == MotionEvent.ACTION_OUTSIDE) || (me.getAction() == MotionEvent.ACTION_SCROLL)) {
			if (me.getAction() == MotionEvent.ACTION_UP) {
				int dragInsertIndex = this.getDragInsertIndex();
				if ((dragInsertIndex >= 0) && (dragInsertIndex <= this.getCellCount() - 1)) {
					// The insertion point is a child index, so it is converted to an adapter
					// position. When it is past the last cell, the target is the position just
					// after the last visible cell.
					this.moveItem(this.draggingItemIndex, this.listView.getPositionForView(this.listView.getChildAt(dragInsertIndex)));
				} else if (dragInsertIndex == this.getCellCount()) {
					this.moveItem(this.draggingItemIndex, this.listView.getPositionForView(this.listView.getChildAt(dragInsertIndex - 1)) + 1);
				}
			}
			this.isReorderingRows = false;
			this.draggingCell = null;
			this.invalidate();
		}
	}

	/**
	 * to is the insertion position counted before removal, so it drops by one when moving down.
	 * Example: [a,b,c,d,e,f], from 2 to 5 gives to 4, and the result is [a,b,d,e,c,f]. After a
	 * downward move the list scrolls back by the dragged cell's height. The listener receives the
	 * moved item.
	 */
	public void moveItem(int from, int to) {
		if (to > from) {
			to--;
		}

		if (to == from) {
			return;
		}

		Object movingItem = this.items.remove(from);

		this.items.add(to, movingItem);

		this.adapter.setData(this.items);

		if (to >= from) {
			this.listView.smoothScrollBy(-this.draggingShadowHeight, 200);
		}

		if (this.onListBoxReorderListener != null)
			this.onListBoxReorderListener.onReorderItem(this, movingItem);
	}

	private Handler autoScrollingHandler;

	/**
	 * When the shadow is within 20 px of the top and more rows lie above, the list scrolls up one
	 * position. When its bottom edge passes the view's bottom and more rows lie below, it scrolls
	 * down one position. It checks again every 90 ms while scrolling continues and stops once
	 * reordering ends or an edge is reached.
	 */
	private void autoScrollIfNeeded() {
		if (!this.isReorderingRows) {
			return;
		}

		boolean needsScrolling = false;

		if (this.draggingShadowTop < 20.0F) {
			View topmostCell = this.listView.getChildAt(0);

			if ((this.listView.getPositionForView(topmostCell) > 0) || (topmostCell.getTop() < 0)) {
				this.listView.smoothScrollToPosition(this.listView.getFirstVisiblePosition() - 1);
				needsScrolling = true;
			}
		} else if (this.draggingShadowTop > this.getHeight() - this.draggingShadowHeight) {
			View bottomCell = this.listView.getChildAt(this.getCellCount() - 1);

			if ((this.listView.getPositionForView(bottomCell) < this.items.size() - 1) || (bottomCell.getBottom() > this.getHeight())) {
				this.listView.smoothScrollToPosition(this.listView.getLastVisiblePosition() + 1);
				needsScrolling = true;
			}
		}

		if (needsScrolling) {
			if (this.autoScrollingHandler == null) {
				this.autoScrollingHandler = new Handler();
			}
			this.autoScrollingHandler.postDelayed(new Runnable() {
				public void run() {
					ListBox.this.autoScrollIfNeeded();
				}
			}, 90L);
		}
	}

	/**
	 * Counts the visible children, leaving out a trailing bottom indicator.
	 */
	private int getCellCount() {
		int cellCount = this.listView.getChildCount();
		if ((this.supportsBottomRefresh) && ((this.listView.getChildAt(this.listView.getChildCount() - 1) instanceof BottomRefreshIndicator))) {
			cellCount--;
		}

		return cellCount;
	}

	/**
	 * Returns the child index whose top is within 10 px of the shadow's top. If none is, it
	 * returns cellCount when the shadow's top is near the last cell's bottom, and -1 otherwise.
	 * Example: tops 0, 80 and 160, last bottom 240, shadow at 235; the result is 3.
	 */
	private int getDragInsertIndex() {
		int toIndex = -1;

		int cellCount = this.getCellCount();
		int lastCellIndex = cellCount - 1;

		for (int i = 0; i <= lastCellIndex; i++) {
			View cell = this.listView.getChildAt(i);

			if (Math.abs(this.draggingShadowTop - cell.getTop()) <= 10.0F) {
				return i;
			}
		}

		View lastCell = this.listView.getChildAt(lastCellIndex);
		if (Math.abs(this.draggingShadowTop - lastCell.getBottom()) <= 10.0F) {
			toIndex = cellCount;
		}

		return toIndex;
	}

	/**
	 * Reordering takes precedence over the long-press listener. Long presses on the bottom
	 * indicator are not reported.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.supportsReordering) {
			this.startReordering(view);
		} else if ((this.onItemLongClickListener != null) && (!(view instanceof BottomRefreshIndicator))) {
			this.onLongClickOccured = true;
			this.onItemLongClickListener.onItemLongClick(this, BindingManager.getInstance().getModel(view));
		}
		return false;
	}

	public void scrollToStart() {
		this.listView.setSelection(0);
	}

	/**
	 * position is an adapter row position, so in section mode it counts header rows as well.
	 */
	public void scrollTo(int position) {
		this.listView.setSelection(position);
	}

	/**
	 * sectionValue indexes items, that is, the sections.
	 */
	public void scrollToSection(int sectionValue) {
		if (!(this.adapter instanceof ListViewSectionAdapter)) {
			throw new IllegalStateException("Cannot call scrollToSection while data is not sectioned.");
		}
		IListBoxSectionDataSource section = (IListBoxSectionDataSource) this.items.get(sectionValue);
		this.scrollToSection(section);
	}

	public void scrollToSection(IListBoxSectionDataSource section) {
		if (!(this.adapter instanceof ListViewSectionAdapter)) {
			throw new IllegalStateException("Cannot call scrollToSection while data is not sectioned.");
		}

		int sectionItemPosition = ((ListViewSectionAdapter) this.adapter).getWrappedSectionItemIndex(section);
		if (sectionItemPosition >= 0) {
			this.listView.setSelection(sectionItemPosition);
		}
	}

	/**
	 * Does nothing when there is no adapter yet or the item is not among the adapter's rows.
	 */
	public void scrollToItem(Object item) {
		int flattenedItemsPosition = this.adapter == null ? -1 : this.adapter.getFlattenedItemsPosition(item);
		if (flattenedItemsPosition >= 0) {
			this.listView.setSelection(flattenedItemsPosition);
		}
	}

	/**
	 * DirectionDispatcher routes gestures to this view only while it is registered, which lasts
	 * from attach to detach.
	 */
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		DirectionDispatcher.getInstance().registerView(this);
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		DirectionDispatcher.getInstance().unregisterView(this);
	}
}
