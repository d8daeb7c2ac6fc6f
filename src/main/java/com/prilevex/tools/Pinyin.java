package com.prilevex.tools;

import net.sourceforge.pinyin4j.PinyinHelper;

public class Pinyin
{
    /**
     * The first letter of each character's pinyin, e.g. "张三" gives "zs". Characters without a
     * pinyin reading, such as letters and digits, are kept as they are.
     */
    public static String getInitials(String text)
    {
	StringBuilder initials = new StringBuilder();
	for (int i = 0; i < text.length(); i++)
	{
	    char c = text.charAt(i);
	    String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
	    initials.append(readings == null || readings.length == 0 ? c : readings[0].charAt(0));
	}
	return initials.toString();
    }
}
