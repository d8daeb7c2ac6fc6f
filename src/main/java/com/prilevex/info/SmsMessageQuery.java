/*
 * Describes an SMS inbox query for QueryExecutor. The retrieve flags choose which of address, body
 * and date are projected, the two contains filters add LIKE conditions, and sortByTime picks
 * newest-first order. getConditions and getParameters must add entries in the same order, body
 * then address, because each ? placeholder is bound to the parameter at the same index.
 */
package com.prilevex.info;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * SmsMessage类的查询条件设定类。
 * 
 * 支持的查询：
 * 1、电话号码的模糊查询
 * 2、短信内容的模糊查询
 * 
 */
public class SmsMessageQuery extends InfoEntityQuery<SmsMessage>
{
	/**
	 * 指定需要查询的字段（tuple）
	 */
	private boolean retrievePhoneNumber = true;
	private boolean retrieveContent = true;
	private boolean retrieveReceiveTime = true;

	/**
	 * 电话号码过滤字符串
	 */
	private String phoneNumberContains;
	/**
	 * 短信内容过滤字符串
	 */
	private String contentContains;
	/**
	 * 是否按时间倒序排列查询获取的实体
	 */
	private boolean sortByTime;

	public void setRetrievePhoneNumber(boolean retrievePhoneNumber)
	{
		this.retrievePhoneNumber = retrievePhoneNumber;
	}

	public void setRetrieveContent(boolean retrieveContent)
	{
		this.retrieveContent = retrieveContent;
	}

	public void setRetrieveReceiveTime(boolean retrieveReceiveTime)
	{
		this.retrieveReceiveTime = retrieveReceiveTime;
	}

	public void setPhoneNumberContains(String phoneNumberContains)
	{
		this.phoneNumberContains = phoneNumberContains;
	}

	public void setContentContains(String contentContains)
	{
		this.contentContains = contentContains;
	}

	public void setSortByTime(boolean sortByTime)
	{
		this.sortByTime = sortByTime;
	}

	@Override
	Class<?> getEntityClass()
	{
		return SmsMessage.class;
	}

	@Override
	Uri getUri()
	{
		return Uri.parse("content://sms/inbox");
	}

	@Override
	ArrayList<String> getProjection()
	{
		// With all three flags left true, the projection is [address, body, date]. With all of
		// them false it is empty, so the entities come back with no fields set.
		ArrayList<String> projection = new ArrayList<String>();

		if (retrievePhoneNumber)
			projection.add("address");
		if (retrieveContent)
			projection.add("body");
		if (retrieveReceiveTime)
			projection.add("date");
		return projection;
	}

	@Override
	ArrayList<String> getConditions()
	{
		ArrayList<String> conditions = new ArrayList<String>();

		if (contentContains != null)
			conditions.add(String.format("%s LIKE ?", "body"));
		if (phoneNumberContains != null)
			conditions.add(String.format("%s LIKE ?", "address"));
		return conditions;
	}

	@Override
	ArrayList<Object> getParameters()
	{
		ArrayList<Object> parameters = new ArrayList<Object>();

		// The "%%%s%%" format wraps the text in % wildcards. For example, "123" becomes "%123%",
		// which matches any value containing 123. An empty string still adds a condition.
		if (contentContains != null)
			parameters.add(String.format("%%%s%%", contentContains));
		if (phoneNumberContains != null)
			parameters.add(String.format("%%%s%%", phoneNumberContains));

		return parameters;
	}

	@Override
	String getOrderBy()
	{
		// A null order leaves row order to the provider.
		return sortByTime ? "date DESC" : null;
	}

	@Override
	protected Comparator<Object> getSortComparator()
	{
		return null;
	}
}
