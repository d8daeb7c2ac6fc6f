/*
 * Stores the context given to the constructor and defines no other behavior.
 */
package com.telravo.function;

import android.content.Context;

/**
 * 自定义表情
 *
 */
public class BACustomSmiley {
	/**
	 * 应用上下文
	 */
	private Context context;
	/**
	 * 构造函数
	 * @param context
	 */
	public BACustomSmiley( Context context ) {
		super();
		this.context = context;
	}
	
}
