package com.quadebex.mtym.module.main.work.bean;

import java.util.List;

/**
 * One node of the work-app tree as the server sends it (index/getIndexList, getHomePageIndex,
 * getModelByTime): a group when isItem is "0", with its children in itemList, else an app. The
 * screens turn it into a MainTab.
 */
public class Index {
    public String id;
    public String code;
    public String indexName;
    public String url;
    public String icon;
    public String isShow;
    public String isBrowser;
    public String isItem;
    public String itemType;
    public String tag;
    public String delFlag;
    public String parentId;
    public String parentIds;
    public String parentName;
    public List<Index> itemList;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getIndexName() {
        return indexName;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getIsBrowser() {
        return isBrowser;
    }

    public String getIsItem() {
        return isItem;
    }

    public String getItemType() {
        return itemType;
    }

    public String getTag() {
        return tag;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentIds() {
        return parentIds;
    }

    public String getParentName() {
        return parentName;
    }

    public List<Index> getItemList() {
        return itemList;
    }
}
