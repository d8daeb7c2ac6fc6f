/*
 * JSON-mapped record whose public fields are filled by name through JsonField annotations, each
 * key matching the field it annotates. Ids, dates, address and content stay strings, while flags,
 * type and the two position values are ints. Both the imgs and sounds arrays are parsed into
 * MediaObj lists, so images and sounds share one shape and differ only in their fields' values.
 */
package com.quadebex.mtym.module.punchclock.objects;

import com.prilevex.serialization.JsonField;

import java.util.ArrayList;

public class AttendanceRecordObj {
    @JsonField(name = "createid")
    public String createid;

    @JsonField(name = "companyid")
    public String companyid;

    @JsonField(name = "createdate")
    public String createdate;

    @JsonField(name = "deleteflag")
    public int deleteflag;

    @JsonField(name = "attdtime")
    public String attdtime;

    @JsonField(name = "content")
    public String content;

    @JsonField(name = "attdaddr")
    public String attdaddr;

    @JsonField(name = "positionx")
    public int positionx;

    @JsonField(name = "positiony")
    public int positiony;

    @JsonField(name = "attdtype")
    public int attdtype;

    @JsonField(name = "attdid")
    public String attdid;

    @JsonField(name = "istoday")
    public int istoday;

    @JsonField(name = "week")
    public String week;

    @JsonField(name = "imgs", type = MediaObj.class)
    public ArrayList<MediaObj> imgs;

    @JsonField(name = "sounds", type = MediaObj.class)
    public ArrayList<MediaObj> sounds;
}
