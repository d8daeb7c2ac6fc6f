/*
 * Holds one department or position change as plain strings, pairing the unit, department, position
 * and position level before the change with the same four after it, plus the change type and date.
 * Its fields are public and have getters only, so whatever fills it writes the fields directly; no
 * value is parsed or checked here.
 */
package com.quadebex.mtym.module.person.dept.bean;

/**
 * One department or position change of an employee.
 */
public class HRDeptPositionChange {
    public String changeType;
    public String changeDate;
    public String beforeUnit;
    public String beforeDepartment;
    public String beforePosition;
    public String beforePositionLevel;
    public String afterUnit;
    public String afterDepartment;
    public String afterPosition;
    public String afterPositionLevel;

    public String getChangeType() {
        return changeType;
    }

    public String getChangeDate() {
        return changeDate;
    }

    public String getBeforeUnit() {
        return beforeUnit;
    }

    public String getBeforeDepartment() {
        return beforeDepartment;
    }

    public String getBeforePosition() {
        return beforePosition;
    }

    public String getBeforePositionLevel() {
        return beforePositionLevel;
    }

    public String getAfterUnit() {
        return afterUnit;
    }

    public String getAfterDepartment() {
        return afterDepartment;
    }

    public String getAfterPosition() {
        return afterPosition;
    }

    public String getAfterPositionLevel() {
        return afterPositionLevel;
    }
}
