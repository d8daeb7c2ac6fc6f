/*
 * Checks ContactByLetter.groupByLetter. Users are grouped by their letter, regardless of case, and
 * the groups are sorted A to Z. Users whose letter is null or not a letter, here a digit, go into
 * a final "#" group.
 */
package com.quadebex.mtym.common.tools;

import static org.junit.Assert.assertEquals;

import com.quadebex.mtym.model.bean.ContactByLetter;
import com.quadebex.mtym.model.bean.EaseUser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The contact list's letter groups, as ContactManager and UserDao build them. */
public class ContactManagerTest {
    /**
     * Sets the letter directly, so grouping is tested apart from how a letter would be derived
     * from a name.
     */
    private static EaseUser user(String name, String letter) {
        EaseUser user = new EaseUser(name);
        user.setLetter(letter);
        return user;
    }

    @Test
    public void groupsByLetterWithOthersLast() {
        List<ContactByLetter> groups = ContactByLetter.groupByLetter(Arrays.asList(
                user("张三", "z"), user("刘备", "L"), user("Bob", null), user("李四", "l"),
                user("陈五", "C"), user("8号", "8")));
        List<String> keys = new ArrayList<>();
        for (ContactByLetter group : groups) {
            keys.add(group.key);
        }
        // Lower-case z and l join Z and L, so the L group holds two users.
        assertEquals(Arrays.asList("C", "L", "Z", "#"), keys);
        // Inside a group, names are in pinyin order: li before liu.
        assertEquals("李四", groups.get(1).users.get(0).getName());
        assertEquals("刘备", groups.get(1).users.get(1).getName());
        // The user with a null letter and the user with the digit letter both land in "#".
        assertEquals(2, groups.get(3).users.size());
    }
}
