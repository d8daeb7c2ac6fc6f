package com.quadebex.mtym.model.bean;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * One letter group of the contact list: key is the letter shown as the group header, users the
 * contacts filed under it.
 */
public class ContactByLetter {
    public String key;
    public ArrayList<EaseUser> users;

    /**
     * Groups users by the first letter of their letter field, A to Z, with everyone else under
     * "#" at the end; each group is sorted by name in Chinese (pinyin) order.
     */
    public static ArrayList<ContactByLetter> groupByLetter(List<EaseUser> users) {
        TreeMap<String, ContactByLetter> groups = new TreeMap<>((a, b) ->
                a.equals(b) ? 0 : a.equals("#") ? 1 : b.equals("#") ? -1 : a.compareTo(b));
        for (EaseUser user : users) {
            String key = "#";
            String letter = user.getLetter();
            if (letter != null && !letter.isEmpty()) {
                char first = Character.toUpperCase(letter.charAt(0));
                if (first >= 'A' && first <= 'Z') {
                    key = String.valueOf(first);
                }
            }
            ContactByLetter group = groups.get(key);
            if (group == null) {
                group = new ContactByLetter();
                group.key = key;
                group.users = new ArrayList<>();
                groups.put(key, group);
            }
            group.users.add(user);
        }
        Collator collator = Collator.getInstance(Locale.CHINA);
        for (ContactByLetter group : groups.values()) {
            Collections.sort(group.users, (a, b) -> collator.compare(a.getName() == null ? "" : a.getName(), b.getName() == null ? "" : b.getName()));
        }
        return new ArrayList<>(groups.values());
    }
}
