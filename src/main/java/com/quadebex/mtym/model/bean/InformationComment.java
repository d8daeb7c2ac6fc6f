/*
 * Serializable comment on an information item, linked to it through infoid. It can hold nested
 * replies and at-users.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InformationComment implements Serializable {
    private static final long serialVersionUID = 1200043969205403821L;
    public String id;
    public String content;
    public String createtime;
    public String createid;
    public String createurl;
    public String createname;
    public String topparid;
    public String isreply;
    public String reluserid;
    public String relusername;
    public String infoid;
    public String chname;
    /**
     * Starts at 0 and false; the serialized form keeps any values set later.
     */
    public int position = 0;
    public boolean more = false;
    public ArrayList<AtUser> atusers;
    /**
     * Holds nested InformationComment objects, so serializing a comment also serializes its whole
     * reply tree.
     */
    public ArrayList<InformationComment> childComments;
}
