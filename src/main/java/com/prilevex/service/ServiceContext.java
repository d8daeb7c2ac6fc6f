/*
 * Carries the outcome of one service call back to the caller: the success flag, error reason and
 * message, HTTP status, and the cookies the response set. The setters are package-private, so only
 * service code fills it in.
 */
package com.prilevex.service;

import com.prilevex.tools.StringHelper;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * 在使用ServiceLib调用服务方法后，由结构返回此类的对象。
 * 
 * 
 */
public class ServiceContext {
	private String errorMessage;
	private ErrorReason reason;
	private boolean isSucceeded;
	private int httpCode;
	boolean isUpload;
	/**
	 * A shared empty array means getCookies returns an empty array, not null, when the response
	 * set no cookies.
	 */
	private static Cookie[] emptyCookies = new Cookie[0];
	private Cookie[] cookies = emptyCookies;

	/**
	 * 获取服务调用后返回的Cookie。
	 * 
	 * @return the cookies
	 */
	public Cookie[] getCookies() {
		return cookies;
	}

	/**
	 * 指示服务方法结束后是否成功。
	 * 
	 * @return the isSucceeded
	 */
	public boolean isSucceeded() {
		return isSucceeded;
	}

	/**
	 * @param isSucceeded
	 *            the isSucceeded to set
	 */
	void setSucceeded(boolean isSucceeded) {
		this.isSucceeded = isSucceeded;
	}

	/**
	 * 获取客服端HttpClient返回的Http状态码。
	 * 
	 * @return the httpCode
	 */
	public int getHttpCode() {
		return httpCode;
	}

	/**
	 * @param httpCode
	 *            the httpCode to set
	 */
	void setHttpCode(int httpCode) {
		this.httpCode = httpCode;
	}

	/**
	 * 获取错误信息.
	 * 
	 * @return the errorMessage
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * @param errorMessage
	 *            the errorMessage to set
	 */
	void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * 指示产生的错误类型.
	 * 
	 * @return the reason
	 */
	public ErrorReason getReason() {
		return reason;
	}

	/**
	 * @param reason
	 *            the reason to set
	 */
	void setErrorReason(ErrorReason reason) {
		this.reason = reason;
	}

	void setCookies(HttpResponse response) {
		Header[] headers = response.getAllHeaders();
		ArrayList<HttpCookie> javaCookies = null;
		// Both Set-Cookie and Set-Cookie2 headers are parsed, and each may contribute several
		// cookies.
		for (Header header : headers) {
			if (StringHelper.equals(header.getName(), "Set-Cookie")
					|| StringHelper.equals(header.getName(), "Set-Cookie2")) {
				if (javaCookies == null)
					javaCookies = new ArrayList<HttpCookie>();
				try {
					List<HttpCookie> parsedCookies = HttpCookie.parse(header
							.getValue());
					javaCookies.addAll(parsedCookies);
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure on any header returns early with cookies left empty, which
					// also discards cookies parsed from earlier headers.
					return;
				}
			}
		}
		// With no cookie headers, or none that parsed to a cookie, the empty default is kept.
		if (javaCookies == null || javaCookies.size() == 0)
			return;

		cookies = new Cookie[javaCookies.size()];
		for (int i = 0; i <= javaCookies.size() - 1; i++) {
			HttpCookie cookie = javaCookies.get(i);
			// Only the name and value are kept; the other cookie attributes are dropped.
			cookies[i] = new Cookie(cookie.getName(), cookie.getValue());
		}
	}
}
