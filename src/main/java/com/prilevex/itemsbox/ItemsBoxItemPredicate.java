package com.prilevex.itemsbox;

/**
 * Decides which items an ItemsBox filter keeps.
 */
public interface ItemsBoxItemPredicate {
	boolean match(Object item);
}
