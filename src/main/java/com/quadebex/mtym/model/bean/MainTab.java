/*
 * Represents one entry in a tree of menu or tab items, built empty, from an index name and a
 * display name, or recursively from an Index tree. The Index constructor copies a subset of fields
 * and turns each nested Index into a child MainTab, so one call builds the whole subtree.
 * Instances can travel as Java-serialized objects or through an Android Parcel. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, so the two methods
 * have to change together.
 */
package com.quadebex.mtym.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadebex.mtym.module.main.work.bean.Index;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainTab implements Serializable,Parcelable{

    /**
     * 通用：是否显示：1：显示，0：不显示
     */
    public static final String STATE_SHOW = "1";
    public static final String STATE_HIDE = "0";

    /**
     * 通用：是否有二级菜单：1：有，0：无
     */
    public static final String ITEM_0 = "0";

    /**
     * 前台解析规则
     */
    public static final String TAG_DEFAULT = "default";
    public static final String TAG_TAB = "tab";
    public static final String TAG_BID = "bid";
    public static final String TAG_BID_BANNER = "bid_banner";

    public String id;
    public String name;
    public String code;
    public String modulecode;
    public int color;
    public Integer iconRes;
    public String url;
    public String isBrowser;
    public String isShow;
    public String delFlag;
    public String parentId;
    public String parentName;
    public String parentIds;
    public String latesttime;
    /**
     * Starts as an empty string rather than null, so a new tab shows no content, but unparceling
     * overwrites it with whatever was written, including null.
     */
    public String latestcontent = "";
    /**
     * Boxed so it can be null; writeValue and readValue in the Parcel methods carry that null
     * through.
     */
    public Integer unreadnum;

    public boolean selected = false;//是否选中
    public boolean editState;//是否可编辑（拖拽编辑tab使用的）

    public String itemType;

    /**
     * 是否系统，1：系统默认的，可以删除，添加。0：是子公司自己添加的，不可以删除，不可添加
     */
    public String isSys;
    /**
     * 公司id
     */
    public String companyid;

    /**
     * 模块名称
     */
    public String indexName;
    /**
     * 顺序
     */
    public String indexSort;
    /**
     * 是否有item
     */
    public String isItem;
    /**
     * 前台解析规则,tag=tab 标签；tag=default 默认；tag=bid 第一个是banner
     */
    public String tag;
    /**
     * 图标地址
     */
    public String icon;
    public boolean isTitle;
    /**
     * tag 属性==bid 的时候，有值（banner）
     */
    public List<MainTab> itemList;

    /**
     * Leaves every field at its default: references null, booleans false and color 0, except
     * latestcontent, which starts as "".
     */
    public MainTab(){

    }

    /**
     * 生成 内容管理 的Tab，顶部banner 以及 bottom tab
     */
    public MainTab(Index index){
        // Only the fields below are copied; name, modulecode, color, iconRes, isSys, companyid,
        // indexSort, unreadnum and the latest-message fields stay at their defaults.
        this.id = index.getId();
        this.isShow = index.getIsShow();
        this.isBrowser = index.getIsBrowser();
        this.indexName = index.getIndexName();
        this.url = index.getUrl();
        this.parentName = index.getParentName();
        this.delFlag = index.getDelFlag();
        this.parentId = index.getParentId();
        this.parentIds = index.getParentIds();
        // Always false for tabs built from an Index, whatever the source holds.
        this.editState = false;
        this.code = index.getCode();
        this.icon = index.getIcon();
        this.setItemType(index.getItemType());
        this.isItem = index.getIsItem();
        // Children are converted only when the source list is non-null and non-empty, so itemList
        // stays null rather than empty for leaves and callers must null-check it. Each child goes
        // through this same constructor, so an Index with two children, one of which has a child,
        // yields three nested MainTabs.
        if (null != index.getItemList() && index.getItemList().size() > 0){
            List<MainTab> list = new ArrayList<>();
            for (Index i : index.getItemList()){
                list.add(new MainTab(i));
            }
            this.itemList = list;
        }
        this.tag = index.getTag();
    }

    /**
     * Sets only indexName and name; every other field keeps its default, as with the no-argument
     * constructor.
     */
    public MainTab(String indexName, String name) {
        this.indexName = indexName;
        this.setName(name);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getModulecode() {
        return modulecode;
    }

    public void setModulecode(String modulecode) {
        this.modulecode = modulecode;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Integer getIconRes() {
        return iconRes;
    }

    public void setIconRes(Integer iconRes) {
        this.iconRes = iconRes;
    }

    public Integer getUnreadnum() {
        return unreadnum;
    }

    public void setUnreadnum(Integer unreadnum) {
        this.unreadnum = unreadnum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsBrowser() {
        return isBrowser;
    }

    public void setIsBrowser(String isBrowser) {
        this.isBrowser = isBrowser;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentIds() {
        return parentIds;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }

    public String getLatesttime() {
        return latesttime;
    }

    public void setLatesttime(String latesttime) {
        this.latesttime = latesttime;
    }

    public String getLatestcontent() {
        return latestcontent;
    }

    public void setLatestcontent(String latestcontent) {
        this.latestcontent = latestcontent;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEditState() {
        return editState;
    }

    public void setEditState(boolean editState) {
        this.editState = editState;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getIsSys() {
        return isSys;
    }

    public void setIsSys(String isSys) {
        this.isSys = isSys;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public String getIndexSort() {
        return indexSort;
    }

    public void setIndexSort(String indexSort) {
        this.indexSort = indexSort;
    }

    public String getIsItem() {
        return isItem;
    }

    public void setIsItem(String isItem) {
        this.isItem = isItem;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public List<MainTab> getItemList() {
        return itemList;
    }

    public void setItemList(List<MainTab> itemList) {
        this.itemList = itemList;
    }

    /**
     * Reads values in the same sequence writeToParcel writes them; inserting, removing or
     * reordering a read on one side shifts every later value.
     */
    protected MainTab(Parcel in) {
        id = in.readString();
        isSys = in.readString();
        companyid = in.readString();
        parentId = in.readString();
        parentName = in.readString();
        parentIds = in.readString();
        code = in.readString();
        indexName = in.readString();
        indexSort = in.readString();
        isShow = in.readString();
        isItem = in.readString();
        itemType=in.readString();
        tag = in.readString();
        url = in.readString();
        icon = in.readString();
        isBrowser = in.readString();
        // readValue returns null when null was written, so unreadnum survives a round trip as
        // null.
        unreadnum = (Integer) in.readValue(Integer.class.getClassLoader());
        // Booleans travel as one byte, and any non-zero byte reads back as true.
        isTitle = in.readByte() != 0x00;
        // A fresh list is always created before readList, so a tab whose itemList was null before
        // parceling arrives with an empty list instead of null.
        itemList = new ArrayList<>();
        // Child tabs are rebuilt through CREATOR below; passing MainTab's class loader lets the
        // Parcel resolve that type.
        in.readList(itemList, MainTab.class.getClassLoader());
        name = in.readString();
        modulecode = in.readString();
        color = in.readInt();
        iconRes = (Integer) in.readValue(Integer.class.getClassLoader());
        delFlag = in.readString();
        latesttime = in.readString();
        latestcontent = in.readString();
        selected = in.readByte() != 0x00;
        editState = in.readByte() != 0x00;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the Parcel constructor mirrors, starting with id and
        // ending with editState.
        dest.writeString(id);
        dest.writeString(isSys);
        dest.writeString(companyid);
        dest.writeString(parentId);
        dest.writeString(parentName);
        dest.writeString(parentIds);
        dest.writeString(code);
        dest.writeString(indexName);
        dest.writeString(indexSort);
        dest.writeString(isShow);
        dest.writeString(isItem);
        dest.writeString(itemType);
        dest.writeString(tag);
        dest.writeString(url);
        dest.writeString(icon);
        dest.writeString(isBrowser);
        dest.writeValue(unreadnum);
        dest.writeByte((byte) (isTitle ? 0x01 : 0x00));
        // Each child MainTab is written as a Parcelable value, so writeToParcel recurses through
        // the whole subtree.
        dest.writeList(itemList);
        dest.writeString(name);
        dest.writeString(modulecode);
        dest.writeInt(color);
        dest.writeValue(iconRes);
        dest.writeString(delFlag);
        dest.writeString(latesttime);
        dest.writeString(latestcontent);
        dest.writeByte((byte) (selected ? 0x01 : 0x00));
        dest.writeByte((byte) (editState ? 0x01 : 0x00));
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, including the children read by
     * readList.
     */
    public static final Parcelable.Creator<MainTab> CREATOR = new Parcelable.Creator<MainTab>() {
        @Override
        public MainTab createFromParcel(Parcel in) {
            return new MainTab(in);
        }

        @Override
        public MainTab[] newArray(int size) {
            // Returns an array of nulls of the requested size; the Parcel fills the slots.
            return new MainTab[size];
        }
    };
}
