package com.prilevex.ds;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 双方向ハッシュテーブル<br>
 * <br>
 * <注意>キーの参照を保持しない
 */
public class BidirectionalWeakHashMap<T1, T2>
{
	// Values are weak too, as each is the other map's key; a strong value would keep that key.
	private WeakHashMap<T1, WeakReference<T2>> t1ToT2_hashmap;
	private WeakHashMap<T2, WeakReference<T1>> t2ToT1_hashmap;

	public BidirectionalWeakHashMap()
	{
		t1ToT2_hashmap = new WeakHashMap<T1, WeakReference<T2>>();
		t2ToT1_hashmap = new WeakHashMap<T2, WeakReference<T1>>();
	}
	
	/**要素の追加*/
	public void put(T1 key1, T2 key2)
	{
		// Re-mapping key1 to a new key2 removes the old key2 to
		// key1 entry.
		T2 oldKey2 = get(t1ToT2_hashmap.put(key1, new WeakReference<T2>(key2)));
		if (oldKey2 != null) t2ToT1_hashmap.remove(oldKey2);
		t2ToT1_hashmap.put(key2, new WeakReference<T1>(key1));
	}
	
	/**要素の取得*/
	public T2 getT2(T1 key)
	{
		return get(t1ToT2_hashmap.get(key));
	}
	
	/**要素の取得*/
	public T1 getT1(T2 key)
	{
		return get(t2ToT1_hashmap.get(key));
	}

	private static <T> T get(WeakReference<T> ref)
	{
		return ref == null ? null : ref.get();
	}
}
