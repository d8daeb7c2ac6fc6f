/*
 * groupBy buckets items by a mapped key, wraps each bucket in a GroupResult titled with its key
 * and optionally sorts the groups. Items inside a group keep their input order. Without a sorter,
 * group order follows HashMap iteration, which is unspecified.
 */
package com.prilevex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * <h1>列表帮助类</h1>
 *
 */
public class ListHelper {

    public static <K,T> ArrayList<GroupResult<K,T>>
    groupBy(ArrayList<T> items, Mapper<T,K> keyMapper, Comparator<Object> sorter) {
        HashMap<K, ArrayList<T>> itemsByKey = new HashMap<K, ArrayList<T>>();

        for (T item : items) {
            // Keys are matched with equals and hashCode; a null key is allowed by HashMap and
            // forms its own group.
            K key = keyMapper.map(item);

            ArrayList<T> groupItems = itemsByKey.get(key);
            if (groupItems == null) {
                groupItems = new ArrayList<T>();
                itemsByKey.put(key, groupItems);
            }
            groupItems.add(item);
        }

        ArrayList<GroupResult<K,T>> groups = new ArrayList<GroupResult<K,T>>();

        for (K k : itemsByKey.keySet()) {
            GroupResult<K, T> group = new GroupResult<K, T>();
            group.setTitle(k);
            group.setItems(itemsByKey.get(k));

            groups.add(group);
        }

        if (sorter == null) {
            return groups;
        }

        // The groups are sorted as an Object array because the comparator is typed for Object; it
        // receives GroupResult instances. Arrays.sort on objects is stable, so equal groups keep
        // their map order.
        Object[] sortedGroups = groups.toArray();
        Arrays.sort(sortedGroups, sorter);

        groups.clear();
        for (Object item : sortedGroups) {
            groups.add((GroupResult<K,T>)item);
        }

        return groups;
    }

    /**
     * No arguments give an empty list.
     */
    public static <T> ArrayList<T> toArrayList(T... values) {
        ArrayList<T> lst = new ArrayList<T>();

        for (T value : values) {
            lst.add(value);
        }

        return lst;
    }
}
