/*
 * A section header cell that shows its section's title through ContentPresenter and renders string
 * content with TextSectionCell.
 */
package com.prilevex.controls;

import android.content.Context;

import com.prilevex.ContentPresenter;
import com.prilevex.model.IView;

public class ListViewSectionCell extends ContentPresenter implements IView
{
    public ListViewSectionCell(Context context)
    {
        super(context);
        setStringViewClass(TextSectionCell.class);
    }

    @Override
    public void bind(Object data)
    {
        // Expects a ListViewSectionItem; the title comes from its data source.
        ListViewSectionItem dataItem = (ListViewSectionItem)data;
        setContent(dataItem.dataSource.getTitle());
    }
}
