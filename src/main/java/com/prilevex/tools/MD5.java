/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or null if MD5 is
 * unavailable; the text is encoded with the platform default charset.
 */
package com.prilevex.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5
{
	public static String compute(String inStr)
	{
		MessageDigest md5 = null;

		try
		{
			md5 = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			return null;
		}

		byte[] byteArray = inStr.getBytes();
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer("");

		for (int i = 0; i < md5Bytes.length; i++)
		{
			int val = (md5Bytes[i]) & 0xff;

			// Pads bytes below 16: 0x0a gives "0a", since toHexString alone gives "a".
			if (val < 16)
			{
				hexValue.append("0");
			}

			hexValue.append(Integer.toHexString(val));
		}

		return hexValue.toString();
	}
}
