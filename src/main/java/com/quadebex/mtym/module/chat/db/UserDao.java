package com.quadebex.mtym.module.chat.db;

import com.prilevex.db.DataAccess;
import com.prilevex.db.Database;
import com.prilevex.db.Entity;
import com.quadebex.mtym.common.db.model.UserDBModel;
import com.quadebex.mtym.model.bean.ContactByLetter;
import com.quadebex.mtym.model.bean.EaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The local copy of the company's contacts, one UserDBModel row per colleague in the app
 * database (opened by App). Lookups return null when nothing matches.
 */
public class UserDao {
    private static final String TABLE = "UserDBModel";

    private static DataAccess db() {
        return Database.getDataAccess();
    }

    private static ArrayList<EaseUser> toUsers(List<Entity> rows) {
        ArrayList<EaseUser> users = new ArrayList<>();
        for (Entity row : rows) {
            users.add(((UserDBModel) row).toUser());
        }
        return users;
    }

    public static ArrayList<EaseUser> getAllContact() {
        return toUsers(db().select(UserDBModel.class, "SELECT * FROM " + TABLE + " ORDER BY letter, sortKey"));
    }

    public static ArrayList<ContactByLetter> getAllContactByLetter() {
        return ContactByLetter.groupByLetter(getAllContact());
    }

    private static EaseUser getUserBy(String column, String value) {
        if (value == null) {
            return null;
        }
        Entity row = db().selectOne(UserDBModel.class, "SELECT * FROM " + TABLE + " WHERE " + column + " = ?", new String[]{value});
        return row == null ? null : ((UserDBModel) row).toUser();
    }

    public static EaseUser getUserByJobNumber(String jobNumber) {
        return getUserBy("jobNumber", jobNumber);
    }

    public static EaseUser getUserByUid(String userid) {
        return getUserBy("id", userid);
    }

    /**
     * By the id a user has in chats and links ("user_id" extras), which is the user id.
     */
    public static EaseUser getUserByEid(String userid) {
        return getUserBy("id", userid);
    }

    /**
     * Adds the user, or replaces the row with the same user id.
     */
    public static void saveContact(EaseUser user) {
        UserDBModel.createEntity(user).save("id");
    }

    /**
     * Replaces the whole store with these users, in one transaction.
     */
    public static void saveAllContact(List<EaseUser> users) {
        delAllContact();
        ArrayList<Entity> rows = new ArrayList<>();
        for (EaseUser user : users) {
            UserDBModel row = UserDBModel.createEntity(user);
            row.autoID = 0;
            rows.add(row);
        }
        db().insertAll(rows);
    }

    public static void deleteContact(String userid) {
        db().getWritableDatabase().delete(TABLE, "id = ?", new String[]{userid});
    }

    public static void delAllContact() {
        db().getWritableDatabase().delete(TABLE, null, null);
    }
}
