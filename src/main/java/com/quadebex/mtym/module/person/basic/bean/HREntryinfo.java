package com.quadebex.mtym.module.person.basic.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of hrUserinfos/getPersonInfo for the employment tab: entry dates, probation and post.
 */
public class HREntryinfo extends BaseResponse {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String entryJobDate;
        public String employedJobAges;
        public String entryThisJobDate;
        public String employedThisJobAges;
        public String learnStartDate;
        public String learnEndDate;
        public String tryStartDate;
        public String tryEndDate;
        public String belongUnit;
        public String belongDepartment;
        public String firstDepartment;
        public String secondDepartment;
        public String thirdDepartment;
        public String positionName;
        public String positionType;
        public String positionLevel;
        public String isManager;
        public String isCoreTechnology;
        public String workingYears;
        public String department;
        public String performanceGroup;
        public String portalPlan;
        public String workingType;

        public String getEntryJobDate() {
            return entryJobDate;
        }

        public String getEmployedJobAges() {
            return employedJobAges;
        }

        public String getEntryThisJobDate() {
            return entryThisJobDate;
        }

        public String getEmployedThisJobAges() {
            return employedThisJobAges;
        }

        public String getLearnStartDate() {
            return learnStartDate;
        }

        public String getLearnEndDate() {
            return learnEndDate;
        }

        public String getTryStartDate() {
            return tryStartDate;
        }

        public String getTryEndDate() {
            return tryEndDate;
        }

        public String getBelongUnit() {
            return belongUnit;
        }

        public String getBelongDepartment() {
            return belongDepartment;
        }

        public String getFirstDepartment() {
            return firstDepartment;
        }

        public String getSecondDepartment() {
            return secondDepartment;
        }

        public String getThirdDepartment() {
            return thirdDepartment;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getPositionType() {
            return positionType;
        }

        public String getPositionLevel() {
            return positionLevel;
        }

        public String getIsManager() {
            return isManager;
        }

        public String getIsCoreTechnology() {
            return isCoreTechnology;
        }

        public String getWorkingYears() {
            return workingYears;
        }

        public String getDepartment() {
            return department;
        }

        public String getPerformanceGroup() {
            return performanceGroup;
        }

        public String getPortalPlan() {
            return portalPlan;
        }

        public String getWorkingType() {
            return workingType;
        }
    }
}
