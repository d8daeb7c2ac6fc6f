/*
 * Walks an ITree in post-order, so children come before their parent and the root comes last. An
 * explicit stack holds one StackLevel for each node on the current path. Each level keeps the
 * node's child array, read once when the level is pushed, and the index of the child being
 * visited. reset() pushes the leftmost path down to a leaf. next() pops the top node, moves its
 * parent on to the next child, and pushes that child's leftmost path.
 */
package com.prilevex.ds;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ツリー構造を捜査するクラス<br>
 * <br>
 * <注意点>ループに使用する場合、捜査中に対象の構造体（TreeItem）の増減は可能だが、順番を変えてはいけない。
 */
public class TreeIteration<T> implements Iterable<T>
{
	//
	// ネスト中の件数を保持
	//
	class StackLevel
	{
		// 現在のアイテム
		public T node;
		
		// 現在のアイテムに含まれる要素
		public T[] subNodes;
		
		// 現在のアイテム内のインデックス
		public int subNodeIndex;
	}
	
	private ITree<T> tree;
	private ArrayList<StackLevel> stack;

	public TreeIteration(ITree<T> tree)
	{
		this.tree = tree;
		stack = new ArrayList<StackLevel>();
		
		reset();
	}
	
	public void reset()
	{
		stack.clear();
		navigateToBottomLeftMost(tree.getRootNode());
	}

	/**
	 * 次の要素を返します。<br>
	 * 捜査中に編集のための削除が発生しても大丈夫なように実装しています。（削除された要素が見つかる可能性があります）
	 */
	public T next()
	{
		if (stack.size() == 0)
		{
			// 終わり
			return null;
		}
		
		// スタックの末尾を取り出す
		T result = stack.remove(stack.size() - 1).node;
		
		// カレントを更新
		if (stack.size() > 0)
		{
			// When the top level's children run out, no new path is pushed, so the parent itself
			// comes out on the next call.
			StackLevel level = stack.get(stack.size() - 1);
			level.subNodeIndex++;
			
			// Uses the child array read when the level was pushed, which is why a removed node can
			// still be returned.
			if (level.subNodes != null
				&& level.subNodeIndex <= level.subNodes.length - 1)
			{
				navigateToBottomLeftMost(level.subNodes[level.subNodeIndex]);
			}
		}
		
		return result;
	}

	private StackLevel createLevel(T node)
	{
		StackLevel level = new StackLevel();
		level.node = node;
		level.subNodes = tree.getSubNodes(node);
		return level;
	}
	
	private void navigateToBottomLeftMost(T node)
	{
		StackLevel level;
		boolean leaf;
		
		do
		{
			level = createLevel(node);
			stack.add(level);
			
			// A null or empty child array both count as a leaf.
			if (level.subNodes == null || level.subNodes.length == 0)
			{
				leaf = true;
			}
			else
			{
				leaf = false;
				node = level.subNodes[0];
			}
		}
		while (!leaf);
	}

	@Override
	public Iterator<T> iterator()
	{
		return new Iterator<T>() 
		{
			@Override
			public boolean hasNext()
			{
				// True while any node is left on the stack; an empty tree root still gets pushed.
				return stack.size() > 0;
			}

			@Override
			public T next()
			{
				return TreeIteration.this.next();
			}

			// Removal through the iterator does nothing.
			@Override
			public void remove()
			{
			}
		
		};
	}
}
