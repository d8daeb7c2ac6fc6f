/*
 * Serializable tree node of monitor data: info holds child nodes of the same type, level and name
 * describe the node, and the rest carry device details and flags.
 */
package com.quadebex.mtym.module.dss.been;

import java.io.Serializable;
import java.util.ArrayList;

public class DssInfo implements Serializable {

    public String passname;
    public String devpath;
    public int cameraType;
    public ArrayList<DssInfo> info;
    public int index;
    public boolean state;
    public boolean isattention;
    public String devid;//设备id
    public String devname;//设备名称
    public String passid;
    public int level; //节点level
    public String name;    // 节点名称
    public int sort;
}
