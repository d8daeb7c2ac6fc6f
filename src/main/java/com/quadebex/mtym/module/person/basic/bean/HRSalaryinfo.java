/*
 * Response bean holding a list of salary records, each made of eleven string fields with plain
 * getters and setters. PersonSalaryFragment reads only the first record and turns each getter into
 * one labelled row.
 */
package com.quadebex.mtym.module.person.basic.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

public class HRSalaryinfo extends BaseResponse {


    /**
     * PersonSalaryFragment skips its update when this list is null or empty, so an empty list
     * leaves the screen unchanged.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * salaryUnit : 发薪单位
         * salaryType : 薪酬类别
         * socialSecurityAccount : 所属社保帐户
         * accumulationFundAccount : 所属公积金帐户
         * socialSecurityNum : 社会保障号
         * socialSecurityType : 社保缴纳方式
         * accumulationFundType : 公积金缴纳方式
         * bank : 代发银行
         * backAccount : 银行账号
         * isGroupPerformance : 是否参与组织绩效
         * isPersonPerformance : 是否参与个人绩效
         */

        String salaryUnit;
        /**
         * Every field is a raw String with no parsing or validation. Whatever text arrives is
         * shown exactly as received.
         */
        String salaryType;
        String socialSecurityAccount;
        String accumulationFundAccount;
        String socialSecurityNum;
        String socialSecurityType;
        String accumulationFundType;
        String bank;
        /**
         * getBackAccount feeds the bank-account row in PersonSalaryFragment; renaming this field
         * or its getter means changing that call as well.
         */
        String backAccount;
        /**
         * The two performance flags are Strings, not booleans, so the fragment shows their text
         * directly without interpreting it.
         */
        String isGroupPerformance;
        String isPersonPerformance;

        public String getSalaryUnit() {
            return salaryUnit;
        }

        public void setSalaryUnit(String salaryUnit) {
            this.salaryUnit = salaryUnit;
        }

        public String getSalaryType() {
            return salaryType;
        }

        public void setSalaryType(String salaryType) {
            this.salaryType = salaryType;
        }

        public String getSocialSecurityAccount() {
            return socialSecurityAccount;
        }

        public void setSocialSecurityAccount(String socialSecurityAccount) {
            this.socialSecurityAccount = socialSecurityAccount;
        }

        public String getAccumulationFundAccount() {
            return accumulationFundAccount;
        }

        public void setAccumulationFundAccount(String accumulationFundAccount) {
            this.accumulationFundAccount = accumulationFundAccount;
        }

        public String getSocialSecurityNum() {
            return socialSecurityNum;
        }

        public void setSocialSecurityNum(String socialSecurityNum) {
            this.socialSecurityNum = socialSecurityNum;
        }

        public String getSocialSecurityType() {
            return socialSecurityType;
        }

        public void setSocialSecurityType(String socialSecurityType) {
            this.socialSecurityType = socialSecurityType;
        }

        public String getAccumulationFundType() {
            return accumulationFundType;
        }

        public void setAccumulationFundType(String accumulationFundType) {
            this.accumulationFundType = accumulationFundType;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getBackAccount() {
            return backAccount;
        }

        public void setBackAccount(String backAccount) {
            this.backAccount = backAccount;
        }

        public String getIsGroupPerformance() {
            return isGroupPerformance;
        }

        public void setIsGroupPerformance(String isGroupPerformance) {
            this.isGroupPerformance = isGroupPerformance;
        }

        /**
         * Last getter read by PersonSalaryFragment, which supplies its final row.
         */
        public String getIsPersonPerformance() {
            return isPersonPerformance;
        }

        /**
         * Setters only store the value they are given; passing null clears the field, and the
         * fragment then shows an empty value for that row.
         */
        public void setIsPersonPerformance(String isPersonPerformance) {
            this.isPersonPerformance = isPersonPerformance;
        }
    }
}
