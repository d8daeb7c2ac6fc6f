/*
 * Loads contact lists for the contact screens and answers selection questions about the
 * organization tree. Each lookup goes through BAContactHelper or BADataHelper with the application
 * context held here. getParentsPath underlies the selection checks: it walks parent links upward,
 * so an org or user counts as selected when anything on that chain is in the caller's orgs list.
 * The list arguments are owned by the caller, and selectAllChildContact changes them in place.
 */
package com.telravo.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telravo.data.BAContact;
import com.telravo.util.BAContactHelper;
import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BAContactListPresenter {
	private Context context;

	public BAContactListPresenter(Context context) {
		// Keeps the application context so the presenter does not hold on to an Activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * The mode picks which BAContactHelper query to run, and modes 3 and 8 run the same query.
	 * parentID is ignored by modes 2, 7, 5 and 6. An unknown mode falls through to default and
	 * returns the empty ArrayList created above.
	 */
	public List<BAContact> getChildContacts(String parentID, int mode) {
		List<BAContact> contactArrayList = new ArrayList<>();
		switch (mode) {
			case 2: {
				contactArrayList = BAContactHelper.getRootOrgContacts(context);
				break;
			}
			case 20: {
				contactArrayList = BAContactHelper.getChildOrgContactListByOrgID(context, parentID);
				break;
			}
			case 3: {
				contactArrayList = BAContactHelper.getChildContactListByOrgID(context, parentID);
				break;
			}
			case 8: {
				contactArrayList = BAContactHelper.getChildContactListByOrgID(context, parentID);
				break;
			}
			case 7: {
				contactArrayList = BAContactHelper.getFriendGroupings(context);
				break;
			}
			case 9: {
				contactArrayList = BAContactHelper.getFriendsByGroupingID(context, parentID);
				break;
			}
			case 5: {
				contactArrayList = BAContactHelper.getGroupList(context);
				break;
			}
			case 6: {
				contactArrayList = BAContactHelper.getDiscussList(context);
				break;
			}
			default:
				break;
		}
		return contactArrayList;
	}

	/**
	 * 从指定部门向上逐级构建导航路径，仅在模式3下生成
	 */
	public LinkedList<BAContact> initNavigation(String parentId, int mode) {
		LinkedList<BAContact> list = new LinkedList<>();
		BAContact cur;
		BAOrganize organize;
		Log.i("hhhhh", "initNavigation: start");
		String id = parentId;
		// In any mode other than 3, the empty list is returned.
		if (mode == 3) {
			do {
				organize = BADataHelper.getOrgByOrgID(context, id);
				if (null != organize) {
					cur = new BAContact(8);
					cur.setID(organize.getID());
					cur.setSsid(organize.getSsid());
					cur.setName(organize.getName());
					cur.setIndex(organize.getIndex());
					// addFirst puts ancestors in front, so the list reads from the top org down to
					// parentId.
					list.addFirst(cur);
					id = organize.getParentID();
				}
			} while (null != organize && !TextUtils.isEmpty(id));
		}
		Log.i("hhhhh", "initNavigation: end");
		return list;
	}

	/**
	 * Returns the chain of org IDs from the top down, with objID itself last. For example, C with
	 * parent B, whose parent A has an empty parent ID, gives [A, B, C].
	 */
	private List<String> getParentsPath(String objID) {
		LinkedList<String> list = new LinkedList<>();
		BAOrganize organize;
		String id = objID;
		do {
			organize = BADataHelper.getOrgByOrgID(context, id);
			if (null != organize) {
				list.addFirst(organize.getID());
				id = organize.getParentID();
			}
		} while (null != organize && !TextUtils.isEmpty(id));
		return list;
	}

	/**
	 * True when the user is listed directly, or when any org the user belongs to, or one above it,
	 * is listed in orgs.
	 */
	public boolean isUserSelect(String userID, List<String> orgs, List<String> users) {
		if (users.contains(userID)) {
			return true;
		}
		// The path includes each membership org itself, so direct membership in a listed org also
		// counts.
		for(BAOrganize organize : BADataHelper.getOrgsByUserID(context, userID)) {
			for(String parentID : getParentsPath(organize.getID())) {
				if (orgs.contains(parentID)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when orgID or any of its ancestors is in orgs.
	 */
	public boolean isOrgSelect(String orgID, List<String> orgs) {
		if (orgs.contains(orgID)) {
			return true;
		}
		List<String> parents = getParentsPath(orgID);
		for(String parentID : parents) {
			if (orgs.contains(parentID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds only the direct child orgs and users of orgID, one level deep. IDs already present are
	 * skipped, so the lists gain no duplicates.
	 */
	public void selectAllChildContact(String orgID, List<String> orgs, List<String> users) {
		List<BAOrganize> childOrgs = BADataHelper.getOrgByParentID(context, orgID);
		List<BAUser> childUsers = BADataHelper.getUsersByParentID(context, orgID);
		for(BAOrganize organize : childOrgs) {
			if (!orgs.contains(organize.getID())) {
				orgs.add(organize.getID());
			}
		}
		for(BAUser user : childUsers) {
			if (!users.contains(user.getID())) {
				users.add(user.getID());
			}
		}
	}

	public void checkAllChildSelect(String path, List<String> orgs, List<String> users) {

	}

	public void selectOrg(String ids, List<String> orgs, List<String> users) {
	}

	public void selectUser(String ids, List<String> orgs, List<String> users) {
	}

	public void unselectUser(String ids, List<String> orgs, List<String> users) {
	}
}
