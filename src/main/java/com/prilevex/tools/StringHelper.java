package com.prilevex.tools;

public class StringHelper
{
    /**
     * Null-safe: two nulls are equal, a null and a string are not.
     */
    public static boolean equals(String string1, String string2)
    {
	return string1 == null ? string2 == null : string1.equals(string2);
    }

    public static boolean isNullOrEmpty(String value)
    {
	return value == null || value.length() == 0;
    }

    /**
     * True when Integer.valueOf accepts the value, e.g. "12" or "-3"; false for null.
     */
    public static boolean isInteger(String value)
    {
	if (value == null)
	{
	    return false;
	}
	try
	{
	    Integer.parseInt(value);
	    return true;
	}
	catch (NumberFormatException e)
	{
	    return false;
	}
    }
}
