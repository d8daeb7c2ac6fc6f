/*
 * T is the type the service's returned content is read into.
 */
package com.prilevex.service;

/**
 * 接收调用结果和反序列化后的返回数据的回调；失败时数据为null。
 */
public interface DataCallback<T> extends IServiceMethodCallback {
	void run(ServiceContext context, T data);
}
