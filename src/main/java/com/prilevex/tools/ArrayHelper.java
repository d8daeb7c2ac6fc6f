/*
 * Copies the arguments into a new ArrayList in order; with no arguments, the list is empty.
 */
package com.prilevex.tools;

import java.util.ArrayList;

public class ArrayHelper
{
    public static ArrayList<Object> createArrayList(Object... objs)
    {
	ArrayList<Object> array = new ArrayList<Object>();

	for (Object obj : objs)
	{
	    array.add(obj);
	}

	return array;
    }
}
