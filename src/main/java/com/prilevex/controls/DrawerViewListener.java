package com.prilevex.controls;

/**
 * Hears a DrawerView open or close its drawers.
 */
public interface DrawerViewListener {
	void onExpandLeftDrawer(DrawerView drawerView);

	void onExpandRightDrawer(DrawerView drawerView);

	void onCollapse(DrawerView drawerView);
}
