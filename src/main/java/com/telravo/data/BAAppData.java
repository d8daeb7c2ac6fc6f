/*
 * Holds the navigation bar that an H5 page asks for: a title, a hidden flag, a background colour
 * and a button list for each side. It exposes them only through getters.
 */
package com.telravo.data;

import java.util.List;

/**
 * The title bar that an H5 page asks for (setNavigationBar).
 */
public class BAAppData {

	private String title;
	private boolean hidden;
	private String backgroundcolor;
	private List<BAAppItemData> leftMenu;
	private List<BAAppItemData> rightMenu;

	public String getTitle() {
		return title;
	}

	public boolean isHidden() {
		return hidden;
	}

	public String getBackgroundcolor() {
		return backgroundcolor;
	}

	public List<BAAppItemData> getLeftMenu() {
		return leftMenu;
	}

	public List<BAAppItemData> getRightMenu() {
		return rightMenu;
	}
}
