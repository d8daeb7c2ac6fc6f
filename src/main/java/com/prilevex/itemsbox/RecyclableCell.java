/*
 * Pairs a reusable ItemsBoxCell with the data type and cell type it was built for and with the
 * LayoutItem currently bound to it.
 */
package com.prilevex.itemsbox;

import com.prilevex.controls.TextSectionCell;

class RecyclableCell {
	public boolean isIsUse;
	public ItemsBoxCell cell;
	public int layerIndex;
	public LayoutItem item;
	public boolean isMeasureInvalidated;
	public Class<?> dataSourceType;
	public int cellType;

	public RecyclableCell(ItemsBox itemsBox, Class<?> dataSourceType, int cellType) {
		this.dataSourceType = dataSourceType;
		this.cellType = cellType;
		this.cell = new ItemsBoxCell(itemsBox.getContext());
		this.cell.setCellType(cellType);
		this.cell.setItemsBox(itemsBox);

		// Headers and footers for String data show through TextSectionCell.
		if (cellType != ItemsBoxCell.CELL && dataSourceType.equals(String.class)) {
			this.cell.setStringViewClass(TextSectionCell.class);
		}
	}

	/**
	 * Pushes the item's data, selection and layer into the cell.
	 */
	public void bindItem(LayoutItem value) {
		this.item = value;

		this.cell.setContent(value.data);
		this.cell.setCellSelected(this.item.getIsSelected());
		this.cell.setLayerIndex(value.layerIndex);
	}
}
