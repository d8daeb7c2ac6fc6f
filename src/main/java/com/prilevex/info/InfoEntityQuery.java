/*
 * Base class for provider-backed queries. Subclasses supply the URI, projection, conditions,
 * parameters and ordering. The default onGetItems hands the query to QueryExecutor, and getItems
 * optionally sorts the result in memory with the subclass's comparator.
 */
package com.prilevex.info;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 提供从设备上查找信息实体的基类。
 */
public abstract class InfoEntityQuery<T extends InfoEntity> {
	
	abstract Class<?> getEntityClass();
	abstract Uri getUri();
	
	abstract java.util.ArrayList<String> getProjection();
	abstract java.util.ArrayList<String> getConditions();
	abstract java.util.ArrayList<java.lang.Object> getParameters();
	abstract String getOrderBy();

    /**
     * 获取满足查询条件的信息。
     */
	protected java.util.ArrayList<T> onGetItems() {
		return new QueryExecutor<>(this).execute();
	}

    /**
     * 获取满足查询条件的信息。
     *
     * @return 该信息项实体列表。
     * @see InfoEntity
     */
	public java.util.ArrayList<T> getItems() {
		java.util.ArrayList<T> list = onGetItems();
		Comparator<Object> comparator = this.getSortComparator();
		if(comparator == null) {
			return list;
		}
		Object[] array = new Object[list.size()];
		array = list.toArray(array);
		// Arrays.sort on objects is stable, so equal items keep their provider order. The same
		// list instance is then cleared and refilled with the sorted items.
		Arrays.sort(array, comparator);
		list.clear();
		for(Object item : array) {
			list.add((T)item);
		}
		return list;
	}

    /**
     * 获取排序需要的类。若目前不支持该类信息的排序，则返回空。
     * @return 该信息的排序类。若目前不支持排序，则返回空。
     */
    protected abstract Comparator<Object> getSortComparator();
}
