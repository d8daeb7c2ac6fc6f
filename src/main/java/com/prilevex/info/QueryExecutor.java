/*
 * Turns an InfoEntityQuery into the arguments of a ContentResolver query, runs it through the
 * application's content resolver, and builds one entity per cursor row. The constructor reads
 * everything from the query once, so later changes to that query do not reach execute. Each row's
 * columns go to the entity's setFieldValue in projection order.
 */
package com.prilevex.info;

import android.database.Cursor;
import android.net.Uri;

import com.prilevex.AppContext;

import java.util.ArrayList;

/**
 * QueryExecutor，将InfoEntityQuery对象转换成ContentProvicer.query()中
 * 的请求参数列表，并执行查询，然后生成InfoEntity实例
 * 
 */
class QueryExecutor<T extends InfoEntity>
{
	/**
	 * 从query中获取的Uri
	 */
	private Uri uri;
	/**
	 * 从query中获取
	 */
	private String orderBy;
	private String[] projection;
	private String whereClause;
	private String[] parameters;
	/**
	 * 实体类对象的Class对象
	 */
	private Class<?> entityClass;

	/**
	 * 
	 * @param query 利用InfoEntityQuery解释为Android查询参数
	 */
	public QueryExecutor(InfoEntityQuery<T> query)
	{
		convertQuery(query);
	}

	private void convertQuery(InfoEntityQuery<T> query)
	{
		entityClass = query.getEntityClass();
		uri = query.getUri();
		orderBy = query.getOrderBy();

		ArrayList<String> projectionList = query.getProjection();
		projection = new String[projectionList.size()];
		projectionList.toArray(projection);

		// Each parameter object must be non-null, since toString is called on it to fill the
		// String[] selection arguments.
		ArrayList<String> paramList = new ArrayList<String>();
		ArrayList<Object> paramObjList = query.getParameters();
		for(Object obj : paramObjList)
			paramList.add(obj.toString());
		parameters = new String[paramList.size()];
		paramList.toArray(parameters);

		// Conditions are joined with " AND ". For example, ["body LIKE ?", "address LIKE ?"]
		// becomes "body LIKE ? AND address LIKE ?", and no conditions give an empty string.
		ArrayList<String> conditions = query.getConditions();
		StringBuilder sb = new StringBuilder();
		if (conditions.size() > 0)
			sb.append(conditions.get(0));
		for (int i = 1; i <= conditions.size() - 1; i++)
		{
			sb.append(" AND ");
			sb.append(conditions.get(i));
		}
		whereClause = sb.toString();
	}

	// 执行查询，为每一行生成相应的实体实例并返回
	public ArrayList<T> execute()
	{
		Cursor cursor = AppContext.getApplication().getContentResolver()
				.query(uri, projection, whereClause, parameters, orderBy);
		ArrayList<T> entityList = new ArrayList<T>();
		// A null cursor yields an empty list instead of an error.
		if (cursor == null)
			return entityList;

		if (cursor.moveToFirst())
		{
			do
			{
				T entity = null;
				try
				{
					entity = (T) entityClass.newInstance();
				}
				catch (InstantiationException e)
				{
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}

				// Column index i matches projection[i] because the same array was passed as the
				// query projection.
				for (int i = 0; i <= projection.length - 1; i++)
				{
					String field = projection[i];
					entity.setFieldValue(cursor, i, field);
				}

				entityList.add(entity);
			}
			while (cursor.moveToNext());
		}
		cursor.close();

		return entityList;
	}
}
