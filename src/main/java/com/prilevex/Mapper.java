package com.prilevex;

/**
 * <h1>映射器</h1>
 * Maps an item to a value, such as the key ListHelper.groupBy groups by.
 */
public interface Mapper<T, K> {
    K map(T item);
}
