package com.prilevex.ds;

/**
 * An item that remembers its own position in a BinaryHeap.
 */
public interface IBinaryHeapItem {
	int getIndex();

	void setIndex(int index);
}
