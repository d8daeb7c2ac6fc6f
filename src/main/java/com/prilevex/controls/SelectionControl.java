/*
 * Adds single selection to ItemsControl, keeping the selected index and item in step, marking
 * items selected or deselected, and telling a listener. Selecting by index or by item first
 * deselects the old item, then selects the new one, calls the bringSelectedItemIntoView hook and
 * notifies. Setting the current value again only re-notifies. When the items are replaced,
 * onSetItems clears the selection and then, depending on the preferred location, selects the first
 * item, the last item or none.
 */
package com.prilevex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prilevex.model.ISelectableObject;
import com.prilevex.model.IView;

/**
 * 
 * 该类封装了可选择的组件抽象行为
 *
 */
public class SelectionControl extends ItemsControl implements ISelectionControl {
	/**
	 * With SELECTION_LOCATION_NONE nothing is selected after the items are set.
	 */
	public static final int SELECTION_LOCATION_START = 0, SELECTION_LOCATION_END = 1, SELECTION_LOCATION_NONE = 2;
	private OnSelectedIndexChangedListener listener;
	private int selectedIndex, preferredSelectionLoation;
	private Object selectedItem;

	public SelectionControl(Context context) {
		super(context);
	}

	public SelectionControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
        
    /**
	 * 指定列表优先的选择位置
	 * @param location 选择位置
	 */
	public void setPreferredSelectionLoation(int location){
		preferredSelectionLoation = location;
	}

	public void setOnSelectedIndexChangedListener(OnSelectedIndexChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取当前索引位置
	 * @return 当前所选列表项的索引
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * 设置为特定索引的选择状态
	 * @param index 指定要设置的索引位置
	 */
	public void setSelectedIndex(int index) {
		// The listener fires even when the index did not change.
		if (selectedIndex == index) {
			notifyOnSelectedIndexChanged();
		} else {
			// Uses the old index, so this must happen before selectedIndex is overwritten.
			deselectItemAtIndex(selectedIndex);
			
			selectedIndex = index;
			
			// An index of -1 clears the selected item. Otherwise, with items present the index must
			// be in range, because get throws otherwise. With no items only the index is stored.
			if (index == -1) {
				selectedItem = null;
			} else if (getItems().size() != 0) {
				selectedItem = getItems().get(index);
				selectItemAtIndex(index);
			}
			
			bringSelectedItemIntoView();
			notifyOnSelectedIndexChanged();
		}
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(Object item) {
		// Compared by reference here, while indexOf below matches with equals.
		if (selectedItem == item) {
			notifyOnSelectedIndexChanged();
		} else {
			deselectItemAtIndex(selectedIndex);
			selectedItem = item;
			selectedIndex = getItems().indexOf(selectedItem);
			
			if (selectedIndex == -1) {
				// Thrown when the item is not among the current items.
				throw new IllegalArgumentException("cannot find the item specified.");
			}
			
			selectItemAtIndex(selectedIndex);
			
			bringSelectedItemIntoView();
			notifyOnSelectedIndexChanged();
		}
	}

	private void notifyOnSelectedIndexChanged() {
		if (listener != null) {
			listener.onSelectedIndexChanged(selectedIndex);
		}
	}

	@Override
	protected void onSetItems() {
		// Reset directly rather than through setSelectedIndex, so neither deselection nor a
		// notification happens for the old items. The later setSelectedIndex(0) then always counts
		// as a change from -1.
		selectedIndex = -1;
		selectedItem = null;

		if (getItems().size() > 0) {
			if (preferredSelectionLoation == SELECTION_LOCATION_START) {
				setSelectedIndex(0);
			} else if (preferredSelectionLoation == SELECTION_LOCATION_END) {
				setSelectedIndex(getItems().size() - 1);
			}
		}
	}

	/**
	 * Hook for subclasses; it does nothing here.
	 */
	protected void bringSelectedItemIntoView() {
	}

    private void selectItemAtIndex(int index) {
    	setAsSelectedAtIndex(true, index);
    }

    private void deselectItemAtIndex(int index) {
    	setAsSelectedAtIndex(false, index);
    }

    private void setAsSelectedAtIndex(boolean select, int index) {
        // Out-of-range indices, including -1, are ignored.
        if (index >= 0 && index <= getItems().size() - 1) {
            Object item = getItems().get(index);
        	
	        if (item instanceof ISelectableObject) {
	        	((ISelectableObject)item).setSelected(select);

	        	// An ISelectable item view is told directly; an IView view is rebound so it can
	        	// read the item's new selected flag.
	        	View container = getItemsPresenter().getView(item);
	
	        	// following code inlines the ISelectable IView implicit interfaces
	        	// so it will check if the container for the view supports a specific interface. 
	        	if(container instanceof ISelectable) {
	        		if (select) {
	        			((ISelectable)container).select();
	        		} else {
	        			((ISelectable)container).deselect();
	        		}
	            } else if (container instanceof IView) {
	        		((IView)container).bind(item);
	        	}
	        }

	        // Checked separately from the ISelectableObject case, so an item may get both
	        // treatments.
	        if (item instanceof ISelectable) {
    			if (select) {
    				((ISelectable)item).select();
    			} else {
    				((ISelectable)item).deselect();
    			}
    		}
        }
    }
}
