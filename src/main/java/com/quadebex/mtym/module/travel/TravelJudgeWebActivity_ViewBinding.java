/*
 * Binds the activity's title bar and container fields by id, looking them up in a source view that
 * defaults to the window's decor view, and nulls them again on unbind. findRequiredViewAsType
 * fails when an id is missing or has another type.
 */
package com.quadebex.mtym.module.travel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class TravelJudgeWebActivity_ViewBinding implements Unbinder {
    private TravelJudgeWebActivity target;

    @UiThread
    public TravelJudgeWebActivity_ViewBinding(TravelJudgeWebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TravelJudgeWebActivity_ViewBinding(TravelJudgeWebActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TravelJudgeWebActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mLlContainer = null;
    }
}
