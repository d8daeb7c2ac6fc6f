/*
 * Runs one service-method call, from the network check to the user callback. send stores the
 * callback and checks the network type. On metered networks it may ask the user first, then
 * confirmSend builds the URL. A trailing File argument sends the call to an UploadTask in the
 * concurrent pool; anything else goes to sendRequest. sendRequest registers the request with
 * RequestTracker for a timeout, then fetches and decodes the response on an AsyncTask. Every
 * outcome, including abort and timeout, ends in invokeCallback, which shows errors and then drops
 * the callback reference.
 */
package com.prilevex.service;

import android.os.AsyncTask;
import android.util.Log;

import com.prilevex.filetransfer.UploadTask;
import com.prilevex.service.encoding.BodyEncoder;
import com.prilevex.task.TaskPool;
import com.prilevex.tools.LogUtil;
import com.prilevex.tools.NetworkType;
import com.prilevex.tools.NetworkTypeInfo;
import com.prilevex.tools.StringHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 封装了向Web服务发送请求的方法。
 * 
 */
class Request {
	public static final String LOG_TAG = "Dandelion Http";
	private ServiceMethod serviceMethod;

	/** 用于在请求结束后调用回调方法。 */
	private IServiceMethodCallback callback;

	/** 在发送请求后得到的返回内容的类型，如果不需要进行反序列化，则为null。 */
	private Class<?> responseType;
	/**
	 * Written on the background thread by requestEntity and read by abort, which may run on
	 * another thread, to cancel the in-flight HTTP request.
	 */
	private volatile HttpRequest request;

	/** Http头集合。 */
	private HttpHeaderCollection header;
	private RequestCookies requestCookies;

	/** 用户的中断操作,或由于超时中断，此值为真。 */
	private volatile boolean isAborted;

	/**
	 * 获取服务方法。
	 * 
	 * @return the serviceMethod.
	 */
	public ServiceMethod getServiceMethod() {
		return this.serviceMethod;
	}

	/**
	 * 创建Request实例。
	 * 
	 * @param serviceMethod
	 */
	public Request(ServiceMethod serviceMethod) {
		this.serviceMethod = serviceMethod;
	}

	public void setResponseType(Class<?> responseType) {
		this.responseType = responseType;
	}

	public void setHeader(String name, String value) {
		// The collection is created and enabled on the first header; requestEntity applies it only
		// when it is non-null.
		if (this.header == null) {
			this.header = new HttpHeaderCollection();
			this.header.setEnabled(true);
		}
		this.header.setHeader(name, value);
	}

	public void setCookie(String name, String value) {
		// Cookies are kept in call order, and a repeated name is added again rather than replaced.
		if (this.requestCookies == null)
			this.requestCookies = new RequestCookies();
		this.requestCookies.addCookie(name, value);
	}

	/**
	 * Returns true to let the request continue; false means a Network failure has already been
	 * delivered through invokeCallback.
	 */
	private boolean checkNetwork(NetworkType networkType) {
		if (!serviceMethod.getCheckNework())
			return true;// 不检测网络。

		String errorMessage = null;
		// NoNetwork is tested before the method's network checker so it gets its own message; any
		// other type must match the checker.
		if (networkType == NetworkType.NoNetwork)
			errorMessage = serviceMethod.getNoNeworkErrorMessage();
		else if (!serviceMethod.getNetworkChecker().match(networkType))
			errorMessage = serviceMethod.getNetworkTypeMismatchErrorMessage();

		// A null message means the current network is acceptable for this method.
		if (errorMessage == null)
			return true;

		// The success flag stays at its default false, so invokeCallback treats this as a failure.
		ServiceContext serviceResult = new ServiceContext();
		serviceResult.setErrorReason(ErrorReason.Network);
		serviceResult.setErrorMessage(errorMessage);
		invokeCallback(serviceResult, null);
		return false;
	}

	/**
	 * 以UploadTask方式进行文件上传。
	 * 
	 * @param url
	 *            上传文件的URL。
	 * @param parameters
	 *            服务方法参数。
	 */
	private void postFileWithUploadTask(final String url,
			final Object... parameters) {
		// The file is always the last parameter, because confirmSend only routes here when that
		// element is a File.
		final File file = (File) parameters[parameters.length - 1];
		final UploadTask task = new UploadTask(this.responseType, url, file);
		// Without a callback the task runs with no success or fail handlers.
		if (this.callback != null) {
			task.setSuccessCallback(new Runnable() {
				public void run() {
					invokeCallback(createServiceContextForUploadTask(
							task.getHttpCode(), null, null),
							task.getReturnedData());
				}
			});

			task.setFailCallback(new Runnable() {
				public void run() {
					invokeCallback(
							createServiceContextForUploadTask(
									task.getHttpCode(), task.getException(),
									task.getErrorMessage()), null);
				}
			});
		}

		// Uploads are not registered with RequestTracker, so its timeout, stop() and the
		// exclusive-method check do not see them.
		TaskPool pool = TaskPool.obtainConcurrent();
		pool.addTask(task);
	}

	/**
	 * 创建UploadTask回调中的上下文。
	 * 
	 * @param httpCode
	 * @param exception
	 * @param errorMessage
	 * @return
	 */
	private ServiceContext createServiceContextForUploadTask(int httpCode,
			Exception exception, String errorMessage) {
		ServiceContext context = new ServiceContext();
		context.isUpload = true;
		// Success depends only on whether the task reported an exception; the HTTP code is just
		// recorded.
		context.setSucceeded(exception == null);
		context.setHttpCode(httpCode);
		// A DecodingException maps to Decode, and any other exception maps to Http.
		if (exception == null)
			context.setErrorReason(ErrorReason.None);
		else if (exception instanceof DecodingException)
			context.setErrorReason(ErrorReason.Decode);
		else
			context.setErrorReason(ErrorReason.Http);
		// getErrorMessage is consulted even on success, with the task's error text (null on
		// success).
		String msg = this.serviceMethod.getErrorMessage(context, errorMessage);
		context.setErrorMessage(msg);
		return context;
	}

	/**
	 * 使用EntityUtils发送Http请求。
	 * 
	 * @param url
	 * @param parameters
	 */
	private void sendRequest(final String url, final Object... parameters) {
		// Tracking starts before the AsyncTask so the timeout covers the whole request, and it
		// marks a request as pending for exclusive methods.
		RequestTracker.track(this);

		if (this.serviceMethod.getShowWaitBox())
			ServiceMetadata.getInteractionPresenter().showMessage(
					serviceMethod.getMessage());

		new AsyncTask<Void, Void, Object>() {
			// 任务执行的阶段结束后执行，doInBackground返回的结果即作为参数传入此方法，因此应当在此更新UI。
			@Override
			protected void onPostExecute(Object result) {
				//如果已经中断,结果为null,就不调用回调.
				if (result != null && !isAborted) {
					// Only a normal completion removes the wait box and releases the tracker here;
					// abort has already removed the message and run the callback.
					ServiceMetadata.getInteractionPresenter().removeMessage();
					RequestTracker.release();
					// results[0] is the ServiceContext, and results[1] is the decoded data or
					// null.
					Object[] results = (Object[]) result;
					invokeCallback((ServiceContext) results[0], results[1]);//尝试运行回调.
				} else
					callback = null;//释放回调引用.
			}

			@Override
			protected Object doInBackground(Void... params) {
				// Runs off the UI thread. It returns a two-element array on every path except when
				// an abort is seen, which returns null.
				ServiceContext serviceResult = new ServiceContext();
				String contentAsString = null;// Http执行的返回内容.
				boolean hasException = false;
				try {
					HttpResponse httpResponse = requestEntity(url, parameters);
					StatusLine statusLine = httpResponse.getStatusLine();
					final int httpCode = statusLine.getStatusCode();
					serviceResult.setHttpCode(httpCode);
					serviceResult.setCookies(httpResponse);
					// 获取返回内容.
					HttpEntity entity = httpResponse.getEntity();
					// The body is read in full before the status is checked, so it is available
					// for logging and for building the error message.
					String content = EntityUtils.toString(entity,
							ServiceMetadata.getDecoder().getEncodingName());
					// Closes the content stream if the entity is still streaming.
					consume(entity);
					contentAsString = content;
					if (serviceMethod.isLoggingEnabled())// 写出日志.
						LogUtil.i(LOG_TAG, contentAsString);

					// Checked after the body is read; a null return makes onPostExecute skip the
					// callback, which abort has already run.
					if (isAborted)
						return null;

					// 在返回成功并需要反序列化时,尝试进行反序列化.
					if (httpCode != HttpStatus.SC_OK)
						throw new Exception();
					// Reached only on status 200 (any other code throws above and becomes an Http
					// failure). data stays null when no response type was set, which still counts
					// as success.
					Object data = null;
					if (responseType != null) {
						try {
							data = ServiceMetadata.getDecoder().decode(
									contentAsString, responseType);
						} catch (Exception e) {
							e.printStackTrace();
							// Rethrown so the catch below records the Decode reason instead of
							// Http.
							throw new DecodingException();
						}
					}

					serviceResult.setSucceeded(true);
					return new Object[] { serviceResult, data };
				} catch (EncodingException e) {
					// Thrown by requestEntity when the request body cannot be encoded.
					hasException = true;
					serviceResult.setErrorReason(ErrorReason.Encode);
				} catch (DecodingException e) {
					hasException = true;
					serviceResult.setErrorReason(ErrorReason.Decode);
				} catch (Exception e) {
					e.printStackTrace();
					hasException = true;
					// Covers non-200 status codes and any other failure from requestEntity or from
					// reading the body.
					serviceResult.setErrorReason(ErrorReason.Http);
				}

				// contentAsString is still null if the failure came before the body was read, so
				// getErrorMessage receives the body only when it arrived.
				if (hasException)
					serviceResult.setErrorMessage(serviceMethod.getErrorMessage(
							serviceResult, contentAsString));

				return new Object[] { serviceResult, null };
			}

		}.execute();
	}

	/**
	 * 尝试调用请求结果的回调方法，并在完成后解除持有的回调引用。
	 * 
	 * @param serviceResult
	 * @param data
	 */
	private void invokeCallback(ServiceContext serviceResult, Object data) {
		// Errors are shown only for failures with showError set: an explicit message opens an
		// error box, a Timeout without a message gets a toast, and any other case shows nothing.
		if (!serviceResult.isSucceeded() && this.serviceMethod.getShowError()) {
			if (serviceResult.getErrorMessage() != null)
				ServiceMetadata.getInteractionPresenter().showErrorMessage(
						serviceResult.getErrorMessage());
			else if (serviceResult.getReason() == ErrorReason.Timeout)
				ServiceMetadata.getInteractionPresenter().showToastMessage(
						serviceMethod.getTimeoutErrorMessage());
		}

		// A callback of any other type is not run, but the reference is still cleared below.
		if (this.callback instanceof DataCallback) {
			@SuppressWarnings("unchecked")
			DataCallback dataCallback = (DataCallback) callback;
			dataCallback.run(serviceResult, data);
		} else if (this.callback instanceof ActionCallback) {
			ActionCallback dataCallback = (ActionCallback) callback;
			dataCallback.run(serviceResult);
		}

		// Clearing the reference makes later invokeCallback calls skip the user callback, e.g.
		// when a timeout abort runs before onPostExecute.
		this.callback = null;
	}

	/**
	 * 在前置发现是否使用2G/3G流量后调用，向读取器确认请求流程。
	 * 
	 * @param callback
	 *            用户提供的对于服务方法的回调。
	 * @param parameters
	 *            参数。
	 */
	private void confirmSend(final IServiceMethodCallback callback,
			final Object... parameters) {
		// The URL is built before routing, so uploads and normal requests share the same query
		// string.
		String url = this.serviceMethod.createUrlWithQueryString(parameters,
				ServiceMetadata.getUrlSerializeEnumAsInteger(),
				ServiceMetadata.getUrlDateParser());

		// 如果最后一个参数为文件，使用UploadTask发送。
		if (parameters != null && parameters.length > 0) {
			// Null or empty parameters always go to sendRequest.
			Object lastObj = parameters[parameters.length - 1];
			if (lastObj instanceof File) {
				postFileWithUploadTask(url, parameters);
				return;
			}
		}
		sendRequest(url, parameters);// 否则使用sendRequest发送.
	}

	/**
	 * 发送请求。
	 * 
	 * @param callback
	 *            用户提供的对于服务方法的回调。
	 * @param parameters
	 *            参数。
	 */
	public void send(final IServiceMethodCallback callback,
			final Object... parameters) {
		// An exclusive method is dropped without any callback while another tracked request is
		// pending.
		if (this.serviceMethod.getIsExclusive() && RequestTracker.getIsPending())
			return;//队列正忙.
		// The callback is stored before the network check so a failure there can be reported
		// through invokeCallback.
		this.callback = callback;

		NetworkType networkType = NetworkTypeInfo.getNetworkType();

		if (!checkNetwork(networkType))
			return;

		// Network2G and Global are treated as metered; every other type sends directly.
		if (networkType == NetworkType.Network2G
				|| networkType == NetworkType.Global) {// 耗费流量的请求.
			if (!this.serviceMethod.getCheckPayedNetwork()) {
				confirmSend(callback, parameters);// 不询问,直接发送.
				return;
			}

			// 询问用户后,再发送.
			ServiceMetadata.getInteractionPresenter().inquire(
					this.serviceMethod.getUsePayedNetworkMessage(),
					new InquireResult() {
						// Runs later, when the presenter reports the user's choice.
						public void confirm() {
							Request.this.confirmSend(callback, parameters);
						}

						public void cancel() {
							// Denial is reported as an InquireDenied failure with no message, so
							// no error is shown but the callback still runs.
							ServiceContext serviceResult = new ServiceContext();
							serviceResult.setErrorReason(ErrorReason.InquireDenied);
							invokeCallback(serviceResult, null);
						}
					});
		} else
			// 直接发送.
			confirmSend(callback, parameters);
	}

	/**
	 * 关闭Http正文的内容流。
	 * 
	 * @param entity
	 * @throws IOException
	 */
	private static void consume(HttpEntity entity) throws IOException {
		// A null entity has nothing to close.
		if (entity == null)
			return;
		// Only a streaming entity holds an open content stream.
		if (entity.isStreaming()) {
			InputStream instream = entity.getContent();
			if (instream != null) {
				instream.close();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private HttpResponse requestEntity(String url, Object... parameters)
			throws Exception {
		// Null parameters become an empty array so the length arithmetic below works.
		if (parameters == null)
			parameters = new Object[] {};

		HttpClient httpClient = new DefaultHttpClient();
		if (this.serviceMethod.isLoggingEnabled())
			Log.i(LOG_TAG, String.format("%s %s",
					this.serviceMethod.getMethod(), url));

		// Stored in the volatile field before execute so abort can cancel this request.
		HttpRequest request = new HttpRequest(url);
		this.request = request;
		request.setMethod(this.serviceMethod.getMethod());// 设置请求方法.

		// 执行包含请求正文的HttpPost请求时,设置请求正文.
		if (this.serviceMethod.getPerformHttpPost()) {
			String[] postParameterNames = this.serviceMethod
					.getPostParameters();
			if (postParameterNames == null)
				postParameterNames = new String[] {};

			// Body parameters are those after the query-string ones: with 5 parameters and a count
			// of 2, parameters[2..4] become httpBodyParameters[0..2].
			int paramCnt = this.serviceMethod.getQyeryStringParameterCount();
			Object[] httpBodyParameters = new Object[parameters.length - paramCnt];
			for (int i = 0; i <= httpBodyParameters.length - 1; i++)
				httpBodyParameters[i] = parameters[paramCnt + i];

			BodyEncoder encoder = ServiceMetadata.getEncoder();

			String httpBody = null;
			if (encoder.getContentType() != null)
				request.setHeader("content-type", encoder.getContentType());

			Object parametersArg = null;// 需要被序列化的对象.

			// A single name "~" means the first body parameter itself is encoded, not a
			// name-to-value map.
			if (postParameterNames.length == 1
					&& StringHelper.equals(postParameterNames[0], "~"))
				// 仅包含一个参数且此参数名为"~",则直接序列化第一个正文参数.
				parametersArg = httpBodyParameters[0];
			else {
				// Otherwise names are paired with body parameters by position. A repeated name
				// keeps the last value, and HashMap keeps no order.
				Map<String, Object> params = new HashMap<String, Object>();
				for (int i = 0; i <= postParameterNames.length - 1; i++) {
					String parameterName = postParameterNames[i];
					Object parameterValue = httpBodyParameters[i];
					params.put(parameterName, parameterValue);
				}
				parametersArg = params;
			}
			try {
				httpBody = encoder.encode(parametersArg);// 编码为Http正文.
			} catch (Exception e) {
				e.printStackTrace();
				// Wrapping the error makes sendRequest record the Encode reason.
				throw new EncodingException();
			}
			if (this.serviceMethod.isLoggingEnabled())
				Log.i(LOG_TAG, "http body:" + httpBody);

			// The body string is encoded with the encoder's own encoding name, matching the
			// content type set above.
			StringEntity entity = new StringEntity(httpBody, ServiceMetadata
					.getEncoder().getEncodingName());
			request.setEntity(entity);
		}

		boolean enableLog = this.serviceMethod.isLoggingEnabled();
		if (enableLog) {
			ServiceMetadata.getGlobalHeader().printLogging("global header");
			if (header != null)
				this.header.printLogging("request header");
		}

		// Global headers go on every request; per-request headers and cookies are added after
		// them.
		ServiceMetadata.getGlobalHeader().apply(request);// 应用全局Http头.
		if (this.header != null)
			this.header.apply(request);// 应用请求Http头.
		if (this.requestCookies != null) {
			this.requestCookies.setLoggingEnabled(this.serviceMethod
					.isLoggingEnabled());
			this.requestCookies.apply(request);
		}

		// A new DefaultHttpClient is created for each call.
		return httpClient.execute(request);
	}

	/**
	 * 当前请求已被中断或因超时被中断，此值为真。
	 * 
	 * @return
	 */
	public boolean getIsAborted() {
		return this.isAborted;
	}

	/**
	 * 中断此请求。
	 * 
	 * @param byUser
	 *            由用户手动中断此请求.
	 */
	public void abort(boolean byUser) {
		// The flag is set first so doInBackground and onPostExecute both see the abort.
		this.isAborted = true;
		// request is still null if the abort comes before requestEntity has built it.
		if (this.request != null)
			this.request.abort();
		ServiceMetadata.getInteractionPresenter().removeMessage();
		ServiceContext serviceResult = new ServiceContext();
		// The tracker's timer passes false, which yields Timeout, so invokeCallback can show the
		// timeout toast when no message is set.
		serviceResult.setErrorReason(byUser ? ErrorReason.Abort
				: ErrorReason.Timeout);
		invokeCallback(serviceResult, null);
	}
}
