/*
 * Holds one department row's id, name, unread count and an open flag that starts false; it is
 * serializable but not Parcelable.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class WorkReportDepartment  implements Serializable {
    private static final long serialVersionUID = 1200043969205403821L;

    /**部门id**/
    public String id;
    public String name;
    public int notreadcount;//目前的未读条数
    public boolean open=false;

}
