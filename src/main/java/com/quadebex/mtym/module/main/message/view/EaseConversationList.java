/*
 * Extends SlideListView without changing its behaviour: both constructors pass their arguments
 * straight to the parent, and the class adds protected fields for text sizes, colors, a context
 * and a constant message code.
 */
package com.quadebex.mtym.module.main.message.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quadebex.mtym.common.widget.SlideListView;

public class EaseConversationList extends SlideListView {
    protected int primarySize;
    protected int secondarySize;
    protected float timeSize;
    protected int primaryColor;
    protected int secondaryColor;
    protected int timeColor;
    protected Context context;
    protected final int MSG_REFRESH_ADAPTER_DATA = 0;

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseConversationList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}
