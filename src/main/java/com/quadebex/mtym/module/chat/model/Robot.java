/*
 * Describes a chat robot entry by an id, a module code and a click callback, plus either Android
 * string and drawable resource ids or a plain name and icon URL. Each constructor fills one of
 * these two forms and leaves the other at its default value. Readers must therefore check which
 * form is set: a nonzero nameRes and icon for the resource form, or a non-null name and iconUrl
 * for the text form. The setters can fill in the other form later.
 */
package com.quadebex.mtym.module.chat.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.quadebex.mtym.module.chat.listener.RobotClickListener;

/**
 * 机器人实体
 */

public class Robot {

    /**
     * Resource form: name and iconUrl stay null, so getName() returns null for a robot built here.
     */
    public Robot(String id, @StringRes int nameRes, @DrawableRes int icon, String moduleCode, RobotClickListener robotClickListener) {
        this.id = id;
        this.nameRes = nameRes;
        this.icon = icon;
        this.moduleCode = moduleCode;
        this.robotClickListener = robotClickListener;
    }

    /**
     * Text form: nameRes and icon keep their initial 0, which Android never assigns as a real
     * resource id.
     */
    public Robot(String id, String name, String iconUrl, String moduleCode, RobotClickListener robotClickListener) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.moduleCode = moduleCode;
        this.robotClickListener = robotClickListener;
    }
    private String id;
    /**
     * Stays 0 unless the resource constructor or setNameRes supplies an id.
     */
    @StringRes
    private int nameRes = 0;
    @DrawableRes
    private int icon = 0;
    private String name;
    private String iconUrl;
    private String moduleCode;
    private RobotClickListener robotClickListener;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @StringRes
    public int getNameRes() {
        return nameRes;
    }

    public void setNameRes(@StringRes int nameRes) {
        this.nameRes = nameRes;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public void setIcon(@DrawableRes int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    /**
     * Returns whatever listener was passed in, which may be null.
     */
    public RobotClickListener getRobotClickListener() {
        return robotClickListener;
    }

    public void setRobotClickListener(RobotClickListener robotClickListener) {
        this.robotClickListener = robotClickListener;
    }
}
