package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.module.approval.model.bean.ApplyApprovalDetail;

import java.util.ArrayList;

/**
 * One calendar day's entries grouped by kind; time identifies the day.
 */
public class CalendarDay {
    public String time;
    public ArrayList<Task> tasks;
    public ArrayList<CalendarMemos> memos;
    public  ArrayList<CalendarMeeting> meetingOrders ;

    public ArrayList<NoticeSystem> notices ;

    public ArrayList<ApplyApprovalDetail> applys ;

    public ArrayList<NoticeAtme> commentat;

    public ArrayList<InformationDetails> informations ;

    @Override
    public String toString() {
        // Requires every list to be non-null, otherwise it
        // throws. Counts are joined with no separators: 2 tasks and 1 memo begin the string as
        // "21".
        String string = "" + tasks.size() + memos.size() + meetingOrders.size() + notices.size() + applys.size() +
                commentat.size() + informations.size();
        return string;
    }
}
