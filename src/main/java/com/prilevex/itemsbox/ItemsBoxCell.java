/*
 * Draws one cell, header or footer from the style of its layer: the selection fill goes behind the
 * content and, for plain cells, the border goes on top of it. The owning ItemsBox must be set
 * before setLayerIndex or any drawing, since both look the style up through it.
 */
package com.prilevex.itemsbox;

import android.content.Context;
import android.graphics.Canvas;

import com.prilevex.ContentPresenter;
import com.prilevex.controls.ISelectable;

class ItemsBoxCell extends ContentPresenter implements ISelectable {
	/**
	 * Cell type codes, set once by RecyclableCell and used to choose which style parts apply.
	 */
	public static final int HEADER = 2;
	public static final int CELL = 0;
	public static final int FOOTER = 1;

	private int cellType;
	/**
	 * Starts at -1 so that the first real layer index always counts as a change.
	 */
	private int layerIndex = -1;
	private ItemsBox itemsBox;
	private boolean isSelected;

	public ItemsBoxCell(Context context) {
		super(context);
	}

	public void setCellType(int value) {
		this.cellType = value;
	}

	public void setItemsBox(ItemsBox itemsBox) {
		this.itemsBox = itemsBox;
	}

	public int getLayerIndex() {
		return this.layerIndex;
	}

	public void setLayerIndex(int value) {
		// The background changes only when the index changes and the style has a fill for this
		// header or footer; otherwise the current background is left as it is.
		if (this.layerIndex != value) {
			this.layerIndex = value;
			SectionLayerStyle style = this.itemsBox.getStyle(this.layerIndex);

			if (this.cellType == FOOTER && style.getFooterFillDrawable() != null) {
				this.setBackgroundDrawable(style.getFooterFillDrawable());
			}

			if (this.cellType == HEADER && style.getHeaderFillDrawable() != null) {
				this.setBackgroundDrawable(style.getHeaderFillDrawable());
			}
		}
	}

	@Override
	public void select() {

	}

	@Override
	public void deselect() {

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		SectionLayerStyle style = this.itemsBox.getStyle(this.layerIndex);
		// The fill is painted before the children so the content draws over it, and the border is
		// painted after so it overlays the content.
		if (this.isSelected) {
			if (this.cellType == CELL) {
				style.drawSelectedCellColor(canvas, this.getWidth(), this.getHeight());
			} else if (this.cellType == FOOTER) {
				style.drawSelectedFooter(canvas, this.getWidth(), this.getHeight());
			} else if (this.cellType == HEADER) {
				style.drawSelectedHeader(canvas, this.getWidth(), this.getHeight());
			}
		}

		super.dispatchDraw(canvas);

		if (this.cellType == CELL && style.getThickness() > 0) {
			style.drawBorder(canvas, this.getWidth(), this.getHeight());
		}
	}

	public void setCellSelected(boolean value) {
		// Redraws only when the selection actually changes.
		if (this.isSelected != value) {
			this.isSelected = value;

			this.invalidate();
		}
	}
}
