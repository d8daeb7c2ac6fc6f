// Replacement for the XPopup library: the callback of a list popup (asAttachList).
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
