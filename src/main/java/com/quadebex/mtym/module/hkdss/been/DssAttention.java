/*
 * Holds one followed camera as a plain mutable bean. Every field is private and is reached only
 * through its getter and setter pair, with no checks or defaults beyond Java's own: null, 0 and
 * false. The server-sent fields describe the camera and its place in the user's list, and the last
 * three let the list keep each row's playing state on the same object.
 */
package com.quadebex.mtym.module.hkdss.been;

import java.util.Date;

/**
 * A camera the user follows, in the user's order (sort). playUrl, play and visible are the
 * row's live state on the follow list and are not sent by the server.
 */
public class DssAttention {
	private String id;
	private String cameraIndexCode;
	private String monitorName;
	private String monitorPath;
	private int transType;
	/**
	 * Nothing here keeps sort values unique or in range, so two entries can share the same
	 * position.
	 */
	private int sort;
	/**
	 * Date is mutable and the getter returns the stored reference, so a caller that changes that
	 * Date also changes this bean.
	 */
	private Date createTime;
	/**
	 * Null on a new bean. setPlay and setPlayUrl are independent, so a row can be marked as
	 * playing while it still has no URL.
	 */
	private String playUrl;
	private boolean play;
	private boolean visible;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCameraIndexCode() {
		return cameraIndexCode;
	}

	public void setCameraIndexCode(String cameraIndexCode) {
		this.cameraIndexCode = cameraIndexCode;
	}

	public String getMonitorName() {
		return monitorName;
	}

	public void setMonitorName(String monitorName) {
		this.monitorName = monitorName;
	}

	public String getMonitorPath() {
		return monitorPath;
	}

	public void setMonitorPath(String monitorPath) {
		this.monitorPath = monitorPath;
	}

	public int getTransType() {
		return transType;
	}

	public void setTransType(int transType) {
		this.transType = transType;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public boolean isPlay() {
		return play;
	}

	public void setPlay(boolean play) {
		this.play = play;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
