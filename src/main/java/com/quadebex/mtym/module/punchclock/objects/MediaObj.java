/*
 * JSON-mapped media entry: the owning record's attdid, its own attdresid, URL and name, plus
 * integer sortnum, restype and spendtime fields. AttendanceRecordObj uses this type for both its
 * imgs and sounds lists.
 */
package com.quadebex.mtym.module.punchclock.objects;

import com.prilevex.serialization.JsonField;

public class MediaObj {
    @JsonField(name = "sortnum")
    public int sortnum;

    @JsonField(name = "attdid")
    public String attdid;

    @JsonField(name = "resurl")
    public String resurl;

    @JsonField(name = "restype")
    public int restype;

    @JsonField(name = "attdresid")
    public String attdresid;

    @JsonField(name = "resname")
    public String resname;

    @JsonField(name = "spendtime")
    public int spendtime;

}
