package com.telravo.util;

import android.content.Context;
import android.text.TextUtils;

import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.databases.BADataHelper;
import com.telravo.data.BASearchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Search in the local IM data.
 */
public class BASearchUtil {

	/**
	 * The groups and discussions whose name contains the key (ignoring case).
	 */
	public static List<BASearchInfo> searchGroup(Context context, String key) {
		List<BASearchInfo> result = new ArrayList<>();
		if (TextUtils.isEmpty(key)) {
			return result;
		}
		String k = key.toLowerCase();
		for (BAGroup group : BADataHelper.getGroups(context)) {
			if (group.getName() != null && group.getName().toLowerCase().contains(k)) {
				result.add(new BASearchInfo(group.getID(), group.getName()));
			}
		}
		return result;
	}
}
