/*
 * Sorts contact lists in place for display and returns the same list. sortFriends orders users by
 * NameSP, ignoring case. sortContacts orders items of type 8 and 13 by type, then by optional
 * online status, index, and a name-info or numeric-ID tie-breaker.
 */
package com.telravo.util;

import android.text.TextUtils;

import com.telravo.config.BALoginInfos;
import com.telravo.data.BAContact;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAUser;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BAContactSorts {
	public static List<BAUser> sortFriends(List<BAUser> userList) {
		Collections.sort(userList, new Comparator<BAUser>() {
			@Override
			public int compare(BAUser lhs, BAUser rhs) {
				// An empty NameSP sorts after a non-empty one; two empty ones compare as equal.
				// The list is sorted in place and returned.
				boolean lhsEmpty = TextUtils.isEmpty(lhs.getNameSP());
				boolean rhsEmpty = TextUtils.isEmpty(rhs.getNameSP());
				if(lhsEmpty || rhsEmpty){
					return Boolean.compare(lhsEmpty, rhsEmpty);
				}
				return lhs.getNameSP().compareToIgnoreCase(rhs.getNameSP());
			}
		});
		return userList;
	}

	/**
	 * 多种联系人列表的排序
	 * 
	 * @param list
	 */
	public static List<BAContact> sortContacts(List<BAContact> list) {
		if (list == null) {
			return null;
		}

		// isOnFirst is true when bit 0x100 of the client flag is clear, and only then are online
		// type 13 items placed ahead of offline ones. It is read once per sort, so every
		// comparison uses the same setting.
		final boolean isOnFirst = (BALoginInfos.getInstance().getClientFlag() & 0x00000100L) == 0;
		// Collections.sort is stable, which is what keeps items that compare equal in their input
		// order.
		Collections.sort(list, new Comparator<BAContact>() {
			@Override
			public int compare(BAContact lhs, BAContact rhs) {
				// Only types 8 and 13 are ordered, type 8 first. Other types go before them and
				// compare as equal among themselves, so rows such as titles keep their order.
				if ((lhs.getItemType() == 8 || lhs.getItemType() == 13)
						&& (rhs.getItemType() == 8 || rhs.getItemType() == 13)) {
					// 同类型项之间的比较
					if (lhs.getItemType() == rhs.getItemType()) {
						// Type 13 puts online items (status not 0) before offline ones when
						// enabled, then the smaller index first, then itemNameInfo ignoring case.
						// If either name info is empty, the two items compare equal.
						if (lhs.getItemType() == 13) {
							if (isOnFirst) {
								boolean isLhsOnLine = BAIM.getInstance().getUserStatus(lhs.getID())!=0;
								boolean isRhsOnLine = BAIM.getInstance().getUserStatus(rhs.getID())!=0;
								if (isLhsOnLine && !isRhsOnLine) {
									return -1;
								}
								if (!isLhsOnLine && isRhsOnLine) {
									return 1;
								}
							}
							if (lhs.getIndex() > rhs.getIndex()) {
								return 1;
							} else if (lhs.getIndex() < rhs.getIndex()) {
								return -1;
							} else {
								if (!TextUtils.isEmpty(lhs.getItemNameInfo()) && !TextUtils.isEmpty(rhs.getItemNameInfo())) {
									if (lhs.getItemNameInfo().compareToIgnoreCase(rhs.getItemNameInfo()) > 0) {
										return 1;
									} else if (lhs.getItemNameInfo().compareToIgnoreCase(rhs.getItemNameInfo()) < 0) {
										return -1;
									} else {
										return 0;
									}
								} else {
									return 0;
								}
							}
						} else {
							// Type 8 puts the smaller index first, then compares IDs as numbers,
							// so "9" sorts before "12" although as text it would come after. An ID
							// that is not all digits counts as 0.
							if (lhs.getIndex() < rhs.getIndex()) {
								return -1;
							} else if (lhs.getIndex() > rhs.getIndex()) {
								return 1;
							} else {
								long l = 0;
								long r = 0;
								if (TextUtils.isDigitsOnly(lhs.getID())) {
									l = Long.valueOf(lhs.getID());
								}
								if (TextUtils.isDigitsOnly(rhs.getID())) {
									r = Long.valueOf(rhs.getID());
								}
								if (l < r) {
									return -1;
								} else if (l > r) {
									return 1;
								} else {
									return 0;
								}
							}
						}
					}
					// 类型不同时，类型8的项排在类型13的项之前
					if (lhs.getItemType() == 8 && rhs.getItemType() == 13) {
						return -1;
					}
					if (lhs.getItemType() == 13 && rhs.getItemType() == 8) {
						return 1;
					}
				} else {
					boolean lhsKnown = lhs.getItemType() == 8 || lhs.getItemType() == 13;
					boolean rhsKnown = rhs.getItemType() == 8 || rhs.getItemType() == 13;
					return Boolean.compare(lhsKnown, rhsKnown);
				}
				return 0;
			}
		});
		return list;
	}
}
