/*
 * Builds an ArrayList from any number of arguments through ArrayHelper.
 */
package com.prilevex.lib;

import com.prilevex.tools.ArrayHelper;

import java.util.ArrayList;

public class AppLib {
    public ArrayList<Object> arrayList(Object... args) {
        return ArrayHelper.createArrayList(args);
    }
}
