/*
 * Opens the MainTab at the clicked position through WorkAppManager, and the parent class drops
 * repeat taps that come within three seconds. The listener also holds a FingerUtil that callers
 * can fetch or destroy.
 */
package com.quadebex.mtym.module.main.work.listener;

import android.app.Activity;
import android.view.View;

import com.quadebex.mtym.common.utils.FingerUtil;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.module.main.work.WorkAppManager;

import java.util.List;

// 工作应用点击监听，打开对应的应用
public class WorkAppClickListener extends NoDoubleClickListener {

    private Activity mContext;
    private FingerUtil mFingerUtil;
    private List<MainTab> mData;

    /**
     * @param context    上下文
     * @param data       业务数据
     * @param fingerUtil 指纹管理
     */
    public WorkAppClickListener(Activity context, List<MainTab> data, FingerUtil fingerUtil) {
        mContext = context;
        mData = data;
        mFingerUtil = fingerUtil;
    }

    public FingerUtil getFingerUtil() {
        return mFingerUtil;
    }

    public void destroyFingerUtil() {
        if (mFingerUtil != null) mFingerUtil.destroy();
    }

    @Override
    public void onNoDoubleClick(View view, int position) {
        // The position indexes mData directly, so it must lie within the list this listener was
        // built with.
        WorkAppManager.getInstance().openWorkApp(mContext, mData.get(position));
    }

}
