/*
 * Toggles the current user's like on a dynamic when clicked. It flips the dynamic's ispraise flag,
 * adds or removes the user's entry in dypraises, and sends the matching request. The screen is
 * refreshed at once without waiting for a reply, and subclasses replace updateUI to redraw
 * something other than the adapter.
 */
package com.quadebex.mtym.module.dynamics.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quadebex.mtym.App;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.DateUtils;
import com.quadebex.mtym.model.bean.Dynamic;
import com.quadebex.mtym.model.bean.DynamicZan;
import com.quadebex.mtym.model.response.BaseResponse;

/**
 * Description：用于动态 点赞/取消点赞 的监听器
 */

public class DynamicLikeClickListener implements View.OnClickListener {

    private RecyclerView.Adapter mAdapter;
    private Dynamic mDynamic;

    public DynamicLikeClickListener(RecyclerView.Adapter adapter, Dynamic dynamic) {
        this.mAdapter = adapter;
        this.mDynamic = dynamic;
    }

    public void setDynamic(Dynamic dynamic) {
        mDynamic = dynamic;
    }

    /**
     * Fills the new like entry from the logged-in user and the current time, so it appears in the
     * like list before the server answers.
     */
    protected void doPraiseDynamic() {
        // 当前动态 点赞标识设置为 1
        mDynamic.dynamic.ispraise = 1;

        //创建一个点赞的对象，添加到dypraises中
        DynamicZan dynamicZan = new DynamicZan();
        dynamicZan.createid = App.EASEUSER.getUserid();
        dynamicZan.createname = App.EASEUSER.getName();
        dynamicZan.createtime = DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss");
        mDynamic.dypraises.add(dynamicZan);

        NetApi.dypraise.praiseDynamic(mDynamic.dynamic.id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void onFailed(BaseResponse response) {
            }

            @Override
            public void run(BaseResponse response) {
            }
        });
    }

    protected void doCancelPraiseDynamic() {
        mDynamic.dynamic.ispraise = 0;
        // Only the first entry with the user's id is removed; the break also ends the loop right
        // after removal, since continuing a for-each over a list just changed would throw
        // ConcurrentModificationException.
        for (DynamicZan dynamicZan : mDynamic.dypraises) {
            if (dynamicZan.createid.equals(App.EASEUSER.getUserid())) {
                mDynamic.dypraises.remove(dynamicZan);
                break;
            }
        }
        NetApi.dypraise.cancelPraiseDynamic(mDynamic.dynamic.id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void onFailed(BaseResponse response) {
            }

            @Override
            public void run(BaseResponse response) {
            }
        });
    }

    /**
     * The clicked view's tag must hold the item's position as an Integer, because a null tag fails
     * when unboxed; mDynamic must be set before any click.
     */
    @Override
    public void onClick(View v) {
        //当前动态已赞，则执行取消赞
        if (mDynamic.dynamic.ispraise == 1) {
            doCancelPraiseDynamic();
        } else {
            doPraiseDynamic();
        }

        // 发出请求后 立即刷新界面
        updateUI((Integer) v.getTag());
    }

    protected void updateUI(int position) {
        //执行完点赞/取消点赞后 刷新界面
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

}
