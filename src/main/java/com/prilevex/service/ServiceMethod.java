/*
 * Holds one configured service call: its name, URL, HTTP verb, parameter layout, timeout, UI and
 * network flags, and localized messages. populateWithMetadata fills every field from a
 * ServiceMethod element, using the element's value when present and otherwise the shared
 * ServiceMethodDefaults and the sm_ string map. The parameter list is split into a query-string
 * template, used by createUrlWithQueryString, and a list of POST parameter names read by package
 * code. createRequest and getErrorMessage pass this object to Request and ErrorMessageProvider.
 */
package com.prilevex.service;

import com.prilevex.DateTime;
import com.prilevex.serialization.DateParser;
import com.prilevex.tools.DataConvert;
import com.prilevex.tools.StringHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.w3c.dom.Element;

public class ServiceMethod {
	// fields
	private String url;
	private String urlTemplateID;
	private String urlTemplateValue;
	private String method;
	/**
	 * Milliseconds; the metadata gives the value in seconds.
	 */
	private int timeout;
	private String message;
	private String timeoutErrorMessage;
	private String fallbackErrorMessage;
	private String encodeErrorMessage;
	private String decodeErrorMessage;
	private String usePayedNetworkMessage;
	private String noNetworkErrorMessage;
	private String networkTypeMismatchErrorMessage;
	private boolean showWaitBox;
	private boolean showError;
	private boolean checkNetwork;
	private boolean checkPayedNetwork;
	private boolean isExclusive;
	private boolean isLoggingEnabled;
	private NetworkChecker networkChecker;
	/**
	 * Zero when the method has no query part, in which case createUrlWithQueryString returns the
	 * bare URL.
	 */
	private int queryStringParameterCount;
	/**
	 * Printf-style pattern such as id=%s&page=%s, with one %s per query key.
	 */
	private String queryStringTemplate;
	/**
	 * Null when the parameter list has nothing after the slash.
	 */
	private String[] postParameters;
	/**
	 * True when Method is POST or PUT; derived once in populateWithMetadata.
	 */
	private boolean performHttpPost;
	
	// properties
	public String getName() {
		return this.name;
	}
	
	private String name;
	
	/**
	 * Returns the stored url when it is set; otherwise joins the provider URL for urlTemplateID
	 * with urlTemplateValue.
	 */
	public String getUrl() {
		if (this.url == null) {
			return ServiceMetadata.getUrlProvier().getUrl(this.urlTemplateID) + this.urlTemplateValue;
		}
		else {
			return this.url;
		}
	}
	
	boolean getPerformHttpPost() {
		return this.performHttpPost;
	}
	
	public String getMethod() {
		return this.method;
	}
	
	public int getTimeout() {
		return this.timeout;
	}
	
	public boolean getShowError() {
		return this.showError;
	}
	
	public void setShowError(boolean showError) {
		this.showError = showError;
	}
	
	public boolean getShowWaitBox() {
		return this.showWaitBox;
	}
	
	public void setShowWaitBox(boolean showWaitBox) {
		this.showWaitBox = showWaitBox;
	}
	
	public boolean getCheckNework() {
		return this.checkNetwork;
	}
	
	public void setCheckNetwork(boolean checkNetwork) {
		this.checkNetwork = checkNetwork;
	}
	
	public String getMessage() {
		return this.message;
	}
	
	public String getTimeoutErrorMessage() {
		return this.timeoutErrorMessage;
	}
	
	public String getFallbackErrorMessage() {
		return this.fallbackErrorMessage;
	}
	
	public String getEncodeErrorMessage() {
		return this.encodeErrorMessage;
	}
	
	public String getDecodeErrorMessage() {
		return this.decodeErrorMessage;
	}
	
	public String getNoNeworkErrorMessage() {
		return this.noNetworkErrorMessage;
	}
	
	public String getNetworkTypeMismatchErrorMessage() {
		return this.networkTypeMismatchErrorMessage;
	}
	
	public String getUsePayedNetworkMessage() {
		return this.usePayedNetworkMessage;
	}
	
	public boolean getIsExclusive() {
		return this.isExclusive;
	}
	
	public boolean getCheckPayedNetwork() {
		return this.checkPayedNetwork;
	}
	
	public void setCheckPayedNetwork(boolean checkPayedNetwork) {
		this.checkPayedNetwork = checkPayedNetwork;
	}
	
	public boolean isLoggingEnabled() {
		return this.isLoggingEnabled;
	}
	
	NetworkChecker getNetworkChecker() {
		return this.networkChecker;
	}
	
	int getQyeryStringParameterCount() {
		return this.queryStringParameterCount;
	}
	
	// methods
	private void buildUrl(String urlPlaceHolder) {
		// The URL is resolved once here, so the url provider must already be configured. A
		// bracketed value must contain ']': "[api]/users" gives ID "api" and path "/users", joined
		// as provider.getUrl("api") + "/users".
		if (!urlPlaceHolder.startsWith("[")) { // plain url
			this.url = urlPlaceHolder;
		}
		else { // "[urlID]path" resolved through the url provider
			int pos = urlPlaceHolder.indexOf("]");
			String urlID = urlPlaceHolder.substring(1, pos);
			String urlValue = urlPlaceHolder.substring(pos + 1);
			this.url = ServiceMetadata.getUrlProvier().getUrl(urlID) + urlValue;
		}
	}
	
	/**
	 * Parameters are written as query keys, a slash, then post keys, each list comma-separated.
	 * For example, "id,page/body" gives queryPart "id,page", a count of 2, template
	 * "id=%s&page=%s" and postParameters ["body"]. Without a slash every key is a query key, and
	 * "/body" gives only post keys.
	 */
	private void parseParameters(String parameters) {
		if(parameters == null || parameters.length() == 0) {
			return;
		}
		
		int pos = parameters.indexOf("/");
		String queryPart;
		String postPart;
		if (pos == -1) {
			queryPart = parameters;
			postPart = null;
		}
		else {
			queryPart = parameters.substring(0, pos);
			postPart = parameters.substring(pos + 1);
		}
		
		if (queryPart.length() > 0) {
			String[] keys = queryPart.split(",");
			this.queryStringParameterCount = keys.length;
			StringBuilder sb = new StringBuilder();
			for(String key : keys) {
				sb.append(key + "=%s&");
			}
			// Drops the trailing '&' left by the loop, so "id=%s&page=%s&" becomes
			// "id=%s&page=%s".
			sb.delete(sb.length() - 1, sb.length());
			this.queryStringTemplate = sb.toString();
		}
		
		if (postPart != null && postPart.length() > 0) {
			this.postParameters = postPart.split(",");
		}
	}
	
	/**
	 * Reads the first queryStringParameterCount values, so the array must hold at least that many;
	 * String.format ignores any extra values. Null becomes an empty value, DateTime goes through
	 * datePaser, and an enum becomes its integer form when ixLogLevel is true and its toString
	 * text otherwise.
	 */
	String createUrlWithQueryString(Object[] queryStringValues, boolean ixLogLevel, DateParser datePaser) {
		if(this.queryStringParameterCount == 0) {
			return this.getUrl();
		}
		
		Object[] parameterValues = new Object[queryStringValues.length];
		String paramValue;
		for(int i = 0; i <= this.queryStringParameterCount - 1; i++) {
			Object value = queryStringValues[i];
			if(value == null) {
				paramValue = "";
			}
			else if(value instanceof DateTime) {
				paramValue = datePaser.serialize((DateTime)value);
			}
			else {
				Class<?> c = value.getClass();
				if(c.isEnum()) {
					if(ixLogLevel) {
						paramValue = String.valueOf(DataConvert.enumToInt((Enum<?>)value));
					}
					else {
						paramValue = value.toString();
					}
				}
				else {
					paramValue = value.toString();
				}
			}
			
			try {
				// URLEncoder turns a space into + and & into %26 before the value enters the
				// template; for example, values {5, null} give url?id=5&page=.
				parameterValues[i] = URLEncoder.encode(paramValue, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return this.getUrl() + "?" + String.format(this.queryStringTemplate, parameterValues);
	}
	
	String[] getPostParameters() {
		return this.postParameters;
	}
	
	public Request createRequest() {
		return new Request(this);
	}
	
	String getErrorMessage(ServiceContext ctx, String baseMessage) {
		return new ErrorMessageProvider().getErrorMessage(ctx, this, baseMessage);
	}
	
	/**
	 * Runs once per ServiceMethod element, from ServiceMetadata.registerServiceMethods. Boolean
	 * attributes use Boolean.valueOf, so any text other than true, in any case, means false.
	 * Timeout is in seconds, so 30 becomes 30000. A non-numeric Timeout throws
	 * NumberFormatException, which ends registration.
	 */
	void populateWithMetadata(Element methodNode, ServiceMethodDefaults defaults, HashMap<String, String> strings) {
		// basic info
		this.name = methodNode.getAttribute("Name");
		this.buildUrl(methodNode.getAttribute("Url"));
		this.method = methodNode.getAttribute("Method");
		this.performHttpPost = StringHelper.equals(this.method, "POST") || StringHelper.equals(this.method, "PUT");
		this.parseParameters(methodNode.getAttribute("Parameters"));
		
		// attributes
		this.timeout = methodNode.hasAttribute("Timeout") ?
			Integer.valueOf(methodNode.getAttribute("Timeout")) * 1000:
			defaults.timeout;
		
		this.showWaitBox = methodNode.hasAttribute("ShowWaitBox") ?
			Boolean.valueOf(methodNode.getAttribute("ShowWaitBox")):
			defaults.showWaitBox;
		
		this.showError = methodNode.hasAttribute("ShowError") ?
			Boolean.valueOf(methodNode.getAttribute("ShowError")):
			defaults.showError;
		
		this.isExclusive = methodNode.hasAttribute("IsExclusive") ?
			Boolean.valueOf(methodNode.getAttribute("IsExclusive")):
			defaults.isExclusive;
		
		this.isLoggingEnabled = methodNode.hasAttribute("IsLoggingEnabled") ?
			Boolean.valueOf(methodNode.getAttribute("IsLoggingEnabled")):
			defaults.isLoggingEnabled;
		
		this.checkNetwork = methodNode.hasAttribute("CheckNetwork") ?
			Boolean.valueOf(methodNode.getAttribute("CheckNetwork")):
			defaults.checkNetwork;
		
		this.checkPayedNetwork = methodNode.hasAttribute("CheckPayedNetwork") ?
			Boolean.valueOf(methodNode.getAttribute("CheckPayedNetwork")):
			defaults.checkPayedNetwork;
		
		this.networkChecker = methodNode.hasAttribute("Network")?
			NetworkChecker.create(methodNode.getAttribute("Network")):
			defaults.networkChecker;
		
		// strings
		this.message = readStringsValue(strings, "sm_message_" + this.name, defaults.message);
		// Per-method keys append the method name to the prefix, so method login looks up
		// sm_timeout_login; when that key is absent, the default text is used.
		this.timeoutErrorMessage = readStringsValue(strings, "sm_timeout_" + this.name, defaults.timeoutErrorMessage);
		this.usePayedNetworkMessage = readStringsValue(strings, "sm_use_payed_network_" + this.name, defaults.usePayedNetworkMessage);
		this.fallbackErrorMessage = readStringsValue(strings, "sm_fallback_" + this.name, defaults.fallbackErrorMessage);
		this.encodeErrorMessage = readStringsValue(strings, "sm_encode_error_" + this.name, defaults.encodeErrorMessage);
		this.decodeErrorMessage = readStringsValue(strings, "sm_decode_error_" + this.name, defaults.decodeErrorMessage);
		this.noNetworkErrorMessage = readStringsValue(strings, "sm_no_network_" + this.name, defaults.noNetworkErrorMessage);
		this.networkTypeMismatchErrorMessage = readStringsValue(strings, "sm_network_type_mismatch_" + this.name, defaults.networkTypeMismatchErrorMessage);
	}
	
	// static methods
	private static String readStringsValue(HashMap<String, String> strings, String key, String defaultValue) {
		// Uses containsKey rather than a null check, so a key that is present always overrides the
		// default.
		return strings.containsKey(key)? strings.get(key) : defaultValue;
	}
}
