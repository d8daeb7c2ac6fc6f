/*
 * Treats a null list like an empty one, so callers can test or size lists without a null check.
 */
package com.quadebex.mtym.common.utils;

import java.util.List;

/**
 * Null-safe list checks.
 */
public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static int getListSize(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
