/*
 * Empty fragment activity; the annotation silences the lint check for activities that are not
 * declared in the manifest.
 */
package com.quadebex.mtym.module.chat.ui;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;

@SuppressLint("Registered")
public class CallActivity extends FragmentActivity{

}
