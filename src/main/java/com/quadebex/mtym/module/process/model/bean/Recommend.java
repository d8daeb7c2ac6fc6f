package com.quadebex.mtym.module.process.model.bean;

/**
 * A recommended search tag: searchProcessList filters by tagType and the tag's id; name is the
 * text shown on the tag.
 */
public class Recommend {

    private String id;
    private String tagType;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
