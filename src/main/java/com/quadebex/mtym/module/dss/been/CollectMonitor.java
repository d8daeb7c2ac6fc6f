/*
 * Data holder for one followed monitor entry; id identifies it in sort requests and sort is the
 * value sent when rows are reordered.
 */
package com.quadebex.mtym.module.dss.been;

public class CollectMonitor {

    public String id;
    public String userid;
    public String devid;
    public String devname;
    public String passid;
    public String passname;
    public String devpath;
    public String createtime;
    public String updatetime;
    public boolean isvisible;
    public int sort;
    public boolean isstop;
}
