/*
 * Models an area as a tree node: its own attributes, a link to its parent, and child area and
 * camera lists that are created only when the first child arrives. The batch adders sort children
 * by sort value and place them one level deeper, and the collectors walk the subtree recursively.
 * Whether either child list exists serves as the loaded flag that the size and hasChild checks
 * read.
 */
package com.quadebex.mtym.module.hkdss.been;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DssArea extends DssBase {
	private String indexCode; //区域唯一标志
	private String name; //区域名称
	private String parentIndexCode; //父节点的区域唯一标志
	private int catalogType; //编目类型
	private int sort; //区域在同级中的排序顺序
	private String regionPath; //区域的路径
	private Date createTime; //创建时间
	private Date updateTime; //更新时间
	private boolean available; //区域是否可用
	private String cascadeCode; //级联码
	private int cascadeType; //级联标识
	private boolean leaf; //是否是叶子节点
	private int offlineNum; //离线数量
	private String onlineContent; //已在线数量比例

	/**
	 * Set only by addAreaChild, since setParent is private; it stays null for an area never added
	 * to another.
	 */
	private DssArea parent; //父级结构
	private List<DssCamera> childCameraList;  //子摄像头
	private List<DssArea> childAreaList;  //子区域

	public String getOnlineContent() {
		return onlineContent;
	}

	public void setOnlineContent(String onlineContent) {
		this.onlineContent = onlineContent;
	}

	public int getOfflineNum() {
		return offlineNum;
	}

	public void setOfflineNum(int offlineNum) {
		this.offlineNum = offlineNum;
	}

	public String getIndexCode() {
		return indexCode;
	}

	public void setIndexCode(String indexCode) {
		this.indexCode = indexCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentIndexCode() {
		return parentIndexCode;
	}

	public void setParentIndexCode(String parentIndexCode) {
		this.parentIndexCode = parentIndexCode;
	}

	public int getCatalogType() {
		return catalogType;
	}

	public void setCatalogType(int catalogType) {
		this.catalogType = catalogType;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getRegionPath() {
		return regionPath;
	}

	public void setRegionPath(String regionPath) {
		this.regionPath = regionPath;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public String getCascadeCode() {
		return cascadeCode;
	}

	public void setCascadeCode(String cascadeCode) {
		this.cascadeCode = cascadeCode;
	}

	public int getCascadeType() {
		return cascadeType;
	}

	public void setCascadeType(int cascadeType) {
		this.cascadeType = cascadeType;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public DssArea getParent() {
		return parent;
	}

	private void setParent(DssArea parent) {
		this.parent = parent;
	}


	//添加子级
	public void addAreaChild(DssArea child) {
		// Created on the first add, so an area that never gets a child area keeps a null list.
		if (childAreaList == null) {
			childAreaList = new ArrayList<>();
		}
		child.setParent(this);
		childAreaList.add(child);
	}

	/**
	 * 添加子集
	 */
	public void addAreaChild(List<DssArea> areaList) {
		// Null is ignored; an empty list leaves childAreaList null, so unlike addCameraChild the
		// area still counts as not loaded.
		if (areaList == null) {
			return;
		}
		// Sorts the caller's list in place, ascending: sorts 3, 1, 2 are added as 1, 2, 3, each
		// one level below this area.
		Collections.sort(areaList, (o1, o2) -> o1.getSort() - o2.getSort());
		for (DssArea area : areaList) {
			area.setCurrentLevel(getCurrentLevel() + 1);
			addAreaChild(area);
		}
	}


	public DssArea getAreaChild(int pos) {
		// Null when no child areas exist or pos is at or past their count; cameras are not indexed
		// here.
		if (childAreaList != null && pos < childAreaList.size()) {
			return childAreaList.get(pos);
		}
		return null;
	}


	//添加子级
	public void addCameraChild(DssCamera child) {
		if (childCameraList == null)
			childCameraList = new ArrayList<>();
		child.setParent(this);
		childCameraList.add(child);
	}

	/**
	 * 添加子集
	 */
	public void addCameraChild(List<DssCamera> cameraList) {
		if (cameraList == null)
			return;
		Collections.sort(cameraList, (o1, o2) -> o1.getSort() - o2.getSort());

		for (DssCamera camera : cameraList) {
			camera.setCurrentLevel(getCurrentLevel() + 1);
			addCameraChild(camera);
		}
		// Created even for an empty input, so the area then counts as loaded with no cameras and
		// hasChild turns false.
		if (childCameraList == null)
			childCameraList = new ArrayList<>();
	}


	public DssCamera getCameraChild(int pos) {
		// No null or range guard here, unlike getAreaChild, so a camera must have been added at
		// pos.
		return childCameraList.get(pos);
	}

	//获取所有子结点
	public int getChildSize() {
		// Direct children only; 0 until either list exists. Two sub-areas and no camera list give
		// 2.
		if (isLoadChild()) {
			if (childAreaList == null) {
				return childCameraList.size();
			}
			if (childCameraList == null) {
				return childAreaList.size();
			}
			return childAreaList.size() + childCameraList.size();
		} else {
			return 0;
		}
	}

	public int getChildAreaSize() {
		// Creating the list marks the area as loaded, so afterwards hasChild is false for an area
		// never filled; getChildCameraSize does the same.
		if (childAreaList == null)
			childAreaList = new ArrayList<>();
		return childAreaList.size();
	}

	public int getChildCameraSize() {
		if (childCameraList == null)
			childCameraList = new ArrayList<>();
		return childCameraList.size();
	}

	//是否已经加载子控件
	public boolean isLoadChild() {
		return childAreaList != null || childCameraList != null;
	}

	public boolean hasChild() {
		// Before loading, children are assumed present and true is returned; after loading, true
		// only if either list has an entry.
		if (!isLoadChild())
			return true;

		boolean has = false;
		if (childAreaList != null && childAreaList.size() > 0)
			has = true;
		if (childCameraList != null && childCameraList.size() > 0)
			has = true;
		return has;
	}


	//获取所有卡口数据
	public List<DssCamera> getAllCamera() {
		List<DssCamera> result = new ArrayList<>();
		// Depth first, with sub-areas' cameras before this area's own: sub-area A holding a1 plus
		// own camera r1 give [a1, r1].
		if (childAreaList != null && childAreaList.size() > 0) {
			for (DssArea area : childAreaList) {
				result.addAll(area.getAllCamera());
			}
		}
		if (childCameraList != null && childCameraList.size() > 0) {
			result.addAll(childCameraList);
		}
		return result;
	}


	//获取所有区域数据
	public List<DssArea> getAllDssArea() {
		// All descendant areas except this one, deeper ones first: A with child A1, plus B, give
		// [A1, A, B].
		List<DssArea> result = new ArrayList<>();
		if (childAreaList != null && childAreaList.size() > 0) {
			for (DssArea area : childAreaList) {
				result.addAll(area.getAllDssArea());
			}
		}
		if (childAreaList != null && childAreaList.size() > 0) {
			result.addAll(childAreaList);
		}
		return result;
	}

	public List<DssCamera> getChildCameraList() {
		return childCameraList;
	}
}
