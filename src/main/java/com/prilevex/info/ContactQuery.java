/*
 * Queries phone-number rows from the contacts provider and folds them into one Contact per person.
 * The projection, conditions and parameters feed QueryExecutor. onGetItems merges the resulting
 * rows by lookup key and attaches each typed number. getItems in the base class then applies the
 * optional collator-based name sort. getGroupsByContactName buckets the sorted contacts by the
 * initial of their name.
 */
package com.prilevex.info;

import android.net.Uri;
import android.provider.ContactsContract;

import com.prilevex.GroupResult;
import com.prilevex.ListHelper;
import com.prilevex.Mapper;
import com.prilevex.tools.Pinyin;
import com.prilevex.tools.StringHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * 提供查询设备上联系人的功能。
 */
public class ContactQuery extends InfoEntityQuery<Contact> {
    private String nameContains;
    private String phoneNumberContains;
    private boolean sortByName;

    /**
     * 当需要过滤联系人名称时，设置联系人名称中包含的内容。
     * @param nameContains 要包含的名称的内容。
     */
    public void setNameContains(String nameContains) {
        this.nameContains = nameContains;
    }

    /**
     * 当需要过滤联系人电话时，设置联系人电话中包含的内容。
     * @param phoneNumberContains 要包含的电话的内容。
     */
    public void setPhoneNumberContains(String phoneNumberContains) {
        this.phoneNumberContains = phoneNumberContains;
    }

    /**
     * 设置是否需要根据联系人名称进行排序。
     * @param b 若要根据联系人名称排序，则为true；否则为false。
     */
    public void setSortByName(boolean b) {
        this.sortByName = b;
    }

    /**
     * 查询联系人并返回结果。
     *
     * @return 查询的联系人信息
     */
    @Override
    protected ArrayList<Contact> onGetItems() {
        //保存结果的HashMap。键为某个联系人的lookupKey，值为该联系人。
        HashMap<String, Contact> map = new HashMap<>();
        // The provider returns one row per phone number, so a person with two numbers arrives here
        // as two Contact objects with the same lookup key.
        ArrayList<Contact> list = new QueryExecutor<Contact>(this).execute();
        for(Contact c : list) {
            // Example: the rows (k, "2", mobile number) and (k, "3", work number) become one
            // Contact k whose list holds both numbers. The type check skips rows whose type is not
            // an integer of at most two characters.
            Contact result = map.get(c.getLookupKey());
            //若该联系人之前没有查询过
            if(result == null) {
                //添加联系人
                map.put(c.getLookupKey(), c);
                //设置联系人为当前的联系人
                result = c;
            }
            //若查询到了该联系人的联系电话
            if(StringHelper.isInteger(c.getType()) && c.getType().length() <= 2) {
                //添加该联系电话
                result.addPhoneNumber(Integer.valueOf(c.getType()), c.getPhoneNumber());
            }
        }
        //返回查询的结果
        ArrayList<Contact> returnList = new ArrayList<>();
        // HashMap values come out in no defined order. Any sorting happens afterwards in getItems.
        returnList.addAll(map.values());
        return returnList;
    }

    @Override
    Class<?> getEntityClass() {
        return Contact.class;
    }

    @Override
    Uri getUri() {
        return ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    }
    @Override
    ArrayList<String> getProjection() {
        ArrayList<String> result = new ArrayList<>();
        result.add("lookup");
        result.add("data2");
        result.add("display_name");
        result.add("data1");
        return result;
    }

    @Override
    ArrayList<String> getConditions() {
        // Conditions and parameters are added under the same null checks in the same order, so
        // each "?" lines up with its value. Change both methods together.
        ArrayList<String> result = new ArrayList<>();
        if(this.nameContains != null)
            result.add(String.format("%s LIKE ?", "display_name"));
        if(this.phoneNumberContains != null)
            result.add(String.format("%s LIKE ?", "data1"));
        return result;
    }
    @Override
    ArrayList<Object> getParameters() {
        ArrayList<Object> result = new ArrayList<>();
        // For nameContains "Li" this adds "%Li%", which matches names containing Li anywhere.
        if(this.nameContains != null)
            result.add(String.format("%%%s%%", this.nameContains));
        if(this.phoneNumberContains != null)
            result.add(String.format("%%%s%%", this.phoneNumberContains));
        return result;
    }
    @Override
    String getOrderBy() {
        // Null leaves the order to the provider. Name sorting is done in memory through
        // getSortComparator instead.
        return null;
    }

    /**
     * 获取排序需要的类。若目前不支持该类信息的排序，则返回空。
     *
     * @return 该信息的排序类。若目前不支持排序，则返回空。
     */
    @Override
    protected Comparator<Object> getSortComparator() {
        if(!this.sortByName)
            return null;
        // PRIMARY strength compares base letters only, ignoring differences of case and accents.
        // Names are ordered by the simplified Chinese collation rules.
        final java.text.Collator collator = Collator.getInstance(Locale.SIMPLIFIED_CHINESE);
        collator.setStrength(java.text.Collator.PRIMARY);
        return new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return collator.compare(((Contact)a).getName(), ((Contact)b).getName());
            }
        };
    }

    /**
     * 以首字母为分组键，将联系人分组并返回结果。
     *
     * @return 分组后的联系人列表。
     */
    public ArrayList<GroupResult<String, Contact>> getGroupsByContactName() {
        // Each group key is the upper-cased Pinyin initial of the name's first character. Contacts
        // with a null or empty name share the key "", which sorts first because groups are ordered
        // by title with String.compareTo.
        return ListHelper.groupBy(getItems()
                , new Mapper<Contact, String>() {
                    @Override
                    public String map(Contact c) {
                        if(StringHelper.isNullOrEmpty(c.getName()))
                            return "";
                        return Pinyin.getInitials(c.getName().substring(0, 1)).toUpperCase();
                    }
                }
                , new Comparator<Object>() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        GroupResult<String, Contact> g1 = (GroupResult<String, Contact>) o1;
                        GroupResult<String, Contact> g2 = (GroupResult<String, Contact>) o2;
                        return g1.getTitle().compareTo(g2.getTitle());
                    }
                });
    }
}
