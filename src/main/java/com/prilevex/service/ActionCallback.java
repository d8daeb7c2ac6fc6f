/*
 * Gives the finished call's ServiceContext to one method, with no payload.
 */
package com.prilevex.service;

/**
 * 只需要调用结果、不需要返回数据的回调。
 */
public interface ActionCallback extends IServiceMethodCallback {
	void run(ServiceContext context);
}
