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

    /**
     * Without a sorter, group order follows HashMap iteration, which is unspecified. Items within
     * a group keep their input order, and a null key forms its own group.
     */
    public static <K,T> ArrayList<GroupResult<K,T>>
    groupBy(ArrayList<T> items, Mapper<T,K> key, Comparator<Object> sorter) {
        HashMap<K, ArrayList<T>> kv = new HashMap<K, ArrayList<T>>();

        for (T item : items) {
            K key_ = key.map(item);

            ArrayList<T> lst = kv.get(key_);
            if (lst == null) {
                lst = new ArrayList<T>();
                kv.put(key_, lst);
            }
            lst.add(item);
        }

        ArrayList<GroupResult<K,T>> groups_ = new ArrayList<GroupResult<K,T>>();

        for (K k : kv.keySet()) {
            GroupResult<K, T> group = new GroupResult<K, T>();
            group.setTitle(k);
            group.setItems(kv.get(k));

            groups_.add(group);
        }

        if (sorter == null) {
            return groups_;
        }

        Object[] items_ = groups_.toArray();
        // The sorter receives GroupResult objects typed as Object.
        Arrays.sort(items_, sorter);

        groups_.clear();
        for (Object item : items_) {
            groups_.add((GroupResult<K,T>)item);
        }

        return groups_;
    }

    /**
     * A null varargs array throws NullPointerException.
     */
    public static <T> ArrayList<T> toArrayList(T... values) {
        ArrayList<T> lst = new ArrayList<T>();

        for (T value : values) {
            lst.add(value);
        }

        return lst;
    }
}
