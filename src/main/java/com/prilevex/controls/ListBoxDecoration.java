package com.prilevex.controls;

import android.graphics.Canvas;
import android.widget.ListView;

/**
 * Draws over or under a ListBox and its list view. Each hook does nothing unless overridden.
 */
public class ListBoxDecoration {
	public void drawDecorationBelowListBox(ListBox listBox, Canvas canvas) {
	}

	public void drawDecorationAboveListBox(ListBox listBox, Canvas canvas) {
	}

	public void drawDecorationBelowListView(ListView listView, Canvas canvas) {
	}

	public void drawDecorationAboveListView(ListView listView, Canvas canvas) {
	}
}
