/*
 * Tracks at most one pending Request in static state and arms a timeout for it. track increments
 * an ID, stores the request and posts a delayed message carrying that ID. When the message
 * arrives, the request is aborted as a timeout only if one is still current and the ID matches, so
 * a timer left from an earlier request does nothing. release and abort clear the current request.
 */
package com.prilevex.service;

import android.os.Handler;
import android.os.Message;

/**
 * 追踪并控制当前Request实例。
 * 
 */
class RequestTracker {
	private static Request current;
	private static int requestID;

	/**
	 * 开始监视request的超时性能。
	 * 
	 * @param request
	 */
	public static void track(Request request) {
		// 更新编号以检查超时后操作的请求是否为指定请求.
		// 不能简单地尝试删除Message,因为doInBackground一旦开始执行,就不能由外部控制其结束.
		requestID++;
		current = request;
		final Handler handler = new Handler() {
			// Message在执行时使用.
			@Override
			public void handleMessage(Message msg) {
				if (current != null && msg.arg1 == requestID) {
					// 尚未被释放,则中断此操作.
					current.abort(false);
					current = null;
				}
			}
		};
		Message msg = Message.obtain();
		msg.arg1 = requestID;
		handler.sendMessageDelayed(msg, current.getServiceMethod().getTimeout());
	}

	/**
	 * 释放在追踪的request实例。
	 */
	public static void release() {
		current = null;
	}

	/**
	 * 正在追踪请求,状态为挂起。
	 * 
	 * @return the isPending
	 */
	public static boolean getIsPending() {
		return current != null;
	}

	/**
	 * 取消追踪并中断request。
	 */
	public static void abort() {
		if (current != null) {
			current.abort(true);
			current = null;
		}
	}
}
