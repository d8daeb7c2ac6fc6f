/*
 * Callback interface that passes the clicked view and its list position.
 */
package com.telravo.interfaces;

import android.view.View;

/**
 * 用于回调item点击
 */
public interface BIItemClickListener {
	void onItemClick(View view, int position);
}
