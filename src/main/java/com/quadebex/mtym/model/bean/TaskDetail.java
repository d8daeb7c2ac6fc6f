/*
 * Groups a task with its comments, items, participants, leaders and images. Each list starts empty
 * rather than null. isMember searches leaders first, then participants, and returns at the first
 * userid match.
 */
package com.quadebex.mtym.model.bean;

import java.util.ArrayList;

public class TaskDetail {
    public Task task;
    public ArrayList<TaskComments> taskcomments = new ArrayList<TaskComments>();

    public ArrayList<TaskItems> taskitems = new ArrayList<TaskItems>();

    public ArrayList<TaskParticipants> participants = new ArrayList<TaskParticipants>();

    public ArrayList<TaskLeaders> leaders = new ArrayList<TaskLeaders>();

    public ArrayList<TaskTaskimgs> taskimgs = new ArrayList<TaskTaskimgs>();

    /** Whether the user is one of the task's leaders or participants. */
    public boolean isMember(String userid) {
        // Throws NullPointerException if userid is null, since equals is called on it. An entry
        // whose userid is null simply does not match.
        for (TaskLeaders leader : leaders) {
            if (userid.equals(leader.userid)) return true;
        }
        for (TaskParticipants participant : participants) {
            if (userid.equals(participant.userid)) return true;
        }
        return false;
    }
}
