/*
 * Serializable class whose only state is the progress flag below, false unless set.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class BaseMessage implements Serializable {
    private static final long serialVersionUID = 4864873186580359079L;
    /**
     * 是否显示上传或下载进度条 默认是false
     */
    public boolean isShowProgress = false;
}
