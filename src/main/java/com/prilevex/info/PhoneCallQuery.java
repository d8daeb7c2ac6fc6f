/*
 * Builds call-log queries for QueryExecutor. The retrieve flags choose which columns are
 * projected. The contains strings and the direction become LIKE and equality conditions with
 * matching parameters, and sortByTime becomes a newest-first ORDER BY. getGroupsByPhoneNumber runs
 * the query and groups the calls by number. No in-memory sort is applied.
 */
package com.prilevex.info;

import android.net.Uri;

import com.prilevex.GroupResult;
import com.prilevex.ListHelper;
import com.prilevex.Mapper;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 提供获取设备上通话记录的功能。
 */
public class PhoneCallQuery extends InfoEntityQuery<PhoneCall> {

    /**
     * 构造函数。
     */
    public PhoneCallQuery() {
        // By default every optional column is fetched and no direction filter applies.
        this.retrieveContactName = true;
        this.retrievePhoneNumber = true;
        this.retrieveTime = true;
        this.direction = PhoneCallDirection.None;
    }

    @Override
    Class<?> getEntityClass() {
        return PhoneCall.class;
    }

    @Override
    Uri getUri() {
        return Uri.parse("content://call_log/calls");
    }

    private boolean retrieveContactName;
    /**
     * 设置是否需要联系人姓名。
     * @param b true为需要；否则为false。
     */
    public void setRetrieveContactName(boolean b) {this.retrieveContactName = b;}

    private boolean retrievePhoneNumber;
    /**
     * 设置是否需要通话联系人电话号码。
     * @param b true为需要；否则为false。
     */
    public void setRetrievePhoneNumber(boolean b) {this.retrievePhoneNumber = b;}

    private boolean retrieveTime;
    /**
     * 设置是否需要通话发生的时间，包括通话的起止时间。
     * @param b true为需要；否则为false。
     */
    public void setRetrieveTime(boolean b) {this.retrieveTime = b;}

    @Override
    java.util.ArrayList<String> getProjection() {
        java.util.ArrayList<String> result = new java.util.ArrayList<>();
        // type is always projected, so every PhoneCall gets a direction.
        result.add("type");
        if(this.retrieveContactName) {
            result.add("name");
        }
        if(this.retrievePhoneNumber) {
            result.add("number");
        }
        if(this.retrieveTime) {
            result.add("date");
            result.add("duration");
        }
        return result;
    }

    private PhoneCallDirection direction;
    /**
     * 设置通话记录的类型。
     * @param d 通话记录的类型。默认为PhoneCallDirection.None，表示不过滤通话记录的类型。
     */
    public void setDirection(PhoneCallDirection d) {this.direction = d;}

    private String contactNameContains;
    /**
     * 设置联系人名称包含的内容。
     * @param s 联系人名称中需要包含的内容。
     */
    public void setContactNameContains(String s) {this.contactNameContains = s;}

    private String phoneNumberContains;
    /**
     * 设置电话号码包含的内容。
     * @param s 电话号码中需要包含的内容。
     */
    public void setPhoneNumberContains(String s) {this.phoneNumberContains = s;}

    @Override
    java.util.ArrayList<String> getConditions() {
        java.util.ArrayList<String> result = new java.util.ArrayList<>();
        // Conditions and parameters are added under the same checks in the same order, so each "?"
        // must line up with its value.
        if(this.contactNameContains != null)
            result.add(String.format("%s LIKE ?", "name"));
        if(this.phoneNumberContains != null)
            result.add(String.format("%s LIKE ?", "number"));
        if(this.direction != PhoneCallDirection.None)
            result.add(String.format("%s = ?", "type"));
        return result;
    }

    @Override
    java.util.ArrayList<Object> getParameters() {
        java.util.ArrayList<Object> result = new java.util.ArrayList<>();
        if(this.contactNameContains != null)
            result.add(String.format("%%%s%%", this.contactNameContains));
        if(this.phoneNumberContains != null)
            result.add(String.format("%%%s%%", this.phoneNumberContains));
        if(this.direction != PhoneCallDirection.None)
        {
            // This is the inverse of PhoneCall's mapping: Incoming is 1, Outgoing is 2 and Missed
            // is 3. For example, direction Missed adds the condition "type = ?" with the value 3.
            int type = 0;
            if(this.direction == PhoneCallDirection.Incoming) {
                type = 1;
            }
            else if(this.direction == PhoneCallDirection.Outgoing) {
                type = 2;
            }
            else if(this.direction == PhoneCallDirection.Missed) {
                type = 3;
            }
            result.add(type);
        }
        return result;
    }

    private boolean sortByTime;
    /**
     * 设置是否需要根据时间排序。
     * @param b true为根据时间排序；否则为false。
     */
    public void setSortByTime(boolean b) {this.sortByTime = b;}

    @Override
    String getOrderBy() {
        // "date DESC" lists the newest calls first.
        return this.sortByTime ? String.format("%s DESC", "date") : null;
    }

    /**
     * Group keys come from the number column, so with retrievePhoneNumber set to false every key
     * is null. The null comparator leaves group order to ListHelper.
     */
    public ArrayList<GroupResult<String, PhoneCall>> getGroupsByPhoneNumber() {
        return ListHelper.groupBy(this.getItems()
                , new Mapper<PhoneCall, String>() {
                    @Override
                    public String map(PhoneCall item) {
                        return item.getPhoneNumber();
                    }
                }
                , null);
    }

    @Override
    protected Comparator<Object> getSortComparator() {
        // Returning null makes getItems skip in-memory sorting, so any order comes from
        // getOrderBy.
        return null;
    }
}
