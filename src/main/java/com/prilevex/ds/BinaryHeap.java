/*
 * Priority queue as a binary heap ordered by the comparator. The item that compares smallest sits
 * at index 1, and slot 0 is unused. Each item stores its own array index through setIndex, so
 * update() and remove() find it without searching. add() appends an item and moves it up.
 * pollFirst() moves the last item to the root and moves it down. update() moves an item whichever
 * way it now needs to go. remove() puts the last item in the hole and then calls update() on it.
 */
package com.prilevex.ds;

import java.util.Arrays;
import java.util.Comparator;

//
// 二分ヒープ（優先度付きキュー）
// 
// ①キューからの取り出し
// ②順番の変更（スコアの更新）
// 
/**二分ヒープ／優先度付きキュー*/
public class BinaryHeap<T extends IBinaryHeapItem> 
{
	// 容量
	private int capacity;
	// 1から始まる（0番は未使用）
	private transient Object[] items;
	// Count of items in heap.
	private int size;
	// Comparator
	private Comparator<T> comparator;
	
	/** １スタートの為、0番はNULL */
	private static final int INITIAL_CAPACITY = 20;

	/**
	 * コンストラクタ
	 */
	public BinaryHeap(Comparator<T> comparator)
	{
		reset();
		
		// comparer
		this.comparator = comparator; 
	}

	/**
	 * Returns the backing array itself: slot 0 and every slot after size are null.
	 */
	public Object[] getArray()
	{
		return items;
	}

	/**
	 * 要素数
	 */
	public int size()
	{
		return size;
	}

	private void ensureCapacity(int minCapacity)
	{
		// 拡大して良いか
		if (capacity < minCapacity)
		{
			// Grows by half again: a request for 21 gives capacity 31.
			capacity = minCapacity + (minCapacity >> 1);
			items = Arrays.copyOf(items, capacity);
		}
	}

	//
	// 選択したItemを上になぞる
	//	
	@SuppressWarnings("unchecked")
	private void filterUp(int k)
	{
		T nd;
		T pr;

		nd = (T)items[k];
		
		while (k > 1)
		{
			// Parent index: for k = 5 the parent is 2.
			int j = k >> 1;
			pr = (T)items[j];

			// Stops on ties too, so equal items keep their places.
			if (comparator.compare(nd, pr) >= 0)
				break; 

			items[j] = nd;
			nd.setIndex(j); 

			items[k] = pr;
			pr.setIndex(k); 

			k = j;
		}
	}

	//
	// 選択したItemを下になぞる
	//	
	@SuppressWarnings("unchecked")
	private void filterDown(int k)
	{
		T nd;
		T cd;

		nd = (T)items[k];
		
		while (true)
		{
			// The children of k are 2k and 2k+1.
			int i = k << 1;

			// 子が居ない場合
			if (i > size)
				break;

			// 子が複数の場合、小さい方の子を選択する
			if (i + 1 <= size)
			{
				// Picks the smaller child, so the parent stays no larger than both children.
				if (comparator.compare((T)items[i], (T)items[i + 1]) > 0)
				{
					i++;
				}
			}

			cd = (T)items[i];
			
			// 子以下の場合、終了（バランスする）
			if (comparator.compare(nd, cd) <= 0)
			{
				break;
			}
			else // 親と子を入れ替える
			{
				items[k] = cd;
				cd.setIndex(k); 

				items[i] = nd;
				nd.setIndex(i); 

				// 新しい親
				k = i;
			}
		}
	}

	/**
	 * 要素の追加
	 */
	public void add(T item)
	{
		size++;
		// Slot 0 is unused, so the array needs size + 1 slots.
		ensureCapacity(size + 1);
		items[size] = item;
		item.setIndex(size); 
		filterUp(size);
	}

	/**
	 * 最上位を取得
	 */
	@SuppressWarnings("unchecked")
	public T first()
	{
		if (size == 0)
		{
			return null;
		}
		else
		{
			return (T)items[1];
		}
	}

	/**
	 * 要素の削除（最上位）
	 */
	@SuppressWarnings("unchecked")
	public T pollFirst()
	{
		if (size == 0)
			return null;
		T ret = (T)items[1];
		T last = (T)items[size];
		items[1] = last;
		last.setIndex(1); 
		items[size] = null;
		size--;
		if (size > 0)
		{
			filterDown(1);
		}
		// Index 0 marks an item that has left the heap.
		ret.setIndex(0); 
		
		return ret;
	}

	/**
	 * アイテムの位置を更新
	 */
	@SuppressWarnings("unchecked")
	public void update(T item)
	{
		int index = item.getIndex();
		
		// The root cannot move up, so index 1 goes straight to filterDown.
		if (index > 1)
		{
			int parent = index >> 1;
			if (comparator.compare(item, (T)items[parent])<0)
			{
				filterUp(index);
				return;
			}
		}
		filterDown(index);
	}

	private void reset()
	{
		capacity = INITIAL_CAPACITY;
		items = new Object[capacity];
		size = 0;
	}

	public void clear()
	{
		// Empties the slots but keeps the array and its capacity, unlike reset().
		for (int i = 1; i <= size; i++)
		{
			items[i] = null;
		}
		size = 0;
	}

	/**
	 * 要素の削除
	 */
	@SuppressWarnings("unchecked")
	public void remove(T item)
	{
		int index = item.getIndex();// ※ １スタート
		T last = (T)items[size];
		items[index] = last;
		last.setIndex(index); 
		items[size] = null;
		size--;
		
		// 移動した末尾の要素の位置を直す
		if (index <= size)
		{
			// Skipped when the removed item was the last one, since nothing moved.
			update(last);
		}
	}
}
