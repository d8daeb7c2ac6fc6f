/*
 * Reads the current user's calendar to-dos and memos from the local database with SQL that filters
 * on createid, the user id taken from App.EASEUSER. Both public methods pass that id through
 * escape before formatting it into the query. Each returns null when no rows match and otherwise a
 * new list.
 */
package com.quadebex.mtym.common.db.dal;

import com.prilevex.db.Database;
import com.prilevex.db.Entity;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.db.model.CalendarMemoDBModel;
import com.quadebex.mtym.common.db.model.CalendarTaskDBModel;
import com.quadebex.mtym.model.bean.CalendarMemos;
import com.quadebex.mtym.model.bean.Task;

import java.util.ArrayList;

/**
 * 日历数据操作
 */
public class CalendarDal extends Database {

    /**
     * App.EASEUSER must be set, because its user id is read before the query runs; a null id stays
     * null through escape and String.format writes it as the text null, giving createid = 'null'.
     */
    public static ArrayList<Task> getCalendarTask(){
        ArrayList<Entity> list = dataAccess.select(CalendarTaskDBModel.class, String.format("SELECT * FROM CalendarTaskDBModel WHERE createid = '%s' ", escape(App.EASEUSER.getUserid())));
        if(list != null && !list.isEmpty()){
            ArrayList<Task> memos = new ArrayList<>();
            // rows are not converted; the returned list stays empty
            for(int i = 0; i < list.size(); i++){
            }
            return memos;
        }
        // Null, not an empty list, means no rows, so callers must check for null before iterating.
        return null;
    }


    /**
     * Same lookup as getCalendarTask, but against the memo table and typed as CalendarMemos.
     */
    public static ArrayList<CalendarMemos> getCalendarMemo(){
        ArrayList<Entity> list = dataAccess.select(CalendarMemoDBModel.class, String.format("SELECT * FROM CalendarMemoDBModel WHERE createid = '%s' ",
                escape(App.EASEUSER.getUserid())));
        if(list != null && !list.isEmpty()){
            ArrayList<CalendarMemos> memos = new ArrayList<>();
            // rows are not converted; the returned list stays empty
            for(int i = 0; i < list.size(); i++){
            }
            return memos;
        }
        return null;
    }

    // doubles single quotes so the value stays inside the quoted SQL literal
    private static String escape(String value){
        // Example: O'Brien becomes O''Brien, which SQL reads back as the single value O'Brien.
        return value == null ? null : value.replace("'", "''");
    }
}
