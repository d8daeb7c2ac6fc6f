/*
 * Lets a listener receive the current list of AutoUser items after a change.
 */
package com.quadebex.mtym.module.process.discuss.adapter;

import com.quadebex.mtym.module.process.model.bean.AutoUser;

import java.util.ArrayList;

public interface DataStatusCallBack {

  void dataChange(ArrayList<AutoUser> autoUsers);
}
