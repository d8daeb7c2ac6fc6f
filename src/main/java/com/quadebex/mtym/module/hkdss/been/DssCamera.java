/*
 * Describes one camera row of the tree, and inherits from DssBase so that it also carries its
 * indent depth. Fields from the server sit next to the row state on the same object: attention,
 * play, playUrl and sort. parent links back to a DssArea.
 */
package com.quadebex.mtym.module.hkdss.been;

/**
 * A camera of the organisation tree, with the follow and play state of its row.
 */
public class DssCamera extends DssBase {
	private String cameraIndexCode;
	private String cameraName;
	private String indexCode;
	/**
	 * online is a String, not a boolean, so any test of it has to compare text.
	 */
	private String online;
	private int transType;
	private boolean attention;
	private boolean play;
	private String playUrl;
	/**
	 * Holds a direct reference, so keeping a camera also keeps its parent area reachable. It is
	 * null until setParent is called.
	 */
	private DssArea parent;
	private int sort;

	public String getCameraIndexCode() {
		return cameraIndexCode;
	}

	public void setCameraIndexCode(String cameraIndexCode) {
		this.cameraIndexCode = cameraIndexCode;
	}

	public String getCameraName() {
		return cameraName;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

	public String getIndexCode() {
		return indexCode;
	}

	public void setIndexCode(String indexCode) {
		this.indexCode = indexCode;
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public int getTransType() {
		return transType;
	}

	public void setTransType(int transType) {
		this.transType = transType;
	}

	public boolean isAttention() {
		return attention;
	}

	public void setAttention(boolean attention) {
		this.attention = attention;
	}

	public boolean isPlay() {
		return play;
	}

	public void setPlay(boolean play) {
		this.play = play;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public DssArea getParent() {
		return parent;
	}

	public void setParent(DssArea parent) {
		this.parent = parent;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
