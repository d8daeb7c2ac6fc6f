/*
 * Empty class; the annotation only silences the lint check on fragment constructors.
 */
package com.quadebex.mtym.module.chat.ui;

import android.annotation.SuppressLint;

@SuppressLint("ValidFragment")
public class ChatRecordFragment {

}
