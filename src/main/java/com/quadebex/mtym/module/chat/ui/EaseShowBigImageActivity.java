/*
 * Base fragment-activity subclass with no overrides or members of its own.
 */
package com.quadebex.mtym.module.chat.ui;

import com.quadebex.mtym.base.activity.BaseFragmentActivity;

public class EaseShowBigImageActivity extends BaseFragmentActivity {

}
