/*
 * Serializable holder for a list of SinglePic entries, a delete-permission flag, a selected id and
 * one current pic. SinglePic is a non-static inner class, so NewPic is the way to create one bound
 * to a holder instance. Serializing a SinglePic therefore also writes out its enclosing holder.
 */
package com.quadebex.mtym.module.punchclock.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class DisplayOutsidePunchPicsData implements Serializable {
    private static final long serialVersionUID = 3614879835813289919L;

    public SinglePic NewPic() {
        return new SinglePic();
    }

    public ArrayList<SinglePic> picSources = new ArrayList<SinglePic>();
    public boolean allowDelete;
    public String selectid;
    public SinglePic pic;

    public class SinglePic implements Serializable {

        private static final long serialVersionUID = 7123388009212989935L;

        public String name;
        public String id;
        public String imgurl;
        public String dynamicid;
    }
}
