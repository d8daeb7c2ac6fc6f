/*
 * Loads the mass-message list from local storage through BADataHelper.
 */
package com.telravo.presenter;

import android.content.Context;

import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.databases.BADataHelper;

import java.util.List;

public class BAMassMsgListPresenter {
	private Context context;
	private List<BANormalMsg> msgList;

	public BAMassMsgListPresenter(Context context) {
		this.context = context;
	}

	public List<BANormalMsg> getMsgList() {
		// Queries again on every call and overwrites the stored list.
		msgList = BADataHelper.loadMassMsgList(context);
		return msgList;
	}
}
