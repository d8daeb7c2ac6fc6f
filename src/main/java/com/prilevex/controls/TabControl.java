/*
 * Builds a tab widget in which header buttons sit in an ItemsPresenter and content is shown either
 * in one ContentPresenter (left or right headers) or as swipeable pages in a PageScrollView (top
 * or bottom headers). When inflated from XML, the constructor keeps the styled attributes,
 * onFinishInflate takes the XML children out, and applyAttributes picks a layout template and
 * pairs the children as alternating header and content. initializeLayout must run before
 * setHeaders, setContents or setSelectedIndex, because those use the parts it finds in the
 * template. setSelectedIndex is the shared path for header clicks, page swipes and code, and it
 * updates the content, header highlight, listener and header scrolling.
 */
package com.prilevex.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.prilevex.ContentPresenter;
import com.prilevex.ItemsPresenter;
import com.prilevex.R;
import com.prilevex.tools.ViewExtensions;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a Control that manages tab items.
 *
 */
public class TabControl extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * LAYOUT_HORIZONTAL is chosen for left or right headers, with content in a single
	 * ContentPresenter and headers in a vertical ScrollView; LAYOUT_VERTICAL is chosen for top or
	 * bottom headers, with content as pages in a PageScrollView.
	 */
	private static final int LAYOUT_HORIZONTAL = 0;
	private static final int LAYOUT_VERTICAL = 1;

	private ItemsPresenter headerItemsPresenter;
	private List<?> headers;
	private List<?> contents;
	private boolean divideHeaderItemsEqually;
	private ContentPresenter contentPresenter;
	private PageScrollView scrollView;
	private DotControl dotControl;
	
	/**
	 * Holds the XML attributes from the two-argument constructor until applyAttributes reads and
	 * recycles them; it is null afterwards.
	 */
	private TypedArray typedArray;
	
	private int selectedIndex;
	private TabControlOnItemSelectedListener listener;
	private HorizontalScrollView hScrollView;
	private ScrollView vScrollView;
	private int layout;
	
	/**
	 * The highlighted header, kept so the next selection can clear its highlight.
	 */
	private TabControlButton selectedHeader;
	private int selectedColor;
	private Drawable selectedDrawable;
	/**
	 * Resource id of a DotControl elsewhere in the view tree; 0 means none.
	 */
	private int dotControlID;
	
	/**
	 * Creates a new instance of TabControl.
	 */
	public TabControl(Context context) {
		super(context);
	}
	
	/**
	 * Creates a new instance of TabControl
	 */
	public TabControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TabControl);
	}
	
	/**
	 * Sets the flag to divide the header items so that they span to the entire length equally.
	 */
	public void setDivideHeaderItemsEqually(boolean value) {
		divideHeaderItemsEqually = value;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The lookup waits for attach so it can search from the root view, and it runs only while
		// no dot control has been set.
		if (dotControlID > 0 && dotControl == null)
			setDotControl((DotControl)ViewExtensions.findRootView(this).findViewById(dotControlID));
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children are copied before removeAllViews because the template replaces them; they come
		// back as headers and contents.
		ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i <= getChildCount() - 1; i++)
			views.add(getChildAt(i));
		removeAllViews();
		applyAttributes(views);
	}
	
	/**
	 * Applies the XML attributes.
	 */
	private void applyAttributes(ArrayList<View> views) {
		// Read first because initializeLayout picks its template from this flag.
		divideHeaderItemsEqually = typedArray.getBoolean(R.styleable.TabControl_divideHeaderItemsEqually, false);
		initializeLayout(typedArray.getString(R.styleable.TabControl_headerLocation));
		
		// A color of 0 counts as unset.
		int highlightColor = typedArray.getColor(R.styleable.TabControl_headerBackgroundColor, 0);
		if (highlightColor != 0)
			setHeaderBackgroundColor(highlightColor);
		
		Drawable highlightDrawable = typedArray.getDrawable(R.styleable.TabControl_headerBackgroundDrawable);
		if (highlightDrawable != null)
			setHeaderBackgroundDrawable(highlightDrawable);
		
		// A class name that cannot be loaded is printed, and the TabControlButton item type set by
		// initializeLayout stays.
		String itemClassName = typedArray.getString(R.styleable.TabControl_headerItemClass);
		if (itemClassName != null) {
			try {
				headerItemsPresenter.setItemType(Class.forName(itemClassName));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		setIsDraggingEnabled(typedArray.getBoolean(R.styleable.TabControl_isDraggingEnabled, true));
		dotControlID = typedArray.getResourceId(R.styleable.TabControl_dotControl, 0);
		
		// Recycled after the last read, so typedArray must not be used again.
		typedArray.recycle();
		typedArray = null;
		
		ArrayList<Object> headers = new ArrayList<Object>();
		ArrayList<Object> contents = new ArrayList<Object>();
		// Children alternate header then content, so an even count is expected; with children A,
		// B, C, D the headers are A and C and the contents are B and D.
		for (int i = 0; i <= views.size() - 1; i += 2) {
			headers.add(views.get(i));
			contents.add(views.get(i + 1));
		}
		setHeaders(headers);
		setContents(contents);
	}

	/**
	 * Sets the location of the header.
	 */
	public void setHeaderLocation(TabControlHeaderLocation value) {
		if (value == TabControlHeaderLocation.Top)
			initializeLayout("top");
		else if (value == TabControlHeaderLocation.Bottom)
			initializeLayout("bottom");
		else if (value == TabControlHeaderLocation.Left)
			initializeLayout("left");
		else if (value == TabControlHeaderLocation.Right)
			initializeLayout("right");
	}
	
	/**
	 * Initializes the layout.
	 */
	private void initializeLayout(String location) {
		int layoutResource = 0;
		// Left and right headers share the side template.
		if (location.equals("left") || location.equals("right"))
			layoutResource = R.layout.dandelion_controls_tab_control_left;
		else if (location.equals("bottom"))
			layoutResource = divideHeaderItemsEqually
				? R.layout.dandelion_controls_tab_control_bottom_span
				: R.layout.dandelion_controls_tab_control_bottom;
		else if (location.equals("top"))
			layoutResource = divideHeaderItemsEqually
				? R.layout.dandelion_controls_tab_control_top_span
				: R.layout.dandelion_controls_tab_control_top;
		
		// The template replaces this view's children, so every part found below is taken from the
		// new template on each call.
		ViewExtensions.replaceLayout(this, layoutResource);
		
		headerItemsPresenter = (ItemsPresenter)findViewById(R.id.partItemsPresenter);
		headerItemsPresenter.setItemType(TabControlButton.class);
		
		if (location.equals("left") || location.equals("right")) {
			headerItemsPresenter.setContainerType(1);
			layout = LAYOUT_HORIZONTAL;
		}
		else {
			headerItemsPresenter.setContainerType(divideHeaderItemsEqually ? 2 : 0);
			// MATCH_PARENT lets buttons share the width when headers span equally.
			headerItemsPresenter.setItemWidth(divideHeaderItemsEqually 
				? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT);
			layout = LAYOUT_VERTICAL;
		}

		if (layout == LAYOUT_HORIZONTAL) {
			contentPresenter = (ContentPresenter)findViewById(R.id.partContentPresenter);
			vScrollView = (ScrollView)findViewById(R.id.containerScrollView);
		}
		else {
			scrollView = (PageScrollView)findViewById(R.id.partPageScrollView);
			scrollView.setCanScrollBack(true);
			// A page swipe feeds back into setSelectedIndex, so the header highlight and listener
			// follow drags.
			scrollView.setOnSelectedIndexChangedListener(new OnSelectedIndexChangedListener() {
				@Override
				public void onSelectedIndexChanged(int selectedIndex) {
					setSelectedIndex(selectedIndex);
				}
			});
			
			// Spanning headers use no horizontal scroll view, so hScrollView stays null and
			// setSelectedIndex skips header scrolling.
			if (!divideHeaderItemsEqually)
				hScrollView = (HorizontalScrollView)findViewById(R.id.containerScrollView);
		}
	}
	
	/**
	 * Gets or sets the headers.
	 */
	public List<?> getHeaders() {
		return headers;
	}
	public void setHeaders(List<?> value) {
		headers = value;
		headerItemsPresenter.setItems(value);
		
		// The casts expect the header item type to be TabControlButton or a subclass.
		for (View child : headerItemsPresenter.getViews()) {
			child.setOnClickListener(this);
			((TabControlButton)child).setSelectedColor(selectedColor);
			((TabControlButton)child).setSelectedDrawable(selectedDrawable);
		}
	}
	
	/**
	 * Sets the contents.
	 */
	public void setContents(List<?> value) {
		contents = value;
		// Only the page layout builds content views up front; the side layout shows each content
		// lazily in setSelectedIndex.
		if (layout == LAYOUT_VERTICAL) {
			scrollView.clearPages();
			for (Object content : value) {
				final View view;
				if (content instanceof View)
					view = (View)content;
				else {
					ContentPresenter presenter = new ContentPresenter(getContext());
					presenter.setContent(content);
					view = presenter;
				}
				scrollView.addView(view);
			}
		}
		
		// Replacing contents resets the selection to the first tab; an empty list keeps the
		// previous index.
		if (value.size() > 0)
			setSelectedIndex(0);
	}
	
	/**
	 * Specifies if dragging is enabled.
	 */
	public void setIsDraggingEnabled(boolean value) {
		if (scrollView != null)
			scrollView.setIsDraggingEnabled(value);
	}
	
	/**
	 * Set the event to
	 * handle when the user selects a tab.
	 */
	public void setOnItemSelectedListener(TabControlOnItemSelectedListener listener) {
		this.listener = listener;
	}
	
	public void setDotControl(DotControl dotControl) {
		this.dotControl = dotControl;
		if (scrollView != null)
			scrollView.setDotControl(dotControl);
	}
	
	@Override
	public void onClick(View view) {
		TabControlButton button = (TabControlButton)view;
		// The index is found by the button's content in headers with equals, so of two equal
		// headers the first is selected.
		setSelectedIndex(headers.indexOf(button.getContent()));
	}
	
	/**
	 * Gets or sets the selected index.
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}
	public void setSelectedIndex(int value) {
		// No range check here; value must index both contents and the header containers.
		selectedIndex = value;
		if (layout == LAYOUT_HORIZONTAL) {
			// In the side layout the dot control is updated here; in the page layout setDotControl
			// handed it to the scroll view.
			contentPresenter.setContent(contents.get(value));
			if (dotControl != null)
				dotControl.setSelectedIndex(value);
		}
		else
			scrollView.setSelectedIndex(value);
		
		// The old header is cleared before the new one is marked, so only one stays highlighted.
		if (selectedHeader != null)
			selectedHeader.setIsSelected(false);
		
		selectedHeader = (TabControlButton)headerItemsPresenter.getItemContainer(value);
		selectedHeader.setIsSelected(true);
		
		if (listener != null)
			listener.onItemSelect(value);
		
		// With a viewport 300 wide at scrollX 100, a header at left 350 and width 80 ends at 430 -
		// 100 = 330 > 300, so it scrolls to 350 + 80 - 300 = 130; a header at left 60 gives 60 -
		// 100 < 0, so it scrolls to 60.
		if (hScrollView != null) {
			int viewportOffet = hScrollView.getScrollX();
			if (selectedHeader.getLeft() + selectedHeader.getWidth() - viewportOffet > hScrollView.getWidth())
				hScrollView.smoothScrollTo(selectedHeader.getLeft() + selectedHeader.getWidth() - hScrollView.getWidth(), 0);
			else if (selectedHeader.getLeft() - viewportOffet < 0)
				hScrollView.smoothScrollTo(selectedHeader.getLeft(), 0);
		}
	}
	
	/**
	 * Gets the container of the header items whose background can be set.
	 */
	private ViewGroup getColorableContainer() {
		// Spanning headers have no scroll view, so the background goes on the presenter; otherwise
		// it goes on the scroll view matching the layout.
		if (divideHeaderItemsEqually)
			return headerItemsPresenter;
		else if (layout == LAYOUT_HORIZONTAL)
			return vScrollView;
		else if (layout == LAYOUT_VERTICAL)
			return hScrollView;
		else return null;
	}
	
	/**
	 * Sets the background color of the container.
	 * @param color Color to set.
	 */
	public void setHeaderBackgroundColor(int color) {
		// Needs initializeLayout to have run, since the container comes from the template.
		getColorableContainer().setBackgroundColor(color);
	}
	
	/**
	 * Sets the background drawable of the container.
	 * @param drawable Drawable to set.
	 */
	public void setHeaderBackgroundDrawable(Drawable drawable) {
		getColorableContainer().setBackgroundDrawable(drawable);
	}

}
