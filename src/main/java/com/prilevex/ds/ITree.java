package com.prilevex.ds;

/**
 * A tree that TreeIteration walks: its root and the children of each node.
 */
public interface ITree<T> {
	T getRootNode();

	T[] getSubNodes(T node);
}
