/*
 * Opens the detail screen of the user who created the current dynamic when clicked, passing the
 * creator id under the key user_id; creators that RobotManager reports as robots are skipped. The
 * dynamic must be set before a click, and setDynamic lets one listener be reused as a holder is
 * rebound.
 */
package com.quadebex.mtym.module.dynamics.listener;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.model.bean.Dynamic;
import com.quadebex.mtym.module.chat.RobotManager;
import com.quadebex.mtym.module.contact.UserDetailActivity;

/**
 * Description：动态/评论中，点击用户头像或者用户名称，则可以进入到用户详情
 */

public class DynamicUserClickListener implements View.OnClickListener {
    private Context mContext;
    private Dynamic mDynamic;

    public DynamicUserClickListener(Context context, Dynamic dynamic) {
        this.mContext = context;
        this.mDynamic = dynamic;
    }

    public void setDynamic(Dynamic dynamic) {
        this.mDynamic = dynamic;
    }

    @Override
    public void onClick(View v) {
        if (!RobotManager.isRobot(mDynamic.dynamic.createid)){
            Bundle bundle = new Bundle();
            bundle.putSerializable("user_id", mDynamic.dynamic.createid);
            ActivitysManager.start(mContext, UserDetailActivity.class, bundle);
        }
    }
}
