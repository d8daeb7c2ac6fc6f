/*
 * Writes error and info messages through android.util.Log under the given tag. A text longer than
 * 3072 characters is split into consecutive 3072-character pieces logged in order, followed by the
 * remainder. A null or empty tag or text is dropped without output. Both methods use the same
 * logic and differ only in log level.
 */
package com.prilevex.tools;

import android.util.Log;

public class LogUtil
{

	public static void e(String tag, String logtext) 
	{
		if (tag == null || tag.length() == 0)
			return;
		if (logtext == null || logtext.length() == 0)
			return;

		long segmentSize = 3 * 1024;
		long length = logtext.length();

		if (length <= segmentSize) // no need segmentation
		{
			Log.e(tag, logtext);
		}
		else 
		{
			while (logtext.length() > segmentSize)// segmentation
			{
				String logPart = logtext.substring(0, (int) segmentSize);

				// For 7000 characters, two pieces of 3072 are logged here, and the last 856 are
				// logged after the loop.
				logtext = logtext.substring((int) segmentSize);

				Log.e(tag, logPart);
			}

			Log.e(tag, logtext);// log the left.
		}

	}

	public static void i(String tag, String logtext)
	{
		if (tag == null || tag.length() == 0)
			return;
		if (logtext == null || logtext.length() == 0)
			return;

		long segmentSize = 3 * 1024;
		long length = logtext.length();

		if (length <= segmentSize)// no need segmentation
		{
			Log.i(tag, logtext);
		}
		else 
		{
			while (logtext.length() > segmentSize)// segmentation
			{
				String logPart = logtext.substring(0, (int) segmentSize);

				logtext = logtext.substring((int) segmentSize);

				Log.i(tag, logPart);
			}

			Log.i(tag, logtext);// log the left.
		}

	}

}
