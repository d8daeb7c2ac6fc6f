package com.prilevex;

/**
 * <h1>内容控件接口</h1>
 * A view that presents one content object.
 */
public interface IContentControl {
    Object getContent();

    void setContent(Object content);
}
