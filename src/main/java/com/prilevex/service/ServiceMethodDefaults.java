/*
 * Reads the Defaults element once and holds the fallback flags, timeout, network checker and
 * messages that each ServiceMethod uses when its own element leaves a setting out. Absent
 * attributes fall back to built-in values, and absent sm_ strings fall back to built-in default
 * text.
 */
package com.prilevex.service;

import java.util.HashMap;

import org.w3c.dom.Element;

class ServiceMethodDefaults {
	// fields
	public int 				timeout;
	public boolean 			showWaitBox;
	public boolean 			showError;
	public boolean 			checkNetwork;
	public boolean 			checkPayedNetwork;
	public boolean 			isExclusive;
	public boolean 			isLoggingEnabled;
	
	public String 			message;
	public String 			timeoutErrorMessage;
	public String 			usePayedNetworkMessage;
	public String 			noNetworkErrorMessage;
	public String 			networkTypeMismatchErrorMessage;
	public String 			fallbackErrorMessage;
	public String 			encodeErrorMessage;
	public String			decodeErrorMessage;
	public NetworkChecker networkChecker;
	
	// ctor
	public ServiceMethodDefaults(Element root, HashMap<String, String> strings){
		// The root must contain a Defaults element; the first one found anywhere under the root is
		// used.
		Element defaultsNode = (Element)root.getElementsByTagName("Defaults").item(0);
		// Every boolean default is true when its attribute is absent.
		this.isLoggingEnabled = defaultsNode.hasAttribute("IsLoggingEnabled") ?
			Boolean.valueOf(defaultsNode.getAttribute("IsLoggingEnabled")):
			true;
		
		// Given in seconds and stored in milliseconds, so 20 becomes 20000; without the attribute
		// it is 15000.
		this.timeout = defaultsNode.hasAttribute("Timeout") ?
			Integer.valueOf(defaultsNode.getAttribute("Timeout")) * 1000:
			15000;
		
		this.checkNetwork = defaultsNode.hasAttribute("CheckNetwork") ?
			Boolean.valueOf(defaultsNode.getAttribute("CheckNetwork")):
			true;
		
		this.showWaitBox = defaultsNode.hasAttribute("ShowWaitBox") ?
			Boolean.valueOf(defaultsNode.getAttribute("ShowWaitBox")):
			true;
		
		this.showError = defaultsNode.hasAttribute("ShowError") ?
			Boolean.valueOf(defaultsNode.getAttribute("ShowError")):
			true;
		
		this.isExclusive = defaultsNode.hasAttribute("IsExclusive") ?
			Boolean.valueOf(defaultsNode.getAttribute("IsExclusive")):
			true;
		
	
		this.checkPayedNetwork = defaultsNode.hasAttribute("CheckPayedNetwork") ?
			Boolean.valueOf(defaultsNode.getAttribute("CheckPayedNetwork")):
			true;
		
		// Without a Network attribute the checker is created from "all".
		this.networkChecker = NetworkChecker.create(defaultsNode.hasAttribute("Network")?
			defaultsNode.getAttribute("Network"):
			"all");
		
		// These keys are the bare sm_ names without a method suffix; each value comes from the map
		// built by ServiceMetadata.getMetadataStrings, or else from the built-in text.
		this.message = strings.containsKey("sm_message") ? strings.get("sm_message") : "访问网络中";
		this.usePayedNetworkMessage = strings.containsKey("sm_use_payed_network") ? strings.get("sm_use_payed_network") : "将使用移动网络，使用时将产生付费。是否继续？";
		this.timeoutErrorMessage = strings.containsKey("sm_timeout") ? strings.get("sm_timeout") : "网络访问超时";
		this.fallbackErrorMessage = strings.containsKey("sm_fallback") ? strings.get("sm_fallback") : "网络访问错误";
		this.encodeErrorMessage = strings.containsKey("sm_encode_fail") ? strings.get("sm_encode_fail") : "编码失败";
		this.decodeErrorMessage = strings.containsKey("sm_decode_fail") ? strings.get("sm_decode_fail") : "解码失败";
		this.noNetworkErrorMessage = strings.containsKey("sm_no_network") ? strings.get("sm_no_network") : "当前无网络连接，请检查网络连接情况。";
		this.networkTypeMismatchErrorMessage = strings.containsKey("sm_network_type_mismatch") ? strings.get("sm_network_type_mismatch") : "网络连接类型不匹配";
	}
}
