package com.prilevex.controls;

import java.util.List;

/**
 * A section of a ListBox: its title and its items.
 */
public interface IListBoxSectionDataSource {
	Object getTitle();

	List getItems();
}
