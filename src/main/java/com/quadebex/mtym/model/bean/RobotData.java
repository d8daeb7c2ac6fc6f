package com.quadebex.mtym.model.bean;

/**
 * A robot account from user/getRobotList; phonetype is the work-app code it opens ("CHAT" opens
 * none).
 */
public class RobotData {
    public String userid;
    public String name;
    public String imgurl;
    public String phonetype;

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getPhonetype() {
        return phonetype;
    }
}
