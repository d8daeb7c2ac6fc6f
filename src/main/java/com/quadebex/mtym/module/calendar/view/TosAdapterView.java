/*
 * Holds the adapter and the selected position for subclasses, which build their views in
 * onDataChanged and return the selected one from getSelectedView. setAdapter and setSelection both
 * trigger a rebuild. Only setSelection, or a subclass calling fireSelected itself, reports to the
 * listener.
 */
package com.quadebex.mtym.module.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view that shows the items of an adapter and has one selected item, reported to an
 * OnItemSelectedListener.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {
    protected T mAdapter;
    protected int mSelectedPosition;
    private OnItemSelectedListener mOnItemSelectedListener;

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getAdapter() {
        return mAdapter;
    }

    public void setAdapter(T adapter) {
        mAdapter = adapter;
        // Clamps the old selection into the new range: selection 7 with a 5-item adapter becomes
        // 4, and an empty adapter gives max(0, -1) = 0.
        mSelectedPosition = Math.max(0, Math.min(mSelectedPosition, getCount() - 1));
        onDataChanged();
    }

    public int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    public void setSelection(int position) {
        // Out-of-range positions are ignored, with no rebuild and no report.
        if (position >= 0 && position < getCount()) {
            mSelectedPosition = position;
            onDataChanged();
            fireSelected();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    protected void fireSelected() {
        if (mOnItemSelectedListener == null) {
            return;
        }
        // With no items the listener hears onNothingSelected. Otherwise it gets the selected view
        // (which may be null), the position and the adapter's id for it.
        if (getCount() == 0) {
            mOnItemSelectedListener.onNothingSelected(this);
        } else {
            mOnItemSelectedListener.onItemSelected(this, getSelectedView(), mSelectedPosition, mAdapter.getItemId(mSelectedPosition));
        }
    }

    /**
     * The view of the selected item, or null.
     */
    protected abstract View getSelectedView();

    /**
     * The adapter or the selection changed: the views are to be built again.
     */
    protected abstract void onDataChanged();

    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }
}
