/*
 * Holds one contact's display name and phone numbers, and derives two sort keys from the name: an
 * upper-case index letter and the full pinyin spelling in upper case, which toString returns.
 */
package com.quadebex.mtym.module.main.contact.bean;

import com.github.promeg.pinyinhelper.Pinyin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactUser implements Serializable {
    private ArrayList<String> phoneNumList = new ArrayList<>();
    private String userName;
    private char firstLetter;
    private String letter;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        if (userName != null && userName.length() > 0) {
            // Both keys are computed only for a non-empty name; otherwise firstLetter keeps its
            // default char and letter stays null.
            setFirstLetter(Pinyin.toPinyin(userName.toCharArray()[0]).charAt(0));
            letter = Pinyin.toPinyin(userName, "").toUpperCase();
        }
    }

    private void setFirstLetter(char letter) {
        if (letter >= 'A' && letter <= 'Z') {
            firstLetter = letter;
        } else if (letter >= 'a' && letter <= 'z') {
            // Subtracting 32 maps lower-case ASCII to upper case, so 'b' (98) becomes 'B' (66).
            // Anything outside these two ranges becomes '#'.
            firstLetter = (char) (letter - 32);
        } else {
            firstLetter = '#';
        }
    }

    public void addPhoneNum(String phoneNum) {
        phoneNumList.add(phoneNum);
        // A contact with no name is named after the first number added.
        if (userName == null) {
            setUserName(phoneNum);
        }
    }

    public List<String> getPhoneNumList() {
        return phoneNumList;
    }

    @Override
    public String toString() {
        return letter;
    }

    public char getFirstLetter() {
        return firstLetter;
    }

    public String getLetter() {
        return letter;
    }

}
