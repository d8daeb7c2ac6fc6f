/*
 * Single callback through which a pasted object of any type is handed to its receiver.
 */
package com.quadebex.mtym.common.widget;

public interface IClipCallback {
    /**
     * 粘贴回调
     */
    void onPaste(Object obj);

}
