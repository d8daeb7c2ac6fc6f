/*
 * Single-method callback taking a context and a bundle; Robot instances carry one as their click
 * handler.
 */
package com.quadebex.mtym.module.chat.listener;

import android.content.Context;
import android.os.Bundle;

public interface RobotClickListener {

    public void onClick(Context context, Bundle bundle);

}
