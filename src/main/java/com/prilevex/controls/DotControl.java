/*
 * A selection control whose items are placed by an ItemsPresenter using a SpacingItemsLayout
 * container. After the items are set, each item view gets this control as its click listener. A
 * click selects that item's index and, if an owner control is set, copies the resulting selection
 * to it.
 */
package com.prilevex.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.prilevex.ItemsPresenter;
import com.prilevex.R;
import com.prilevex.tools.ViewExtensions;

public class DotControl extends SelectionControl implements View.OnClickListener {
    private ItemsPresenter itemsPresenter;
    private ISelectionControl owner;

    public DotControl(Context context) {
        super(context);
        initialize();
    }

    public DotControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        applyAttributes(attrs);
    }

    private void initialize() {
        ViewExtensions.loadLayout(this, R.layout.dot_control);

        itemsPresenter = (ItemsPresenter)findViewById(R.id.itemsPresenter);
        // Must come before setSpacing, which casts the items container to SpacingItemsLayout.
        itemsPresenter.setContainerType(SpacingItemsLayout.class);
        setItemsPresenterPart(itemsPresenter);

        // Default spacing of 10 pixels; a positive spacing attribute from XML replaces it.
        setSpacing(10);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DotControl);

        // A missing or zero attribute yields 0 and keeps the default.
        int measurement = a.getDimensionPixelSize(R.styleable.DotControl_spacing, 0);
        if (measurement > 0) {
            setSpacing(measurement);
        }

        a.recycle();
    }

    public void setSpacing(int value) {
        ((SpacingItemsLayout)itemsPresenter.getItemsContainer()).setSpacing(value);
    }

    public void setOwner(ISelectionControl value) {
        owner = value;
    }

    @Override
    protected void onSetItems() {
        super.onSetItems();

        // Runs each time the items are set, so the item views present at that point respond to
        // clicks.
        for (View item : itemsPresenter.getViews()) {
            item.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // indexOf gives -1 if the clicked view is not among the presenter's views, and that value
        // is passed on unchanged.
        int index = itemsPresenter.getViews().indexOf(v);

        setSelectedIndex(index);
        if (owner != null) {
            // Passes getSelectedIndex() rather than the raw index, so the owner receives the
            // selection this control actually holds.
            owner.setSelectedIndex(getSelectedIndex());
        }
    }
}
