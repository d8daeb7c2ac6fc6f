/*
 * Holds one selectable place: its coordinates as floats, name, address, an id string and a
 * selection flag.
 */
package com.quadebex.mtym.module.attendance.location;

public class LocationEntity {
    public float positionx;          //x坐标值
    public float positiony;          //y坐标值
    public String uid;
    public String locationName;       //地点名
    public String textLocation;       //地址
    public boolean isSelected = false; //选择定位点时的标记
}
