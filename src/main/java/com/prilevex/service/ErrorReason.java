package com.prilevex.service;

/**
 * 服务调用失败的原因。
 */
public enum ErrorReason {
	/** 没有错误。 */
	None,
	/** 无网络或网络类型不符。 */
	Network,
	/** 用户拒绝使用付费网络。 */
	InquireDenied,
	/** 用户中止了请求。 */
	Abort,
	/** 请求超时。 */
	Timeout,
	/** Http请求失败或返回了非200状态码。 */
	Http,
	/** 请求正文编码失败。 */
	Encode,
	/** 返回内容解码失败。 */
	Decode
}
