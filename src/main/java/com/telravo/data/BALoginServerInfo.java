package com.telravo.data;

/**
 * An IM server the user logged in to: domain (ssid), address and port.
 */
public class BALoginServerInfo {

	private String ssid;
	private String ip;
	private int port;

	public BALoginServerInfo() {
	}

	public BALoginServerInfo(String ssid, String ip, int port) {
		this.ssid = ssid;
		this.ip = ip;
		this.port = port;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
