package com.prilevex.service;

import java.util.ArrayList;

/**
 * 提供了使用Http Get/Post方式调用Web服务的方法。支持2G/3G网络时向用户提示，支持上传文件。
 * 
 * 
 */
public class ServiceLib {

	/**
	 * 异步调用某Web服务方法。
	 * 
	 * @param method
	 *            Web服务方法名称。
	 * @return 可提供返回类型和调用参数的流式接口。
	 */
	public RequestFluent request(String method) {
		RequestFluent fluent = new RequestFluent();
		// Each call creates a new Request, so headers and cookies never carry over between calls.
		fluent.request = ServiceMetadata.getInstance().findMethod(method)
				.createRequest();
		return fluent;
	}

	/**
	 * 指示当前是否有请求正在处理。
	 * 
	 * @return 正在处理请求时为真。
	 */
	public boolean isWaiting() {
		// Only requests sent through sendRequest are tracked. File uploads do not make this true.
		return RequestTracker.getIsPending();
	}

	/**
	 * 中止当前正在请求的Web服务方法。
	 */
	public void stop() {
		// Reports ErrorReason.Abort to the tracked request's callback. Does nothing when nothing
		// is tracked.
		RequestTracker.abort();
	}

	/**
	 * 获取所有Web服务方法信息。
	 * 
	 * @return 所有Web服务方法信息。
	 */
	public ArrayList<ServiceMethod> getMethods() {
		return ServiceMetadata.getInstance().getMethods();
	}

	/**
	 * 可以设置请求头、Cookie以及完成请求流程。
	 * 
	 */
	public static class WithFluent {
		private Request request;
		private Class<?> responseType;
		private Object[] parameters;

		WithFluent(Request request, Class<?> responseType, Object... parameters) {
			this.request = request;
			this.responseType = responseType;
			this.parameters = parameters;
		}

		/**
		 * 设置HTTP请求头。
		 * 
		 * @param name
		 *            键。
		 * @param value
		 *            值。
		 */
		public WithFluent header(String name, String value) {
			this.request.setHeader(name, value);
			return this;
		}

		/**
		 * 为请求添加Cookie。
		 * 
		 * @param name
		 *            Cookie属性名。
		 * @param value
		 *            Cookie属性值。
		 */
		public WithFluent cookie(String name, String value) {
			this.request.setCookie(name, value);
			return this;
		}

		/**
		 * 发送请求。
		 * 
		 * @param callback
		 *            请求完成后的返回操作。
		 */
		public void whenDone(IServiceMethodCallback callback) {
			this.request.setResponseType(responseType);
			this.request.send(callback, this.parameters);
		}
	}

	/**
	 * 可以设置方法类型、调用请求头、Cookie以及完成请求流程。
	 * 
	 */
	public static class RequestFluent {
		private Request request;
		private Class<?> responseType;
		private Object[] parameters;

		/**
		 * 设置服务方法的返回类型。
		 * 
		 * @param responseType
		 *            服务方法的返回类型。
		 * @return
		 */
		public RequestFluent returns(Class<?> responseType) {
			this.responseType = responseType;
			return this;
		}

		/**
		 * 设置服务方法的参数。
		 * 
		 * @param parameters
		 *            服务方法的可选参数。
		 * @return
		 */
		public WithFluent with(Object... parameters) {
			// The response type is copied now. Calling returns() on this object afterwards does
			// not affect the returned WithFluent.
			return new WithFluent(this.request, this.responseType, parameters);
		}

		/**
		 * 设置HTTP请求头。
		 * 
		 * @param name
		 *            键。
		 * @param value
		 *            值。
		 */
		public RequestFluent header(String name, String value) {
			this.request.setHeader(name, value);
			return this;
		}

		/**
		 * 为请求添加Cookie。
		 * 
		 * @param name
		 *            Cookie属性名。
		 * @param value
		 *            Cookie属性值。
		 */
		public RequestFluent cookie(String name, String value) {
			this.request.setCookie(name, value);
			return this;
		}

		/**
		 * 发送请求。
		 * 
		 * @param callback
		 *            请求完成后的返回操作。
		 */
		public void whenDone(IServiceMethodCallback callback) {
			this.request.setResponseType(responseType);
			this.request.send(callback, this.parameters);
		}
	}
}
