/*
 * A scrolling ViewGroup that shows a nested tree of sections as one flattened list of headers,
 * items and footers, and binds views only for the entries in view. setItems walks the data into a
 * tree (topItems) and a flat list (items), and addFilteredItems rebuilds the flat list after
 * hiding, folding or a layer change. onMeasure measures the content of entries not yet measured,
 * then layoutItemLocations assigns their positions, with subclasses placing each run of item cells
 * through provideItemMetrics. For the offset given to setOffset, it finds the visible range, binds
 * pooled cells to it, and picks the section headers and footers that stay pinned to the viewport
 * edges, which onLayout then places. Touches are hit-tested against the same positions to drive
 * selection and the click and long-click listeners.
 */
package com.prilevex.itemsbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.prilevex.ContentPresenter;
import com.prilevex.controls.BottomRefreshIndicator;
import com.prilevex.controls.CellSelectionMode;
import com.prilevex.controls.ISelectable;
import com.prilevex.controls.TextSectionCell;

import java.util.ArrayList;

public abstract class VirtualizingLayout extends ViewGroup {

	/**
	 * Called by reset, addFilteredItems and external measure passes, each time before positions
	 * are computed again.
	 */
	protected abstract void clearLayout();
	/**
	 * Receives the space across the scroll axis minus the layer's left and right padding; the
	 * result is used as the measure spec for item cells, and in fixed-size mode its size part
	 * becomes the cell thickness.
	 */
	protected abstract int getMaximumCellSize(int viewPortSize);
	/**
	 * Called by layoutItemLocations once for each run of consecutive item cells, fromIndex through
	 * lastCellIndex, starting at originTop; it must return the position just past the run, because
	 * the caller continues from that value and skips past lastCellIndex.
	 */
	protected abstract int provideItemMetrics(SectionLayerStyle style, ArrayList<LayoutItem> flattened, int fromIndex, int lastCellIndex, int originTop, int viewPortSize);

	/**
	 * When true, item cells skip content measurement and take their thickness from
	 * getMaximumCellSize and their length from getFixedCellHeight.
	 */
	protected boolean isCellFixedSize() { return false; }
	protected int getFixedCellHeight() { return 0; }
	/**
	 * When false, entries in the visible range may not be ordered by top, so onMeasure and
	 * onLayout check each entry against the viewport, the start index is pushed back, and
	 * maxCellHeight is tracked.
	 */
	protected boolean isCellPositionAscending() { return true; }

	/**
	 * Length of all content along the scroll axis, including layer 0's bottom padding;
	 * adjustOffset clamps against it and onMeasure reports it.
	 */
	private int contentHeight;
	protected int getContentHeight() { return contentHeight; }
	protected void setContentHeight(int value) { contentHeight = value; }

	/**
	 * Chooses the scroll axis. For horizontal scrolling, top and height still run along the scroll
	 * axis, and layoutCell and hitTestItem swap the coordinates.
	 */
	private boolean isVertical;
	public void setIsVertical(boolean value) { isVertical = value; }

	//
	// fields
	//
	private static final int ITEM_LONG_CLICK_DURATION = ViewConfiguration.getLongPressTimeout();

	// cell types of layout items
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;
	private static final int TYPE_HEADER = 2;

	/**
	 * Headers and footers deeper than this layer are left out of the flattened list, and the glued
	 * searches stop at them.
	 */
	private int topVisibleLayer;

	private ArrayList<DataSource> topItems = new ArrayList<>(); // top level sections and items
	/**
	 * Each entry's flattenedIndex is set to its position here, both by setItems and by
	 * addFilteredItems.
	 */
	private ArrayList<LayoutItem> items = new ArrayList<>(); // this flatten collection will be the data source of layout

	/**
	 * Pool of every cell created; cells are reused after recycling, with isIsUse marking those
	 * bound to an entry.
	 */
	private ArrayList<RecyclableCell> cells = new ArrayList<>();
	/**
	 * Sized by setItems to one slot per nesting level; only the first gluedFooterCount slots are
	 * valid after findGluedFooters.
	 */
	private LayoutItem[] gluedFooters;
	private int gluedFooterCount;
	private LayoutItem[] gluedHeaders;
	private int gluedHeaderCount;

	/**
	 * Scroll position along the axis, clamped by adjustOffset.
	 */
	private int offset;
	public int getOffset() { return offset; }
	/**
	 * Inclusive range of flattened indexes treated as in view; the old startIndex also seeds the
	 * next visible search.
	 */
	private int startIndex, endIndex;
	int getStartIndex() { return startIndex; }
	int getEndIndex() { return endIndex; }

	private int contentSize1; // the size in the perpendicular direction of scrolling
	public int getCellSpacing() { return cellSpacing; }
	/**
	 * Resetting measureItemsStartIndex makes the next measure pass measure every entry again.
	 */
	public void setCellSpacing(int value) { cellSpacing = value; measureItemsStartIndex = 0; requestLayout(); }
	private int cellSpacing;

	// Size of the viewport, taken from the measured size of the parent
	private int viewPortWidth, viewPortHeight;

	/**
	 * A value of 1 makes the first-visible search walk forward from the previous startIndex; any
	 * other value makes it walk backward.
	 */
	private int direction;

	// Index of the first item whose size still has to be measured
	private int measureItemsStartIndex;

	/**
	 * True only inside updateInternalLayout, so onMeasure keeps the measured sizes and measureCell
	 * measures only cells that were just bound.
	 */
	private boolean isInternalLayout;
	private float maxCellHeight;

	private BottomRefreshIndicator bottomRefresh;
	/**
	 * When true, bottomRefresh is measured, placed after the content and added to the measured
	 * length, so bottomRefresh must be set.
	 */
	private boolean hasMorePages;

	private boolean isPressed;
	/**
	 * Set by the long-click message so the following ACTION_UP raises no item click.
	 */
	private boolean longClickOccured;
	private Handler longClickHandler;
	private LayoutItem selectedItem;
	private LayoutItem pressedItem;
	private LayoutItem justSelectedItem; // applied on the next setOffset

	// first cell of the current run of consecutive cells, its lastCellIndex is set
	// when the run ends with a header or footer or with the end of the items
	private LayoutItem firstCellInCellGroup;
	/**
	 * Deepest nesting level seen by setItems; it sizes the glued arrays and bounds
	 * isAnySectionFolded.
	 */
	private int maxLayerIndex;

	private ItemsBox itemsControl;
	/**
	 * Set by setItems and cleared by the first onLayout that finds a folded layer.
	 */
	private boolean isFirstLayout;
	private OnItemsBoxSectionClickListener onItemsControlSectionClickListener;

	private OnItemsBoxItemClickListener onItemsControlItemClickListener;
	private OnItemsBoxItemLongClickListener onItemsControlItemLongClickListener;

	private OnItemsBoxCreateReusableViewListener onCreateReusableViewListener;
	private ArrayList<LayoutItem> selectedItems = new ArrayList<>();

	//
	// Constructor
	//
	public VirtualizingLayout(Context context) {
		super(context);
	}

	//
	// Public events
	//
	void setViewportWidth(int value) { viewPortWidth = value; }
	/**
	 * Taken from this setter only while still zero; onLayout later overwrites it from the parent's
	 * measured height.
	 */
	void setViewportHeight(int value) { if (viewPortHeight == 0) viewPortHeight = value; }

	public void setOnItemsControlSectionClickListener(
			OnItemsBoxSectionClickListener value) { onItemsControlSectionClickListener = value; }
	public void setOnItemsControlItemClickListener(OnItemsBoxItemClickListener value) { onItemsControlItemClickListener = value; }
	public void setOnItemsControlItemLongClickListener(OnItemsBoxItemLongClickListener value) { onItemsControlItemLongClickListener = value; }

	public void setOnCreateReusableViewListener(OnItemsBoxCreateReusableViewListener value) { onCreateReusableViewListener = value; }

	public void setItemsControl(ItemsBox value) { itemsControl = value; }

	//
	// Public properties
	//
	public ArrayList<DataSource> getTopItems() {
		return topItems;
	}

	public ArrayList<LayoutItem> getItems() {
		return items;
	}

	/**
	 * A non-null indicator is added as a child; null removes the current one.
	 */
	public void setBottomRefresh(BottomRefreshIndicator value) {
		if (value != null) {
			addView(value);
		} else {
			removeView(bottomRefresh);
		}
		bottomRefresh = value;
	}

	/**
	 * Clear the itemssource of the layout
	 */
	void reset() {
		topItems.clear();
		items.clear();

		measureItemsStartIndex = 0;
		// Direction 1 makes the next visible search walk forward from the start.
		direction = 1;
		contentHeight = 0;
		hasMorePages = false;
		pressedItem = null;

		// Cells are hidden and unbound but stay in the pool.
		recycleAllCells();
		clearLayout();
		selectedItems.clear();

		if (selectedItem != null) {
			selectedItem.setIsSelected(false);
			selectedItem = null;
		}
	}

	//
	//
	//

	int getGluedHeightAboveLayer(int layerIndex) {
		// Sums the heights of currently glued headers on shallower layers. With glued headers of
		// height 40 on layer 0 and 30 on layer 1, layer 1 gets 40 and layer 2 gets 70.
		int height = 0;
		for (int i = 0; i <= gluedHeaderCount - 1; i++) {
			if (gluedHeaders[i].layerIndex < layerIndex) {
				height += gluedHeaders[i].height;
			}
		}
		return height;
	}

	//
	//
	//

	/**
	 * items may be section data sources (IItemsBoxSectionDataSource) or plain items
	  */
	void setItems(ArrayList<?> value, boolean canLoadMore){
		hasMorePages = canLoadMore;

		// Only the flat list is replaced here; topItems is appended to and is cleared by reset.
		items = new ArrayList<>();
		isFirstLayout = true;
		maxLayerIndex = 0;

		Object item;
		for (Object i : value) {
			item = i;
			if (item instanceof IItemsBoxSectionDataSource) {
				addSection(((IItemsBoxSectionDataSource) item), null, 0);
			} else {
				addItem(item, null, 0);
			}
		}

		// Allocated after the walk so that maxLayerIndex covers every level, since at most one
		// header and one footer per level can be glued at once.
		gluedFooters = new LayoutItem[maxLayerIndex + 1];
		gluedHeaders = new LayoutItem[maxLayerIndex + 1];

		// Closes a run of item cells that reaches the end of the list.
		setLastCellIndex();
		requestLayout();
	}

	private void setLastCellIndex() {
		// Closes the current run: its first item records the index of the last entry added so far.
		// It is called just before a header or footer is added, so with a header at 0 and items at
		// 1 to 3, the item at 1 gets lastCellIndex 3.
		if (firstCellInCellGroup != null) {
			firstCellInCellGroup.lastCellIndex = items.size() - 1;
			firstCellInCellGroup = null;
		}
	}

	private boolean isAnySectionFolded() {
		// Asks the style of each layer from 0 to maxLayerIndex.
		for (int i = 0; i <= maxLayerIndex; i++) {
			if (itemsControl.getStyle(i).isFolded()) {
				return true;
			}
		}
		return false;
	}

	private void addSection(IItemsBoxSectionDataSource sectionD, DataSection parentSection, int layer) {
		// Sections nest one layer deeper per level; items take their section's layer.
		if (maxLayerIndex < layer) {
			maxLayerIndex = layer;
		}

		DataSection section = new DataSection();
		section.parentSection = parentSection;
		section.data = sectionD;
		// Adding a nested section clears this flag on the parent, so it stays true only for
		// sections without nested sections; the glued searches stop descending there.
		section.isTopLayer = true;

		// Sections on a folded layer start collapsed, and addFilteredItems drops their contents.
		if (itemsControl.getStyle(layer).isFolded()) {
			section.isCollapsed = true;
		}

		if (parentSection == null) {
			topItems.add(section);
		} else {
			parentSection.isTopLayer = false;
			parentSection.items.add(section);
			section.parentSection = parentSection;
		}

		if (sectionD.getHeader() != null) {
			LayoutItem header = new LayoutItem();
			header.data = sectionD.getHeader();
			header.cellType = TYPE_HEADER;
			section.header = header;

			header.flattenedIndex = items.size();
			header.layerIndex = layer;
			header.dataSection = section;

			// A header ends any open run of item cells.
			setLastCellIndex();
			items.add(header);
		}

		// The header is added before the children and the footer after them, so a section's
		// entries stay contiguous in the flat list.
		for (Object i : sectionD.getItems()) {
			if(i instanceof IItemsBoxSectionDataSource){
				addSection((IItemsBoxSectionDataSource)i, section, layer + 1);
			}else{
				addItem(i, section, layer);
			}
		}

		// The footer entry is created whenever the section has a header, and its data comes from
		// getFooter.
		if (sectionD.getHeader() != null) {
			LayoutItem footer = new LayoutItem();
			footer.data = section.data.getFooter();
			footer.cellType = TYPE_FOOTER;
			section.footer = footer;

			footer.flattenedIndex = items.size();
			footer.layerIndex = layer;
			footer.dataSection = section;

			setLastCellIndex();
			items.add(footer);
		}
	}

	/**
	 * Adds one item entry to the flat list and a DataItem to the tree, linked both ways.
	 */
	private void addItem(Object item, DataSection parentSection, int layerIndex) {
		LayoutItem i = new LayoutItem();
		i.data = item;
		i.cellType = TYPE_ITEM;
		i.flattenedIndex = items.size();
		i.layerIndex = layerIndex;

		// A new run starts when the list is empty or the previous entry is a header or footer.
		if(items.size() == 0 || !(items.get(items.size() - 1).cellType == TYPE_ITEM)){
			firstCellInCellGroup = i;
		}

		items.add(i);

		DataItem dataItem = new DataItem();
		dataItem.layoutItem = i;
		dataItem.parentSection = parentSection;

		if (parentSection == null) {
			topItems.add(dataItem);
		} else {
			parentSection.items.add(dataItem);
		}

		i.dataSection = parentSection;
		i.dataItem = dataItem;
	}

	/**
	 * Only sets the hidden flags; addFilteredItems applies them. A null predicate shows
	 * everything.
	 */
	void setHiddenItems(ItemsBoxItemPredicate predicate) {
		for (DataSource d : topItems) {
			if (d instanceof DataSection) {
				setHiddenSection(((DataSection) d), predicate);
			} else {
				DataItem item = ((DataItem) d);
				setHiddenItem(item, predicate);
			}
		}
	}

	private boolean setHiddenSection(DataSection section, ItemsBoxItemPredicate predicate) {
		// A section is hidden when none of its descendants is shown, so an empty section is
		// hidden. The loop visits every child so each one gets its flag.
		boolean showSection = false;
		for (DataSource d : section.items) {
			if (d instanceof DataSection) {
				if (setHiddenSection(((DataSection) d), predicate)) {
					showSection = true;
				}
			} else {
				if (setHiddenItem(((DataItem) d), predicate)) {
					showSection = true;
				}
			}
		}
		section.isHidden = !showSection;
		return showSection;
	}

	private boolean setHiddenItem(DataItem item, ItemsBoxItemPredicate predicate) {
		item.isHidden = !(predicate == null ? true : predicate.match(item.layoutItem.data));
		return !item.isHidden;
	}

	/**
	 * Rebuilds the flattened items, skipping hidden items and sections and the
	 * content of collapsed sections, and lays them out again
	 */
	void addFilteredItems() {
		// The same list object is refilled.
		items.clear();

		for (DataSource d : topItems) {
			if (d instanceof DataSection) {
				addFilteredSection(((DataSection) d));
			} else {
				addFilteredItem(((DataItem) d));
			}
		}

		setLastCellIndex();

		// Flattened indexes change, so every cell is unbound.
		recycleAllCells();

		direction = 1;
		contentHeight = 0;

		clearLayout();
		// Positions are recomputed from the stored sizes; measureItemsStartIndex is left
		// unchanged, so no content is measured again.
		layoutItemLocations(isVertical ? getWidth() : getHeight());
	}

	private void addFilteredItem(DataItem item) {
		if (item.isHidden) return;

		if (items.size() == 0 || !(items.get(items.size() - 1).cellType == TYPE_ITEM)) {
			firstCellInCellGroup = item.layoutItem;
		}

		// restore the intrinsic size
		LayoutItem i = item.layoutItem;
		// Starts from the sizes recorded by measureLayoutItems before the metrics are computed
		// again.
		i.width = i.intrinsicWidth;
		i.height = i.intrinsicHeight;

		i.flattenedIndex = items.size();
		items.add(i);
	}

	private void addFilteredSection(DataSection section) {
		if (section.isHidden) return;

		if (!(section.header == null)) {
			// A header deeper than topVisibleLayer is omitted, but its section's contents are
			// still added.
			if (section.header.layerIndex <= topVisibleLayer) {
				section.header.flattenedIndex = items.size();
				setLastCellIndex();
				items.add(section.header);
			}
		}

		// A collapsed section keeps its header and footer but drops its contents.
		if (!section.isCollapsed) {
			for (DataSource d : section.items) {
				if (d instanceof DataSection) {
					addFilteredSection(((DataSection) d));
				} else {
					addFilteredItem(((DataItem) d));
				}
			}
		}

		if (section.footer != null) {
			if (section.footer.layerIndex <= topVisibleLayer) {
				section.footer.flattenedIndex = items.size();
				setLastCellIndex();
				items.add(section.footer);
			}
		}
	}

	void setTopVisibleLayer(int value) {
		topVisibleLayer = value;
		addFilteredItems();
	}

	/**
	 * Walks the flat list once. Headers and footers are placed here using the spacing rules, and
	 * each run of items is handed to provideItemMetrics. The result is the positions, each
	 * section's contentHeight and the total content height.
	 */
	private void layoutItemLocations(int contentSize1) {
		if (items.size() == 0){
			return;
		}

		int top;
		int cellSpacing;
		top = 0;

		for (int i = 0; i <= items.size() - 1; i++) {
			LayoutItem prevItem = i == 0 ? null : items.get(i - 1);
			LayoutItem item = items.get(i);

			if (item.cellType != TYPE_ITEM) { // headers and footers
				cellSpacing = 0;

				SectionLayerStyle style = itemsControl.getStyle(item.layerIndex);

				// A header or footer right after an enclosing section's header gets its own
				// layer's top padding; a header after a same-layer entry gets the section gap; an
				// entry after a deeper one gets the deeper layer's bottom padding; any other case
				// uses cellSpacing.
				if (prevItem == null ||
						(prevItem.cellType == TYPE_HEADER &&
								prevItem.layerIndex < item.layerIndex)) { // the previous item is the header of the enclosing section
					cellSpacing = style.getTopPadding();
				} else if (item.cellType == TYPE_HEADER &&
						prevItem.layerIndex == item.layerIndex) { // in the same scope
					cellSpacing = style.getSectionGap();
				} else if(prevItem.layerIndex > item.layerIndex){ // previous footer or item is deeper in the hierarchy
					cellSpacing = itemsControl.getStyle(prevItem.layerIndex).getBottomPadding();
				} else {
					cellSpacing = this.getCellSpacing();
				}

				item.left = style.getLeftPadding();
				item.top = top + cellSpacing;
				// layoutTop and layoutHeight include the spacing before the entry, so the binary
				// search in findFirstItemIndex also finds offsets that fall in the gaps.
				item.layoutTop = top;

				top += item.height; // move down for the next cell
				item.layoutHeight = item.height + cellSpacing;
				top += cellSpacing;
			} else {
				cellSpacing = 0;
			}

			// Leaving a section, by a shallower entry or a new header, fixes the previous
			// section's contentHeight. Only a section that has a header is updated.
			if (prevItem != null) {
				if ((item.layerIndex < prevItem.layerIndex || item.cellType == TYPE_HEADER)
						&& prevItem.dataSection != null && prevItem.dataSection.header != null) {
					DataSection section = prevItem.dataSection;
					// Gives the span from the header's bottom to the footer's top. For a header at
					// 100 with height 40, a footer at 500 with height 30, and a next header with
					// spacing 20 and height 40, top is 590, so 590 - 40 - 100 - 40 - (30 + 20) =
					// 360.
					section.contentHeight = top - item.height - section.header.top - section.header.height;

					if (section.footer != null) {
						section.contentHeight -= (section.footer.height + cellSpacing);
					}
				}
			}

			if (item.cellType == TYPE_ITEM) {
				top = provideItemMetrics(itemsControl.getStyle(item.layerIndex), items, i, item.lastCellIndex, top, contentSize1);
				// Jumps to the end of the run, and the loop increment moves on to the entry after
				// it.
				i = item.lastCellIndex;
			}
		}

		top += itemsControl.getStyle(0).getBottomPadding();
		setContentHeight(top);

		LayoutItem lastItem = items.get(items.size() - 1);
		DataSection lastItemSection = lastItem.dataSection;

		if (!(lastItemSection == null) && lastItemSection.header != null) {
			// The final top includes layer 0's bottom padding, so that padding is subtracted again
			// together with the footer.
			lastItemSection.contentHeight = top - lastItemSection.header.top - lastItemSection.header.height;

			if (lastItemSection.footer != null) {
				lastItemSection.contentHeight -= (lastItemSection.footer.height + itemsControl.getStyle(0).getBottomPadding());
			}
		}

		if (!isCellPositionAscending()) {
			// The tallest entry bounds how far pushBackStartIndex looks back.
			maxCellHeight = 0;

			for (int i = 0; i <= items.size() - 1; i++) {
				LayoutItem item = items.get(i);

				// remember the largest cell height
				if (maxCellHeight < item.height) {
					maxCellHeight = item.height;
				}
			}
		}
	}

	protected void invalidateLayout() {
		// The next layout pass measures every entry again.
		measureItemsStartIndex = 0;
		requestLayout();
	}

	public void setOffset(int offset, int direction) {
		this.offset = offset;
		this.direction = direction;

		// Clamp first, then measure and place the cells for the new offset, then unbind cells that
		// left the view.
		adjustOffset();
		updateInternalLayout();
		recycleOutOfViewCells();

		if (justSelectedItem != null) {
			// An item pressed since the last touch down is applied again: Single mode selects it,
			// while Multiple mode flips its current state, which reverses the toggle selectItem
			// made.
			boolean selected = itemsControl.getSelectionMode() == CellSelectionMode.Single || !justSelectedItem.getIsSelected();
			setItemSelected(justSelectedItem, selected);
			justSelectedItem = null;
		}
	}

	@SuppressLint("WrongCall")
	void updateInternalLayout(){
		isInternalLayout = true;

		// OR-ing in EXACTLY builds an exact measure spec, since the sizes fit below the mode bits.
		onMeasure(
				viewPortWidth | MeasureSpec.EXACTLY,
				viewPortHeight | MeasureSpec.EXACTLY);

		onLayout(false, 0, 0, getMeasuredWidth(), getMeasuredHeight());

		isInternalLayout = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int contentSize1 = isVertical ? width : height;

		// Nothing can be measured without a cross size or entries.
		if (contentSize1 == 0 || items.size() == 0) {
			setMeasuredDimension(width, height);
			return;
		}

		// An external pass measures every entry again, clears the layout and drops the
		// single-selection reference; the selected flags stay on the items.
		if (!isInternalLayout) {
			measureItemsStartIndex = 0;
			clearLayout();
			selectedItem = null;
		}

		// Runs only when entries were added since the last measure.
		if (measureItemsStartIndex <= items.size() - 1) {
			measureLayoutItems(contentSize1);
		}

		// The search starts from the previous startIndex in the current direction, so small
		// scrolls cost few steps.
		startIndex = findFirstItemIndexThatIntersectsViewPort(direction, startIndex);
		endIndex = findLastItemIndexThatIntersectsViewPort(startIndex);

		if (!isCellPositionAscending()) {
			pushBackStartIndex();
		}

		for (int i = startIndex; i <= endIndex; i++) {

			boolean canMeasure = true;

			if (!isCellPositionAscending()) {
				LayoutItem item = items.get(i);
				canMeasure = !(item.top + item.height <= offset
						|| item.top >= offset + (isVertical ? viewPortHeight : viewPortWidth));
			}

			if (canMeasure) {
				measureCell(i);
			}
		}

		// Glued headers and footers may lie outside startIndex to endIndex, so their cells are
		// bound and measured separately.
		findGluedFooters();
		findGluedHeaders();

		for (int i = 0; i <= gluedHeaderCount - 1; i++) {
			measureCell(gluedHeaders[i].flattenedIndex);
		}

		for (int i = 0; i <= gluedFooterCount - 1; i++) {
			measureCell(gluedFooters[i].flattenedIndex);
		}

		if (isVertical) {
			// The refresh indicator's length is added only when more pages can load.
			setMeasuredDimension(viewPortWidth, contentHeight + (hasMorePages ? bottomRefresh.getMeasuredHeight() : 0));
		} else {
			setMeasuredDimension(contentHeight + (hasMorePages ? bottomRefresh.getMeasuredWidth() : 0), viewPortHeight);
		}
	}

	private void measureLayoutItems(int contentSize1) {
		// One ContentPresenter is reused to measure each entry's content; only the resulting sizes
		// are kept on the entries.
		ContentPresenter contentPresenter = new ContentPresenter(getContext());

		int cellThickness = 0;
		int cellLength = 0;

		for (int i = measureItemsStartIndex; i <= items.size() - 1; i++) {
			LayoutItem item = items.get(i);

			SectionLayerStyle style = itemsControl.getStyle(item.layerIndex);

			// Cross size minus the layer's left and right padding.
			int contentSizeSpec = contentSize1 - style.getLeftPadding() - style.getRightPadding();

			if (isCellFixedSize() && item.cellType == TYPE_ITEM) {
				cellThickness = MeasureSpec.getSize(getMaximumCellSize(contentSizeSpec));
				cellLength = getFixedCellHeight();
			} else {
				if (item.cellType == TYPE_ITEM) {
					contentSizeSpec = getMaximumCellSize(contentSizeSpec);
				} else {
					// Headers and footers fill the whole cross size exactly.
					contentSizeSpec = contentSizeSpec | MeasureSpec.EXACTLY;
				}

				// String data of headers and footers is shown through TextSectionCell; other data
				// uses the presenter's default.
				if (item.cellType != TYPE_ITEM) { // string headers and footers use TextSectionCell
					if (item.data instanceof String){
						contentPresenter.setStringViewClass(TextSectionCell.class);
					}else{
						contentPresenter.setStringViewClass(null);
					}
				}else{
					contentPresenter.setStringViewClass(null);
				}

				contentPresenter.setContent(item.data);

				if (isVertical) {
					// A zero spec is UNSPECIFIED with size 0, so the content picks its own length
					// along the scroll axis.
					contentPresenter.measure(contentSizeSpec, 0);
				} else {
					contentPresenter.measure(0, contentSizeSpec);
				}

				cellThickness = isVertical ? contentPresenter.getMeasuredWidth() : contentPresenter.getMeasuredHeight();
				cellLength = isVertical ? contentPresenter.getMeasuredHeight() : contentPresenter.getMeasuredWidth();
			}

			if (isVertical) {
				// Both axes store thickness in width and length in height, and layoutCell swaps
				// them for horizontal scrolling.
				item.width = cellThickness;
				item.height = cellLength;
			} else {
				item.width = cellThickness;
				item.height = cellLength;
			}

			// addFilteredItem restores these sizes when the list is rebuilt.
			item.intrinsicWidth = item.width;
			item.intrinsicHeight = item.height;
			item.layoutHeight = item.height;
		}

		if (hasMorePages) {
			if (isVertical) {
				bottomRefresh.measure(contentSize1 | MeasureSpec.EXACTLY, 0);
			} else {
				bottomRefresh.measure(0, contentSize1 | MeasureSpec.EXACTLY);
			}
		}

		this.contentSize1 = contentSize1;
		layoutItemLocations(contentSize1);

		// Marks every entry as measured until invalidateLayout or a new external pass.
		measureItemsStartIndex = items.size();
	}

	private void pushBackStartIndex() {
		// Walks back over item cells whose tops lie within maxCellHeight of the first visible one,
		// because an earlier cell may still reach into view. With maxCellHeight 200 and a first
		// visible top of 1000, a cell at 850 is kept and one at 780 stops the walk. A header or
		// footer also stops it.
		int firstVisibleItemIndex = startIndex;
		LayoutItem item = items.get(firstVisibleItemIndex);
		int index = startIndex;

		for (int i = startIndex - 1; i >= 0; i--) {
			LayoutItem nextItem = items.get(i);
			if (nextItem.cellType != TYPE_ITEM) {
				break;
			}

			if (item.top - nextItem.top > maxCellHeight) {
				index = i + 1;
				break;
			}
			index = i;
		}

		startIndex = index;
	}

	private void measureCell(int index) {
		LayoutItem item = items.get(index);
		RecyclableCell cell = obtainCellForItem(item);

		// In an external pass, a cell that was already bound is measured only if its view
		// requested layout; otherwise, including every internal pass, only a cell bound just now
		// is measured.
		if (!cell.isMeasureInvalidated && !isInternalLayout ?
				cell.cell.isLayoutRequested() : cell.isMeasureInvalidated) {
			if (isVertical) {
				cell.cell.measure(item.width | MeasureSpec.EXACTLY, item.height | MeasureSpec.EXACTLY);
			} else {
				// Horizontal cells swap the axes back into view coordinates.
				cell.cell.measure(item.height | MeasureSpec.EXACTLY, item.width | MeasureSpec.EXACTLY);
			}
		}
	}

	private void findGluedFooters() {
		// Starts from the outermost section of the last visible entry and descends while each
		// section's footer should stick to the bottom edge, stacking each glued footer above the
		// previous one.
		LayoutItem item = items.get(endIndex);
		DataSection currentSection = item.dataSection;

		if (currentSection == null) return;

		// start from the outermost section
		while (currentSection.parentSection != null) {
			currentSection = currentSection.parentSection;
		}

		int end = this.offset + (isVertical ? this.viewPortHeight : this.viewPortWidth);
		int topPadding = 0;
		int footerCount = -1;

		while (currentSection.header != null && currentSection.header.layerIndex <= topVisibleLayer) {
			if (currentSection.footer != null) {
				if (itemsControl.getStyle(currentSection.footer.layerIndex).getGlueFooter()) {
					int glueFooterTop = end - topPadding;
					int sectionTop = currentSection.footer.top;
					int sectionBottom = sectionTop + currentSection.footer.height;

					// The edge, minus the footers already stacked, must lie above the footer's
					// bottom and below the point where the section's content starts, including the
					// height of a glued header.
					if (glueFooterTop < sectionBottom && glueFooterTop > currentSection.footer.top - currentSection.contentHeight +
							(currentSection.header != null &&
									itemsControl.getStyle(currentSection.header.layerIndex).getGlueHeader() ? currentSection.header.height : 0)
							- (currentSection.footer.height + topPadding)) {
						gluedFooters[++footerCount] = currentSection.footer;
						topPadding += currentSection.footer.height;
					}
				}
			}

			// A section with no nested sections ends the descent.
			if (currentSection.isTopLayer) break;

			if (currentSection.footer.layerIndex <= topVisibleLayer) {
				// Finds the entry just above the current edge to choose which nested section
				// reaches it.
				int itemIndex = findItemIndexUp(currentSection.footer.flattenedIndex, end - topPadding);
				if (itemIndex == -1) break;

				LayoutItem itemAbove = items.get(itemIndex);
				// The descent stops unless that entry is deeper than this section.
				if (itemAbove.layerIndex <= currentSection.footer.layerIndex) {
					break;
				}

				currentSection = itemAbove.dataSection;
			} else {
				break;
			}
		}

		gluedFooterCount = footerCount + 1;
	}

	private void findGluedHeaders() {
		// Mirrors findGluedFooters from the first visible entry: a header sticks while the top
		// edge, plus the headers already stacked, lies inside its section.
		LayoutItem item = items.get(startIndex);
		DataSection currentSection = item.dataSection;

		if (currentSection == null) return;

		// start from the outermost section
		while (currentSection.parentSection != null) {
			currentSection = currentSection.parentSection;
		}

		int topPadding = 0;
		int headerCount = -1;

		while (currentSection.header != null && currentSection.header.layerIndex <= topVisibleLayer) {
			if (itemsControl.getStyle(currentSection.header.layerIndex).getGlueHeader()) {
				int glueHeaderTop = this.offset + topPadding;
				int sectionTop = currentSection.header.top;
				int sectionBottom = sectionTop +
										currentSection.header.height +
										currentSection.contentHeight -
										(currentSection.footer == null ? 0 :
												itemsControl.getStyle(currentSection.footer.layerIndex).getGlueFooter() ? currentSection.footer.height : 0) +
										(currentSection.header.height + topPadding);

				// The stacking edge must be past the header's own top and before the section's
				// end.
				if (glueHeaderTop > sectionTop && glueHeaderTop < sectionBottom) {
					gluedHeaders[++headerCount] = currentSection.header;
					topPadding += currentSection.header.height;
				}
			}

			if (currentSection.isTopLayer) break;

			if (currentSection.footer.layerIndex <= topVisibleLayer) {
				// Finds the entry just below the current edge to choose which nested section to
				// check next.
				int itemIndex = findItemIndexDown(currentSection.header.flattenedIndex, offset + topPadding);
				if (itemIndex == -1) break;

				LayoutItem itemBelow = items.get(itemIndex);
				if (itemBelow.layerIndex <= currentSection.header.layerIndex) {
					break;
				}

				currentSection = itemBelow.dataSection;
			} else {
				break;
			}
		}

		gluedHeaderCount = headerCount + 1;
	}

	@SuppressLint("WrongCall")
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Nothing has been measured yet.
		if (contentSize1 == 0) return;

		// Requires the parent to be a View whose measured size is the viewport.
		View scrollViewer = (View) getParent();
		int width = scrollViewer.getMeasuredWidth();
		int height = scrollViewer.getMeasuredHeight();

		// Only a change in height triggers a new search and measure pass.
		boolean viewportFrameChanged = this.viewPortHeight != height;
		this.viewPortWidth = width;
		this.viewPortHeight = height;

		if (viewportFrameChanged) {
			adjustOffset();

			// stretching view port, some cells may now fall into view
			startIndex = Math.max(0, findFirstItemIndex(this.offset));
			// Measures again directly with the new viewport, without a new layout request.
			onMeasure(viewPortWidth | MeasureSpec.EXACTLY, this.viewPortHeight | MeasureSpec.EXACTLY);
		}

		if (hasMorePages) {
			bottomRefresh.layout(0, contentHeight, bottomRefresh.getMeasuredWidth(),
					contentHeight + bottomRefresh.getMeasuredHeight());
		} else {
			// A zero-size layout hides the indicator.
			if (bottomRefresh != null) bottomRefresh.layout(0, 0, 0, 0);
		}

		if (items.size() == 0) return;

		for (int i = this.startIndex; i <= endIndex; i++) {
			LayoutItem item = items.get(i);
			boolean isIntersected = true;

			if (!isCellPositionAscending()) {
				isIntersected = !(item.top + item.height <= this.offset
						|| item.top >= this.offset + (isVertical ? this.viewPortHeight : this.viewPortWidth));
			}

			if (isIntersected) {
				layoutCell(item, item.top);
			}
		}

		// glued headers are stacked from the top edge of the viewport
		int deflationOffset = this.offset;

		for (int i = 0; i <= gluedHeaderCount - 1; i++) {
			LayoutItem header = gluedHeaders[i];
			DataSection sectionOfGluedHeader = header.dataSection;

			if (sectionOfGluedHeader.header != null && itemsControl.getStyle(sectionOfGluedHeader.header.layerIndex).getGlueHeader()) {
				int top;

				// A header still below the stacking edge stays in place; otherwise it is pinned at
				// the edge and pushed up as the section ends. With the edge at 1050, a header at
				// 600 with height 40, contentHeight 380 and no glued footer, min(420 - 450, 0) is
				// -30, so the header is placed at 1020.
				if (sectionOfGluedHeader.header.top >= deflationOffset) {
					top = sectionOfGluedHeader.header.top;
				} else {
					int glueFooterHeight = sectionOfGluedHeader.footer == null ? 0 :
						itemsControl.getStyle(sectionOfGluedHeader.footer.layerIndex).getGlueFooter() ? sectionOfGluedHeader.footer.height : 0;
					top = deflationOffset + Math.min(
										sectionOfGluedHeader.header.height +
										sectionOfGluedHeader.contentHeight -
										glueFooterHeight -
										(deflationOffset - sectionOfGluedHeader.header.top), 0);
				}

				layoutCell(header, top);
				// The next glued header stacks below this one.
				deflationOffset += sectionOfGluedHeader.header.height;
			}
		}

		// set the starting viewport edge depends on the axis
		int deflationEdge = isVertical ? this.offset + this.viewPortHeight : this.offset + this.viewPortWidth;

		for (int i = 0; i <= gluedFooterCount - 1; i++) {
			LayoutItem footer = gluedFooters[i];
			DataSection sectionOfGluedFooter = footer.dataSection;

			if (sectionOfGluedFooter.footer != null && itemsControl.getStyle(sectionOfGluedFooter.header.layerIndex).getGlueFooter()) {
				// footers keep their own position when fully in view, otherwise they stick to the bottom edge
				int footerTop = sectionOfGluedFooter.footer.top + sectionOfGluedFooter.footer.height <= deflationEdge ? sectionOfGluedFooter.footer.top :
					deflationEdge - Math.min(deflationEdge - sectionOfGluedFooter.header.top - (
												itemsControl.getStyle(sectionOfGluedFooter.header.layerIndex).getGlueHeader() ? sectionOfGluedFooter.header.height : 0),
											 sectionOfGluedFooter.footer.height);

				layoutCell(footer, footerTop);
			}

			// The edge moves up by the footer height before the next glued footer.
			deflationEdge -= sectionOfGluedFooter.footer.height;
		}

		// apply folded layers once after the first layout
		if (isFirstLayout && isAnySectionFolded()) {
			isFirstLayout = false;

			itemsControl.post(new Runnable() {
				@Override
				public void run() {
					addFilteredItems();
				}
			});
		}
	}

	private void layoutCell(LayoutItem item, int top) {
		// For horizontal scrolling, the position along the axis becomes x.
		if (isVertical) {
			item.cell.cell.layout(item.left, top, item.left + item.width, top + item.height);
		} else {
			item.cell.cell.layout(top, item.left, top + item.height, item.left + item.width);
		}
	}

	private void adjustOffset() {
		// Clamps offset to [0, contentHeight - viewport size along the scroll axis]. For example,
		// content 2000, viewport 800 and offset 1500 give 1200. Content that fits gives 0.
		int viewPortSize = isVertical ? viewPortHeight : viewPortWidth;
		if (offset < 0 || contentHeight <= viewPortSize) {
			offset = 0;
		} else if (offset > contentHeight - viewPortSize) {
			offset = contentHeight - viewPortSize;
		}
	}

	//
	// Bindings
	//

	/**
	 * Rebinds the header of the given section
	 */
	public void bindHeader(IItemsBoxSectionDataSource section) {
		// The section is found through its header or footer in the flat list; its cell is rebound
		// only while one is bound.
		DataSection dataSection = getDataSection(section);
		dataSection.header.data = section.getHeader();
		if (dataSection.header.cell != null) {
			dataSection.header.cell.bindItem(dataSection.header);
		}
	}

	//
	// data section and items
	//
	DataSection getDataSection(IItemsBoxSectionDataSource section) {
		// Linear scan of headers and footers, matching the section data by identity; returns null
		// when none matches.
		for (LayoutItem item : items) {
			if (item.cellType != TYPE_ITEM && item.dataSection.data == section) {
				return item.dataSection;
			}
		}

		return null;
	}

	//
	// Cells handling
	//

	private RecyclableCell findFirstAvailableCell(Class<?> dataSourceType, int cellType, int layerIndex) {
		// Takes a free cell with the same data class. Any item cell fits an item, while header and
		// footer cells must also match type and layer.
		for (RecyclableCell cell : cells) {
			if (!cell.isIsUse && cell.dataSourceType.equals(dataSourceType)) {
				if (cellType == TYPE_ITEM ? cell.cellType == TYPE_ITEM : cell.cellType == cellType && cell.layerIndex == layerIndex) {
					return cell;
				}
			}
		}

		return null;
	}

	private void recycleOutOfViewCells() {
		// Uses the view's actual position, so glued cells count where they are pinned, not where
		// their entry lies.
		for (RecyclableCell cell : cells) {
			if (!cell.isIsUse) continue;

			boolean before;
			boolean after;

			if (isVertical) {
				// Strict comparisons keep a cell that only touches the edge.
				before = cell.cell.getTop() + cell.item.height < offset;
				after = cell.cell.getTop() > offset + viewPortHeight;
			} else {
				before = cell.cell.getLeft() + cell.item.height < offset;
				after = cell.cell.getLeft() > offset + viewPortWidth;
			}

			if (before || after) {
				recycleCell(cell);
			}
		}
	}

	private void recycleAllCells() {
		for (RecyclableCell cell : cells) {
			recycleCell(cell);
		}
	}

	private RecyclableCell obtainCellForItem(LayoutItem item) {
		// A cell still bound to this entry is reused without invalidating its measure.
		if (item.cell != null && item.cell.item == item) {
			item.cell.isMeasureInvalidated = false;
			return item.cell;
		}

		RecyclableCell cell;
		cell = findFirstAvailableCell(item.data.getClass(), item.cellType, item.layerIndex);

		if (cell == null) {
			// A new cell joins the pool and the children, and the listener hears of its view once.
			cell = new RecyclableCell(itemsControl, item.data.getClass(), item.cellType);

			if (item.cellType != TYPE_ITEM) {
				cell.layerIndex = item.layerIndex;
			}

			cells.add(cell);
			addCell(cell);

			if (onCreateReusableViewListener != null) {
				if (item.cellType == TYPE_ITEM) {
					onCreateReusableViewListener.onCreateCellView(itemsControl, cell.cell.getView());
				} else {
					onCreateReusableViewListener.onCreateHeaderFooterView(itemsControl, cell.cell.getView());
				}
			}
		}

		cell.cell.setVisibility(VISIBLE);
		item.cell = cell;
		cell.isIsUse = true;

		// Binding happens only when the cell last held another entry.
		if (cell.item != item) {
			cell.bindItem(item);
		}

		// Tells measureCell that this cell needs measuring.
		cell.isMeasureInvalidated = true;

		return cell;
	}

	/**
	 * Cells go below all other children; headers and footers go above the
	 * children of deeper layers
	 */
	private void addCell(RecyclableCell cell) {
		if (cell.cellType == TYPE_ITEM) {
			addView(cell.cell, 0);
		} else {
			// A header or footer cell goes before the first child on a shallower layer, or at the
			// end when there is none.
			int len = getChildCount();

			for (int i = 0; i <= getChildCount() - 1; i++) {
				ItemsBoxCell cellChild = (ItemsBoxCell) getChildAt(i);

				if (cell.layerIndex > cellChild.getLayerIndex()){
					len = i;
					break;
				}
			}

			addView(cell.cell, len);
		}
	}

	private void recycleCell(RecyclableCell cell) {
		// Hides the cell and breaks the link in both directions so the entry no longer holds it.
		cell.cell.setVisibility(GONE);
		cell.isIsUse = false;

		if (cell.item != null) {
			cell.item.cell = null;
			cell.item = null;
		}
	}

	public void findStartIndex(int offset){
		// Seeds the next visible search; -1 on an empty list.
		startIndex = findFirstItemIndex(offset);
	}

	private int findFirstItemIndex(int offset) {
		// Binary search over layoutTop ranges, then a walk back to the first entry whose bottom is
		// still past the offset. Returns -1 for an empty list, otherwise at least 0.
		if (items.size() == 0) return -1;

		int low = 0;
		int high = items.size() - 1;
		int mid;
		LayoutItem item;

		while (true) {
			mid = (low + high) / 2;
			item = items.get(mid);

			if ((item.layoutTop <= offset && item.layoutTop + item.layoutHeight > offset) || low >= high) {
				// walk back to the first item that still reaches the offset
				mid -= 1;

				while (mid >= 0) {
					item = items.get(mid);

					if (item.top + item.height <= offset) {
						mid += 1;
						break;
					}

					mid -= 1;
				}

				mid = Math.max(0, mid);
				break;
			}

			// Moves toward the half that can contain the offset.
			if (item.layoutTop < offset) {
				low = mid + 1;
			} else {
				high = mid - 1;
			}
		}

		return mid;
	}

	private int findFirstItemIndexThatIntersectsViewPort(int direction, int index) {
		LayoutItem item = null;

		// Forward returns the first entry ending past the offset; backward returns the one after
		// the nearest entry ending at or before it. Returns 0 when nothing is found.
		if (direction == 1) {
			while (index <= items.size() - 1) {
				item = items.get(index);

				if (item.top + item.height > offset) {
					return index;
				}

				index += 1;
			}
		} else {
			while (index >= 0) {
				item = items.get(index);

				if (item.top + item.height <= offset) {
					return index + 1;
				}

				index -= 1;
			}
		}

		return 0;
	}

	private int findLastItemIndexThatIntersectsViewPort(int index) {
		LayoutItem item = null;
		int end = isVertical ? offset + viewPortHeight : offset + viewPortWidth;

		while (index <= items.size() - 1) {
			item = items.get(index);

			// The entry before the first one starting past the far edge is the last visible one.
			if (item.top > end) {
				return index - 1;
			}

			index += 1;
		}

		return items.size() - 1;
	}

	private int findItemIndexUp(int fromIndex, int end) {
		LayoutItem item = null;

		// Returns the index after the nearest earlier entry whose bottom is above end, or 0.
		while (--fromIndex >= 0) { // Exclude the current evaluation item
			item = items.get(fromIndex);

			if (item.top + item.height < end) {
				return fromIndex + 1;
			}
		}

		return 0;
	}

	private int findItemIndexDown(int fromIndex, int end) {
		// Exclude the current evaluation item
		LayoutItem item = null;

		// Returns the index before the first later entry starting past end, or the last index.
		while (++fromIndex <= items.size() - 1) {
			item = items.get(fromIndex);

			if (item.top > end) {
				return fromIndex - 1;
			}
		}

		return items.size() - 1;
	}

	//
	// Utilities
	//

	private boolean isPointWithinLayoutHeaderFooter(int x, int y, LayoutItem item) {
		// The cross axis uses the entry's stored left and width, and the scroll axis uses the
		// cell's actual position, so pinned headers and footers are hit where they are drawn.
		return (item.cell != null) && (x >= item.left && x <= item.left + item.width && y >= (isVertical ? item.cell.cell.getTop() : item.cell.cell.getLeft()) && y <= (isVertical ? item.cell.cell.getBottom() : item.cell.cell.getRight()));
	}

	private LayoutItem hitTestItem(int x, int y) {
		// if the content is scrolling horizontally, the cells are still laid out with top as the
		// major axis and left as the minor axis, so the coordinates are swapped
		if (!isVertical) {
			int temp = y;
			y = x;
			x = temp;
		}

		// check if any glued header need touching
		for (int i = 0; i <= gluedHeaderCount - 1; i++) {
			if (isPointWithinLayoutHeaderFooter(x, y, gluedHeaders[i])) return gluedHeaders[i];
		}

		for (int i = 0; i <= gluedFooterCount - 1; i++) {
			if (isPointWithinLayoutHeaderFooter(x, y, gluedFooters[i])) return gluedFooters[i];
		}

		LayoutItem item = null; // found item

		// Returns the first visible entry containing the point, or null.
		for (int i = startIndex; i <= endIndex; i++) {
			item = items.get(i);

			if (x >= item.left && x <= item.left + item.width) {
				if (y >= item.top && y <= item.top + item.height) {
					break;
				}
			}

			item = null;
		}

		return item;
	}

	public Object[] getSelectedItems() {
		// Returns the selected data objects in the order they were selected.
		Object[] items = new Object[selectedItems.size()];

		for (int i = 0; i <= selectedItems.size() - 1; i++) {
			items[i] = selectedItems.get(i).data;
		}

		return items;
	}

	private void setItemSelected(LayoutItem item, boolean selected) {
		// The selected state goes to the entry, the selection list, the data when ISelectable and
		// the bound view when ISelectable.
		item.setIsSelected(selected);

		if (selected) {
			if (!selectedItems.contains(item)) selectedItems.add(item);
		} else {
			selectedItems.remove(item);
		}

		boolean isSelectable = item.data instanceof ISelectable;

		if (isSelectable) {
			if (selected) {
				((ISelectable) item.data).select();
			} else {
				((ISelectable) item.data).deselect();
			}
		}

		// The item may not be bound to a cell when it is out of view.
		View aCell = item.cell == null ? null : item.cell.cell.getView();
		isSelectable = aCell instanceof ISelectable;

		if (isSelectable) {
			if (selected) {
				((ISelectable) aCell).select();
			} else {
				((ISelectable) aCell).deselect();
			}
		}
	}

	private void selectItem(LayoutItem item) {
		// Single mode clears the previous selection first; Multiple mode toggles items.
		if (itemsControl.getSelectionMode() == CellSelectionMode.Single) {
			if (selectedItem != null) {
				setItemSelected(selectedItem, false);
			}

			selectedItem = item;

			if (selectedItem != null) {
				setItemSelected(selectedItem, true);
			}
		} else if (itemsControl.getSelectionMode() == CellSelectionMode.Multiple) {
			// In Multiple mode a header or footer is selected and held in selectedItem, so
			// ACTION_UP raises a section click for it.
			if (item.cellType != TYPE_ITEM) { // section
				selectedItem = item;
				setItemSelected(selectedItem, true);
			} else {
				setItemSelected(item, !item.getIsSelected());
			}
		}

		// Remembered so a scroll before release applies the selection again in setOffset.
		justSelectedItem = item;
	}

	public void releaseSelectedSection() {
		if (selectedItem != null && selectedItem.cellType != TYPE_ITEM) {
			selectedItem.setIsSelected(false);
			selectedItem = null;
		}
	}

	/**
	 * Touch DOWN can be: 1. item 2. nothing
	 * Touch UP can be: 1. an item 2. a section header 3. nothing
	 */
	@Override
	@SuppressLint("HandlerLeak")
	public boolean onTouchEvent(MotionEvent event){
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pressedItem = hitTestItem((int) event.getX(), (int) event.getY());
			// Returning false for the down event means this gesture's later events are not
			// delivered here.
			if (pressedItem == null) return false;

			isPressed = true;
			longClickOccured = false;

			if(pressedItem.cellType == TYPE_ITEM){
				selectItem(pressedItem);

				// raise a long click if the item is still pressed after the long press timeout
				if (longClickHandler != null) longClickHandler.removeMessages(1);
				// The previous pending message is removed, and a new handler on the current thread
				// posts the long-click check after the system long-press timeout.
				longClickHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == 1) {
							// isPressed is cleared by ACTION_UP and ACTION_CANCEL, so a released
							// press raises no long click.
							if (isPressed) {
								longClickOccured = true;
								raiseItemLongClickEvent(pressedItem);
							}
						}
					}
				};
				longClickHandler.sendEmptyMessageDelayed(1, ITEM_LONG_CLICK_DURATION);
			}else{
				selectItem(pressedItem);
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			isPressed = false;
			pressedItem = null;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			System.out.println("action_up");

			// Drops the pending selection so later scrolls do not apply it again.
			justSelectedItem = null;
			isPressed = false;
			pressedItem = null;

			if (selectedItem != null) {
				// A section click also clears the section selection; an item click is raised only
				// if no long click fired.
				if (selectedItem.cellType != TYPE_ITEM) {
					raiseSectionClickEvent(selectedItem);
					selectedItem.setIsSelected(false);
					selectedItem = null;
				} else if (!longClickOccured) {
					raiseItemClickEvent(selectedItem);
				}
			}
		}

		return true;
	}

	private void raiseSectionClickEvent(LayoutItem item) {
		// The click sound plays even when no listener is set.
		playSoundEffect(android.view.SoundEffectConstants.CLICK);

		if (onItemsControlSectionClickListener != null && item != null) {
			if (item.cellType == TYPE_HEADER) {
				onItemsControlSectionClickListener.onSectionHeaderClick(itemsControl, item.cell.cell.getView(), item.dataSection.data);
			} else {
				onItemsControlSectionClickListener.onSectionFooterClick(itemsControl, item.cell.cell.getView(), item.dataSection.data);
			}
		}
	}

	private void raiseItemClickEvent(LayoutItem item) {
		playSoundEffect(android.view.SoundEffectConstants.CLICK);

		if (onItemsControlItemClickListener != null) {
			if (item != null) {
				// In Multiple mode, tapping a selected item deselects it, so no click is raised
				// for that tap.
				if (item.getIsSelected())
					onItemsControlItemClickListener.onItemClick(itemsControl, item.cell.cell.getView(), item.data);
			}
		}
	}

	private void raiseItemLongClickEvent(LayoutItem item) {
		// Runs from the handler message while the press continues; the entry must still have a
		// bound cell.
		if (onItemsControlItemLongClickListener != null) {
			if (item != null) {
				onItemsControlItemLongClickListener.onItemLongClick(itemsControl, item.cell.cell.getView(), item.data);
			}
		}
	}
}
