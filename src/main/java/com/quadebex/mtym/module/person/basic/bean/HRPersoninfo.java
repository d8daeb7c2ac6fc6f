package com.quadebex.mtym.module.person.basic.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of hrUserinfos/getPersonInfo for the personal-data tab: one row of the employee's personal data.
 */
public class HRPersoninfo extends BaseResponse {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String staffType;
        public String personType;
        public String jobNumber;
        public String name;
        public String usedName;
        public String birthday;
        public String sex;
        public String age;
        public String nation;
        public String country;
        public String idType;
        public String idCard;
        public String idOrg;
        public String idAddress;
        public String idValidStartDate;
        public String idValidEndDate;
        public String huKouType;
        public String huKouAddress;
        public String nativePlace;
        public String marryStatus;
        public String politicalStatus;
        public String partyDate;
        public String mobilePhone;
        public String email;
        public String officePhone;
        public String currentAddress;
        public String emergentPerson;
        public String emergentPhone;
        public String professionTitle;
        public String wemail;
        public String remarks;

        public String getStaffType() {
            return staffType;
        }

        public String getPersonType() {
            return personType;
        }

        public String getJobNumber() {
            return jobNumber;
        }

        public String getName() {
            return name;
        }

        public String getUsedName() {
            return usedName;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getNation() {
            return nation;
        }

        public String getCountry() {
            return country;
        }

        public String getIdType() {
            return idType;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getIdOrg() {
            return idOrg;
        }

        public String getIdAddress() {
            return idAddress;
        }

        public String getIdValidStartDate() {
            return idValidStartDate;
        }

        public String getIdValidEndDate() {
            return idValidEndDate;
        }

        public String getHuKouType() {
            return huKouType;
        }

        public String getHuKouAddress() {
            return huKouAddress;
        }

        public String getNativePlace() {
            return nativePlace;
        }

        public String getMarryStatus() {
            return marryStatus;
        }

        public String getPoliticalStatus() {
            return politicalStatus;
        }

        public String getPartyDate() {
            return partyDate;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getEmail() {
            return email;
        }

        public String getOfficePhone() {
            return officePhone;
        }

        public String getCurrentAddress() {
            return currentAddress;
        }

        public String getEmergentPerson() {
            return emergentPerson;
        }

        public String getEmergentPhone() {
            return emergentPhone;
        }

        public String getProfessionTitle() {
            return professionTitle;
        }

        public String getWemail() {
            return wemail;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
