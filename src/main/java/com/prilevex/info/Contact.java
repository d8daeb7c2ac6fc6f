/*
 * Holds one contact as read from phone-number rows of the contacts provider. setFieldValue fills
 * the lookup key, raw type, name and number from a single row. ContactQuery then merges rows that
 * share a lookup key by calling addPhoneNumber on one instance. The typed getters search that
 * merged list, and getPhoneNumbers exposes it as an array.
 */
package com.prilevex.info;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * 提供联系人信息。
 */
public class Contact extends InfoEntity {
    private String lookupKey;
    String getLookupKey() {
        return lookupKey;
    }
    private String type;
    String getType() {
        return type;
    }
    private String name;
    public String getName() {return name;}
    private String phoneNumber;

    /**
     * Type codes 0, 1, 2 and 3 match Android's custom, home, mobile and work phone types.
     */
    public String getCustomPhoneNumber() {
        return getPhoneNumber(0);
    }
    public String getMobilePhoneNumber() {
        return getPhoneNumber(2);
    }
    public String getHomePhoneNumber() {
        return getPhoneNumber(1);
    }
    public String getWorkPhoneNumber() {
        return getPhoneNumber(3);
    }
    /**
     * Returns the first added number whose type matches, or null when no number of that type, or
     * no number at all, was added.
     */
    private String getPhoneNumber(int type) {
        if(this.phoneNumbers == null) {
            return null;
        }
        for(ContactProperty phone : this.phoneNumbers) {
            if(phone.getType() == type) {
                return phone.getValue();
            }
        }
        return null;
    }

    /**
     * This is the number of the single row the instance was built from, kept separate from the
     * merged list.
     */
    String getPhoneNumber() {
        return this.phoneNumber;
    }

    private ArrayList<ContactProperty> phoneNumbers;
    void addPhoneNumber(int type, String value) {
        ContactProperty p = new ContactProperty();
        p.setType(type);
        p.setValue(value);
        if(this.phoneNumbers == null) {
            this.phoneNumbers = new ArrayList<>();
        }
        this.phoneNumbers.add(p);
    }
    private ContactProperty[] phoneNumberArray;
    public ContactProperty[] getPhoneNumbers() {
        // The array is built on the first call and returned unchanged afterwards, so every
        // addPhoneNumber call has to happen before this is first called.
        if(this.phoneNumberArray == null) {
            if(this.phoneNumbers == null) {
                this.phoneNumberArray = new ContactProperty[0];
            }
            else {
                this.phoneNumberArray = new ContactProperty[this.phoneNumbers.size()];
                for (int i = 0; i <= this.phoneNumbers.size() - 1; i++) {
                    this.phoneNumberArray[i] = this.phoneNumbers.get(i);
                }
            }
        }
        return this.phoneNumberArray;
    }

    @Override
    void setFieldValue(Cursor cursor, int index, String fieldName) {
        // The names are raw provider columns. In phone rows, data1 holds the number and data2 its
        // type code. Columns not listed here are ignored.
        if(fieldName.equals("lookup")) {
            this.lookupKey = cursor.getString(index);
        }
        else if(fieldName.equals("data2")) {
            this.type = cursor.getString(index);
        }
        else if(fieldName.equals("display_name")) {
            this.name = cursor.getString(index);
        }
        else if(fieldName.equals("data1")) {
            this.phoneNumber = cursor.getString(index);
        }
    }
    @Override
    String getKeyValue() {
        return this.lookupKey;
    }
    @Override
    Uri getUri() {
        return ContactsContract.Data.CONTENT_URI;
    }
    @Override
    String getKeyName() {
        return "lookup";
    }
}
