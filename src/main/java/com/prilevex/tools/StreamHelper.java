package com.prilevex.tools;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamHelper
{

    public static String readAsString(InputStream is)
    {
	byte[] data = new byte[10 * 1024];
	int length;
	ByteArrayOutputStream stream = new ByteArrayOutputStream();

	try
	{
	    // Reads until read() returns 0 or -1, then decodes the bytes as UTF-8.
	    while ((length = is.read(data, 0, data.length)) > 0)
	    {
		stream.write(data, 0, length);
	    }

	    // The input is closed on success and on an exception. On an exception null is returned.
	    is.close();
	    return new String(stream.toByteArray(), "utf-8");
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    closeQuietly(is);
	}

	return null;
    }

    /**
     * Copies until end of stream. Neither stream is flushed or closed, and errors are only
     * printed, so a partial copy is not reported.
     */
    public static void writeStream(OutputStream os, InputStream is)
    {
	try
	{
	    byte[] bufferByte = new byte[1024];

	    while (true)
	    {
		int length = is.read(bufferByte);

		if ((length == -1))
		{
		    break;
		}
		else
		{
		    os.write(bufferByte, 0, length);
		}
	    }
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    /** Closes c if it is not null; a failure to close is printed, not thrown. */
    public static void closeQuietly(Closeable c)
    {
	if (c == null)
	{
	    return;
	}
	try
	{
	    c.close();
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }
}
