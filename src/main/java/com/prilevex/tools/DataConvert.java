/*
 * Converts enum constants to and from their position in values() and their toString text. Each
 * type's constants are cached in a static map keyed by class name. Every public method first calls
 * loadEnum, which fills the cache once per type by calling values() through reflection; if that
 * fails, the trace is printed and nothing is stored, so the lookup that follows finds null.
 */
package com.prilevex.tools;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class DataConvert
{
    static HashMap<String, ArrayList<Enum<?>>> enums = new HashMap<String, ArrayList<Enum<?>>>();

    public static int enumToInt(Enum<?> val)
    {
	String typeName = val.getClass().getName();

	loadEnum(val.getClass(), typeName);

	// Gives the declaration-order index, or -1 if the constant is not in the list.
	return enums.get(typeName).indexOf(val);
    }

    public static Enum<?> intToEnum(Class<?> enumClass, int val)
    {
	String typeName = enumClass.getName();

	loadEnum(enumClass, typeName);

	// Throws IndexOutOfBoundsException unless val is between 0 and the constant count minus one.
	return enums.get(typeName).get(val);
    }

    public static Enum<?> stringToEnum(Class<?> enumClass, String val)
    {
	String typeName = enumClass.getName();

	loadEnum(enumClass, typeName);

	for (Enum enumVal : enums.get(typeName))
	{
	    if (enumVal.toString().equals(val))
	    {
		return enumVal;
	    }
	}

	// No constant's toString equals val, compared case-sensitively.
	return null;
    }

    private static void loadEnum(Class<?> enumClass, String enumClassName)
    {
	if (!enums.containsKey(enumClassName))
	{
	    Object returnValue;
	    try
	    {
		Object object = null;
		Method method = enumClass.getMethod("values");
		// values() is static, so the receiver is null.
		returnValue = method.invoke(object);

		Object[] enumArray = (Object[]) returnValue;
		ArrayList<Enum<?>> enumList = new ArrayList<Enum<?>>();

		for (int i = 0; i <= enumArray.length - 1; i++)
		{
		    enumList.add((Enum<?>) enumArray[i]);
		}

		enums.put(enumClassName, enumList);
	    }
	    catch (Exception e)
	    {
		e.printStackTrace();
	    }
	}
    }
}
