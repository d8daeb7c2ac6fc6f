/*
 * Holds one inbox SMS row. setFieldValue fills the sender number, body and receive time from the
 * columns address, body and date, and ignores any other column name. The entity reports no key
 * name or value.
 */
package com.prilevex.info;

import android.database.Cursor;
import android.net.Uri;

import java.util.Date;

public class SmsMessage extends InfoEntity
{
	private String phoneNumber;
	private String content;
	private Date receiveTime;

	public String getPhoneNumber()
	{
		return phoneNumber;
	}

	public String getContent()
	{
		return content;
	}

	public Date getReceiveTime()
	{
		return receiveTime;
	}

	@Override
	void setFieldValue(Cursor cursor, int index, String field)
	{
		if (field.equals("address"))
			phoneNumber = cursor.getString(index);
		else if (field.equals("body"))
			content = cursor.getString(index);
		else if(field.equals("date"))
			receiveTime = new Date(cursor.getLong(index));
	}

	@Override
	Uri getUri()
	{
		return Uri.parse("content://sms/inbox");
	}

	@Override
	String getKeyName()
	{
		return null;
	}

	@Override
	String getKeyValue()
	{
		return null;
	}
}
