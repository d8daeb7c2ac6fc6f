package com.prilevex.itemsbox;

/**
 * One entry of the flattened layout: an item, a section header or a section footer, with its
 * position and size. height is the length along the scroll axis, width the thickness across it.
 */
class LayoutItem {
	public Object data;
	public int cellType;
	public int flattenedIndex;
	public int layerIndex;
	public DataSection dataSection;
	public DataItem dataItem;
	/** Set on the first item of a run of items: the index of the run's last item. */
	public int lastCellIndex;

	public int left;
	public int top;
	public int width;
	public int height;
	public int intrinsicWidth;
	public int intrinsicHeight;
	/** Start of the slot the entry takes, including the spacing before it. */
	public int layoutTop;
	public int layoutHeight;

	/** The cell showing the entry, or null while it is out of view. */
	public RecyclableCell cell;
	private boolean isSelected;

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
