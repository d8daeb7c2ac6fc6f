package com.prilevex.itemsbox;

import java.util.List;

/**
 * A section of an ItemsBox: a header, items (which may be sections again) and a footer. A section
 * without a header also gets no footer.
 */
public interface IItemsBoxSectionDataSource {
	Object getHeader();

	List<?> getItems();

	Object getFooter();
}
