/*
 * Holds one person row's image URL, id, name, unread count and an open flag that starts false.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class WorkReportName implements Serializable {
    private static final long serialVersionUID = 1200043969205403821L;

    public String imgurl;
    public String userid;
    public String name;
    public int notreadcount;
    public boolean open=false;
}
