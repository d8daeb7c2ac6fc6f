package com.prilevex.controls;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilevex.R;
import com.prilevex.model.IView;
import com.prilevex.tools.ViewExtensions;

/**
 * Represents a template for a section header.
 *
 */
public class TextSectionCell extends FrameLayout implements IView {
	
	private TextView textView;
	
	/**
	 * Initializes a new instance of TextSectionCell.
	 */
	public TextSectionCell(Context context) {
		super(context);
		initialize();
	}
	
	/**
	 * Initializes the view.
	 */
	private void initialize() {
		// The layout must contain a TextView with id textView.
		ViewExtensions.loadLayout(this, R.layout.items_control_section);
		textView = (TextView)findViewById(R.id.textView);
	}
	
	@Override
	public void bind(Object model) {
		// The model must be a String; any other type throws ClassCastException.
		textView.setText((String)model);
	}

}
