/*
 * Read-only queries on selection state: excluded IDs, selected users and orgs, and the current
 * mode.
 */
package com.telravo.interfaces;

/**
 * 选择模式一些信息获取
 */

public interface BISelectModeChecker {
	boolean isInExcludedList(String id);
	boolean isUserSelected(String id);
	boolean isOrgSelected(String id);
	int getSelectMode();
}
