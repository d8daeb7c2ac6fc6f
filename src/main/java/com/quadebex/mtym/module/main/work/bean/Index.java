package com.quadebex.mtym.module.main.work.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A work app or app folder as the server lists it (index/getIndexList): a folder (isItem "0") holds
 * its apps in itemList.
 */
public class Index implements Serializable {
    public String id;
    public String code;
    public String indexName;
    public String icon;
    public String url;
    public String isBrowser;
    public String isShow;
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

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getIsBrowser() {
        return isBrowser;
    }

    public String getIsShow() {
        return isShow;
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
