/*
 * Set-like list that holds items only as WeakHashMap keys, with null values. Items no longer
 * referenced elsewhere may disappear, so size() and getItems() can change between calls. Items
 * that are equal collapse into one.
 */
package com.prilevex.ds;

import java.util.Set;
import java.util.WeakHashMap;

/**
 * 参照が見つからなかった場合、GCの対象とするリスト構造体<br>
 * <br>
 * WeakHashMapを使って対応
 */
public class WeakArrayList<T> 
{
	private WeakHashMap<T, T> items = new WeakHashMap<T, T>();

	public WeakArrayList() 
	{
	}

	public void add(T item) 
	{
		items.put(item, null);
	}

	public void remove(T item) 
	{
		items.remove(item);
	}

	public boolean contains(T item) {
		return items.containsKey(item);
	}

	public int size() 
	{
		return items.size();
	}
	
	public Set<T> getItems()
	{
		return items.keySet();
	}
}
