/*
 * Builds contact-list rows for organizations, groups, discussions and friend groupings from the
 * local provider and BADataHelper, and keeps a compact selection over the organization tree. The
 * selection lives in two caller-owned lists, one of organization IDs and one of user IDs, and a
 * listed organization stands for everything beneath it. The select methods collapse fully selected
 * children into their parent, and the unselect methods expand a parent back into its children when
 * one member is removed. Two static caches, per-organization user totals and per-ID parent paths,
 * are filled on first use, and nothing in this class clears them.
 */
package com.telravo.util;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.telravo.config.BALoginInfos;
import com.telravo.data.BAContact;
import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BAProvider;
import com.quadebex.mtym.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BAContactHelper {
	/**
	 * True only while initOrgChildUserCount runs its walk from the top level.
	 */
	private static boolean isCounting = false;
	public static boolean isCounting() {
		return isCounting;
	}
	static final String TAG = "ContactHelper";
	/**
	 * Holds total user counts keyed by organization ID, filled by the Context overload of
	 * getUserCountByOrgID; entries are never removed here, so each count reflects the data at the
	 * time it was first computed.
	 */
	private static Map<String, Integer> countMap = new HashMap<String, Integer>();
    /**
     * Starts the recursive count at the empty parent ID, so organizations whose PARENTID is the
     * empty string, and all their descendants, get a cached total before the cache-only overload
     * reads them.
     */
    public static void initOrgChildUserCount(Context context){
    	isCounting = true;
    	getUserCountByOrgID(context, "");
    	isCounting = false;
    }
    /**
     * Reads only the cache, so an organization whose count was never computed returns 0 rather
     * than a query result.
     */
    public static int getUserCountByOrgID(String orgId){
    	if(countMap.containsKey(orgId)){
    		return countMap.get(orgId);
    	}
    	return 0;
    }
	/**
	 * The total is the number of relation rows with TYPE 1 whose PARENTID is orgId, plus the
	 * totals of each child organization, computed depth first and cached per ID. Example: org A
	 * has 2 such rows and one child B, which has 3 rows and no children; B is cached as 3, then A
	 * as 5. Rows are counted, so a user linked under two organizations of one subtree counts
	 * twice.
	 */
	public static int getUserCountByOrgID(Context context,String orgId) {
		// Locking on the application context gives all callers one shared monitor; the recursive
		// calls re-enter that same lock, which Java monitors allow.
		synchronized (context.getApplicationContext()) {
			// Checking the cache again inside the lock lets a second caller reuse a total that the
			// first caller just stored.
			if(countMap.containsKey(orgId)){
	    		return countMap.get(orgId);
	    	}
			int result = 0;
			String[] selectionArgs = new String[2];
			String[] columns = new String[1];
			columns[0] = "USERID";
			selectionArgs[0] = orgId;
			selectionArgs[1] = "1";
			Cursor cursor = context.getContentResolver().query(BAProvider.Relation.CONTENT_URI, columns, "PARENTID=? AND TYPE=?", selectionArgs, null);
			if (cursor != null) {
				result += cursor.getCount();
				cursor.close();
			}

			selectionArgs = new String[1];
			columns = new String[1];
			columns[0] = "_id";
			selectionArgs[0] = orgId;
			cursor = context.getContentResolver().query(BAProvider.Organize.CONTENT_URI, columns, "PARENTID=?", selectionArgs, null);
			if (cursor != null) {
				// Each child organization is fully counted before the next row is read, so the
				// cursors of all ancestors stay open during the descent.
				boolean isHave = cursor.moveToFirst();
				while (isHave) {
					String id = cursor.getString(cursor.getColumnIndex("_id"));
					result += getUserCountByOrgID(context,id);
					isHave = cursor.moveToNext();
				}
				cursor.close();
			}
			// The total is stored only after all children are summed, so a partial total is never
			// cached.
			countMap.put(orgId, result);
			return result;
		}
	}

	/**
	 * 取得公司结构中的所有根组织的联系人项
	 */
	public static List<BAContact> getRootOrgContacts(Context context) {
		// Each organization that BADataHelper returns for a null parent ID becomes a type 8 item
		// carrying its ID, SSID, index and name.
		List<BAContact> contactList = new ArrayList<BAContact>();
		List<BAOrganize> orgList = BADataHelper.getOrgByParentID(context, null);
		for (BAOrganize org : orgList) {
			BAContact c = new BAContact(8);
			c.setID(org.getID());
			c.setSsid(org.getSsid());
			c.setIndex(org.getIndex());
			c.setName(org.getName());
			contactList.add(c);
		}
		return contactList;
	}

	/**
	 * 根据组织ID取得组织机构中的联系人列表
	 * 
	 * @param context
	 * @param orgId
	 *            组织机构的ID
	 * @return 包含联系人项的列表
	 */
	public static List<BAContact> getChildContactListByOrgID(Context context, String orgId) {
		// Child organizations come first as type 8 items, then the users directly under orgId,
		// each in the order BADataHelper returns them.
		List<BAContact> contactList = new ArrayList<BAContact>();
		List<BAOrganize> orgList = BADataHelper.getOrgByParentID(context, orgId);
		List<BAUser> normalMapList = BADataHelper.getAllMapUsers(context);
		List<BAUser> userList = BADataHelper.getUsersByParentID(context, orgId,normalMapList);
		for (BAOrganize org : orgList) {
			BAContact c = new BAContact(8);
			c.setID(org.getID());
			c.setSsid(org.getSsid());
			c.setIndex(org.getIndex());
			c.setName(org.getName());
			contactList.add(c);
		}
		for (BAUser user : userList) {
			contactList.add(new BAContact(user));
		}
		return contactList;
	}

	/**
	 * 根据组织ID取得组织机构中的子组织的联系人项
	 * 
	 * @param context
	 * @param orgId
	 *            父组织的ID
	 * @return 包含联系人项的列表
	 */
	public static List<BAContact> getChildOrgContactListByOrgID(Context context, String orgId) {
		List<BAContact> contactList = new ArrayList<BAContact>();
		List<BAOrganize> orgList = BADataHelper.getOrgByParentID(context, orgId);
		for (BAOrganize org : orgList) {
			// These are the same fields as the organization rows of getChildContactListByOrgID,
			// but the items are typed 20 and no users are added.
			BAContact c = new BAContact(20);
			c.setID(org.getID());
			c.setSsid(org.getSsid());
			c.setIndex(org.getIndex());
			c.setName(org.getName());
			contactList.add(c);
		}
		return contactList;
	}

	/**
	 * 返回群信息的列表
	 */
	public static List<BAContact> getGroupList(Context context) {
		// Builds two sections, groups the current user owns and then groups owned by others, each
		// preceded by a type 1 header row. A section with no groups gets no header, so an empty
		// result means neither query found anything.
		List<BAContact> contactList = new ArrayList<BAContact>();
		List<BAGroup> ml = getMineGroup(context);
		if (ml != null && ml.size() != 0) {
			BAContact mine = new BAContact(1);
			mine.setName(context.getString(R.string.im_contact_group_title_mine));
			contactList.add(mine);
			for (BAGroup g : ml) {
				BAContact c = new BAContact(10);
				c.setID(g.getID());
				c.setName(g.getName());
				c.setSsid(g.getSsid());
				c.setIndex(g.getIndex());
				// Item info is the member count as text, e.g. 7 becomes "7".
				c.setItemInfo(String.valueOf(g.getMemberCount()));
				c.setItemSubName(g.getDesc());
				c.setPic(g.getPic());
				contactList.add(c);
			}
		}
		List<BAGroup> jl = getJoinGroups(context);
		if (jl != null && jl.size() != 0) {
			BAContact join = new BAContact(1);
			join.setName(context.getString(R.string.im_contact_group_title_join));
			contactList.add(join);
			for (BAGroup g : jl) {
				BAContact c = new BAContact(10);
				c.setID(g.getID());
				c.setName(g.getName());
				c.setSsid(g.getSsid());
				c.setIndex(g.getIndex());
				c.setItemInfo(String.valueOf(g.getMemberCount()));
				c.setItemSubName(g.getDesc());
				c.setPic(g.getPic());
				contactList.add(c);
			}
		}
		return contactList;
	}

	/**
	 * 取得自己创建群的列表
	 * 
	 * @param context
	 */
	private static List<BAGroup> getMineGroup(Context context) {
		return getGroups(context, true);
	}

	/**
	 * 取得自己参与的群的列表
	 * 
	 * @param context
	 */
	private static List<BAGroup> getJoinGroups(Context context) {
		return getGroups(context, false);
	}

	/**
	 * 从数据库中取得群的列表
	 * 
	 * @param context
	 * @param isMine
	 *            指定返回的群列表里是自己创建还是别人创建
	 * @return 包含群的列表
	 */
	private static List<BAGroup> getGroups(Context context, boolean isMine) {
		// Matches groups of TYPE 0 or 1 whose OWNERID equals the logged-in user's ID (isMine) or
		// differs from it, oldest CREATEDATE first; a null cursor yields an empty list.
		List<BAGroup> mList = new ArrayList<BAGroup>();
		String userId = BALoginInfos.getInstance().getUserID();
		String selection = "";
		if (isMine) {
			selection = "(TYPE=? OR TYPE=?) AND OWNERID=?";
		} else {
			selection = "(TYPE=? OR TYPE=?) AND OWNERID!=?";
		}
		String[] selectionArgs = new String[3];
		selectionArgs[0] = String.valueOf(0);
		selectionArgs[1] = String.valueOf(1);
		selectionArgs[2] = userId;
		Cursor cur = context.getContentResolver().query(BAProvider.Groups.CONTENT_URI, BAProvider.Groups.Projection, selection, selectionArgs, "CREATEDATE asc");
		if (cur == null) {
			return mList;
		}
		// The loop runs while the cursor sits on a row, so a result with no rows runs no
		// iterations.
		boolean empty = cur.moveToFirst();
		while (empty) {
			mList.add(initGroup(cur));
			empty = cur.moveToNext();
		}
		cur.close();
		return mList;
	}

	/**
	 * 从游标中取得群信息的数据
	 * 
	 * @param cursor
	 */
	private static BAGroup initGroup(Cursor cursor) {
		// Columns are read by name from the current row. The projection must include every column
		// used here, because getColumnIndex returns -1 for an absent column.
		BAGroup g = new BAGroup();
		g.setID(cursor.getString(cursor.getColumnIndex("_id")));
		g.setSsid(cursor.getString(cursor.getColumnIndex("SSID")));
		g.setIndex(cursor.getInt(cursor.getColumnIndex("ITEMINDEX")));
		g.setName(cursor.getString(cursor.getColumnIndex("NAME")));
		g.setOwnerID(cursor.getString(cursor.getColumnIndex("OWNERID")));
		g.setUserCount(cursor.getInt(cursor.getColumnIndex("USERCOUNT")));
		g.setDesc(cursor.getString(cursor.getColumnIndex("DESC")));
		g.setPic(cursor.getString(cursor.getColumnIndex("PIC")));
		return g;
	}

	/**
	 * 获取所有讨论组列表
	 * 
	 * @param context
	 */
	public static List<BAContact> getDiscussList(Context context) {
		// Discussions are Groups rows with TYPE 2, oldest first, mapped to type 12 items.
		List<BAContact> contactList = new ArrayList<BAContact>();
		String selection = "TYPE=?";
		String[] selectionArgs = new String[1];
		selectionArgs[0] = String.valueOf(2);
		Cursor cur = context.getContentResolver().query(BAProvider.Groups.CONTENT_URI, BAProvider.Groups.Projection, selection, selectionArgs, "CREATEDATE asc");
		if (cur == null) {
			return contactList;
		}
		boolean empty = cur.moveToFirst();
		while (empty) {
			BAContact c = new BAContact(12);
			c.setID(cur.getString(cur.getColumnIndex("_id")));
			c.setName(cur.getString(cur.getColumnIndex("NAME")));
			c.setSsid(cur.getString(cur.getColumnIndex("SSID")));
			c.setIndex(cur.getInt(cur.getColumnIndex("ITEMINDEX")));
			// The member count appears in parentheses beside the name, e.g. MEMBERCOUNT 5 gives
			// "(5)".
			c.setItemNameInfo("(" + String.valueOf(cur.getInt(cur.getColumnIndex("MEMBERCOUNT"))) + ")");
			contactList.add(c);
			empty = cur.moveToNext();
		}
		cur.close();
		return contactList;
	}

	/**
	 * 获取好友分组的列表
	 * 
	 * @param context
	 */
	public static List<BAContact> getFriendGroupings(Context context) {
		List<BAContact> contactList = new ArrayList<BAContact>();
		List<BAFriendGrouping> gl = BADataHelper.getFriendGroupings(context);
		for (BAFriendGrouping g : gl) {
			BAContact c = new BAContact(9);
			c.setID(g.getID());
			// A grouping with an empty ID is shown under the localized default-grouping name
			// instead of its stored name.
			if (TextUtils.isEmpty(g.getID())) {
				c.setName(context.getString(R.string.im_contact_friend_grouping_default));
			} else {
				c.setName(g.getName());
			}
			c.setSsid(g.getSsid());
			// Item info is the friend count, found by loading that grouping's friends, which costs
			// one extra lookup per grouping.
			c.setItemInfo(String.valueOf(BADataHelper.getFriendsByGroupingID(context, g.getID()).size()));
			contactList.add(c);
		}
		return contactList;
	}

	/**
	 * 取得某个分组ID下的所有好友的列表
	 * 
	 * @param context
	 * @param groupId
	 * @return 包含所有好友的列表
	 */
	public static List<BAContact> getFriendsByGroupingID(Context context, String groupId) {
		List<BAContact> contactList = new ArrayList<BAContact>();
		List<BAUser> userList = BADataHelper.getFriendsByGroupingID(context, groupId);
		for (BAUser u : userList) {
			BAContact c = new BAContact(u);
			contactList.add(c);
		}
		return contactList;
	}

	/**
	 * 选择用户
	 * 
	 * @param context
	 * @param userId
	 *            用户ID
	 * @param oIdList
	 *            已选组织列表
	 * @param uIdList
	 *            已选用户列表
	 */
	public static void selectUser(Context context, String userId, List<String> oIdList, List<String> uIdList) {
		Log.i(TAG, "selectUser: ");
		// The user is listed explicitly first; checkAllChildSelect may then collapse a fully
		// selected organization into its own entry, and the first organization that is not fully
		// selected ends the whole method.
		uIdList.add(userId);
		final List<BAOrganize> oList = BADataHelper.getOrgsByUserID(context, userId);
		for (BAOrganize o : oList) {
			List<String> parentList = getParentsPath(context, o.getID());
			for (int i = parentList.size() - 1; i == 0; i--) {
				if (!checkAllChildSelect(context, parentList.get(i), oIdList, uIdList)) {
					return;
				}
			}
		}
	}

	/**
	 * 取消选择某一用户
	 * 
	 * @param context
	 * @param userId
	 *            用户ID
	 * @param oIdList
	 *            已选组织列表
	 * @param uIdList
	 *            已选用户列表
	 */
	public static void unselectUser(Context context, String userId, List<String> oIdList, List<String> uIdList) {
		Log.i(TAG, "unselectUser: ");
		// A user listed explicitly is simply dropped; otherwise the user can only be selected
		// through a selected ancestor organization, which has to be broken up.
		if (uIdList.contains(userId)) {
			uIdList.remove(userId);
			return;
		}
		final List<BAOrganize> oList = BADataHelper.getOrgsByUserID(context, userId);
		for (BAOrganize o : oList) {
			List<String> parentList = getParentsPath(context, o.getID());
			Log.i(TAG, "unselectUser: " + parentList);
			// Walks the path root first. At the first selected ancestor, its direct children are
			// added and the ancestor is removed, so the next deeper path entry becomes selected
			// and is expanded in turn. This repeats until the user appears in uIdList and is
			// removed. Example: R is selected and the user is in D under R, so the path is [R, D,
			// D]. R expands to D and R's other children, D expands to its users, then the user is
			// removed.
			for (int i = 0; i < parentList.size(); i++) {
				if (oIdList.contains(parentList.get(i))) {
					selectAllChildContact(context, parentList.get(i), oIdList, uIdList);
					oIdList.remove(parentList.get(i));
					if (uIdList.contains(userId)) {
						uIdList.remove(userId);
						return;
					}
				}
			}
		}
	}

	/**
	 * 选择某一组织
	 * 
	 * @param context
	 * @param orgId
	 *            组织ID
	 * @param oIdList
	 *            已选组织列表
	 * @param uIdList
	 *            已选用户列表
	 */
	public static void selectOrg(Context context, String orgId, List<String> oIdList, List<String> uIdList) {
		Log.i(TAG, "selectOrg: ");
		// After orgId is added, any selected organization whose parent's path contains orgId is a
		// descendant and is dropped, because orgId now covers it. orgId itself stays, since its
		// parent's path does not include it.
		oIdList.add(orgId);
		List<String> unselectList = new ArrayList<String>();
		for (String orgID : oIdList) {
			BAOrganize org = BADataHelper.getOrgByOrgID(context, orgID);
			if(!TextUtils.isEmpty(org.getParentID())){
				List<String> parentOrgIdList = getParentsPath(context, org.getParentID());
				if (parentOrgIdList.contains(orgId)) {
					unselectList.add(orgID);
				}
			}
		}
		// Removals are collected first and applied after the loop, because removing from a
		// standard list while iterating it throws ConcurrentModificationException.
		oIdList.removeAll(unselectList);
		unselectList.clear();
		// Users are matched only through their department's path, so a user is dropped when orgId
		// is that department or one of its ancestors.
		for (String userID : uIdList) {
			BAUser user = BADataHelper.getUserByID(context, userID);
			if (!TextUtils.isEmpty(user.getDepartment())) {
				List<String> parentOrgIdList = getParentsPath(context, user.getDepartment());
				if (parentOrgIdList.contains(orgId)) {
					unselectList.add(userID);
				}
			}
		}
		uIdList.removeAll(unselectList);

		List<String> parentList = getParentsPath(context, orgId);
		for (int i = parentList.size() - 1; i == 0; i--) {
			if (!checkAllChildSelect(context, parentList.get(i), oIdList, uIdList)) {
				break;
			}
		}
	}

	/**
	 * 取消选择某一组织
	 * 
	 * @param context
	 * @param orgId
	 *            组织ID
	 * @param oIdList
	 *            已选组织列表
	 * @param uIdList
	 *            已选用户列表
	 */
	public static void unselectOrg(Context context, String orgId, List<String> oIdList, List<String> uIdList) {
		Log.i(TAG, "unselectOrg: ");
		// A directly listed organization is just removed. Otherwise it is covered by a selected
		// ancestor, and the walk over its parent's path, root first, expands each selected
		// ancestor into its direct children until orgId itself appears in oIdList and is removed.
		if (oIdList.contains(orgId)) {
			oIdList.remove(orgId);
			return;
		}
		BAOrganize org = BADataHelper.getOrgByOrgID(context, orgId);
		List<String> parentList = getParentsPath(context, org.getParentID());
		for (int i = 0; i < parentList.size(); i++) {
			if (oIdList.contains(parentList.get(i))) {
				// The ancestor is removed before its children are added; selectAllChildContact
				// adds only children, so this order gives the same lists as the reverse.
				oIdList.remove(parentList.get(i));
				selectAllChildContact(context, parentList.get(i), oIdList, uIdList);
				if (oIdList.contains(orgId)) {
					oIdList.remove(orgId);
					return;
				}
			}
		}
	}

	/**
	 * Caches getParentsPath results keyed by the starting ID and is created lazily. Callers
	 * receive the cached list instance, so they must not modify it.
	 */
	private static Map<String, List<String>> parentPathMap = null;

	/**
	 * Climbs parent IDs with one lookup per level and inserts each found organization at the
	 * front, so the list runs from the topmost organization down to id. The climb stops when a
	 * lookup returns null or the parent ID is empty. The starting id is placed first and then
	 * again when it names an organization, so X under top-level R gives [R, X, X], while an ID
	 * that is not an organization gives just [id].
	 */
	private static List<String> getParentsPath(Context context, String id) {
		if (parentPathMap == null) {
			parentPathMap = new HashMap<String, List<String>>();
		}
		if (parentPathMap.containsKey(id)) {
			return parentPathMap.get(id);
		}
		Log.i(TAG, "getParentsPath: ");
		// A LinkedList makes each insertion at the front take constant time.
		List<String> pathList = new LinkedList<String>();
		pathList.add(id);
		BAOrganize org;
		String orgId = id;
		do {
			org = BADataHelper.getOrgByOrgID(context, orgId);
			if (org != null) {
				pathList.add(0, org.getID());
				orgId = org.getParentID();
			}
		} while ((org != null) && !TextUtils.isEmpty(orgId));
		parentPathMap.put(id, pathList);
		return pathList;
	}

	/**
	 * 判断用户是否被选择
	 * 
	 * @param context
	 * @param userId
	 *            要判断的用户ID
	 * @param oIdList
	 *            已选组织列表
	 * @param uIdList
	 *            已选用户列表
	 * @return true-被选择；false-没被选择
	 */
	public static boolean isUserSelect(Context context, String userId, List<String> oIdList, List<String> uIdList) {
		if (uIdList.contains(userId)) {
			return true;
		}
		// With no selected organizations, no ancestor can cover the user, so the organization
		// lookup is skipped.
		if (oIdList.size() == 0) {
			return false;
		}
		final List<BAOrganize> oList = BADataHelper.getOrgsByUserID(context, userId);
		// A user in several organizations counts as selected if the path of any one of them
		// contains a selected organization.
		for (BAOrganize o : oList) {
			List<String> parentList = getParentsPath(context, o.getID());
			for (String orgId : parentList) {
				if (oIdList.contains(orgId)) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * 判断组织是否被选择
	 * 
	 * @param context
	 * @param orgId
	 *            要判断的组织ID
	 * @param oIdList
	 *            已选组织列表
	 * @return true-被选择；false-没被选择
	 */
	public static boolean isOrgSelect(Context context, String orgId, List<String> oIdList) {
		if (oIdList.contains(orgId)) {
			return true;
		}
		BAOrganize o = BADataHelper.getOrgByOrgID(context, orgId);
		// A top-level organization can only be selected directly, so its path is not checked.
		if (TextUtils.isEmpty(o.getParentID())) {
			return false;
		}
		List<String> parentList = getParentsPath(context, orgId);
		for (String orgID : parentList) {
			if (oIdList.contains(orgID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param context
	 * @param orgId
	 *            要判断子元素的组织ID
	 * @param oIdList
	 *            已选组织列表
	 * @param uIdList
	 *            已选用户列表
	 */
	public static void selectAllChildContact(Context context, String orgId, List<String> oIdList, List<String> uIdList) {
		Log.i(TAG, "selectAllChildContact: ");
		// Adds only direct child organizations and direct users, skipping IDs already listed;
		// deeper descendants stay covered through their newly listed parent organizations.
		List<BAOrganize> orgList = BADataHelper.getOrgByParentID(context, orgId);
		List<BAUser> normalMapList = BADataHelper.getAllMapUsers(context);
		List<BAUser> userList = BADataHelper.getUsersByParentID(context, orgId,normalMapList);
		for (BAOrganize org : orgList) {
			if (!oIdList.contains(org.getID())) {
				oIdList.add(org.getID());
			}
		}
		for (BAUser user : userList) {
			if (!uIdList.contains(user.getID())) {
				uIdList.add(user.getID());
			}
		}
	}

	/**
	 * 判断所有子元素是否被选择， 如果都被选择， 将所有子元素从列表中删除， 并将父元素添加到列表中
	 * 
	 * @param context
	 * @param orgId
	 *            要判断子元素的组织ID
	 * @param oIdList
	 *            已选组织列表
	 * @param uIdList
	 *            已选用户列表
	 * @return true-所有子元素都被选择；false-有子元素没被选择
	 */
	public static boolean checkAllChildSelect(Context context, String orgId, List<String> oIdList, List<String> uIdList) {
		Log.i(TAG, "checkAllChildSelect: ");
		List<BAOrganize> orgList = BADataHelper.getOrgByParentID(context, orgId);
		List<BAUser> normalMapList = BADataHelper.getAllMapUsers(context);
		List<BAUser> userList = BADataHelper.getUsersByParentID(context, orgId,normalMapList);
		List<String> removeOrgList = new ArrayList<String>();
		// Returns false at the first direct child organization or user that is not listed, leaving
		// both lists unchanged. Otherwise the children are swapped for the parent: P with child
		// org C and users u1 and u2, with oIdList [C] and uIdList [u1, u2], ends with oIdList [P]
		// and uIdList []. An organization with no children passes and is added.
		for (BAOrganize org : orgList) {
			if (oIdList.contains(org.getID())) {
				removeOrgList.add(org.getID());
			} else {
				return false;
			}
		}
		List<String> removeUIdList = new ArrayList<String>();
		for (BAUser user : userList) {
			if (uIdList.contains(user.getID())) {
				removeUIdList.add(user.getID());
			} else {
				return false;
			}
		}
		// Removals wait until every child is confirmed, so a false result never leaves the lists
		// half changed.
		oIdList.removeAll(removeOrgList);
		uIdList.removeAll(removeUIdList);
		oIdList.add(orgId);
		return true;
	}

}
