/*
 * Plain holder for one sound entry, with local and remote URLs, a string duration, sort order, ids
 * and two delete flags.
 */
package com.quadebex.mtym.module.punchclock.objects;

public class SoundOperation {
    public String id;
    public int restype;
    public String duration;
    public String localUrl;
    public String remoteUrl;
    public boolean isDeleted;
    public boolean bCanDelete;
    public String name;
    public String attdid;
    public int sortnum;
}
