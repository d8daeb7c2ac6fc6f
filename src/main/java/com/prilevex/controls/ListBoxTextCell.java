/*
 * A list cell that shows one string: it loads the list_box_cell layout into itself and writes the
 * bound value into its TextView.
 */
package com.prilevex.controls;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilevex.R;
import com.prilevex.model.IView;
import com.prilevex.tools.ViewExtensions;

public class ListBoxTextCell extends FrameLayout implements IView {

    private TextView textView;
    private String boundText;

    public ListBoxTextCell(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        ViewExtensions.loadLayout(this, R.layout.list_box_cell);
        textView = (TextView)findViewById(R.id.textView);
    }

    @Override
    public void bind(Object data) {
        // Data must be a String; any other type fails the cast.
        boundText = (String)data;
        textView.setText(boundText);
    }
}
